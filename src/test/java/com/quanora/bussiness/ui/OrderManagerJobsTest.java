/*
 * Exercises the order manager list with its date and room filter tabs, the order edit screen with
 * its sub-screens for room, contact and price, the room-type picker, the time-picker wheels, and
 * two HTTP classes called directly. texts() flattens a row into its TextView texts, each followed
 * by "|", so expectations are written as such strings. Sub-screens started for a result go through
 * forResult, which keeps the request, lets the test act on the new screen and hands its result
 * back to the opener. Server replies arrive asynchronously, so most reads wait through waitUntil.
 */
package com.quanora.bussiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanora.bussiness.JobTest;
import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.BaseParser;
import com.quanora.bussiness.http.base.BaseResponseEntity;
import com.quanora.bussiness.http.base.HelomeHttpResponseHandler;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.task.GetCodeTask;
import com.quanora.bussiness.ui.activity.MainTabActivity;
import com.quanora.bussiness.ui.activity.order.EditOrderDetailActivity;
import com.quanora.bussiness.ui.activity.order.EditRoomNameActivity;
import com.quanora.bussiness.ui.activity.order.EditRoomPriceActivity;
import com.quanora.bussiness.ui.activity.order.EditRoomTypeActivity;
import com.quanora.bussiness.ui.activity.order.OrderInfoActivity;
import com.quanora.bussiness.ui.activity.order.OrderManagerActivity;
import com.quanora.bussiness.views.timepicker.SelectOrderTimeWheelMain;
import com.quanora.bussiness.views.timepicker.WheelEditTimePicker;
import com.quanora.bussiness.views.timepicker.WheelMain;
import com.quanora.bussiness.views.widget.QuanoraSelectItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs: order manager, order editing, the room-type picker, GetCodeTask and HelomeHttpResponseHandler. */
public class OrderManagerJobsTest extends JobTest {
    /**
     * Flattened text of tomorrow's 14:00–16:00 order for 兰亭, matched as a substring of a row.
     */
    private static final String ORDER3 = "兰亭|（小包间）|预定时间 " + day(1, "MM月dd日") + " 14:00 - 16:00";

