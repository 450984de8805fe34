/*
 * Shows one room order for editing and posts the edited order back to the server. onCreate starts
 * a detail request keyed by the order id from the launching intent, and the first record returned
 * is kept in mRoomOrderDetailInfo and copied into the row hints. A row tap either opens the time
 * picker dialog or launches an editor activity under a request code. onActivityResult then writes
 * the returned values into that same record and its rows. The update button checks that the end
 * time is after the start time and sends the whole record; on success it broadcasts an update
 * action and closes.
 */
package com.quanora.bussiness.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.RoomOrderDetailInfo;
import com.quanora.bussiness.http.task.SearchDetailOrderByOrderIdTask;
import com.quanora.bussiness.http.task.UpdateOrderInfoByOrderIdFunctionTask;
import com.quanora.bussiness.ui.activity.base.BaseActivity;
import com.quanora.bussiness.utils.ActivityUtil;
import com.quanora.bussiness.utils.BroadCastUtil;
import com.quanora.bussiness.utils.DateUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.views.common.CommonActionBar;
import com.quanora.bussiness.views.timepicker.ScreenInfo;
import com.quanora.bussiness.views.timepicker.WheelEditTimePicker;
import com.quanora.bussiness.views.widget.DataLoadingLayout;
import com.quanora.bussiness.views.widget.MyItemView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 编辑订单详情
 */
