/*
 * Checks where a launch ends up by starting SplashActivity fresh with launch() and following each
 * started activity with next(). The stored values is_first, user_name and password decide whether
 * the splash goes to the welcome pages, login or the board. The tests also cover empty fields, a
 * wrong password, a launch with the server stopped, the update dialog brought on by a system
 * property, and a logout that clears the stored credentials. The server is reset before each test
 * by the base class.
 */
package com.quanora.bussiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quanora.bussiness.app.App;
import com.quanora.bussiness.manager.DictManager;
import com.quanora.bussiness.ui.activity.LoginActivity;
import com.quanora.bussiness.ui.activity.MainTabActivity;
import com.quanora.bussiness.ui.activity.SplashActivity;
import com.quanora.bussiness.ui.activity.WelcomeActivity;
import com.quanora.bussiness.utils.PrefersUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Start, welcome pages, sign in, saved sign-in, the update path and logout, from the launcher. */
public class StartJobsTest extends JobTest {

    /**
     * setup() runs create, start and resume, so the splash logic has started by the time this
     * returns.
     */
    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Drags the pager by dx pixels as a finger would, then runs a second of frames, whose redraws let it settle. */
    private static void drag(ViewPager pager, float dx) {
        // beginFakeDrag returns false while a drag is already under way, and the assertion stops
        // the test there instead of moving a pager that did not take the drag.
        assertTrue(pager.beginFakeDrag());
        pager.fakeDragBy(dx);
        pager.endFakeDrag();
        // 60 frames of 16 ms make about one second. Each frame idles the looper so that posted
        // callbacks run, then draws the root so that the pager's scroll moves on toward the page
        // it settles on.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.getRootView().draw(new Canvas());
        }
    }

    @Test
    public void firstStartShowsWelcomePagesUntilDraggedPastTheLast() {
        // A first start, with no is_first stored, goes to the welcome pages. By then the
        // dictionary answers a roomArea key and holds an empty searchPrice map.
        WelcomeActivity welcome = next(launch(), WelcomeActivity.class);
        assertEquals("中包间", DictManager.getInstanse().getObjString("roomArea", "1"));
        assertTrue(DictManager.getInstanse().getDictMap("searchPrice").isEmpty());
        // The pager is read as the first child of the activity's content frame.
        ViewPager pager = (ViewPager) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        int width = pager.getWidth();
        assertTrue(width > 0);
        // Each drag of 0.8 of the width moves one page, so two drags go from page 0 to page 2. The
        // activity stays open there.
        drag(pager, -0.8f * width);
        drag(pager, -0.8f * width);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(welcome.isFinishing());

        // One more drag past page 2 leaves the pages for login and stores is_first as false. The
        // read uses true as its default, so it passes only if false was actually written.
        drag(pager, -0.8f * width);
        next(welcome, LoginActivity.class);
        assertFalse(PrefersUtil.getInstance().getBooleanValue("is_first", true));
        // Later starts skip the pages; with no saved credentials they open the login screen.
        next(launch(), LoginActivity.class);
    }

    @Test
    public void startWithTheServerDownStillReachesTheWelcomePages() {
        // The server stays down through both the launch and the wait, so the splash has to reach
        // the welcome pages even though its requests fail.
        serverDown(() -> next(launch(), WelcomeActivity.class));
    }

    @Test
    public void signInChecksFieldsAndPassword() {
        // Storing is_first as false skips the welcome pages; with no saved credentials the splash
        // opens login.
        PrefersUtil.getInstance().setValue("is_first", false);
        LoginActivity login = next(launch(), LoginActivity.class);
        // The empty-field toast is checked straight after the click, with no wait for a server
        // answer.
        click(login, R.id.bt_login);
        assertEquals("请输入用户名或密码", toast());

        ((EditText) login.findViewById(R.id.et_user)).setText("xiaomei");
        ((EditText) login.findViewById(R.id.et_psw)).setText("000000");
        click(login, R.id.bt_login);
        // The wrong password must give the server's message as a toast, start no activity and set
        // no user.
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(App.getInstance().getUserInfo());

        EMChatManager.getInstance().logout(); // no chat session left by another test
        ((EditText) login.findViewById(R.id.et_psw)).setText("123456");
        // The right password leads to the board and stores the user name and both credentials. The
        // title then shows the quanora name taken from the login answer.
        click(login, R.id.bt_login);
        MainTabActivity main = next(login, MainTabActivity.class);
        assertEquals("xiaomei", App.getInstance().getUserInfo().getUser_name());
        assertEquals("xiaomei", PrefersUtil.getInstance().getStrValue("user_name"));
        assertEquals("123456", PrefersUtil.getInstance().getStrValue("password"));
        assertEquals("清风茶楼", ((TextView) main.findViewById(R.id.tv_quanora)).getText().toString());

        // A new login screen fills its user field from the stored user name.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("xiaomei", ((EditText) again.findViewById(R.id.et_user)).getText().toString());
    }

    @Test
    public void savedSignInReachesTheBoardUnlessRefused() {
        // signIn follows the stored credentials through the splash to the board.
        MainTabActivity main = signIn();
        assertEquals("清风茶楼", ((TextView) main.findViewById(R.id.tv_quanora)).getText().toString());

        // With the user cleared and a wrong password stored, the next saved sign-in is refused, so
        // the launch ends at login with no user set.
        App.getInstance().setUserInfo(null);
        PrefersUtil.getInstance().setValue("password", "000000");
        next(launch(), LoginActivity.class);
        assertNull(App.getInstance().getUserInfo());
    }

    @Test
    public void newerVersionShowsUpdateDialogWhoseButtonGoesOnToTheSavedSignIn() {
        // With this property set, the launch brings up an update dialog. It is cleared in finally,
        // so later launches in the same JVM show none.
        System.setProperty("update.latest.version", "9.9");
        try {
            PrefersUtil.getInstance().setValue("is_first", false);
            PrefersUtil.getInstance().setValue("user_name", "xiaomei");
            PrefersUtil.getInstance().setValue("password", "123456");
            SplashActivity splash = launch();
            // The dialog appears only after the launch's own checks have run, so the test waits
            // for it. Pressing the negative button lets the saved sign-in go on to the board.
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            next(splash, MainTabActivity.class);
        } finally {
            System.clearProperty("update.latest.version");
        }
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        // Logout is reached through the side menu opened by iv_left. It must end at login with the
        // user and both stored credentials cleared.
        MainTabActivity main = signIn();
        click(main, R.id.iv_left);
        click(main, R.id.ll_logout);
        next(main, LoginActivity.class);
        assertNull(App.getInstance().getUserInfo());
        assertNull(PrefersUtil.getInstance().getStrValue("user_name"));
        assertNull(PrefersUtil.getInstance().getStrValue("password"));
    }
}