    private static String day(int roll, String pattern) {
        Calendar c = Calendar.getInstance();
        // roll may be negative; the date tab starts seven days back.
        c.add(Calendar.DAY_OF_YEAR, roll);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            // Any TextView, subclasses such as Button or EditText included, adds its text and "|";
            // a view that is neither a TextView nor a ViewGroup adds nothing.
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // Depth-first in child order, so a row string keeps the on-screen order of its texts.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The rows' texts, headers left out. */
    private static List<String> rows(ListView lv) {
        List<String> rows = new ArrayList<String>();
        // Each row view is built fresh from the adapter; a list without an adapter yields an empty
        // list.
        for (int i = lv.getHeaderViewsCount(); lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            rows.add(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return rows;
    }

    /** Clicks the first row whose text holds part. */
    private static void clickRow(ListView lv, String part) {
        waitUntil(() -> find(lv, part) >= 0);
        // find indexes the header-free rows, so the header count is added back to get the adapter
        // position.
        int p = find(lv, part) + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, lv.getAdapter().getItemId(p));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int find(ListView lv, String part) {
        List<String> rows = rows(lv);
        // Index of the first row containing part, or -1 when none does, since indexOf(null) finds
        // nothing among non-null row strings.
        return rows.indexOf(rows.stream().filter(r -> r.contains(part)).findFirst().orElse(null));
    }

    private static String hint(Activity a, int item) {
        return ((TextView) a.findViewById(item).findViewById(R.id.tv_item_hint)).getText().toString();
    }

    /** Opens the screen started for a result, lets it act, and hands its result back. */
    private static <T extends Activity> void forResult(Activity from, Class<T> cls, Consumer<T> act) {
        // Peeks so the request stays queued for next() and can still be passed to receiveResult.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent request = shadowOf(from).peekNextStartedActivity();
        T screen = next(from, cls);
        act.accept(screen);
        // The act must end the screen; an open screen has no result to hand back.
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static OrderManagerActivity manager() {
        MainTabActivity main = signIn();
        OrderManagerActivity m = Robolectric.buildActivity(OrderManagerActivity.class,
                new Intent(main, OrderManagerActivity.class)).setup().get();
        // Ready once all six orders are listed.
        waitUntil(() -> rows(list(m)).size() == 6);
        return m;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list_view);
    }

    private static ListView tab(Activity a, int id) {
        click(a, id);
        // The tab's choices appear in the popup the application opened last.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return ((QuanoraSelectItemView) popup.getContentView()).getListView();
    }

    private static EditOrderDetailActivity openOrder(OrderManagerActivity m, String part) {
        clickRow(list(m), part);
        EditOrderDetailActivity e = next(m, EditOrderDetailActivity.class);
        // Loaded once the room name row has a value.
        waitUntil(() -> !hint(e, R.id.view_room_name).isEmpty());
        return e;
    }

    @Test
    public void orderManagerListsOrdersAndFiltersByDateAndRoom() {
        OrderManagerActivity m = manager();
        ListView lv = list(m);
        assertTrue(find(lv, ORDER3) >= 0);

        ListView dates = tab(m, R.id.tab_time);
        List<String> d = rows(dates);
        // Fifteen days from seven back to seven ahead, then 不限 for no date filter.
        assertEquals(16, d.size());
        assertEquals(day(-7, "MM 月 dd 日 ") + "|", d.get(0));
        assertEquals("今天|", d.get(7));
        assertEquals(day(7, "MM 月 dd 日 ") + "|", d.get(14));
        assertEquals("不限|", d.get(15));
        // Today's entry, at index 7, is drawn in the highlight colour.
        assertEquals(Color.parseColor("#3DBE8A"), ((TextView) dates.getAdapter().getView(7, null, dates)).getCurrentTextColor());
        clickRow(dates, day(2, "MM 月 dd 日 "));
        // Only one order falls two days ahead.
        waitUntil(() -> rows(lv).size() == 1);
        assertTrue(rows(lv).get(0).startsWith("望月|（大包间）|预定时间 " + day(2, "MM月dd日") + " 10:00 - 12:00"));

        ListView roomTab = tab(m, R.id.tab_room);
        assertEquals(9, rows(roomTab).size());
        assertEquals("不限|", rows(roomTab).get(8));
        // The date filter is still two days ahead, when this room has no order, so the empty view
        // shows.
        clickRow(roomTab, "兰亭（小包间）");
        View empty = m.findViewById(R.id.xlist_empty_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无订单|", texts(empty));

        // Clearing the date filter leaves this room's two orders, the second at 19:00–21:00
        // tomorrow.
        clickRow(tab(m, R.id.tab_time), "不限");
        waitUntil(() -> rows(lv).size() == 2);
        assertTrue(rows(lv).get(1).startsWith("兰亭|（小包间）|预定时间 " + day(1, "MM月dd日") + " 19:00 - 21:00"));
    }

    @Test
    public void editOrderChangesRoomTimeInfoAndPriceShownOnRefresh() {
        OrderManagerActivity m = manager();
        String tomorrow = day(1, "yyyy-MM-dd");
        EditOrderDetailActivity e = openOrder(m, ORDER3);
        assertEquals(tomorrow + " 14:00", hint(e, R.id.view_start_time));

        click(e, R.id.view_room_name);
        // Choosing another room also sets the room type row to that room's type.
        forResult(e, EditRoomNameActivity.class, r -> clickRow(list(r), "翰墨"));
        assertEquals("翰墨", hint(e, R.id.view_room_name));
        assertEquals("豪包间", hint(e, R.id.view_room_type));

        click(e, R.id.view_start_time);
        View wheel = ShadowDialog.getLatestDialog().findViewById(R.id.month);
        drag(wheel, wheel.getHeight() / 2f, wheel.getHeight() * 0.35f); // one day up: tomorrow, hours from 0
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        // Confirming keeps the picked day with the first hour and minute zero.
        assertEquals(tomorrow + " 00:00", hint(e, R.id.view_start_time));

        click(e, R.id.view_phone);
        forResult(e, OrderInfoActivity.class, o -> {
            // The info screen opens with the order's current phone.
            assertEquals("13800000001", ((EditText) o.findViewById(R.id.et_phone)).getText().toString());
            click(o, R.id.tv_order_person);
            ((EditText) o.findViewById(R.id.et_phone)).setText("13911112222");
            ((EditText) o.findViewById(R.id.et_options)).setText("换房");
            o.onBackPressed();
        });
        assertEquals("访客预订", hint(e, R.id.view_order_type));

        click(e, R.id.view_money);
        forResult(e, EditRoomPriceActivity.class, p -> {
            // The price screen opens with the order's current amount, 60.
            assertEquals("60", ((EditText) p.findViewById(R.id.edt_price)).getText().toString());
            ((EditText) p.findViewById(R.id.edt_price)).setText("88");
            p.onBackPressed();
        });
        assertEquals("￥88", hint(e, R.id.view_money));

        click(e, R.id.btn_update);
        waitUntil(e::isFinishing);
        assertEquals("修改订单成功", toast());

        ListView lv = list(m);
        // Pulling down reloads the list, which must then show the new room and start, with the end
        // still 16:00.
        drag(lv, 10, 600); // pull to refresh
        waitUntil(() -> find(lv, "翰墨") >= 0);
        assertTrue(find(lv, "翰墨|（豪包间）|预定时间 " + day(1, "MM月dd日") + " 00:00 - 16:00") >= 0);
        // Reopening reads the order back from the server, showing each edit as saved.
        EditOrderDetailActivity again = openOrder(m, "翰墨");
        assertEquals("访客预订", hint(again, R.id.view_order_type));
        assertEquals("13911112222", hint(again, R.id.view_phone));
        assertEquals("换房", hint(again, R.id.view_note));
        assertEquals("￥88", hint(again, R.id.view_money));
    }

    @Test
    public void editOrderRefusesAnEndNotAfterTheStart() {
        EditOrderDetailActivity e = openOrder(manager(), ORDER3);
        click(e, R.id.view_end_time);
        // Confirming the untouched end picker sets today's date, which is before the order's start
        // tomorrow.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        assertEquals(day(0, "yyyy-MM-dd"), hint(e, R.id.view_end_time).substring(0, 10));
        click(e, R.id.btn_update);
        assertEquals("结束时间必须大于开始时间", toast());
        assertFalse(e.isFinishing());
    }

    @Test
    public void editRowsChangeNothingWhileTheOrderIsNotLoaded() {
        signIn();
        // Id 999 matches no order, so the loading view reports it missing.
        EditOrderDetailActivity e = Robolectric.buildActivity(EditOrderDetailActivity.class,
                new Intent().putExtra(EditOrderDetailActivity.EXTRA_ORDER_ID, "999")).setup().get();
        waitUntil(() -> texts(e.findViewById(R.id.view_loading)).contains("订单不存在"));
        // Without a loaded order the price and contact rows start nothing, the picker sets no time
        // and a chosen room is not applied.
        click(e, R.id.view_money);
        click(e, R.id.view_phone);
        assertNull(shadowOf(e).getNextStartedActivity());
        click(e, R.id.view_start_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        assertEquals("", hint(e, R.id.view_start_time));
        click(e, R.id.view_room_name);
        forResult(e, EditRoomNameActivity.class, r -> clickRow(list(r), "翰墨"));
        assertEquals("", hint(e, R.id.view_room_name));
    }

    /** Built without the hour wheel, each picker reads today's first offered hour; the use picker keeps its minute. */
    @Test
    public void pickersWithoutTheHourWheelReadTodaysHour() {
        // All three pickers are built on one inflated layout that has no hour wheel.
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.wheel_timepicker, null);
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String today = day(0, "yyyy-MM-dd ");
        WheelMain search = new WheelMain(v);
        // The date parts are passed as 0, with hour h and minute 0.
        search.initDateTimePicker(0, 0, 0, h, 0);
        assertEquals(today + h + ":00:00", search.getTime());
        WheelEditTimePicker edit = new WheelEditTimePicker(v);
        edit.initDateTimePicker(0, 0, 0, h, 0);
        assertEquals(today + h + ":00:00", edit.getTime());
        SelectOrderTimeWheelMain use = new SelectOrderTimeWheelMain(v);
        use.initDateTimePicker(0, 0, 0, h, 45);
        assertEquals(today + h + ":45:00", use.getTime());
        // The minute is checked in both the string and the picker's Calendar.
        assertEquals(45, use.getTimeCalendar().get(Calendar.MINUTE));
    }

    @Test
    public void roomTypePickerReturnsTheChosenAreaName() {
        signIn();
        EditRoomTypeActivity a = Robolectric.buildActivity(EditRoomTypeActivity.class).setup().get();
        ListView lv = list(a);
        // The four room types arrive from the server.
        waitUntil(() -> rows(lv).size() == 4);
        assertEquals("[小包间|, 中包间|, 大包间|, 豪包间|]", rows(lv).toString());
        clickRow(lv, "大包间");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The chosen name comes back in the room_type extra with RESULT_OK.
        assertEquals("大包间", shadowOf(a).getResultIntent().getStringExtra("room_type"));
    }

    /** Records the last callback. */
    private static class Rec implements IHttpResponseHandler<Object> {
        /**
         * Callback kind and code, e.g. "success 200" or "error 200 <body>".
         */
        String last;
        /**
         * Payload of the last success or data error.
         */
        Object value;

        public void onStart() {
        }

        public void onFinish() {
        }

        public void onError(int code, String message) {
            last = "error " + code + " " + message;
        }

        public void onDataError(int code, Object message) {
            last = "dataError " + code;
            value = message;
        }

        public void onSuccess(int code, Header[] headers, Object obj) {
            last = "success " + code;
            value = obj;
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getCodeTaskPostsThePhoneNumberToTheServer() {
        Rec rec = new Rec();
        GetCodeTask task = new GetCodeTask("13800000000");
        // With this parser type the success value is the server's message string.
        task.setParserType(GetCodeTask.TYPE_NONE_RETURN);
        // The raw cast lets the Object-typed recorder stand in as the task's callback.
        task.setCallBack((IHttpResponseHandler) rec);
        // A real post; the test waits for whichever callback arrives.
        task.doPost(null);
        waitUntil(() -> rec.last != null);
        assertEquals("success 200", rec.last);
        assertEquals("验证码已发送", rec.value);
    }

    @Test
    public void helomeHandlerRoutesByTheParsedStatus() throws Exception {
        BaseParser<BaseResponseEntity> parser = new BaseParser<BaseResponseEntity>() {
            @Override
            public BaseResponseEntity parseJSON(String content) throws JSONException {
                JSONObject json = new JSONObject(content);
                BaseResponseEntity entity = new BaseResponseEntity();
                entity.setStatus(json.getInt("status"));
                // Error fields are read only when the JSON has an "error" key.
                return json.has("error") ? setErrorData(entity, json) : entity;
            }
        };
        Rec rec = new Rec();
        HelomeHttpResponseHandler<BaseResponseEntity> h = new HelomeHttpResponseHandler<BaseResponseEntity>(rec, parser);
        // Status 1 reaches onSuccess with the HTTP code.
        h.onSuccess(200, null, "{\"status\":1}".getBytes());
        assertEquals("success 200", rec.last);
        // Status 0 with error fields reaches onDataError, carrying the parsed entity.
        h.onSuccess(200, null, "{\"status\":0,\"error\":\"号码有误\",\"errorCode\":7}".getBytes());
        assertEquals("dataError 0", rec.last);
        assertEquals("号码有误", ((BaseResponseEntity) rec.value).getError());
        assertEquals(7, ((BaseResponseEntity) rec.value).getErrorCode());
        // Status 5, a body without status (getInt throws JSONException) and text that is not JSON
        // each reach onError with the HTTP code and the raw body.
        for (String body : new String[] {"{\"status\":5}", "{}", "不是JSON"}) {
            // Cleared each time so a value left by the previous body cannot pass the check.
            rec.last = null;
            h.onSuccess(200, null, body.getBytes());
            assertEquals("error 200 " + body, rec.last);
        }
    }
}
