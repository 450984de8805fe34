/*
 * A list row that shows one room order: the room name, a bracketed size label picked from the
 * order's area code, and a booking time line. The row layout is inflated once in the constructor
 * and the three text views are cached; refreshViews then fills them from a RoomOrderInfo each time
 * the row is bound. Booking times are reformatted from "yyyy-MM-dd HH:mm:ss" by DateUtil.
 */
package com.quanora.bussiness.views.adapterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanora.bussiness.R;
import com.quanora.bussiness.http.bean.RoomOrderInfo;
import com.quanora.bussiness.utils.DateUtil;

/**
 * 包间名字、类型、预定时间View
 */
public class OrderManagerListAdapterView extends RelativeLayout {

    /**
     * Length of the date prefix, used to tell whether begin and end fall on the same day.
     */
    private final static int DATE_FORMAT_LENGTH = 10; // “yyyy-MM-dd”长度

    private TextView mTvRoomName;
    private TextView mTvRoomType;
    private TextView mTvBookingTime;

    public OrderManagerListAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderManagerListAdapterView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_view_order_manager_list, this);
        mTvRoomName = (TextView) findViewById(R.id.tv_room_name);
        mTvRoomType = (TextView) findViewById(R.id.tv_room_type);
        mTvBookingTime = (TextView) findViewById(R.id.tv_booking_time);
    }

    public void refreshViews(RoomOrderInfo roomOrderInfo) {

        // 包间名
        mTvRoomName.setText(roomOrderInfo.getRoom_name());

        // String, "（小包间）" 包间类型, 0小包间，1中包间，2大包间，3豪包间
        String roomType = "";
        // Area codes 0 to 3 map to small, medium, large and deluxe labels; any other code leaves
        // the label empty.
        switch (roomOrderInfo.getArea()) {
            case 0:
                roomType = "（小包间）";
                break;
            case 1:
                roomType = "（中包间）";
                break;
            case 2:
                roomType = "（大包间）";
                break;
            case 3:
                roomType = "（豪包间）";
                break;
            default:
                break;
        }
        mTvRoomType.setText(roomType);

        // String, "预定时间 MM月dd日 HH:mm - HH:mm" 预定就餐时间（起始时间-截止时间）
        String begin_order_time = roomOrderInfo.getBegin_order_time();
        String end_order_time = roomOrderInfo.getEnd_order_time();
        // Both times are first formatted with month and day; the end is shortened below only when
        // the two dates match.
        String startTime = DateUtil.format(begin_order_time, "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm");
        String endTime = DateUtil.format(roomOrderInfo.getEnd_order_time(), "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm");
        // 夸天的订单显示全时间，没有跨天的显示时间段
        if (begin_order_time.length() > DATE_FORMAT_LENGTH && end_order_time.length() > DATE_FORMAT_LENGTH) {
            // A match on the first 10 characters means the same date, so the line reads "预定时间
            // <month/day> 18:00 - 20:00" rather than repeating the date.
            if (end_order_time.substring(0, DATE_FORMAT_LENGTH).equals(begin_order_time.subSequence(0, DATE_FORMAT_LENGTH))) {
                // 同一天
                endTime = DateUtil.format(roomOrderInfo.getEnd_order_time(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            }
        }
        String showTime = "预定时间 " + startTime + " - " + endTime;
        mTvBookingTime.setText(showTime);
    }
}
