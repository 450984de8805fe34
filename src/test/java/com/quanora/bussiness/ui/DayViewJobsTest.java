/*
 * Drives the booking screens under Robolectric, from the signed-in board list on the main tab into
 * a room's day view, whose grid holds 48 half-hour slots (slot i starts at i/2 hours, so slot 20
 * starts at 10:00). Each test taps days, slots, buttons and dialog rows, then waits for the
 * asynchronous replies and checks slot colours, toasts, the screens started next and the room's
 * entry on the board. The helpers share one pattern: act, run the main looper with idle(), then
 * read views. Rooms 1, 2, 3 and 7 start in different states, so each test opens the room its story
 * needs.
 */
package com.quanora.bussiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanora.bussiness.JobTest;
import com.quanora.bussiness.R;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.bean.RoomOrderInfo;
import com.quanora.bussiness.ui.activity.MainTabActivity;
import com.quanora.bussiness.ui.activity.order.OrderDetailActivity;
import com.quanora.bussiness.ui.activity.order.OrderInfoActivity;
import com.quanora.bussiness.ui.activity.order.OrderListActivity;
import com.quanora.bussiness.ui.activity.order.SelectTimeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A room's day view from the board: slots, booking, cancel, begin and end use; the order-list screen. */
public class DayViewJobsTest extends JobTest {
    /**
     * Slot background colours as ARGB ints, compared with the ColorDrawable colour that color()
     * reads.
     */
    private static final int FREE = 0xFFFFFFFF, BOOKED = 0xFFFEA724, IN_USE = 0xFF5BA3DD;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) gives the first character and
     * Saturday (7) the last.
     */
    private static final String WEEK = "日一二三四五六";

    @Test
    public void dayViewPaintsDaysAndSlotsAndSelectsSpans() {
        SelectTimeActivity day = openRoom(signIn(), 1);
        ViewGroup days = (ViewGroup) day.findViewById(R.id.ll_days), weeks = (ViewGroup) day.findViewById(R.id.ll_weeks);
        // Eight day cells, today plus the next seven, walked below with one Calendar advanced a
        // day per cell.
        assertEquals(8, days.getChildCount());
        Calendar c = Calendar.getInstance();
        // date() gives yyyy-MM-dd, so swapping '-' for '/' yields the header's date part before 星期
        // and the week-day character.
        assertEquals(date(0).replace('-', '/') + " 星期" + WEEK.charAt(c.get(Calendar.DAY_OF_WEEK) - 1), text(day, R.id.tv_selected_date));
        for (int i = 0; i < 8; i++, c.add(Calendar.DATE, 1)) {
            TextView d = (TextView) ((ViewGroup) days.getChildAt(i)).getChildAt(0);
            assertEquals("" + c.get(Calendar.DATE), str(d));
            // Only the selected cell, today at index 0, has white text.
            assertEquals(i == 0, d.getCurrentTextColor() == 0xFFFFFFFF);
            assertEquals("" + WEEK.charAt(c.get(Calendar.DAY_OF_WEEK) - 1), str(weeks.getChildAt(i)));
        }
        for (int i = 0; i < 48; i++) {
            assertEquals(FREE, color(day, i));
        }

        pickTomorrow(day);
        assertTrue(text(day, R.id.tv_selected_date).startsWith(date(1).replace('-', '/')));
        for (int i = 0; i < 48; i++) {
            // Tomorrow slots 28–31 (14:00–16:00) and 38–41 (19:00–21:00) are booked; these are the
            // two orders the cancel test lists.
            assertEquals("slot " + i, i >= 28 && i < 32 || i >= 38 && i < 42 ? BOOKED : FREE, color(day, i));
        }
        // Two taps pick a span: slot 20 starts at 10:00 and slot 23 ends at 12:00, two hours in
        // all.
        tap(day, 20, 23);
        assertEquals("10:00-12:00(2小时)", text(day, R.id.tv_selected_time));
        // Tapping slot 20 again after a complete span clears the selection.
        tap(day, 20);
        assertEquals("", text(day, R.id.tv_selected_time));
        tap(day, 20);
        // End 33 crosses the booking at 28–31 and end 28 lands on its first slot; both are refused
        // and nothing stays selected.
        for (int end : new int[] {33, 28}) {
            ShadowToast.reset();
            tap(day, end);
            assertEquals("您选择的区间内有正在使用的时段", toast());
            assertEquals("", text(day, R.id.tv_selected_time));
        }
    }

    @Test
    public void endFirstSpanOverABookingIsRefused() {
        SelectTimeActivity day = openRoom(signIn(), 1);
        pickTomorrow(day);
        // Tapping the later slot first still makes the span 26–34, which covers the booking at
        // 28–31.
        tap(day, 34, 26);
        assertEquals("您选择的区间内有正在使用的时段", toast());
        click(day, R.id.actionbar_txt_view_right);
        // With the span refused, the action-bar confirm starts no screen.
        assertNull(shadowOf(day).getNextStartedActivity());
    }

    @Test
    public void bookingTheLastSlotAgainKeepsTheChosenDay() {
        SelectTimeActivity day = openRoom(signIn(), 7);
        pickTomorrow(day);
        // Slots 44–47 cover 22:00 to 24:00.
        tap(day, 44, 47);
        // A second press must send the same extras as the first, still on tomorrow's date.
        for (int press = 0; press < 2; press++) {
            click(day, R.id.actionbar_txt_view_right);
            Intent intent = shadowOf(day).getNextStartedActivity();
            // The start lies one second past the slot boundary, and the end of the last slot rolls
            // to 00:00:00 of the following day.
            assertEquals(date(1) + " 22:00:01", intent.getStringExtra("start_time"));
            assertEquals(date(2) + " 00:00:00", intent.getStringExtra("end_time"));
        }
    }

    @Test
    public void bookingWithAHalfHourIsPricedShownAndNotOverlapped() {
        MainTabActivity main = signIn();
        SelectTimeActivity day = openRoom(main, 2);
        pickTomorrow(day);
        // Nothing is selected yet, so the confirm press only toasts.
        click(day, R.id.actionbar_txt_view_right);
        assertEquals("请选择时间", toast());
        // Slots 20 through 30 are eleven half hours, 10:00 to 15:30.
        tap(day, 20, 30);
        assertEquals("10:00-15:30(5小时30分)", text(day, R.id.tv_selected_time));
        // Two presses start two detail screens for the same span; the second, rival, is confirmed
        // only after the first has booked.
        click(day, R.id.actionbar_txt_view_right);
        click(day, R.id.actionbar_txt_view_right);
        OrderDetailActivity detail = next(day, OrderDetailActivity.class), rival = next(day, OrderDetailActivity.class);
        String d = date(1);
        // ￥145 is the 4-hour package of 100 plus the remaining 1.5 hours at 30 per hour.
        assertHints(detail, 0, "竹韵", "小包间", d + " 10:00", d + " 15:30", "5小时30分", "30元/小时  100元/4小时  120元/四小时(含茶)",
                "￥145", "电话预订");
        clickText(detail, "确认预订");
        assertEquals("请输入正确的电话号码", toast());
        enterInfo(detail, "13912345678");
        assertHints(detail, 7, "访客预订", "13912345678", "靠窗");
        clickText(detail, "确认预订");
        waitUntil(detail::isFinishing);
        assertEquals("预订成功", toast());
        // The span's first and last slots turn booked, while slot 31, which starts at 15:30, stays
        // free.
        waitUntil(() -> color(day, 20) == BOOKED && color(day, 30) == BOOKED);
        assertEquals(FREE, color(day, 31));
        // Room 2's board entry takes the booking's start as begin_order_time, with status 3.
        waitUntil(() -> (d + " 10:00:00").equals(board(main, 2).getBegin_order_time()));
        assertEquals(3, board(main, 2).getStatus());
        enterInfo(rival, "13987654321");
        clickText(rival, "确认预订");
        waitUntil(() -> "该时段已被预订".equals(toast()));
        assertFalse(rival.isFinishing());
    }

    @Test
    public void cancelListsTheDaysOrdersAndRemovesTheCancelledOne() {
        MainTabActivity main = signIn();
        SelectTimeActivity day = openRoom(main, 1);
        // Today room 1 has no orders, so the cancel button only toasts.
        clickText(day, "取消订单");
        assertEquals("没有可以取消的订单", toast());
        pickTomorrow(day);
        clickText(day, "取消订单");
        View row = dialogRows("取消订单", 2).getChildAt(0);
        assertEquals("13800000001", str(row.findViewById(R.id.tv_tel)));
        assertEquals(date(1) + " 14:00-16:00", str(row.findViewById(R.id.tv_time)));
        row.findViewById(R.id.iv_btn).performClick();
        // Cancelling the 14:00 order frees its slots, while the 19:00 booking at slot 38 stays.
        waitUntil(() -> color(day, 28) == FREE);
        assertEquals("取消订单成功", toast());
        assertEquals(BOOKED, color(day, 38));
        // The board's begin time moves to the remaining order's 19:00 start.
        waitUntil(() -> board(main, 1).getBegin_order_time().endsWith(" 19:00:00"));
        clickText(day, "取消订单");
        row = dialogRows("取消订单", 1).getChildAt(0);
        assertEquals(date(1) + " 19:00-21:00", str(row.findViewById(R.id.tv_time)));
    }

    @Test
    public void beginUseConfirmsABookedOrderAsInUseNow() {
        MainTabActivity main = signIn();
        SelectTimeActivity day = openRoom(main, 1);
        pickTomorrow(day);
        clickText(day, "开始使用");
        // Starting use of the first of tomorrow's orders closes the day view and sets room 1's
        // board status to 1.
        dialogRows("开始使用", 2).getChildAt(0).findViewById(R.id.iv_btn).performClick();
        waitUntil(day::isFinishing);
        assertEquals("操作成功", toast());
        waitUntil(() -> board(main, 1).getStatus() == 1);
    }

    @Test
    public void useNowRowStartsAWalkInToTheEndOfTheDay() {
        MainTabActivity main = signIn();
        SelectTimeActivity day = openRoom(main, 2);
        clickText(day, "开始使用");
        // Room 2 has no orders today, so the dialog lists no rows but still offers its add-new
        // button.
        AdapterView<?> rows = dialogRows("开始使用", 0);
        rows.getRootView().findViewById(R.id.iv_add_new).performClick();
        // The walk-in runs to the end of the day, so the last slot, 47 (23:30), turns in-use, and
        // the dialog closes.
        waitUntil(() -> "操作成功".equals(toast()) && color(day, 47) == IN_USE && !rows.isShown());
        waitUntil(() -> board(main, 2).getStatus() == 1);
    }

    @Test
    public void endUseFinishesTheOrderInUse() {
        MainTabActivity main = signIn();
        SelectTimeActivity day = openRoom(main, 3);
        // Room 3 has an order in use now; hour h maps to slot 2h, so any time from 14:00 to 14:59
        // reads slot 28.
        assertEquals(IN_USE, color(day, 2 * Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        // This dialog appears after an asynchronous step, so newDialog waits for it.
        newDialog(() -> clickText(day, "结束使用"));
        dialogRows("结束使用", 1).getChildAt(0).findViewById(R.id.iv_btn).performClick();
        waitUntil(day::isFinishing);
        assertEquals("结束成功", toast());
        waitUntil(() -> board(main, 3).getStatus() == 2);
    }

    @Test
    public void orderListUseNowRowThenEndUseWithNoneInUseFreesRoom() {
        MainTabActivity main = signIn();
        // Room 2's walk-in, sent from the order list, shows as the list closing and the board
        // status becoming 1.
        OrderListActivity list = useNowFor2Hours(main, 2);
        waitUntil(list::isFinishing);
        assertEquals("预定成功", toast());
        waitUntil(() -> board(main, 2).getStatus() == 1);
        SelectTimeActivity day = openRoom(main, 2);
        // With nothing in use, end use asks whether to set the room to no booking.
        Dialog none = newDialog(() -> clickText(day, "结束使用"));
        assertEquals("当前没有正在使用的订单，是否将包间设为无预订？", str(none.findViewById(R.id.tv_message)));
        none.findViewById(R.id.btn_positive).performClick();
        waitUntil(() -> "操作成功".equals(toast()) && !none.isShowing());
        // Tapping tv_quanora on the main screen; room 2's board status then leaves 1.
        click(main, R.id.tv_quanora);
        waitUntil(() -> board(main, 2).getStatus() != 1);
    }

    @Test
    public void refusedUseNowEndsTheWaitAndStays() {
        MainTabActivity main = signIn();
        OrderListActivity list = useNowFor2Hours(main, 3);
        // Room 3 is already booked, so the wait dialog is dismissed and the list stays open.
        waitUntil(() -> "该时段已被预订".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(list.isFinishing());
    }

    /** Rooms priced by the hour only, by the plain 4-hour package only, or by the tea package only. */
    @Test
    public void detailPricesEachPriceKind() {
        // Rates work out as 30 an hour, 100/4 = 25 and 120/4 = 30: 5 h × 30 = 150, 5.5 h × 25 =
        // 137.5 shown as 137, 2 h × 30 = 60, 4.5 h × 30 = 135.
        String d = date(1) + " ";
        assertEquals("￥150", price(30, 0, 0, d + "10:00:01", d + "15:00:00"));
        assertEquals("￥137", price(0, 100, 0, d + "10:00:01", d + "15:30:00"));
        assertEquals("￥60", price(0, 0, 120, d + "10:00:01", d + "12:00:00"));
        assertEquals("￥135", price(0, 0, 120, d + "10:00:01", d + "14:30:00"));
    }

    /**
     * Builds the detail screen straight from extras, without the board, and returns the money
     * row's hint.
     */
    private static String price(int hour, int fourHours, int fourHoursTea, String start, String end) {
        RoomInfo room = new RoomInfo();
        room.setRoom_name("兰亭");
        room.setHour_price(hour);
        room.setAll_hour_price(fourHours);
        room.setAll_hour_price_tea(fourHoursTea);
        Intent intent = new Intent().putExtra("room_info", room).putExtra("start_time", start).putExtra("end_time", end);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        return str(detail.findViewById(R.id.view_money).findViewById(R.id.tv_item_hint));
    }

    /** The order list in mode 1 (start use) for the room, its "use now" row sent with 2 hours. */
    private static OrderListActivity useNowFor2Hours(MainTabActivity main, long roomId) {
        // time is today and order_list is empty, so the list holds no orders of its own.
        Intent intent = new Intent(main, OrderListActivity.class).putExtra("order_mode", 1).putExtra("room_info", board(main, roomId))
                .putExtra("time", date(0)).putExtra("order_list", new ArrayList<RoomOrderInfo>());
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        ((TextView) list.findViewById(R.id.et_time_len)).setText("2");
        click(list, R.id.iv_add_new);
        return list;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI updates are applied before a
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return str(a.findViewById(id));
    }

    private static String str(View v) {
        // Any view that is not a TextView throws ClassCastException here.
        return ((TextView) v).getText().toString();
    }

    private static String date(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Today plus days, e.g. date(1) is tomorrow; tests append " HH:mm:ss" to match the time
        // extras.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    /** The hints of the detail's rows from row {@code from} (0: the room's name) down. */
    private static void assertHints(Activity a, int from, String... hints) {
        // Rows in screen order; hints[i] is checked against row from + i, so from plus the hint
        // count must not exceed ten.
        int[] ids = {R.id.view_room_name, R.id.view_room_type, R.id.view_start_time, R.id.view_end_time, R.id.view_timeLen,
            R.id.view_price, R.id.view_money, R.id.view_order_type, R.id.view_phone, R.id.view_note};
        for (int i = 0; i < hints.length; i++) {
            assertEquals(hints[i], str(a.findViewById(ids[from + i]).findViewById(R.id.tv_item_hint)));
        }
    }

    private static int position(AdapterView<?> list, long roomId) {
        // Waits for more than the first item; item 0 is never read as a room.
        waitUntil(() -> list.getAdapter().getCount() > 1);
        // The id must be on the board, since the loop has no other stop.
        int pos = 1;
        while (((RoomInfo) list.getAdapter().getItem(pos)).getRoom_id() != roomId) {
            pos++;
        }
        return pos;
    }

    private static RoomInfo board(MainTabActivity main, long roomId) {
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.lv_list);
        // Looked up on each call, so a poll sees whatever item the adapter holds after a reload.
        return (RoomInfo) list.getAdapter().getItem(position(list, roomId));
    }

    /** Taps the room on the board; its day view once its first load is done. */
    private static SelectTimeActivity openRoom(MainTabActivity main, long roomId) {
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.lv_list);
        int pos = position(list, roomId);
        // getChildAt takes an index among visible rows, hence the offset; the row must be on
        // screen.
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, 0);
        // Taken before the click, so the wait below counts only a dialog opened afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        SelectTimeActivity day = next(main, SelectTimeActivity.class);
        // The first load is done once a newer dialog exists and is no longer showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        idle();
        return day;
    }

    private static AdapterView<?> slots(Activity day) {
        return (AdapterView<?>) day.findViewById(R.id.gv_times);
    }

    private static int color(Activity day, int slot) {
        // Idles first so pending adapter changes are laid out before the slot view is read.
        idle();
        return ((ColorDrawable) slots(day).getChildAt(slot).findViewById(R.id.ll_time).getBackground()).getColor();
    }

    /** Taps tomorrow and waits for its slots from the server. */
    private static void pickTomorrow(SelectTimeActivity day) {
        // A one-element array, since the anonymous observer can change captured state only through
        // a final reference.
        int[] changes = {0};
        DataSetObserver o = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        // Registered before the click, so a change that lands during the click is still counted.
        slots(day).getAdapter().registerDataSetObserver(o);
        ((ViewGroup) day.findViewById(R.id.ll_days)).getChildAt(1).performClick();
        waitUntil(() -> changes[0] > 0);
        // Removed so later changes don't reach this counter.
        slots(day).getAdapter().unregisterDataSetObserver(o);
        idle();
    }

    private static void tap(Activity day, int... slots) {
        for (int slot : slots) {
            // Each tap is idled so the next one sees the selection it left.
            slots(day).performItemClick(slots(day).getChildAt(slot), slot, 0);
            idle();
        }
    }

    private static void clickText(Activity a, String label) {
        ArrayList<View> found = new ArrayList<View>();
        // Searches the whole window for text containing the label and clicks the first match; with
        // none found, get(0) throws.
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    private static Dialog newDialog(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        // Waits until a dialog newer than before is showing, for actions whose dialog follows a
        // server reply.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The order dialog shown, its title and its rows laid out. */
    private static AdapterView<?> dialogRows(String title, int count) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, str(dialog.findViewById(R.id.tv_title)));
        // Idles before counting, since getChildCount counts only row views already laid out.
        idle();
        AdapterView<?> rows = (AdapterView<?>) dialog.findViewById(R.id.lv_order);
        assertEquals(count, rows.getChildCount());
        return rows;
    }

    /** 电话号码 → OrderInfoActivity: visitor booking, phone, note 靠窗, back with the result. */
    private static void enterInfo(OrderDetailActivity detail, String phone) {
        detail.findViewById(R.id.view_phone).performClick();
        OrderInfoActivity info = next(detail, OrderInfoActivity.class);
        click(info, R.id.tv_order_person);
        ((TextView) info.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) info.findViewById(R.id.et_options)).setText("靠窗");
        // Backing out sets the info screen's result, which receiveResult hands to the detail
        // screen as a returned result.
        info.onBackPressed();
        shadowOf(detail).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
    }
}
