/*
 * Base for tests that drive the app against the stub server. The static server field keeps one
 * server for the whole JVM, so later test classes reuse it and its store. call() sends through
 * App.request, waits on the main looper for the answer, and fails on errors or an unsuccessful
 * status. control() posts to the stub's control paths. login() chains the SMS code and the mobile
 * login and installs the token. next() waits for the next started activity and checks its class or
 * action.
 */
package com.obdator.lexiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.LoginEntity;
import com.obdator.lexiu.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server once per run, on a free port, and points the app at it (lexiu.baseUrl)
 * before Robolectric creates App.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Tests read server.store directly to get SMS codes and users.
     */
    protected static StubServer server;
    /** Screens opened by start, for the tests' own teardown. */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = StubServer.start(0);
            System.setProperty("lexiu.baseUrl", server.url(""));
        }
    }

    /** Screens a test leaves alive must not receive the next test's events: a new default bus. */
    @After
    public void newEventBus() throws Exception {
        // Clears EventBus's private static default instance by reflection, so the next
        // getDefault() builds a new bus.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Background work runs on real threads and hands its results to the main looper: idles the
     * main looper until the condition holds (10 s at most).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any sleep, so a condition that is already true returns
        // without idling the looper.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping first gives the worker threads time to post, and idling then runs whatever
            // they posted.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** One successful call through App.request (params as key, value pairs); returns the answer. */
    protected static <T extends BaseEntity> BaseResponse<T> call(String module, Class<T> cls, Object... kv) throws Exception {
        CommonRequest request = CommonRequest.create();
        // kv alternates String keys and values. ("mob", phone) adds one param, and an odd length
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) request.addParam((String) kv[i], kv[i + 1]);
        return call(module, request, cls);
    }

    /** One successful call through App.request; returns the answer that reached the main thread. */
    @SuppressWarnings("unchecked")
    protected static <T extends BaseEntity> BaseResponse<T> call(String module, CommonRequest request, Class<T> cls) throws Exception {
        // The one-slot array lets both lambdas store their result. Whichever callback runs fills
        // it, and waitFor stops once it is non-null.
        Object[] r = new Object[1];
        App.getInstance().request(0, module, request, cls, o -> r[0] = o, e -> r[0] = e);
        waitFor(() -> r[0] != null);
        // An error delivered to the error callback fails the test with that error as the cause.
        if (r[0] instanceof Throwable) throw new AssertionError((Throwable) r[0]);
        BaseResponse<T> answer = (BaseResponse<T>) r[0];
        assertTrue(module + ": " + answer.message, answer.isSuccessed());
        return answer;
    }

    /** The server's control path /stub/{path}, as the worker or the WeChat pay notifier act. */
    protected static void control(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("stub/" + path);
        // Builds stub/path?k1=v1&k2=v2 and encodes only the values, e.g. kv {"a", "b c"} gives
        // stub/path?a=b+c.
        for (int i = 0; i < kv.length; i += 2) q.append(i == 0 ? "?" : "&").append(kv[i]).append("=").append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url(q.toString())).openConnection();
        c.setRequestMethod("POST");
        // Reading the input stream sends the POST. The answer must be a JSON object whose status
        // is 1, and the whole object becomes the failure message.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            JsonObject env = JsonParser.parseReader(in).getAsJsonObject();
            assertEquals(env.toString(), 1, env.get("status").getAsInt());
        }
    }

    /** Logs in through the server (sms code, then sys/loginMobile); returns the user's id. */
    protected String login(String phone) throws Exception {
        call("sys/getRegSmsCode", BaseEntity.class, "mob", phone);
        // The code comes straight from the server's store, filled by the previous call, not from
        // any message.
        LoginEntity login = call("sys/loginMobile", LoginEntity.class, "mob", phone, "regId", "r", "type", "2",
                "verifyCode", server.store.sms.get(phone)).getData();
        App.getInstance().setToken(login.getTokenId());
        // Returns the server store's user id for the phone, not a field of the login answer.
        return server.store.userByPhone(phone).id;
    }

    /** The text of the view with this id in the screen. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the view with this id under root (a row, a dialog, a screen's view). */
    protected static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. The controller is
        // kept so a test can later pause or destroy the screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The next screen the app opens (delayed posts run meanwhile), checked to be the class or action expected. */
    protected static Intent next(String expected) throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> {
            // Each poll advances the main looper's clock by 100 ms, so delayed posts fire within
            // waitFor's time limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return app.peekNextStartedActivity() != null;
        });
        // peek left the intent queued and get removes it, so the next call to next() waits for a
        // later screen.
        Intent intent = app.getNextStartedActivity();
        // Explicit intents are compared by class name, implicit ones by action.
        assertEquals(expected, intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        return intent;
    }

    protected static Intent next(Class<?> expected) throws Exception {
        return next(expected.getName());
    }
}
