/*
 * Shows the order messages of one room, whose id and name come from the intent extras that
 * MessageActivity sets. onCreate reads the messages once from the local chat conversation of the
 * user's group, using the same text and type filters as the room list. It keeps only messages
 * whose room id matches, reverses them and hands them to the adapter. Tapping a row opens the
 * dialer with the customer's phone number, or shows a toast when the message has none. Pull
 * refresh and load-more are turned off, so the list does not change while the screen is open.
 */
package com.quanora.bussiness.ui.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.quanora.bussiness.R;
import com.quanora.bussiness.app.App;
import com.quanora.bussiness.emchat.beans.OrderMessage;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.utils.ToastUtil;
import com.quanora.bussiness.views.adapter.RoomMessageAdapter;
import com.quanora.bussiness.views.common.CommonActionBar;
import com.quanora.bussiness.views.common.CommonAlertDialog;
import com.quanora.bussiness.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomMessageActivity extends BaseActivity {

    public static final String FLAG_ROOM_ID = "room_id";
    public static final String FLAG_MESSAGES = "message";
    public static final String FLAG_ROOM_NAME = "room_name";

    private XListView mXListView;
    private RoomMessageAdapter mAdapter;
    private int mRoomId;
    private CommonAlertDialog mTipsDialog;
    private List<OrderMessage> mRoomList;
    private String mRoomName;
    private ArrayList<OrderMessage> mMessageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLocalMessages filters by mRoomId and fills mAdapter, so both must already be set when
        // it runs.
        getLocalMessages();
    }

    @Override
    protected void initExtras() {
        // A missing extra gives 0, so only messages whose room_id is 0 would be listed.
        mRoomId = getIntent().getIntExtra(FLAG_ROOM_ID, 0);
        mRoomName = getIntent().getStringExtra(FLAG_ROOM_NAME);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(mActivity);
        commonActionBar.setActionBarTitle(mRoomName);
        commonActionBar.setLeftImgBtn(R.drawable.ic_common_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_message);
        mXListView = (XListView) findViewById(R.id.lv_list);
        // All four pull and auto options are off, making the XListView act as a plain list over
        // the one-time load.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(false);
        mXListView.setAutoLoadMoreEnable(false);
        mAdapter = new RoomMessageAdapter(this);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OrderMessage message = (OrderMessage) adapterView.getAdapter().getItem(i);
                // Messages without a phone number show a toast instead of opening the dialer.
                if (message.getPhone_number() != null) {
                    callPhone(message.getPhone_number());
                } else {
                    ToastUtil.showMessage(RoomMessageActivity.this, "没有获取到客户的电话");
                }
            }
        });
    }

    /**
     * Unlike the room list, every matching message of this room is kept, not just the newest. The
     * JSON body is extracted the same way, by removing the txt:" prefix and the final character.
     */
    private void getLocalMessages() {
        mMessageList = new ArrayList<>();
        EMConversation conversation = EMChatManager.getInstance().getConversation(App.getInstance().getUserInfo().getGroup_id());
        List<EMMessage> messageList = conversation.getAllMessages();
        for (int i = 0; i < messageList.size(); i++) {
            EMMessage message = messageList.get(i);
            if (message.getBody().toString().startsWith("txt:")) {
                String msg = message.getBody().toString();
                String new_msg = msg.replace("txt:\"", "");
                if (new_msg.contains("msg_type")) {
                    new_msg = new_msg.substring(0, new_msg.length() - 1);
                    OrderMessage emMessage;
                    try {
                        emMessage = JSON.parseObject(new_msg, OrderMessage.class);
                    } catch (JSONException e) {
                        // Not an order message in JSON.
                        continue;
                    }
                    emMessage.setMessageId(message.getMsgId());
                    int msg_type = emMessage.getMsg_type();
                    if (msg_type == 1 || msg_type == 2 || msg_type == 3) {
                        // Room ids are compared as ints against the id taken from the intent.
                        if (emMessage.getRoom_id() == mRoomId) {
                            LoggerUtil.i(TAG, "getLocalMessages emMessage:" + emMessage);
                            mMessageList.add(emMessage);
                        }
                    }
                }
            }
        }

        // The list is reversed from scan order before the adapter gets it, as in the room list.
        Collections.reverse(mMessageList);
        mAdapter.setData(mMessageList);
    }

    //拨打客户的电话
    private void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Uri uri = Uri.parse("tel:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

}
