/*
 * Runs the app's HTTP tasks directly against the booking server, each through a Call that records
 * which callbacks fired and runs the main looper until onFinish. Tasks are always set up in the
 * same order: construct, setParserType, setCallBack, then doPost or a direct answer. The tests
 * cover login, room lists filtered by area and status, a booking followed by an overlapping one,
 * and one crafted body fed straight into three task kinds to see how each reports a refused first
 * entry.
 */
package com.quanora.bussiness.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanora.bussiness.JobTest;
import com.quanora.bussiness.app.App;
import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.IHttpResponseHandler;
import com.quanora.bussiness.http.bean.RoomInfo;
import com.quanora.bussiness.http.bean.UserInfo;
import com.quanora.bussiness.http.task.AddOrderTask;
import com.quanora.bussiness.http.task.LoginTask;
import com.quanora.bussiness.http.task.QueryRoomStatusAndInfoTask;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.junit.Test;

/** The app's own tasks against the booking-server stand-in, with the callback shapes its screens use. */
public class HttpTasksTest extends JobTest {

    /** Records how a call ended. */
    private static class Call<T> implements IHttpResponseHandler<T> {
        /**
         * Only onFinish sets finished, and await waits on it, so a task that never finishes fails
         * with the timeout in waitUntil.
         */
        boolean finished, succeeded;
        T result;
        /**
         * error holds what onDataError got and failure what onError got. Tests tell a refusal in
         * the answer from a failed call by which of the two is set.
         */
        Object error;
        String failure;

        public void onStart() {
        }

        public void onError(int code, String message) {
            failure = message;
        }

        public void onDataError(int code, Object message) {
            error = message;
        }

        public void onSuccess(int status, Header[] headers, T obj) {
            succeeded = true;
            result = obj;
        }

        public void onFinish() {
            finished = true;
        }

        /**
         * Returns this so that callers can read the fields straight after doPost.
         */
        Call<T> await() {
            waitUntil(() -> finished);
            return this;
        }
    }

    /**
     * Even with the single-class parser form, the result comes back as a List of UserInfo, which
     * is what the size checks rely on.
     */
    private static Call<List<UserInfo>> login(String password) {
        LoginTask task = new LoginTask("xiaomei", password);
        task.setParserType(UserInfo.class);
        Call<List<UserInfo>> call = new Call<>();
        task.setCallBack(call);
        task.doPost(App.getInstance());
        return call.await();
    }

    @Test
    public void loginGivesOneUserOrTheServersMessage() {
        // The right password gives exactly one user, carrying both the quanora name and the chat
        // user name.
        Call<List<UserInfo>> ok = login("123456");
        assertEquals(1, ok.result.size());
        assertEquals("清风茶楼", ok.result.get(0).getQuanora_name());
        assertEquals("xiaomei_im", ok.result.get(0).getIm_user_name());

        // A wrong password ends in onDataError with the server's message and never in onSuccess.
        Call<List<UserInfo>> wrong = login("654321");
        assertEquals("用户名或密码错误", wrong.error);
        assertFalse(wrong.succeeded);
    }

    @Test
    public void roomListIsFilteredByArea() {
        // Area 1 with status 9999 lists both of that area's rooms in server order. An empty area
        // with a null status lists all 8 rooms.
        List<String> names = new ArrayList<>();
        for (RoomInfo room : rooms("1", "9999")) {
            names.add(room.getRoom_name());
        }
        assertEquals(List.of("松风", "听雨"), names);
        assertEquals(8, rooms("", null).size());
        // Area 1 with status 1 (in use): only the room of the order in use.
        assertEquals("松风", rooms("1", "1").get(0).getRoom_name());
        assertEquals(1, rooms("1", "1").size());
    }

