/*
 * Tests the room board in MainTabActivity and the screens it opens, most of them starting with
 * signIn. List rows are read by asking the adapter for fresh views, and tiles turns each into a
 * "name status" string, so assertions compare against ALL, the eight seeded rooms in board order.
 * Changes are made as another screen would make them, through post, then announced with a local
 * broadcast, and the board's reload is awaited with waitUntil. Filter tabs are driven through
 * their popups by choose, and the free-room search fills its form by dragging the pickers' wheels.
 */
package com.quanora.bussiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanora.bussiness.JobTest;
import com.quanora.bussiness.R;
import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.KeyValue;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.task.CancleOrderTask;
import com.quanora.bussiness.http.task.SureOrderTask;
import com.quanora.bussiness.ui.activity.MainTabActivity;
import com.quanora.bussiness.ui.activity.order.NewOrderListActivity;
import com.quanora.bussiness.ui.activity.order.SelectTimeActivity;
import com.quanora.bussiness.ui.activity.search.SearchResultActivity;
import com.quanora.bussiness.ui.activity.search.SearchUsableActivity;
import com.quanora.bussiness.utils.BroadCastUtil;
import com.quanora.bussiness.views.widget.QuanoraSelectItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The room board, its filters, the side menu, exit and the search for free rooms. */
public class BoardJobsTest extends JobTest {
    /**
     * Rows as the board shows them after the server reset. Each is the room name with its area in
     * brackets, a space, then the status text.
     */
    private static final List<String> ALL = Arrays.asList("兰亭(小包间) 有预订", "竹韵(小包间) 无预订", "松风(中包间) 使用中",
            "听雨(中包间) 有预订", "望月(大包间) 有预订", "观澜(大包间) 无预订", "翰墨(豪包间) 无预订", "紫云(豪包间) 无预订");

    @Test
    public void boardShowsEveryRoomByAreaAndReloadsOnOrderBroadcast() {
        MainTabActivity main = signIn();
        ListView list = main.findViewById(R.id.lv_list);
        // The board loads asynchronously, so the test waits until all eight rows are there before
        // reading any of them.
        waitUntil(() -> tiles(list).size() == 8);
        assertEquals(ALL, tiles(list));
        View lanting = tile(list, 0), songfeng = tile(list, 2);
        // A room with a booking shows its order time as a date at 14:00:00, and a room with none
        // shows an empty time.
        assertTrue(text(lanting, R.id.tv_order_time).matches("预订时间：\\d{4}-\\d\\d-\\d\\d 14:00:00"));
        assertEquals("", text(tile(list, 1), R.id.tv_order_time));
        // Icons are compared by the resource they were created from: 兰亭, which has a booking,
        // shows icon_kx, and 松风, in use, shows icon_yb.
        assertEquals(R.drawable.icon_kx, icon(lanting, R.id.iv_status));
        assertEquals(R.drawable.icon_yb, icon(songfeng, R.id.iv_status));

        // Cancelling order 2 and then sending action_cancle_order must make the board reload,
        // after which 听雨 shows no booking.
        post(main, new CancleOrderTask("2"));
        BroadCastUtil.sendBroadCast(main, "action_cancle_order");
        waitUntil(() -> tiles(list).contains("听雨(中包间) 无预订"));
    }

    @Test
    public void aDestroyedBoardStopsListeningToOrderChanges() throws Exception {
        // signIn leaves its own board's receivers registered, so the manager is replaced and only
        // the new board registers. Once that board is destroyed, sendBroadcast returns false,
        // meaning no receiver matched the action.
        signIn();
        dropLocalReceivers();
        ActivityController<MainTabActivity> board = Robolectric.buildActivity(MainTabActivity.class).setup();
        board.destroy();
        assertFalse(LocalBroadcastManager.getInstance(board.get()).sendBroadcast(new Intent("action_cancle_order")));
    }

    @Test
    public void filtersReloadWithTheChoiceAndTitleResets() {
        MainTabActivity main = signIn();
        ListView list = main.findViewById(R.id.lv_list);
        waitUntil(() -> tiles(list).size() == 8);
        // The status popup lists four values with 不限 last. Picking 有预订 reloads the board with
        // three rooms and puts the choice in the tab title.
        assertEquals(Arrays.asList("使用中", "无预订", "有预订", "不限"), choose(main, R.id.view_room_status, "有预订"));
        waitUntil(() -> tiles(list).size() == 3);
        assertEquals(Arrays.asList("兰亭(小包间) 有预订", "听雨(中包间) 有预订", "望月(大包间) 有预订"), tiles(list));
        assertEquals("有预订", text(main.findViewById(R.id.view_room_status), R.id.tv_name));
        // Filters combine: choosing type 小包间 while the status choice is kept leaves one room.
        assertEquals(Arrays.asList("小包间", "中包间", "大包间", "豪包间", "不限"), choose(main, R.id.view_room_type, "小包间"));
        waitUntil(() -> tiles(list).size() == 1);
        assertEquals("兰亭(小包间) 有预订", tiles(list).get(0));
        assertEquals("小包间", text(main.findViewById(R.id.view_room_type), R.id.tv_name));

        // Clicking the title clears both filters, reloads all eight rooms and puts back both
        // default tab titles.
        main.findViewById(R.id.tv_quanora).performClick();
        waitUntil(() -> tiles(list).size() == 8);
        assertEquals("当前状态", text(main.findViewById(R.id.view_room_status), R.id.tv_name));
        assertEquals("包间类型", text(main.findViewById(R.id.view_room_type), R.id.tv_name));
    }