public class EditOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared with the editor screens: EditRoomNameActivity returns the room name, type
     * and id under the first three, and onActivityResult reads them back under the same keys; the
     * remaining flags go out in launch bundles and come back in results.
     */
    public static final String FLAG_ROOM_NAME = "room_name";
    public static final String FLAG_ROOM_TYPE = "room_type";
    public static final String FLAG_ROOM_ID = "room_id";
    public static final String FLAG_ORDER_TYPE = "order_type";
    public static final String FLAG_PHONE = "phone";
    public static final String FLAG_INFO = "info";
    public static final String FLAG_MONEY = "money";
    public static final String EXTRA_ORDER_ID = "order_id";
    /**
     * Request codes telling onActivityResult which editor answered; REQUEST_CODE_PHONE covers the
     * order type, phone and note rows together because one editor screen receives all three.
     */
    private static final int REQUEST_CODE_ROOM_NAME = 90;
    private static final int REQUEST_CODE_PHONE = 100;
    private static final int REQUEST_CODE_MONEY = 110;
    /**
     * Set just before the picker opens so the shared confirm handler knows whether to write the
     * begin time or the end time.
     */
    private boolean mSelectStartTimeMode;
    private MyItemView mRoomNameView;
    private MyItemView mRoomTypeView;
    private MyItemView mStartTimeView;
    private MyItemView mEndTimeView;
    private MyItemView mOrderTypeView;
    private MyItemView mPhoneView;
    private MyItemView mNoteView;
    private MyItemView mMoneyView;
    /**
     * The picker dialog, its wheel helper and its inflated view are built on first use in
     * showTimePickerDialog and then reused for both time rows.
     */
    private Dialog mTimePickerDialog;
    private WheelEditTimePicker mWheelEditTimePicker;
    private View mTimePickderView;
    /**
     * Stays null until the detail request returns a non-empty list; until then the rows and the
     * update button change nothing.
     */
    private RoomOrderDetailInfo mRoomOrderDetailInfo;
    private Button mBtnUpdate;
    private DataLoadingLayout mDataLoadingLayout;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request reads mOrderId, set in initExtras, and its callbacks use mDataLoadingLayout,
        // set in initViews; both must be assigned before this call.
        httpRequestSearchDetailOrderByOrderIdTask();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_order_detail);
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.view_loading);
        mRoomNameView = (MyItemView) findViewById(R.id.view_room_name);
        mRoomNameView.setItemName("包间名称");
        mRoomNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemRoomNameOnClick();
            }
        });
        mRoomTypeView = (MyItemView) findViewById(R.id.view_room_type);
        mRoomTypeView.setItemName("包间类型");
        mRoomTypeView.hideArr();
        mStartTimeView = (MyItemView) findViewById(R.id.view_start_time);
        mStartTimeView.setItemName("开始时间");
        mStartTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemStartTimeOnClick();
            }
        });
        mEndTimeView = (MyItemView) findViewById(R.id.view_end_time);
        mEndTimeView.setItemName("结束时间");
        mEndTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemEndTimeOnClick();
            }
        });
        mOrderTypeView = (MyItemView) findViewById(R.id.view_order_type);
        mOrderTypeView.setItemName("预订类型");
        // Order type, phone and note share this activity's onClick, which sends all three values
        // to one editor.
        mOrderTypeView.setOnClickListener(this);
        mOrderTypeView.setHintColorGreen();
        mPhoneView = (MyItemView) findViewById(R.id.view_phone);
        mPhoneView.setItemName("电话号码");
        mPhoneView.setOnClickListener(this);
        mPhoneView.setHintColorGreen();
        mNoteView = (MyItemView) findViewById(R.id.view_note);
        mNoteView.setItemName("备注信息");
        mNoteView.setOnClickListener(this);
        mNoteView.setHintColorGreen();
        mMoneyView = (MyItemView) findViewById(R.id.view_money);
        mMoneyView.setItemName("包间费用");
        mMoneyView.setHintColorRed();
        mMoneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemMoneyOnClick();
            }
        });
        mBtnUpdate = (Button) findViewById(R.id.btn_update);
        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnUpdateOnClick();
            }
        });
    }

    protected void itemRoomNameOnClick() {
        // 包间名称
        ActivityUtil.next(mActivity, EditRoomNameActivity.class, REQUEST_CODE_ROOM_NAME);
    }

    protected void itemStartTimeOnClick() {
        // 起始时间
        mSelectStartTimeMode = true;
        showTimePickerDialog();
    }

    protected void itemEndTimeOnClick() {
        // 结束时间
        mSelectStartTimeMode = false;
        showTimePickerDialog();
    }

    protected void itemMoneyOnClick() {
        //包间费用
        if (mRoomOrderDetailInfo == null) {
            return;
        }
        Bundle bunlde = new Bundle();
        // The current price is sent so the editor starts from it; the edited value comes back
        // under FLAG_MONEY.
        bunlde.putInt(FLAG_MONEY, mRoomOrderDetailInfo.getTotal_price());
        ActivityUtil.next(mActivity, EditRoomPriceActivity.class, bunlde, false, REQUEST_CODE_MONEY);
    }

    @Override
    protected void initActionBar() {
        CommonActionBar actionbar = new CommonActionBar(mActivity);
        actionbar.setActionBarTitle("预定详情");
        actionbar.setLeftImgBtn(R.drawable.ic_common_back, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(actionbar);
    }

    private void btnUpdateOnClick() {
        // Does nothing until the order has loaded.
        if (mRoomOrderDetailInfo != null) {
            String strEndTime = mRoomOrderDetailInfo.getEnd_order_time();
            String strStartTime = mRoomOrderDetailInfo.getBegin_order_time();
            // Times are compared as strings. With both in the zero-padded yyyy-MM-dd HH:mm:ss form
            // the picker writes, text order equals time order: on the same day, ending 10:00:00
            // against 09:30:00 first differs at '1' versus '0', so the result is positive and the
            // update is sent. Equal times are rejected too.
            if (strEndTime.compareTo(strStartTime) > 0) {
                // 结束时间大于开始时间
                httpRequestUpdateOrderInfoByOrderIdFunctionTask();
            } else {
                showToastMsg("结束时间必须大于开始时间");
            }
        }
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the order type, phone and note rows reach here; the other rows use their own
        // listeners.
        switch (v.getId()) {
            case R.id.view_order_type:
            case R.id.view_phone:
            case R.id.view_note:
                // 预订类型、电话号码、备注信息
                if (mRoomOrderDetailInfo == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                // The current values are passed in so the editor opens prefilled; all three come
                // back together under REQUEST_CODE_PHONE.
                bundle.putInt(FLAG_ORDER_TYPE, mRoomOrderDetailInfo.getOrder_type_id());
                bundle.putString(FLAG_PHONE, mRoomOrderDetailInfo.getPhone_number());
                bundle.putString(FLAG_INFO, mRoomOrderDetailInfo.getRemark());
                ActivityUtil.next(mActivity, OrderInfoActivity.class, bundle, false, REQUEST_CODE_PHONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoggerUtil.d(TAG, "onActivityResult");
        // Only confirmed results with data, for a loaded order, are applied. A cancel or an empty
        // result leaves the order as it was.
        if (RESULT_OK == resultCode) {
            if (data == null || mRoomOrderDetailInfo == null) {
                return;
            }
            switch (requestCode) {
                case REQUEST_CODE_ROOM_NAME:
                    mRoomOrderDetailInfo.setRoom_name(data.getStringExtra(FLAG_ROOM_NAME));
                    mRoomNameView.setHint(mRoomOrderDetailInfo.getRoom_name()); // 包间名称
                    // Missing extras fall back to -1 for both type and id; a type of -1 matches no
                    // case below and leaves the type row blank.
                    mRoomOrderDetailInfo.setArea(data.getIntExtra(FLAG_ROOM_TYPE, -1)); // 包间类型
                    mRoomOrderDetailInfo.setRoom_id(data.getLongExtra(FLAG_ROOM_ID, -1));
                    // Same area-to-label mapping as freshViews: areas 0 to 3 get a label, and any
                    // other value gets an empty one.
                    String strRoomType = "";
                    switch (mRoomOrderDetailInfo.getArea()) {
                        case 0:
                            strRoomType = "小包间";
                            break;
                        case 1:
                            strRoomType = "中包间";
                            break;
                        case 2:
                            strRoomType = "大包间";
                            break;
                        case 3:
                            strRoomType = "豪包间";
                            break;

                        default:
                            break;
                    }
                    mRoomTypeView.setHint(strRoomType);
                    break;
                case REQUEST_CODE_PHONE:
                    // Without an order-type extra the record falls back to 3, which is shown with
                    // the phone-booking label; every other id is shown with the visitor label.
                    mRoomOrderDetailInfo.setOrder_type_id(data.getIntExtra(FLAG_ORDER_TYPE, 3)); // 预订类型
                    if (mRoomOrderDetailInfo.getOrder_type_id() == 3) {
                        mOrderTypeView.setHint("普通电话预订");
                    } else {
                        mOrderTypeView.setHint("访客预订");
                    }
                    mRoomOrderDetailInfo.setPhone_number(data.getStringExtra(FLAG_PHONE)); // 电话号码
                    mPhoneView.setHint(mRoomOrderDetailInfo.getPhone_number());
                    mRoomOrderDetailInfo.setRemark(data.getStringExtra(FLAG_INFO)); // 备注信息
                    mNoteView.setHint(mRoomOrderDetailInfo.getRemark());
                    break;
                case REQUEST_CODE_MONEY:
                    // A missing price extra becomes 0, shown as ￥0.
                    mRoomOrderDetailInfo.setTotal_price(data.getIntExtra(FLAG_MONEY, 0)); // 包间费用
                    mMoneyView.setHint("￥" + mRoomOrderDetailInfo.getTotal_price());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initExtras() {
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
    }

    /**
     * Builds the view, picker and dialog lazily, each at most once, so repeated opens reuse them;
     * the caller must set mSelectStartTimeMode first.
     */
    private void showTimePickerDialog() {
        // 显示时间Dialog
        if (mTimePickderView == null) {
            mTimePickderView = LayoutInflater.from(mActivity).inflate(R.layout.wheel_timepicker, null, false);
            View v = mTimePickderView.findViewById(R.id.btn_cancel);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog and leaves both times untouched.
                    mTimePickerDialog.cancel();
                }
            });
            v = mTimePickderView.findViewById(R.id.btn_ensure);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm closes the dialog first, so the dialog also closes when no order is
                    // loaded, and then nothing is written.
                    mTimePickerDialog.cancel();
                    if (mRoomOrderDetailInfo == null) {
                        return;
                    }
                    // The picked time is taken in two forms. The full one with seconds is stored
                    // on the record, where btnUpdateOnClick compares it and the update sends it.
                    // The row shows it without seconds, so 09:30:00 is shown as 09:30.
                    String selectDate = DateUtil.format(mWheelEditTimePicker.getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                    String strShowTime = DateUtil.format(mWheelEditTimePicker.getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                    if (mSelectStartTimeMode) {
                        // 选择开始时间
                        mRoomOrderDetailInfo.setBegin_order_time(selectDate);
                        mStartTimeView.setHint(strShowTime);
                    } else {
                        // 选择结束时间
                        mRoomOrderDetailInfo.setEnd_order_time(selectDate);
                        mEndTimeView.setHint(strShowTime);
                    }
                }
            });
        }
        // Initialised once to the current year, month, day and hour with minutes at 0; later opens
        // reuse this instance without resetting it. Calendar.MONTH is zero-based and is passed on
        // unchanged.
        if (mWheelEditTimePicker == null) {
            ScreenInfo screenInfo = new ScreenInfo(mActivity);
            mWheelEditTimePicker = new WheelEditTimePicker(mTimePickderView, true);
            mWheelEditTimePicker.screenheight = screenInfo.getHeight();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            mWheelEditTimePicker.initDateTimePicker(year, month, day, hour, 0);
        }
        if (mTimePickerDialog == null) {
            mTimePickerDialog = new Dialog(mActivity, R.style.DatetimePickerDialog);
            Window window = mTimePickerDialog.getWindow();
            // Full width, content height, bottom gravity and no dimming, so the picker sits at the
            // bottom of the screen over the visible form.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            mTimePickerDialog.getWindow().setAttributes(wl);
            mTimePickerDialog.setContentView(mTimePickderView);
        }
        // Avoids calling show on a dialog that is already visible.
        if (!mTimePickerDialog.isShowing()) {
            mTimePickerDialog.show();
        }
    }

    private void httpRequestSearchDetailOrderByOrderIdTask() {
        SearchDetailOrderByOrderIdTask task = new SearchDetailOrderByOrderIdTask(mOrderId);
        // The response is parsed as a list of RoomOrderDetailInfo, and only its first element is
        // used.
        task.setParserType(SearchDetailOrderByOrderIdTask.TYPE_OBJ_LIST, RoomOrderDetailInfo.class);
        task.setCallBack(new IHttpResponseHandler<List<RoomOrderDetailInfo>>() {
            @Override
            public void onStart() {
                mDataLoadingLayout.showDataLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] heades, List<RoomOrderDetailInfo> result) {
                LoggerUtil.d(TAG, "result = " + result);
                // An empty or null list still ends in the success state but leaves
                // mRoomOrderDetailInfo null, so the rows stay blank and edits and update are
                // ignored.
                if (result != null && result.size() > 0) {
                    mRoomOrderDetailInfo = result.get(0);
                    freshViews(mRoomOrderDetailInfo);
                }
                mDataLoadingLayout.showDataLoadSuccess();
            }

            @Override
            public void onError(int statusCode, String content) {
                mDataLoadingLayout.showDataLoadFailed(content);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDataError(int errtag, Object errmsg) {
                mDataLoadingLayout.showDataLoadFailed(errmsg.toString());
            }
        });
        task.doPost(mActivity);
    }

    private void httpRequestUpdateOrderInfoByOrderIdFunctionTask() {
        // Sends the record as edited here; every change made on this screen lives only in
        // mRoomOrderDetailInfo until this call.
        UpdateOrderInfoByOrderIdFunctionTask task = new UpdateOrderInfoByOrderIdFunctionTask(mRoomOrderDetailInfo);
        // No response body is parsed, so a success callback alone counts as saved.
        task.setParserType(UpdateOrderInfoByOrderIdFunctionTask.TYPE_NONE_RETURN);
        task.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onStart() {
                showProgreessDialog("更新中，请稍等");
            }

            @Override
            public void onSuccess(int statusCode, Header[] heades, String result) {
                LoggerUtil.d(TAG, "result = " + result);
                showToastMsg("修改订单成功");
                // Receivers registered for this action are notified before this screen closes.
                BroadCastUtil.sendBroadCast(mActivity, "action_order_update");
                finish();
            }

            @Override
            public void onError(int statusCode, String content) {
                // On failure the screen stays open with the edits kept in the record, so the
                // update can be sent again.
                showToastMsg(content);
            }

            @Override
            public void onFinish() {
                // The progress dialog opened in onStart is hidden here rather than in onSuccess or
                // onError.
                dismissProgressDialog();
            }

            @Override
            public void onDataError(int errtag, Object errmsg) {
                showToastMsg(errmsg.toString());
            }
        });
        task.doPost(mActivity);
    }

    /**
     * Copies every field of the loaded record into the row hints; a null record changes nothing.
     */
    private void freshViews(RoomOrderDetailInfo roomOrderDetailInfo) {
        if (roomOrderDetailInfo != null) {
            mRoomNameView.setHint(roomOrderDetailInfo.getRoom_name());
            String strRoomType = "";
            switch (roomOrderDetailInfo.getArea()) {
                case 0:
                    strRoomType = "小包间";
                    break;
                case 1:
                    strRoomType = "中包间";
                    break;
                case 2:
                    strRoomType = "大包间";
                    break;
                case 3:
                    strRoomType = "豪包间";
                    break;

                default:
                    break;
            }
            mRoomTypeView.setHint(strRoomType);
            // Server times are reformatted without seconds for display only; the record keeps the
            // full string that the update check compares.
            String strStartTime = DateUtil.format(roomOrderDetailInfo.getBegin_order_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            mStartTimeView.setHint(strStartTime);
            String strEndTime = DateUtil.format(roomOrderDetailInfo.getEnd_order_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            mEndTimeView.setHint(strEndTime);
            if (roomOrderDetailInfo.getOrder_type_id() == 3) {
                mOrderTypeView.setHint("普通电话预订");
            } else {
                mOrderTypeView.setHint("访客预订");
            }
            mPhoneView.setHint(roomOrderDetailInfo.getPhone_number());
            mNoteView.setHint(roomOrderDetailInfo.getRemark());
            mMoneyView.setHint("￥" + roomOrderDetailInfo.getTotal_price());
        }
    }
}
