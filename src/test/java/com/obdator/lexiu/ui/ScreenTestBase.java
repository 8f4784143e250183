package com.obdator.lexiu.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.LoginEntity;
import com.obdator.lexiu.entity.response.OrderEntity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server calls and list reading shared by the orders, workers and price guide tests. */
public abstract class ScreenTestBase extends AppTestBase {

    /** One successful call through App.request (params as key, value pairs); returns the answer. */
    @SuppressWarnings("unchecked")
    protected static <T extends BaseEntity> BaseResponse<T> call(String module, Class<T> cls, Object... kv) throws Exception {
        CommonRequest request = CommonRequest.create();
        for (int i = 0; i < kv.length; i += 2) request.addParam((String) kv[i], kv[i + 1]);
        Object[] r = new Object[1];
        App.getInstance().request(0, module, request, cls, o -> r[0] = o, e -> r[0] = e);
        waitFor(() -> r[0] != null);
        if (r[0] instanceof Throwable) throw new AssertionError((Throwable) r[0]);
        BaseResponse<T> answer = (BaseResponse<T>) r[0];
        assertTrue(module + ": " + answer.message, answer.isSuccessed());
        return answer;
    }

    /** The server's control path /stub/{path}, as the worker or the WeChat pay notifier act. */
    protected static void control(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("stub/" + path);
        for (int i = 0; i < kv.length; i += 2) q.append(i == 0 ? "?" : "&").append(kv[i]).append("=").append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url(q.toString())).openConnection();
        c.setRequestMethod("POST");
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            JsonObject env = JsonParser.parseReader(in).getAsJsonObject();
            assertEquals(env.toString(), 1, env.get("status").getAsInt());
        }
    }

    /** Logs in through the server (sms code, then sys/loginMobile); returns the user's id. */
    protected static String login(String phone) throws Exception {
        call("sys/getRegSmsCode", BaseEntity.class, "mob", phone);
        LoginEntity login = call("sys/loginMobile", LoginEntity.class, "mob", phone, "regId", "r", "type", "2",
                "verifyCode", server.store.sms.get(phone)).getData();
        App.getInstance().setToken(login.getTokenId());
        return server.store.userByPhone(phone).id;
    }

    /** A new repair order of the worker, taken by the server's rules to status (0 to 6); returns its id. */
    protected static String repairOrder(String workerUserId, int status) throws Exception {
        String id = call("user/ceatePreOrder", OrderEntity.class, "workerUserId", workerUserId, "addr", "天府大道1号",
                "lat", 30.5728, "lng", 104.0668).getData().getOrderId();
        String[] steps = {"pay/notify", "worker/accept", "worker/start", "worker/end", "pay/notify"};
        for (int i = 0; i < Math.min(status, 5); i++) control(steps[i], "orderId", id);
        if (status == 6) call("user/saveOrderComment", BaseEntity.class, "orderId", id, "commentScore", 4, "commentType", 1);
        return id;
    }

    /** Lays the view out (tall enough for every row) and gathers the texts it shows. */
    protected static List<String> texts(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
        }
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The list's laid-out rows, in order. */
    protected static List<View> rows(RecyclerView list) {
        texts(list);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** The text of the view with this id in the row. */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the list (its last row in view), as a user's fling at its end does. */
    protected static void scroll(RecyclerView list) {
        texts(list);
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }

    protected static Intent clickOpens(View view, Class<?> screen) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