    @Test
    public void unlimitedSendsNoFilter() {
        MainTabActivity main = signIn();
        ListView list = main.findViewById(R.id.lv_list);
        waitUntil(() -> tiles(list).size() == 8);
        // Choosing 不限 after 豪包间 reloads all eight rooms and puts back the tab's default title
        // instead of showing the value.
        choose(main, R.id.view_room_type, "豪包间");
        waitUntil(() -> tiles(list).size() == 2);
        choose(main, R.id.view_room_type, "不限");
        waitUntil(() -> tiles(list).size() == 8);
        assertEquals("包间类型", text(main.findViewById(R.id.view_room_type), R.id.tv_name));
    }

    @Test
    public void newOrderIconsFollowPendingRequests() {
        MainTabActivity main = signIn();
        View newOrder = main.findViewById(R.id.iv_new_order);
        // The left icon is waited on because it changes only once the pending requests have been
        // loaded. With none pending it is icon_category, and the new-order icon is icon_yd1.
        waitUntil(() -> icon(main.getWindow().getDecorView(), R.id.iv_left) == R.drawable.icon_category);
        assertEquals(R.drawable.icon_yd1, icon(newOrder, 0));

        // Two SureOrderTask calls followed by sure_order switch the icons to icon_menu and
        // icon_order_list.
        post(main, new SureOrderTask("8", "2", "60"));
        post(main, new SureOrderTask("9", "7", "240"));
        BroadCastUtil.sendBroadCast(main, "sure_order");
        waitUntil(() -> icon(main.getWindow().getDecorView(), R.id.iv_left) == R.drawable.icon_menu);
        assertEquals(R.drawable.icon_order_list, icon(newOrder, 0));
    }

    @Test
    public void sideMenuShowsUserAndOpensBookingRequests() {
        MainTabActivity main = signIn();
        // The sliding menu's first child is the view behind. It stays hidden until iv_left is
        // clicked, then shows the user name, and ll_order opens NewOrderListActivity.
        View behind = main.getSlidingMenu().getChildAt(0);
        assertFalse(behind.getVisibility() == View.VISIBLE);
        click(main, R.id.iv_left);
        assertEquals(View.VISIBLE, behind.getVisibility());
        assertEquals("xiaomei", text(behind, R.id.tv_name));
        click(main, R.id.ll_order);
        next(main, NewOrderListActivity.class);
    }

