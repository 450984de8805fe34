/*
 * Builds a list with one row per room by merging order messages stored in the local chat
 * conversation of the user's group with the rooms returned by the nearest-room-order request.
 * onCreate starts that request with the loading layout shown, then registers a receiver for the
 * chat SDK's new-message broadcast. A new message whose text body mentions msg_type re-runs the
 * request silently. Each successful response stores the room list and rebuilds the rows from the
 * local messages plus that list, so the merge only happens once a response has arrived. Tapping a
 * row opens RoomMessageActivity with that row's room id and name.
 */
package com.quanora.bussiness.ui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.quanora.bussiness.R;
import com.quanora.bussiness.app.App;
import com.quanora.bussiness.emchat.beans.OrderMessage;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.RoomNearOrder;
import com.quanora.bussiness.http.task.QueryNearestRoomOrderTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.ActivityUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.views.adapter.MessageAdapter;
import com.quanora.bussiness.views.common.CommonActionBar;
import com.quanora.bussiness.views.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class MessageActivity extends BaseActivity {
    private MessageAdapter mMessageAdapter;
    private ListView mListView;
    private DataLoadingLayout mDataLoadingLayout;
    private BroadcastReceiver mNewMessageReceiver;
    /**
     * Rebuilt from scratch on each getLocalMessages call and handed to the adapter. It holds at
     * most one entry per room id.
     */
    private List<OrderMessage> mMessageList;
    /**
     * Latest room list from the server. getLocalMessages reads it, so it must be set first; only
     * onSuccess calls getLocalMessages, right after assigning it.
     */
    private List<RoomNearOrder> mRoomOrderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //查询最近有消息的包间
        httpRequestQueryNearestRoomOrderTask(true);
        //注册接收消息广播
        registBroadCastReciver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消广播
        unregisterReceiver(mNewMessageReceiver);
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
        commonActionBar.setActionBarTitle("消息");
        commonActionBar.setLeftImgBtn(R.drawable.ic_common_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.finish(mActivity);
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.view_loading);
        mListView = (ListView) findViewById(R.id.lv_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows are the OrderMessage objects built in getLocalMessages. Rows made from
                // server data also carry the room id and name, so every row can open the room
                // screen.
                OrderMessage message = (OrderMessage) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(MessageActivity.this, RoomMessageActivity.class);
                intent.putExtra(RoomMessageActivity.FLAG_ROOM_ID, message.getRoom_id());
                intent.putExtra(RoomMessageActivity.FLAG_ROOM_NAME, message.getRoom_name());
                startActivity(intent);

            }
        });
        mMessageAdapter = new MessageAdapter(mActivity);
        mListView.setAdapter(mMessageAdapter);
    }

    /**
     * With showDataLoading true (first load), the loading layout steps through its loading,
     * success and failure states. With false (the broadcast reload), the list is refreshed without
     * touching the loading layout.
     */
    private void httpRequestQueryNearestRoomOrderTask(final boolean showDataLoading) {
        QueryNearestRoomOrderTask queryNearestRoomOrderTask = new QueryNearestRoomOrderTask();
        // The response body is parsed into a list of RoomNearOrder objects, which onSuccess
        // receives.
        queryNearestRoomOrderTask.setParserType(QueryNearestRoomOrderTask.TYPE_OBJ_LIST, RoomNearOrder.class);
        queryNearestRoomOrderTask.setCallBack(new IHttpResponseHandler<List<RoomNearOrder>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, List<RoomNearOrder> object) {
                LoggerUtil.i(TAG, "onSuccess size:" + object.size());
                if (showDataLoading) {
                    mDataLoadingLayout.showDataLoadSuccess();
                }
                // Must be stored before getLocalMessages, which appends rooms from this list that
                // have no local message.
                mRoomOrderList = object;
                getLocalMessages();
            }

            @Override
            public void onStart() {
                if (showDataLoading) {
                    mDataLoadingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDataError(int retCode, Object errorObj) {
                if (showDataLoading) {
                    // The failure text shown is the error object's string form.
                    mDataLoadingLayout.showDataLoadFailed(errorObj.toString());
                }
            }

            @Override
            public void onError(int statusCode, String errorInfo) {
                if (showDataLoading) {
                    mDataLoadingLayout.showDataLoadFailed(errorInfo);
                }
            }
        });
        queryNearestRoomOrderTask.doPost(mActivity);
    }

    /**
     * The receiver object is created once and reused if this method runs again. It is registered
     * for the chat manager's new-message action.
     */
    private void registBroadCastReciver() {
        if (mNewMessageReceiver == null) {
            mNewMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context contexr, Intent intent) {
                    LoggerUtil.i(TAG, "onReceive ");
                    // The broadcast carries only the message id, so the full message is looked up
                    // in the chat manager.
                    String msgId = intent.getStringExtra("msgid");
                    EMMessage message = EMChatManager.getInstance().getMessage(msgId);
                    String msg = message.getBody().toString();
                    // Uses the same text test as getLocalMessages. A match triggers a silent
                    // reload, and its onSuccess rebuilds the list from local messages again.
                    if (msg.startsWith("txt:")) {
                        String new_msg = msg.replace("txt:\"", "");
                        if (new_msg.contains("msg_type")) {
                            //收到了包间新消息提示
                            httpRequestQueryNearestRoomOrderTask(false);
                        }
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        // A higher priority makes this receiver run earlier than lower-priority receivers of an
        // ordered broadcast for this action.
        intentFilter.setPriority(999);
        registerReceiver(mNewMessageReceiver, intentFilter);

    }

    /**
     * Scans every message of the group's conversation and keeps one row per room for order
     * messages of type 1, 2 or 3. It then adds server rooms that have no such message, reverses
     * the whole list and gives it to the adapter.
     */
    private void getLocalMessages() {
        mMessageList = new ArrayList<>();
        EMConversation conversation = EMChatManager.getInstance().getConversation(App.getInstance().getUserInfo().getGroup_id());
        List<EMMessage> messageList = conversation.getAllMessages();
        for (int i = 0; i < messageList.size(); i++) {
            EMMessage message = messageList.get(i);
            LoggerUtil.i(TAG, "em body:" + message.getBody().toString());
            if (message.getBody().toString().startsWith("txt:")) {
                String msg = message.getBody().toString();
                // The body string is expected as txt:"<json>". Removing the txt:" prefix here and
                // the last character below leaves the JSON text, e.g. txt:"{"msg_type":1}" becomes
                // {"msg_type":1}.
                String new_msg = msg.replace("txt:\"", "");
                if (new_msg.contains("msg_type")) {
                    new_msg = new_msg.substring(0, new_msg.length() - 1);
                    OrderMessage emMessage;
                    try {
                        // JSON text that fastjson rejects is skipped, so one malformed body does
                        // not abort the scan.
                        emMessage = JSON.parseObject(new_msg, OrderMessage.class);
                    } catch (JSONException e) {
                        // Not an order message in JSON.
                        continue;
                    }
                    LoggerUtil.i(TAG, "getLocalMessages emMessage:" + emMessage);
                    // Copies the chat message id onto the parsed object so each row is tied to its
                    // source message.
                    emMessage.setMessageId(message.getMsgId());
                    int msg_type = emMessage.getMsg_type();
                    // Other types are dropped even when they parse.
                    if (msg_type == 1 || msg_type == 2 || msg_type == 3) {
                        //不要已经存在的包间订单消息
                        boolean needAdd = true;
                        // One row per room: a later message for the same room takes the row
                        // of the earlier one, so the room's newest message is kept.
                        for (int j = 0; j < mMessageList.size(); j++) {
                            if (mMessageList.get(j).getRoom_id() == emMessage.getRoom_id()) {
                                mMessageList.set(j, emMessage);
                                needAdd = false;
                            }
                        }
                        if (needAdd) {
                            mMessageList.add(emMessage);
                        }
                    }
                }
            }
        }
        //再添加一遍接口的消息到列表中
        for (int i = 0; i < mRoomOrderList.size(); i++) {
            RoomNearOrder roomNearOrder = mRoomOrderList.get(i);
            boolean needAdd = true;
            for (int j = 0; j < mMessageList.size(); j++) {
                if (mMessageList.get(j).getRoom_id() == roomNearOrder.getRoom_id()) {
                    needAdd = false;
                }
            }
            if (needAdd) {
                OrderMessage msg = new OrderMessage();
                msg.setArea(roomNearOrder.getArea());
                msg.setBegin_order_time(roomNearOrder.getBegin_order_time());
                msg.setEnd_order_time(roomNearOrder.getEnd_order_time());
                msg.setRoom_id(roomNearOrder.getRoom_id());
                msg.setRoom_name(roomNearOrder.getRoom_name());
                mMessageList.add(0, msg);
            }
        }

        // Continuing the example, reversing gives [B, A, C, D]: local rows come first in reverse
        // scan order, followed by server-only rooms in response order.
        Collections.reverse(mMessageList);
        mMessageAdapter.setData(mMessageList);
    }
}
