/*
 * Tests that sign in, feed order pushes to the app as chat text messages, and check what follows:
 * the booking-request list, the order editor, the main board, notifications, spoken text and the
 * message screens. Each push goes to the conversation of the signed-in user's group, so every test
 * signs in first. List contents are compared as strings: each adapter row is flattened into its
 * TextView texts, and rowOf finds the one row that holds a given text. Because loading and
 * confirming run asynchronously, the tests poll with waitUntil before they assert.
 */
package com.quanora.bussiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quanora.bussiness.JobTest;
import com.quanora.bussiness.R;
import com.quanora.bussiness.app.App;
import com.quanora.bussiness.ui.activity.MainTabActivity;
import com.quanora.bussiness.ui.activity.message.MessageActivity;
import com.quanora.bussiness.ui.activity.message.RoomMessageActivity;
import com.quanora.bussiness.ui.activity.order.NewOrderActivity;
import com.quanora.bussiness.ui.activity.order.NewOrderListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Booking requests, order pushes through the chat stand-in, and the message screens. */
public class PushJobsTest extends JobTest {

    /**
     * The group id is read from App's user info at each call, so this only works once sign-in has
     * filled that info. deliverTextMessage stores the text and broadcasts its message id, and the
     * app picks it up from there.
     */
    private static void push(String json) {
        EMChatManager.getInstance().deliverTextMessage(App.getInstance().getUserInfo().getGroup_id(), json);
    }