    @Test
    public void backAsksBeforeExitAndCancelCloses() {
        MainTabActivity main = signIn();
        // Back opens a confirmation dialog instead of finishing. Its negative button closes only
        // the dialog, and the board stays open.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出吗？", text(dialog.getWindow().getDecorView(), R.id.tv_message));
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aRoomOnTheBoardOpensItsDayView() {
        MainTabActivity main = signIn();
        ListView list = main.findViewById(R.id.lv_list);
        waitUntil(() -> tiles(list).size() == 8);
        // Positions given to performItemClick include the header rows, so header count plus 3 is
        // the fourth room, 听雨. Its RoomInfo travels to the day view in the room_info extra.
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
        SelectTimeActivity day = next(main, SelectTimeActivity.class);
        assertEquals("听雨", ((RoomInfo) day.getIntent().getSerializableExtra("room_info")).getRoom_name());
    }

    @Test
    public void searchListsFreeRoomsOfTheTypeAndOpensOne() {
        // Big rooms tomorrow from 10:00 for 2 hours: both big rooms are listed, and clicking
        // position 1 opens the day view for 观澜.
        SearchResultActivity result = search(R.id.tv_room_big, 10, 2);
        ListView list = result.findViewById(R.id.lv_list);
        assertEquals(Arrays.asList("望月(大包间) 有预订", "观澜(大包间) 无预订"), tiles(list));
        list.performItemClick(null, 1, 0);
        SelectTimeActivity day = next(result, SelectTimeActivity.class);
        assertEquals("观澜", ((RoomInfo) day.getIntent().getSerializableExtra("room_info")).getRoom_name());
    }

    @Test
    public void searchLeavesOutARoomBookedAcrossTheSpan() {
        // 兰亭 is booked tomorrow 14:00-16:00.
        SearchResultActivity result = search(R.id.tv_room_small, 13, 2);
        // 13:00-15:00 overlaps the 14:00-16:00 booking by one hour, so only 竹韵 remains.
        assertEquals(Arrays.asList("竹韵(小包间) 无预订"), tiles(result.findViewById(R.id.lv_list)));
    }

    /** From the board: search icon, 查询 without a start (toast), then a type, tomorrow at hour, for hours. */
    private static SearchResultActivity search(int type, int hour, int hours) {
        // The first 查询 click, with no start time, must only give a toast. The button is found by
        // its exact text.
        MainTabActivity main = signIn();
        click(main, R.id.iv_search);
        SearchUsableActivity form = next(main, SearchUsableActivity.class);
        View query = find(form.getWindow().getDecorView(), "查询");
        query.performClick();
        assertEquals("请输入开始时间", toast());
        click(form, type);

        click(form, R.id.tv_start_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each wheel is moved a number of items from where its picker opens: one item on the wheel
        // with id month, and hour items on the hour wheel.
        drag(picker.findViewById(R.id.month), 1);
        drag(picker.findViewById(R.id.hour), hour);
        picker.findViewById(R.id.btn_ensure).performClick();
        click(form, R.id.tv_time_len);
        Dialog len = ShadowDialog.getLatestDialog();
        // After hours - 1 items the field reads hours, so the length wheel opens at one hour. For
        // example, 2 hours means moving one item and the field reads 2小时.
        drag(len.findViewById(R.id.hour), hours - 1);
        len.findViewById(R.id.btn_ensure).performClick();
        assertEquals(hours + "小时", text(form.getWindow().getDecorView(), R.id.tv_time_len));
        query.performClick();
        return next(form, SearchResultActivity.class);
    }

    /** Drags a wheel up by the given number of items, as a finger does. */
    private static void drag(View wheel, int items) {
        // Idling first lets the dialog lay out, so the wheel has a height to take steps from.
        shadowOf(Looper.getMainLooper()).idle();
        // One item is taken as a fifth of the wheel's height, and the touch starts at its middle.
        // For example, a 250 px wheel gives 50 px steps, so 2 items end at 125 - 100 = 25.
        float step = wheel.getHeight() / 5f;
        assertTrue(step > 0);
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Each MOVE goes up by one step, so the wheel receives the whole distance as a drag before
        // the UP.
        for (int i = 0; i < items; i++) {
            y -= step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Opens a filter tab's popup, returns its entries and picks the one named. */
    private static List<String> choose(MainTabActivity main, int tab, String value) {
        click(main, tab);
        // The popup is the latest one the application shadow recorded. Its content is a
        // QuanoraSelectItemView, whose list holds KeyValue entries.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = ((QuanoraSelectItemView) popup.getContentView()).getListView();
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            values.add(((KeyValue) list.getAdapter().getItem(i)).getValue());
        }
        // The position is the value's index among the entries, so a value that is not listed gives
        // -1. Picking must also close the popup.
        list.performItemClick(null, values.indexOf(value), 0);
        assertFalse(popup.isShowing());
        return values;
    }

    /**
     * Adapter positions begin with the header rows. The loop skips them, and tile adds them back
     * to the index it is given.
     */
    private static List<String> tiles(ListView list) {
        List<String> tiles = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View tile = tile(list, i - list.getHeaderViewsCount());
            tiles.add(text(tile, R.id.tv_name) + " " + text(tile, R.id.tv_status));
        }
        return tiles;
    }

    private static View tile(ListView list, int index) {
        ListAdapter adapter = list.getAdapter();
        // A null convertView makes the adapter build a new row, so rows that are off screen can be
        // read too.
        return adapter.getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image shows; id 0 means root itself. */
    private static int icon(View root, int id) {
        ImageView image = (ImageView) (id == 0 ? root : root.findViewById(id));
        // getCreatedFromResId gives the resource the drawable was loaded from, which is how icons
        // are compared.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT also matches views whose text merely contains the given text,
        // ignoring case, so those are removed. Exactly one view must be left.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Runs a call against the server as another screen would, and waits for its answer. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static void post(Activity activity, HttpTask task) {
        // A one-element array lets the anonymous handler set the flag that waitUntil reads, since
        // a captured local cannot be reassigned.
        boolean[] done = { false };
        task.setCallBack(new IHttpResponseHandler<Object>() {
            public void onStart() {
            }

            // onError fails the test with its message. onDataError fails only when its code is 0,
            // so an answer refused with a nonzero code still lets the test go on.
            public void onError(int errorCode, String message) {
                throw new AssertionError(message);
            }

            public void onDataError(int errorCode, Object errorMessage) {
                assertTrue(String.valueOf(errorMessage), errorCode != 0);
            }

            public void onSuccess(int statusCode, Header[] headers, Object obj) {
            }

            public void onFinish() {
                done[0] = true;
            }
        });
        task.doPost(activity);
        waitUntil(() -> done[0]);
    }
}
