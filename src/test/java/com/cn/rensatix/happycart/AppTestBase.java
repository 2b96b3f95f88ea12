/*
 * Base for the app tests. Each test gets a fresh MockWebServer, BASE_URL pointed at it and no
 * user, and then starts MainActivity under Robolectric. The server answers requests in the order
 * replies are queued, and a request waits until its reply is queued. take pops recorded requests
 * in that order, and form parses their bodies. click and await drive the main looper, so posted
 * work and callbacks run.
 */
package com.cn.rensatix.happycart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cn.rensatix.happycart.bean.User;
import com.cn.rensatix.happycart.ui.activity.MainActivity;
import com.cn.rensatix.happycart.util.Constants;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app started as the launcher starts it, with a MockWebServer in place of the shop server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public MockWebServer server = new MockWebServer();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void pointAtServer() {
        Constants.BASE_URL = server.url("/").toString();
        // The field is static, so it is cleared here; a test that needs a user gets one from
        // logIn, and MainActivity's start restores it.
        Constants.user = null;
    }

    @After
    public void closeApp() {
        // Tears down the screen a test started; tests that never start the app skip this.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    protected MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return activity = controller.get();
    }

    /** Starts the app with an empty goods page. */
    protected void startApp() throws InterruptedException {
        // The goods page asks for goods as soon as it starts, so its reply is queued first. Its
        // request is then taken, leaving the queue free for the test's own requests.
        reply(goods(0));
        start(null);
        take();
    }

    /** Keeps user 7, 小明, as a login does. */
    protected static void logIn() {
        User user = new User();
        user.setId("7");
        user.setUserName("小明");
        user.setHeaderUrl("");
        // Goes through setUser so the user also lands in preferences, where start's restoreUser
        // reads it back.
        Constants.setUser(RuntimeEnvironment.getApplication(), user);
    }

    /** Clicks the view on the main screen and returns the screen it started, if any. */
    protected Intent click(int id) {
        activity.findViewById(id).performClick();
        // idle runs what the click posted. getNextStartedActivity pops the intent that was
        // started, or gives null when nothing was.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected String header() {
        return ((TextView) activity.findViewById(R.id.other_name)).getText().toString();
    }

    protected void reply(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    /** A product list of n goods. */
    protected static String goods(int n) {
        // goods(2) lists 商品1 and 商品2 at 9.9 each, and goods(0) gives an empty list with status
        // "0".
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= n; i++)
            list.append(i > 1 ? "," : "").append("{\"name\":\"商品").append(i).append("\",\"price\":\"9.9\"}");
        return "{\"status\":\"0\",\"result\":{\"list\":[" + list + "]}}";
    }

    protected RecordedRequest take() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue("no request", request != null);
        return request;
    }

    protected static Map<String, String> form(RecordedRequest request) throws Exception {
        // The TreeMap sorts keys, so toString has a fixed order such as {smsCode=1234,
        // userPhone=13800000000}.
        Map<String, String> form = new TreeMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            // Limit 2 keeps any '=' inside a value; the body must be non-empty and hold an '=' in
            // every pair.
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        return form;
    }

    /** Runs the main looper until done holds, for 5 s at most. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances the paused looper's clock, and the short sleep lets the network
            // threads deliver replies; the 5 s limit is wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