    /**
     * The speech path ends in Android's TextToSpeech, whose Robolectric shadow records the text.
     * Only the last utterance of the latest instance is visible, so each test reads this right
     * after the push it checks.
     */
    private static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /** The texts of each row the list's adapter builds, headers included. */
    private static List<String> rows(ListView list) {
        // getView with a null convertView builds a fresh row for every position, so rows that are
        // scrolled off screen are included too.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), sb);
            rows.add(sb.toString());
        }
        return rows;
    }

    /**
     * Texts are collected depth first, and each one is followed by '|', so a row reads like
     * "竹韵|无预订|". Views that are neither TextViews nor ViewGroups, such as ImageViews, add nothing,
     * and an empty TextView adds a lone "|".
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * The match is by substring, and the assertion fails the test when two rows match, so a vague
     * text cannot silently pick the first row. When no row matches, the result is -1, which is how
     * the test shows that a confirmed request has left the list.
     */
    private static int rowOf(ListView list, String text) {
        List<String> rows = rows(list);
        int at = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                assertEquals("one row for " + text + " in " + rows, -1, at);
                at = i;
            }
        }
        return at;
    }

    /**
     * Only the position reaches the item listener; the view is null and the id is 0. Positions are
     * indices into getAdapter(), the same ones rows() uses, so headers count. Idling the main
     * looper runs posted work, such as starting an activity or dismissing a dialog, before the
     * next assertion.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(null, position, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * This presses the right-hand button of the custom action bar, which is the button the order
     * screen confirms with.
     */
    private static void sure(Activity a) {
        a.getActionBar().getCustomView().findViewById(R.id.actionbar_txt_view_right).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks a new start. For
     * "13900000001" the data must read "tel:13900000001". If nothing was started, dial is null and
     * the test fails.
     */
    private static void dialed(Activity from, String phone) {
        Intent dial = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getData().toString());
    }

    /**
     * This compares icons by the resource id their drawable was loaded from, not by their pixels.
     */
    private static int resId(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** 预订申请 from the side menu, once its three requests are listed. */
    private static NewOrderListActivity requests(MainTabActivity main) {
        // The side menu has to be opened before its order entry can be clicked.
        click(main, R.id.iv_left);
        click(main, R.id.ll_order);
        NewOrderListActivity list = next(main, NewOrderListActivity.class);
        // The requests load asynchronously, so the list is polled until it holds three entries.
        waitUntil(() -> ((ListView) list.findViewById(R.id.lv_list)).getAdapter().getCount() == 3);
        return list;
    }

    @Test
    public void bookingRequestConfirmedFromSideMenu() {
        MainTabActivity main = signIn();
        NewOrderListActivity list = requests(main);
        ListView lv = (ListView) list.findViewById(R.id.lv_list);
        // Requests are found by their time range and room type, because their positions depend on
        // the order the server sends them in.
        int row = rowOf(lv, "14:00- 16:00(小包间)");
        assertTrue(rowOf(lv, "20:00- 22:00(豪包间)") > 0);
        clickRow(lv, row);
        NewOrderActivity order = next(list, NewOrderActivity.class);
        assertEquals("电话号码：13900000001", text(order, R.id.tv_phone));
        assertEquals("小包间", text(order, R.id.tv_room_type));
        // Only the time part is checked here; the date is not.
        assertTrue(text(order, R.id.tv_start_time).endsWith(" 14:00"));
        click(order, R.id.iv_call);
        dialed(order, "13900000001");

        click(order, R.id.rl_select_room);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rooms = (ListView) dialog.findViewById(R.id.lv_order);
        // The room picker offers exactly one room for this request.
        assertEquals(1, rooms.getAdapter().getCount());
        clickRow(rooms, 0);
        assertEquals("竹韵", text(order, R.id.txt_select_room));
        ((EditText) order.findViewById(R.id.et_money)).setText("80");
        sure(order);
        // The confirmation is sent asynchronously, and the screen closes only after it succeeds,
        // so the success toast is read after the screen finishes.
        waitUntil(() -> order.isFinishing());
        assertEquals("订单确认成功，已发短信通知客户", toast());
        // The request list reloads and drops the confirmed request, leaving two entries.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals(-1, rowOf(lv, "(小包间)"));

        // The confirm alone does not reload the board; an order push does.
        ListView board = (ListView) main.findViewById(R.id.lv_list);
        assertTrue(rows(board).get(rowOf(board, "竹韵")).contains("无预订"));
        // A msg_type 1 push for room 2 is what makes the board reload and show the booking.
        push("{\"msg_type\":1,\"room_id\":2,\"room_name\":\"竹韵\",\"area\":0}");
        waitUntil(() -> rows(board).get(rowOf(board, "竹韵")).contains("有预订"));
    }

    @Test
    public void failedRefreshOfRequestsEndsTheRefresh() {
        MainTabActivity main = signIn();
        NewOrderListActivity list = requests(main);
        ListView lv = (ListView) list.findViewById(R.id.lv_list);
        // The header is the first child of the list's first child; its height shows whether the
        // refresh header is still open.
        View header = ((ViewGroup) lv.getChildAt(0)).getChildAt(0);
        serverDown(() -> {
            // Dragging from y 10 to y 600 pulls the list down and starts a refresh while the
            // server cannot be reached.
            drag(lv, 10, 600);
            waitUntil(() -> "不能连接到服务器".equals(toast()));
            // After the error, the header must collapse to height 0 rather than stay open.
            assertEquals(0, header.getLayoutParams().height);
        });
    }

    @Test
    public void confirmNeedsRoomAndFee() {
        MainTabActivity main = signIn();
        NewOrderListActivity list = requests(main);
        ListView lv = (ListView) list.findViewById(R.id.lv_list);
        clickRow(lv, rowOf(lv, "(豪包间)"));
        NewOrderActivity order = next(list, NewOrderActivity.class);
        ((EditText) order.findViewById(R.id.et_money)).setText("200");
        sure(order);
        assertEquals("请选择包间", toast());
        ((EditText) order.findViewById(R.id.et_money)).setText("");
        click(order, R.id.rl_select_room);
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_order), 1);
        assertEquals("紫云", text(order, R.id.txt_select_room));
        sure(order);
        assertEquals("请输入包间费用", toast());
        assertTrue(!order.isFinishing());
    }

    @Test
    public void orderPushesNotifyAndSpeak() {
        MainTabActivity main = signIn();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each case is msg_type, expected notification title, and expected text, which is also the
        // spoken text.
        String[][] cases = {
            {"1", "订单消息", "客户预订了包间望月"},
            {"2", "提醒消息", "望月预订时间快到了，请提醒用户"},
            {"3", "提醒消息", "望月预订时间过了，请处理"}};
        for (String[] c : cases) {
            push("{\"msg_type\":" + c[0] + ",\"room_id\":5,\"room_name\":\"望月\",\"area\":2}");
            // The wait is on the spoken text, because every case posts under notification id 1 and
            // each post replaces the one before it.
            waitUntil(() -> c[2].equals(spoken()));
            Notification n = shadowOf(nm).getNotification(1);
            assertEquals(c[1], n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(c[2], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(MessageActivity.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void newOrderPushOpensRequestOnBoard() {
        MainTabActivity main = signIn();
        ImageView menu = (ImageView) main.findViewById(R.id.iv_left);
        ImageView newOrder = (ImageView) main.findViewById(R.id.iv_new_order);
        // This waits until the menu icon has been set after sign-in. The test then swaps both
        // icons so it can show that the push sets them again.
        waitUntil(() -> resId(menu) == R.drawable.icon_category);
        menu.setImageResource(R.drawable.icon_menu);
        newOrder.setImageResource(R.drawable.icon_order_list);
        // A msg_type 8 push carries the order itself, with area 3 and one offered room, so the app
        // opens the editor directly.
        push("{\"msg_type\":8,\"order_id\":\"9\",\"area\":3,\"begin_order_time\":\"2030-05-06 20:00:00\","
                + "\"end_order_time\":\"2030-05-06 22:00:00\",\"room_list\":[{\"room_id\":8,\"room_name\":\"紫云\"}]}");
        NewOrderActivity order = next(main, NewOrderActivity.class);
        assertEquals("您有新的订单消息需要处理", spoken());
        assertEquals(R.drawable.icon_category, resId(menu));
        assertEquals(R.drawable.icon_yd1, resId(newOrder));
        assertEquals("豪包间", text(order, R.id.tv_room_type));
        // A begin time of "2030-05-06 20:00:00" is shown as "2030/05/06 20:00".
        assertEquals("2030/05/06 20:00", text(order, R.id.tv_start_time));
        click(order, R.id.iv_call);
        // The push had no phone number, so calling only shows a toast.
        assertEquals("没有获取到该订单的电话号码", toast());
        click(order, R.id.rl_select_room);
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_order), 0);
        assertEquals("紫云", text(order, R.id.txt_select_room));
    }

    @Test
    public void pushesThatAreNoOrderJsonAreLeftAlone() {
        MainTabActivity main = signIn();
        // The first push is not JSON, and the second has no top-level msg_type. The third is
        // valid, and it is still spoken and listed, so the first two did not stop the handling.
        push("新订单 msg_type 未知");
        push("{\"order\":{\"msg_type\":1},\"room_name\":\"望月\"}");
        push("{\"msg_type\":1,\"room_id\":5,\"room_name\":\"望月\",\"area\":2}");
        waitUntil(() -> "客户预订了包间望月".equals(spoken()));
        click(main, R.id.iv_msg);
        MessageActivity messages = next(main, MessageActivity.class);
        ListView lv = (ListView) messages.findViewById(R.id.lv_list);
        waitUntil(() -> lv.getAdapter().getCount() >= 8);
        clickRow(lv, rowOf(lv, "望月"));
        RoomMessageActivity room = next(messages, RoomMessageActivity.class);
        assertTrue(rows((ListView) room.findViewById(R.id.lv_list)).get(1).contains("预订了包间"));
    }

    @Test
    public void messagesListRoomsAndOpenRoomMessages() {
        MainTabActivity main = signIn();
        // Two pushes for the same new room, 91: a booking with a phone number, then a reminder
        // without one.
        push("{\"msg_type\":1,\"room_id\":91,\"room_name\":\"一号茶室\",\"phone_number\":\"13700000091\","
                + "\"begin_order_time\":\"2030-01-02 10:00\",\"end_order_time\":\"2030-01-02 12:00\"}");
        push("{\"msg_type\":2,\"room_id\":91,\"room_name\":\"一号茶室\",\"begin_order_time\":\"2030-01-03 09:00\"}");
        click(main, R.id.iv_msg);
        MessageActivity messages = next(main, MessageActivity.class);
        ListView lv = (ListView) messages.findViewById(R.id.lv_list);
        // This waits for at least nine rows, one more than the eight server rooms that
        // pushedRoomOnServerListedOnce names.
        waitUntil(() -> lv.getAdapter().getCount() >= 9);
        assertTrue(rowOf(lv, "观澜") >= 0);
        // The room's row shows the begin time of its latest push.
        assertTrue(rows(lv).get(rowOf(lv, "一号茶室")).contains("2030-01-03 09:00"));
        // A room first seen in a push appears in the list that is already open.
        push("{\"msg_type\":3,\"room_id\":92,\"room_name\":\"二号茶室\"}");
        waitUntil(() -> rows(lv).stream().anyMatch(r -> r.contains("二号茶室")));

        clickRow(lv, rowOf(lv, "一号茶室"));
        RoomMessageActivity room = next(messages, RoomMessageActivity.class);
        ListView msgs = (ListView) room.findViewById(R.id.lv_list);
        List<String> rows = rows(msgs);
        // rows.get(1) holds the later reminder and rows.get(2) the earlier booking, so messages
        // are listed newest first.
        assertEquals(3, rows.size());
        assertTrue(rows.get(1).contains("预订时间已经开始，请电话确认是否保留"));
        assertTrue(rows.get(2).contains("客户13700000091预订了包间"));
        // "2030-01-02 10:00" to "2030-01-02 12:00" is shown as "01月02日10:00-01月02日12:00".
        assertTrue(rows.get(2).contains("01月02日10:00-01月02日12:00"));
        clickRow(msgs, 1);
        // The reminder push had no phone_number, so tapping it only shows a toast, while tapping
        // the booking dials its number.
        assertEquals("没有获取到客户的电话", toast());
        clickRow(msgs, 2);
        dialed(room, "13700000091");
    }

    @Test
    public void pushedRoomOnServerListedOnce() {
        MainTabActivity main = signIn();
        // Room 6, 观澜, is also one of the server's rooms. rowOf fails when a name matches two rows,
        // so the loop also proves the room was not listed twice.
        push("{\"msg_type\":1,\"room_id\":6,\"room_name\":\"观澜\",\"area\":2}");
        click(main, R.id.iv_msg);
        MessageActivity messages = next(main, MessageActivity.class);
        ListView lv = (ListView) messages.findViewById(R.id.lv_list);
        waitUntil(() -> lv.getAdapter().getCount() >= 8);
        for (String name : new String[] {"兰亭", "竹韵", "松风", "听雨", "望月", "观澜", "翰墨", "紫云"}) {
            assertTrue(name, rowOf(lv, name) >= 0);
        }
    }
}
