/*
 * Shows the orders of one room for one day in a list and, when the mode allows it, lets the user
 * book that room starting now. The intent extras supply the mode, the first order list, the room
 * and the day; the adapter draws each order through OrderView together with the mode. A local
 * "action_cancle_order" broadcast re-queries the day's orders, replaces mOrderList and redraws the
 * list. Booking runs from the start image's click handler, which sets the start time in the time
 * field, through httpAddOrder, which posts AddOrderTask and, on success, UpDateRoomStatusTask
 * before the screen closes.
 */
package com.quanora.bussiness.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.bean.RoomOrderInfo;
import com.quanora.bussiness.http.task.AddOrderTask;
import com.quanora.bussiness.http.task.QueryRoomOrderTimeTask;
import com.quanora.bussiness.http.task.UpDateRoomStatusTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.BroadCastUtil;
import com.quanora.bussiness.utils.Format;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.views.common.CommonActionBar;
import com.quanora.bussiness.views.common.CommonAlertDialog;
import com.quanora.bussiness.views.widget.OrderView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 订房页面
 */
public class OrderListActivity extends BaseActivity {


    /**
     * Intent extra keys read in initExtras; callers must put the mode as an int, the order list
     * and room as Serializable, and the day as a String.
     */
    public static final String FLAG_MODE = "order_mode";

    public static final String FLAG_ORDER_LIST = "order_list";

    public static final String FLAG_ROOM_INFO = "room_info";

    public static final String FLAG_TIME = "time";

    /**
     * 0, 1 or 2 picks the action bar title and is passed to every OrderView; 0 is the default when
     * the extra is missing, and the new-order row shows only for modes other than 0 and 2.
     */
    private int mMode;
    private OrderAdapter mAdapter;

    /**
     * May be null until an order query succeeds; the adapter reports zero rows in that case.
     */
    private List<RoomOrderInfo> mOrderList;

    /**
     * Day string sent as-is to the order query with the room id.
     */
    private String mDayStr;

    private RoomInfo mRoomInfo;

    /**
     * Minute-precision pattern "yyyy-MM-dd HH:mm", created in initViews and used for the start
     * time.
     */
    private SimpleDateFormat format;
    private CommonAlertDialog mNotTimeLenDialog;
    /**
     * Start time of the next booking: filled in when the no-length dialog opens, set to null when
     * a length was typed, and read by httpAddOrder.
     */
    private String time;

