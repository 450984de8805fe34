/*
 * Feeds a list of 48 half-hour slots (0:00 to 23:30) for one day, and draws each slot as a
 * TimeView styled as past, booked, in use or selected. Slot index p stands for hour p/2 and minute
 * (p%2)*30. setOrderData turns booking time strings into half-open slot ranges held in two lists,
 * and the selection setters keep a start/end pair. Each change calls notifyDataSetChanged so that
 * getView repaints from the latest state. setDayTime must be called for the past-slot check to
 * know which day is shown.
 */
package com.quanora.bussiness.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanora.bussiness.http.bean.RoomOrderInfo;
import com.quanora.bussiness.utils.DateUtil;
import com.quanora.bussiness.utils.LoggerUtil;
import com.quanora.bussiness.views.widget.TimeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Slot labels in index order, built once at construction: index 2h is "h:00" and 2h+1 is
     * "h:30".
     */
    private List<String> mList = new ArrayList<String>();
    private LayoutInflater mLayoutInflater;
    /**
     * Selected range bounds as slot indices; 0 means not set, so slot 0 itself never draws as
     * selected.
     */
    private int startSelectedSelection;
    private int endSelectedSelection;
    /**
     * Clock hour and day of month, read once when the adapter is built and never refreshed.
     */
    private int mCurrentHour;
    private int mCurrentDay;
    private int mSelectedDay;
    /**
     * Booked ranges (any status other than 3) and in-use ranges (status 3), filled by setOrderData
     * and replaced by cleanAll.
     */
    private List<OrderPosition> orderList = new ArrayList<OrderPosition>();
    private List<OrderPosition> usingList = new ArrayList<OrderPosition>();

    public TimeAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initData();
    }

    private void initData() {
        int max = 24;
        for (int i = 0; i < max; i++) {
            mList.add(i + ":" + "00");
            mList.add(i + ":" + "30");
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        mCurrentHour = calendar.get(Calendar.HOUR_OF_DAY);
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        LoggerUtil.i("time", "initData mCurrentHour: " + mCurrentHour);
    }

    /**
     * Day of month being shown; it is compared only with mCurrentDay, so month and year play no
     * part.
     */
    public void setDayTime(int day) {
        mSelectedDay = day;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new TimeView is built on every call and convertView is ignored, so no style carries
        // over from a recycled row.
        TimeView timeView = new TimeView(mContext);
        timeView.setTime(mList.get(position));
        // On today's date, slots up to and including the current hour's :00 slot are closed; at
        // 14:xx that is positions 0..28, so 14:30 stays open.
        if (position <= mCurrentHour * 2 && mCurrentDay == mSelectedDay) {
            timeView.setCloseTimeStyle();
        }
        // Styles are applied in the order closed, booked, in use, selected, so a slot that matches
        // several gets the later call last; each range includes its start and excludes its end.
        for (int i = 0; i < orderList.size(); i++)
            if (position >= orderList.get(i).start && position < orderList.get(i).end) {
                timeView.setOrderedStyle();
            }
        for (int i = 0; i < usingList.size(); i++)
            if (position >= usingList.get(i).start && position < usingList.get(i).end) {
                timeView.setUsingStyle();
            }
        // With both bounds set, every slot between them, inclusive at both ends, gets the start
        // style.
        if ((startSelectedSelection != 0) && (endSelectedSelection != 0) && between(position)) {
            timeView.setStartStyle();
        }

        // With only a start chosen, just that one slot is highlighted.
        if ((startSelectedSelection == position) && (endSelectedSelection == 0)) {
            if (startSelectedSelection != 0) {
                timeView.setStartStyle();
            }
        }
        return timeView;
    }

    public int getStartSelectedSelection() {
        return startSelectedSelection;
    }

    /**
     * Picking a start while one already exists drops the end, so each fresh pick begins a new
     * range instead of extending the old one.
     */
    public void setStartSelectedSelection(int mSelectedSelection) {
        if (startSelectedSelection != 0) {
            endSelectedSelection = 0;
        }
        this.startSelectedSelection = mSelectedSelection;
        notifyDataSetChanged();
    }

    /**
     * Clears only the selection; the booked and in-use lists stay.
     */
    public void cleanStartAndEnd() {
        endSelectedSelection = 0;
        startSelectedSelection = 0;
        notifyDataSetChanged();
    }

    public void cleanAll() {
        endSelectedSelection = 0;
        startSelectedSelection = 0;
        orderList = new ArrayList<OrderPosition>();
        usingList = new ArrayList<OrderPosition>();
        notifyDataSetChanged();
    }

    public int getEndSelectedSelection() {
        return endSelectedSelection;
    }

    /**
     * Swaps the bounds when the end comes before the start, so afterwards start <= end; for
     * example start 20 then end 12 leaves start 12 and end 20.
     */
    public void setEndSelectedSelection(int endSelectedSelection) {
        this.endSelectedSelection = endSelectedSelection;
        if (this.endSelectedSelection < startSelectedSelection) {
            int temp = this.endSelectedSelection;
            this.endSelectedSelection = startSelectedSelection;
            startSelectedSelection = temp;
        }
        notifyDataSetChanged();
    }

    /**
     * Accepts the bounds in either order, inclusive at both ends.
     */
    private boolean between(int position) {
        if (position <= endSelectedSelection && position >= startSelectedSelection)
            return true;
        if (position >= endSelectedSelection && position <= startSelectedSelection)
            return true;
        return false;
    }

    /**
     * Half-open slot range: start is included, end is excluded.
     */
    class OrderPosition {
        int start;
        int end;
    }

    /**
     * Ranges are appended to the existing lists, so a caller reloading a day should call cleanAll
     * first; a null result clears everything instead.
     */
    public void setOrderData(List<RoomOrderInfo> result, String date) {

        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                RoomOrderInfo info = result.get(i);
                // Null entries and entries without an order id are skipped.
                if (info != null && info.getOrder_id() != null) {
                    OrderPosition position = new OrderPosition();

                    String startStr = info.getBegin_order_time();
                    LoggerUtil.i("test", "startStr :" + startStr + " info:" + info);
                    // Expects "date time" with a space; the first five characters after the space
                    // are read as HH:mm, and a string without a space or shorter than that throws.
                    String[] subTime = startStr.split(" ");
                    String[] subTime1 = subTime[1].substring(0, 5).split(":");

                    int start = Integer.parseInt(subTime1[0]) * 2;
                    // A booking that started before the shown date is clamped to slot 0.
                    if (DateUtil.isTimeBeforeToday(startStr, date)) {
                        LoggerUtil.i("debugger","is before");
                        start = 0;
                        subTime1[1] = "00";
                    }


                    // Any non-zero minute moves the start to the half-hour slot: 09:30 gives 18+1
                    // = 19.
                    if (!"00".equals(subTime1[1])) {
                        start = start + 1;
                    }
                    position.start = start;

                    String endStr = info.getEnd_order_time();
                    String[] subTime2 = endStr.split(" ");
                    subTime1 = subTime2[1].substring(0, 5).split(":");

                    int hour = Integer.parseInt(subTime1[0]);
                    int min = Integer.parseInt(subTime1[1]);
                    // An end at 00:00 means end of day, so the end slot becomes 48.
                    if (hour == 0 && min == 0) {
                        hour = 24;
                        subTime1[1] = "00";
                    }
                    if (DateUtil.isTimeAfterToday(endStr, date)) {
                        hour = 24;
                        subTime1[1] = "00";
                    }
                    // The end rounds up to cover a partly used slot: 11:30 gives 22+1 = 23 (last
                    // covered slot 22, "11:00"), 11:45 gives 22+1+1 = 24, and 12:00 gives 24.
                    int end = hour * 2;
                    if (min > 0) {
                        end = end + 1;
                    }
                    if (min < 60 && min > 30) {
                        end = end + 1;
                    }

                    position.end = end;
                    // Status 3 marks an order as in use; every other status counts as booked.
                    if (info.getStatus() == 3) {
                        usingList.add(position);
                    } else {
                        orderList.add(position);
                    }

                    LoggerUtil.i("test", position.start + "  " + position.end);
                }

            }
            notifyDataSetChanged();
        } else {
            cleanAll();
        }

    }
}
