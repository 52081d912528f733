/*
 * Base for the activity tests: a MockWebServer whose dispatcher looks up each request's path in
 * the answers map, with Constant.BASE_URL pointed at it, plus helpers that start SecondActivity,
 * drain or advance the main looper, and read or click views in the activity and the latest popup.
 * A test fills answers before calling start(); price defaults to a 120-second interval.
 */
package com.renvinex.mianfeitiaoyinqi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvinex.mianfeitiaoyinqi.constant.Constant;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Starts SecondActivity against a local backend whose answer to each path a test sets (others get 500). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * JSON for the price path with the interval left as %s; the money is "6" in every test.
     */
    protected static final String PRICE = "{\"code\":200,\"data\":{\"money\":\"6\",\"time\":\"%s\"}}";
    /**
     * Keyed by path without its leading slash, e.g. "price"; concurrent because the server's
     * dispatcher thread reads it while the test thread writes.
     */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected MockWebServer server;
    protected ActivityController<SecondActivity> controller;
    protected SecondActivity activity;

    @Before
    public void startServer() throws Exception {
        // Constant's flags are static and outlive a test, so each test starts logged out and not a
        // member.
        Constant.isZx = false;
        Constant.isMember = false;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the path counts, with the query dropped: "/price?token=" looks up "price".
                String body = answers.get(request.getRequestUrl().encodedPath().substring(1));
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // HttpUtils joins BASE_URL and the path when each request is made, so this must be set
        // before start().
        Constant.BASE_URL = server.url("/").toString();
        answers.put("price", String.format(PRICE, "120"));
    }

    @After
    public void stopServer() throws Exception {
        controller.pause().stop().destroy();
        server.shutdown();
    }

    /** Starts the activity and waits until its price request has reached the backend and been answered. */
    protected void start() {
        controller = Robolectric.buildActivity(SecondActivity.class).setup();
        activity = controller.get();
        // Waits up to 250 × 20 ms, about 5 s, for the first request to arrive, then drains so its
        // answer is handled.
        for (int i = 0; i < 250 && server.getRequestCount() == 0; i++) {
            sleep();
        }
        idle();
    }

    /** Runs the main thread's pending work, letting the backend's answers arrive. */
    protected void idle() {
        // Fifteen rounds of a 20 ms sleep plus a drain, about 0.3 s, enough for a local answer to
        // be posted and run.
        for (int i = 0; i < 15; i++) {
            sleep();
            shadowOf(getMainLooper()).idle();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's preferences file (SharedPreferencesUtils). */
    protected SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Moves the main looper's clock forward, firing delayed posts due in that span; later(121)
     * passes the default 120-second prompt interval.
     */
    protected void later(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    protected PopupWindow popup() {
        // The latest popup the application showed, or null if none; it stays the latest after
        // being dismissed, so isShowing can be checked.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected String popupText(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }

    protected void popupClick(int id) {
        View view = popup().getContentView().findViewById(id);
        view.performClick();
        idle();
    }
}
