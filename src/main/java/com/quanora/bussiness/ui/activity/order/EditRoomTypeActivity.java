/*
 * Shows the room-area dictionary entries fetched from the server and returns the chosen entry's
 * name to the caller. onCreate starts the query right after super.onCreate. The response callback
 * feeds RoomTypeListAdapter, so the adapter created in initViews must already exist when the
 * response arrives. Tapping a row sets RESULT_OK with the item name under "room_type" and
 * finishes. The back button finishes without setting any result.
 */
package com.quanora.bussiness.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.DictItem;
import com.quanora.bussiness.http.task.QueryDictByDictCodeTask;
import com.quanora.bussiness.http.task.QueryRoomListByQuanoraIdTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.ActivityUtil;
import com.quanora.bussiness.views.adapter.RoomTypeListAdapter;
import com.quanora.bussiness.views.common.CommonActionBar;

import java.util.List;

import org.apache.http.Header;

/**
 * 增加/编辑房间包间类型
 */
public class EditRoomTypeActivity extends BaseActivity {
	private ListView mListView;
	private RoomTypeListAdapter mRoomTypeListAdapter;
	/**
	 * Dictionary code sent with the query to select the room-area entries.
	 */
	private static final String ROOM_AREA = "ROOM_AREA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpRequestQueryDictByDictCodeTask();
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
		CommonActionBar commonActionBar = new CommonActionBar(mActivity);
		commonActionBar.setActionBarTitle(R.string.txt_title_room_type);
		commonActionBar.setLeftImgBtn(R.drawable.ic_common_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditRoomTypeActivity.this.btnBackOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_room_type);
		mListView = (ListView) findViewById(R.id.list_view);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The adapter's item at the tapped position is cast to DictItem, which matches the
				// element type the query response is parsed into.
				intent.putExtra("room_type", ((DictItem) parent.getAdapter().getItem(position)).getItem_name());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		mRoomTypeListAdapter = new RoomTypeListAdapter(mActivity);
		mListView.setAdapter(mRoomTypeListAdapter);
	}

	private void btnBackOnClick() {
		// Leaves without a result intent, so the caller receives no room_type extra.
		ActivityUtil.finish(mActivity);
	}

	// ////////////////////////////////////////////////////////////
	// Http网络请求
	// ////////////////////////////////////////////////////////////
	private void httpRequestQueryDictByDictCodeTask() {
		QueryDictByDictCodeTask queryhDictByDictCodeTask = new QueryDictByDictCodeTask(ROOM_AREA);
		// The two calls together make the response parse as a list of DictItem. The list-type
		// constant is read from QueryRoomListByQuanoraIdTask.
		queryhDictByDictCodeTask.setParserType(QueryRoomListByQuanoraIdTask.TYPE_OBJ_LIST);
		queryhDictByDictCodeTask.setParserType(DictItem.class);
		queryhDictByDictCodeTask.setCallBack(new IHttpResponseHandler<List<DictItem>>() {

			@Override
			public void onSuccess(int status, Header[] heades, List<DictItem> result) {
				// Hands the parsed entries to the adapter that backs the list.
				mRoomTypeListAdapter.setList(result);
			}

			@Override
			public void onStart() {
				// A progress dialog covers the request from onStart until onFinish dismisses it.
				showProgreessDialog(getString(R.string.txt_tip_on_wait));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onDataError(int status, Object object) {
				// Data errors and transport errors are both shown only as toasts, and the list
				// keeps whatever it already held.
				showToastMsg(object.toString());
			}

			@Override
			public void onError(int statusCode, String content) {
				showToastMsg(content);
			}
		});
		queryhDictByDictCodeTask.doPost(mActivity);
	}
}