    /**
     * Uses the list parser for RoomInfo and returns only the result, which stays null unless
     * onSuccess ran.
     */
    private static List<RoomInfo> rooms(String area, String status) {
        QueryRoomStatusAndInfoTask task = new QueryRoomStatusAndInfoTask(area, status);
        task.setParserType(HttpTask.TYPE_OBJ_LIST, RoomInfo.class);
        Call<List<RoomInfo>> call = new Call<>();
        task.setCallBack(call);
        task.doPost(App.getInstance());
        return call.await().result;
    }

    @Test
    public void bookingAsAStringCallerThenAnOverlapIsRefused() {
        // The first user from a real login is set on the app before booking.
        App.getInstance().setUserInfo(login("123456").result.get(0));
        // The date five days ahead plus a space; the booking times below are appended to it to
        // make full date-time strings.
        String day = LocalDate.now().plusDays(5) + " ";
        // OrderDetailActivity's shape: String.class under the list parser; a ClassCastException would end in onDataError.
        Call<String> booked = book(day + "16:00:00", day + "18:00:00");
        assertTrue(booked.succeeded);
        assertNull(booked.error);
        assertNull(booked.failure);

        // 17:00-19:00 overlaps the 16:00-18:00 booking by one hour. The server refuses it, and the
        // refusal arrives as a data error carrying the server's message.
        Call<String> overlap = book(day + "17:00:00", day + "19:00:00");
        assertFalse(overlap.succeeded);
        assertEquals("该时段已被预订", overlap.error);
    }

    /** Global success with a refused first entry: each task kind reports the entry's message and no success. */
    @Test
    public void aRefusedFirstEntryIsOnlyADataErrorWithItsOwnMessage() {
        // The global flag is 1 but the first response has flag 0. The body is handed to each
        // handler directly, with no network involved.
        byte[] body = ("{\"global\":{\"flag\":1,\"message\":\"ok\"},"
                + "\"responses\":[{\"flag\":0,\"message\":\"该时段已被预订\"}]}").getBytes();
        Call<List<RoomInfo>> list = new Call<>();
        // The anonymous subclass can reach the inherited mAsyncHttpResponseHandler and call
        // onSuccess synchronously, so no waiting is needed afterwards.
        var rooms = new QueryRoomStatusAndInfoTask("", null) {
            void answer() {
                mAsyncHttpResponseHandler.onSuccess(200, null, body);
            }
        };
        rooms.setParserType(HttpTask.TYPE_OBJ_LIST, RoomInfo.class);
        rooms.setCallBack(list);
        rooms.answer();
        Call<String> none = new Call<>();
        var order = new AddOrderTask("0", "0", "", "", 3, 2, "", "") {
            void answer() {
                mAsyncHttpResponseHandler.onSuccess(200, null, body);
            }
        };
        // TYPE_NONE_RETURN parses no data, yet the refused entry still has to reach onDataError.
        order.setParserType(HttpTask.TYPE_NONE_RETURN);
        order.setCallBack(none);
        order.answer();
        Call<List<UserInfo>> login = new Call<>();
        var user = new LoginTask("xiaomei", "123456") {
            void answer() {
                mAsyncHttpResponseHandler.onSuccess(200, null, body);
            }
        };
        user.setParserType(UserInfo.class);
        user.setCallBack(login);
        user.answer();
        // The list, no-return and single-class parser forms must all report the entry's message as
        // error, and none of them may succeed.
        for (Call<?> call : List.of(list, none, login)) {
            assertEquals("该时段已被预订", call.error);
            assertFalse(call.succeeded);
        }
    }

    /**
     * Every argument except the begin and end times is the same between the two calls.
     */
    private static Call<String> book(String begin, String end) {
        AddOrderTask task = new AddOrderTask("0", "60", begin, end, 3, 2, "13800000009", "");
        // The single-class parser form with String, as one screen calls it.
        task.setParserType(String.class);
        Call<String> call = new Call<>();
        task.setCallBack(call);
        task.doPost(App.getInstance());
        return call.await();
    }
}
