/*
 * Lets the user pick a room from a server-provided list and hands the choice back to the activity
 * that launched it. onCreate starts the room query, whose result is sorted and given to the list
 * adapter. Tapping a row puts the room name, area and id into a result intent under
 * EditOrderDetailActivity's keys, sets RESULT_OK and finishes.
 */
package com.quanora.bussiness.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.task.QueryRoomListByQuanoraIdTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.ActivityUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.views.adapter.RoomNameListAdapter;
import com.quanora.bussiness.views.common.CommonActionBar;

import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/**
 * 编辑包间名称
 */
public class EditRoomNameActivity extends BaseActivity {
    private ListView mListView;
    private RoomNameListAdapter mRoomNameListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpRequestQueryRoomListByQuanoraIdTask();
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        CommonActionBar actionbar = new CommonActionBar(mActivity);
        actionbar.setActionBarTitle(R.string.txt_title_room_name);
        actionbar.setLeftImgBtn(R.drawable.ic_common_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        mSupportActionBar.setCustomView(actionbar);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_room_name);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The item comes from the adapter itself, so the tapped position maps into the
                // sorted list that setList received.
                RoomInfo roomInfo = (RoomInfo) parent.getAdapter().getItem(position);
                intent.putExtra(EditOrderDetailActivity.FLAG_ROOM_NAME, roomInfo.getRoom_name());
                intent.putExtra(EditOrderDetailActivity.FLAG_ROOM_TYPE, roomInfo.getArea());
                intent.putExtra(EditOrderDetailActivity.FLAG_ROOM_ID, roomInfo.getRoom_id());
                // These are the keys EditOrderDetailActivity reads for REQUEST_CODE_ROOM_NAME,
                // where a missing area or id falls back to -1.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mRoomNameListAdapter = new RoomNameListAdapter(mActivity);
        mListView.setAdapter(mRoomNameListAdapter);
    }

    private void btnBackOnClick() {
        // No result is set here before finishing.
        ActivityUtil.finish(mActivity);
    }

    private void httpRequestQueryRoomListByQuanoraIdTask() {
        QueryRoomListByQuanoraIdTask task = new QueryRoomListByQuanoraIdTask();
        // The list parser type and the element class are set by two separate calls.
        task.setParserType(QueryRoomListByQuanoraIdTask.TYPE_OBJ_LIST);
        task.setParserType(RoomInfo.class);
        task.setCallBack(new IHttpResponseHandler<List<RoomInfo>>() {
            @Override
            public void onStart() {
                showProgreessDialog(getString(R.string.txt_tip_on_wait));
            }

            @Override
            public void onSuccess(int statusCode, Header[] heades, List<RoomInfo> result) {
                LoggerUtil.d(TAG, "result = " + result);
                if (result != null) {
                    // Sorted in place by RoomInfo's own compareTo order; a null result skips the
                    // sort and is passed on to the adapter unchanged.
                    Collections.sort(result);
                }
                mRoomNameListAdapter.setList(result);
            }

            @Override
            public void onError(int statusCode, String content) {
                showToastMsg(content);
            }

            @Override
            public void onFinish() {
                // The waiting dialog opened in onStart is closed here.
                dismissProgressDialog();
            }

            @Override
            public void onDataError(int errtag, Object errmsg) {
                showToastMsg(errmsg.toString());
            }
        });
        task.doPost(mActivity);
    }
}
