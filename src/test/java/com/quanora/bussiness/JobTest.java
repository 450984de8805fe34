package com.quanora.bussiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import bookingserver.BookingServer;

import com.quanora.bussiness.app.App;
import com.quanora.bussiness.ui.activity.MainTabActivity;
import com.quanora.bussiness.ui.activity.SplashActivity;
import com.quanora.bussiness.utils.PrefersUtil;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Base of the job tests: the booking-server stand-in on a free port, and helpers that drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static BookingServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = BookingServer.start(0);
            System.setProperty("bookingservice.url", server.getUrl());
        }
    }

    /** Puts the server back to its seed and drops local receivers of earlier tests' screens (a static the sandbox keeps). */
    @Before
    public void resetServer() throws Exception {
        server.reset();
        dropLocalReceivers();
    }

    /** Starts a fresh LocalBroadcastManager, so the receivers of screens still open are left behind. */
    protected static void dropLocalReceivers() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs action while the booking server is down (no network), then starts it again on its port. */
    protected static void serverDown(Runnable action) {
        int port = server.getPort();
        server.stop();
        try {
            action.run();
        } finally {
            server = BookingServer.start(port);
        }
    }

    /** Lets answers still on their way arrive before the next test. */
    @After
    public void drain() {
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until cond holds (10 s at most); HTTP callbacks arrive there. */
    protected static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity started from {@code from}, then creates and shows it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Starts the app from its launcher with saved credentials and follows it to the room board. */
    protected static MainTabActivity signIn() {
        PrefersUtil.getInstance().setValue("is_first", false);
        PrefersUtil.getInstance().setValue("user_name", "xiaomei");
        PrefersUtil.getInstance().setValue("password", "123456");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainTabActivity main = next(splash, MainTabActivity.class);
        assertNotNull(App.getInstance().getUserInfo());
        return main;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag on v from y0 to y1. */
    protected static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