    private BroadcastReceiver mBroadcastReceiver;
    private EditText mEditTimeLen;
    private ImageView mImgStart;
    private TextView mTxtNowTime;
    private LinearLayout mLLNewOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate so mActivity is usable, and undone in onDestroy so the
        // receiver does not outlive the screen.
        registbroadCastReciver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistbroadCastReciver();
    }

    private void registbroadCastReciver() {
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Any matching broadcast, whatever its extras, reloads the whole list from the
                // server.
                httpRequestRoomOrderDate();
            }
        };
        IntentFilter filter = new IntentFilter("action_cancle_order");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcastReceiver, filter);
    }

    private void unRegistbroadCastReciver() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiver);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_list);
        ListView mListView = (ListView) findViewById(R.id.lv_order);
        mAdapter = new OrderAdapter();
        mListView.setAdapter(mAdapter);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        mLLNewOrder = (LinearLayout) findViewById(R.id.ll_new);
        // Modes 0 and 2 only show existing orders, so the row for starting a new booking is
        // hidden.
        if (mMode == 0 || mMode == 2) {
            mLLNewOrder.setVisibility(View.GONE);
        }
        mTxtNowTime = (TextView) findViewById(R.id.tv_now_time);
        mTxtNowTime.setText(Format.getNowTime() + "开始");
        mEditTimeLen = (EditText) findViewById(R.id.et_time_len);
        mImgStart = (ImageView) findViewById(R.id.iv_add_new);
        mImgStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no length typed, the user must confirm a booking that runs to the end of
                // the day; otherwise the order is placed at once.
                if (TextUtils.isEmpty(mEditTimeLen.getText())) {
                    // The dialog and its buttons are built once and reused; only its message is
                    // refreshed on each click.
                    if (mNotTimeLenDialog == null) {
                        mNotTimeLenDialog = new CommonAlertDialog(mActivity);
                        mNotTimeLenDialog.setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mNotTimeLenDialog.dismiss();
                            }
                        });
                        mNotTimeLenDialog.setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                httpAddOrder();
                                mNotTimeLenDialog.dismiss();
                            }
                        });
                    }
                    // The start is captured when the dialog opens, not when it is confirmed.
                    time = format.format(new Date(System.currentTimeMillis()));
                    mNotTimeLenDialog.setMessage("没有输入包间使用的时长！\n\n默认预定时间：\n" + Format.getNowTime() + "-24:00", Gravity.LEFT);
                    mNotTimeLenDialog.show();

                } else {
                    // Clearing the old value makes httpAddOrder take the current time as the
                    // start.
                    time = null;
                    httpAddOrder();
                }
            }
        });
    }

    @Override
    protected void initExtras() {
        mMode = getIntent().getIntExtra(FLAG_MODE, 0);
        // Unchecked cast; the list stays null if the extra is absent, which getCount handles.
        mOrderList = (List<RoomOrderInfo>) getIntent().getSerializableExtra(FLAG_ORDER_LIST);

        mRoomInfo = (RoomInfo) getIntent().getSerializableExtra(FLAG_ROOM_INFO);

        mDayStr = getIntent().getStringExtra(FLAG_TIME);
    }

    @Override
    protected void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(mActivity);
        if (mMode == 0) {
            commonActionBar.setActionBarTitle("取消订单");
        } else if (mMode == 1) {
            commonActionBar.setActionBarTitle("开始使用");
        } else if (mMode == 2) {
            commonActionBar.setActionBarTitle("结束使用");
        }
        commonActionBar.setLeftImgBtn(R.drawable.ic_common_back, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }


    private void httpRequestRoomOrderDate() {
        // Needs mRoomInfo from the intent; the result replaces mOrderList wholesale rather than
        // merging.
        QueryRoomOrderTimeTask task = new QueryRoomOrderTimeTask(mRoomInfo.getRoom_id(), mDayStr);
        task.setParserType(QueryRoomOrderTimeTask.TYPE_OBJ_LIST, RoomOrderInfo.class);
        task.setCallBack(new IHttpResponseHandler<List<RoomOrderInfo>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onDataError(int status, Object object) {

            }

            @Override
            public void onSuccess(int status, Header[] heades, List<RoomOrderInfo> result) {

                mOrderList = result;
                // The adapter reads mOrderList directly, so assigning the field and notifying is
                // enough to redraw.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int statusCode, String content) {

            }
        });
        task.doPost(mActivity);
    }


    /**
     * Works out the booking end from the typed hour count, then posts the order, and after it
     * succeeds marks the room with status "1".
     */
    private void httpAddOrder() {
        String timeLen = mEditTimeLen.getText().toString();
        String endTime;
        // No length means the booking ends at 23:59 today; seconds are dropped by the
        // minute-precision format.
        if (TextUtils.isEmpty(timeLen)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            long timeL = calendar.getTimeInMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            endTime = format.format(timeL);
        } else {
            // The field is parsed as whole hours; text that is not an integer makes parseInt throw
            // NumberFormatException.
            int timeLenValue = Integer.parseInt(timeLen);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // roll changes the hour without carrying into the date, so the day is advanced first
            // when the sum passes 23. At 22:10 with 3 hours, 22+3=25 so the date moves on a day,
            // and rolling 22 by 3 wraps to 1, giving 01:10 on the next day. At 10:10 with 3 hours
            // the date stays and the end is 13:10.
            if (hour + timeLenValue > 23) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Rolling wraps modulo 24, so the minutes stay as they were and only the hour changes.
            calendar.roll(Calendar.HOUR_OF_DAY, timeLenValue);
            long timeL = calendar.getTimeInMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            endTime = format.format(timeL);
        }
        LoggerUtil.i("test", "endTime:" + endTime);

        // The start time is set when the no-length dialog opens, so confirming it later still
        // books from that moment. A filled-in length clears it, so it is taken here, in the same
        // pattern as the end time.
        if (time == null) {
            time = format.format(new Date(System.currentTimeMillis()));
        }
        // The room id comes from mRoomInfo; the other arguments are fixed for this screen.
        AddOrderTask task = new AddOrderTask("0", "0", time, endTime, 1, mRoomInfo.getRoom_id(), null, null);
        task.setParserType(AddOrderTask.TYPE_NONE_RETURN);
        task.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onStart() {
                // The progress dialog shown here stays up across both requests on success and is
                // closed in the status task's onFinish; the failure paths below close it
                // themselves.
                showProgreessDialog("请稍后");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onDataError(int status, Object object) {
                dismissProgressDialog();
                showToastMsg(object.toString());
            }

            @Override
            public void onSuccess(int status, Header[] heades, String result) {
                showToastMsg("预定成功");

                // Sent once the order is created and again after the room status update succeeds,
                // so listeners may receive it twice.
                BroadCastUtil.sendBroadCast(mActivity, "action_add_now_order_success");


                // Only chained after a successful order, so the room status changes only when a
                // booking exists.
                UpDateRoomStatusTask task = new UpDateRoomStatusTask("" + mRoomInfo.getRoom_id(), "1");
                task.setParserType(UpDateRoomStatusTask.TYPE_NONE_RETURN);
                task.setCallBack(new IHttpResponseHandler<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                        // Runs whether the status update succeeded or failed, so the screen closes
                        // after any completed booking.
                        finish();
                    }

                    @Override
                    public void onDataError(int status, Object object) {
                        showToastMsg(object.toString());
                    }

                    @Override
                    public void onSuccess(int status, Header[] heades, String result) {
                        BroadCastUtil.sendBroadCast(mActivity, "action_add_now_order_success");


                    }

                    @Override
                    public void onError(int statusCode, String content) {
                        showToastMsg(content);
                    }
                });
                task.doPost(mActivity);

            }

            @Override
            public void onError(int statusCode, String content) {
                dismissProgressDialog();
                showToastMsg(content);
            }
        });

        task.doPost(mActivity);
    }


    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields an empty list view instead of a crash.
            return mOrderList == null ? 0 : mOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; getView reads mOrderList itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new OrderView is built for every row instead of reusing convertView, and it is
            // given the row's order and the current mode.
            OrderView view = new OrderView(mActivity);
            view.setData(mOrderList.get(position), mMode);
            return view;
        }
    }
}
