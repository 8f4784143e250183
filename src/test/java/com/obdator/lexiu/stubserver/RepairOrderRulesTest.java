/*
 * Exercises the stub server's repair-order rules over real HTTP, without any app code. One server
 * is started per class on a free port, and one SMS login runs, whose token every test shares
 * through the static field. call builds a URL-encoded query, POSTs it and parses the JSON reply,
 * and api adds the module prefix and tokenId. A status of 1 means accepted and 0 refused, and the
 * order status is read back after each step.
 */
package com.obdator.lexiu.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

/** The stub server's repair-order rules: creation, orderPay on its branches, transitions out of order refused. */
public class RepairOrderRulesTest {
    static StubServer server;
    static String token;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the server choose a free port; requests find it through server.url.
        server = StubServer.start(0);
        call("/mobile/v1/cust/sys/getRegSmsCode", "mob", "13811112222");
        // /stub/sms returns the code issued by the call just before, so these two calls must stay
        // in this order.
        String code = call("/stub/sms", "mob", "13811112222").get("data").getAsString();
        token = call("/mobile/v1/cust/sys/loginMobile", "mob", "13811112222", "verifyCode", code)
                .getAsJsonObject("data").get("tokenId").getAsString();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        // kv holds name/value pairs, and an odd length throws ArrayIndexOutOfBoundsException. Only
        // values are URL-encoded, and the first pair is preceded by '?', later ones by '&'.
        for (int i = 0; i < kv.length; i += 2) q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url(path.substring(1) + q)).openConnection();
        c.setRequestMethod("POST");
        // The \A delimiter reads the whole body as one token. An empty body makes next throw, and
        // an HTTP error status makes getInputStream throw.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    static JsonObject api(String module, String... kv) throws Exception {
        // Puts tokenId first, followed by the caller's pairs unchanged.
        String[] all = new String[kv.length + 2];
        all[0] = "tokenId";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return call("/mobile/v1/cust/" + module, all);
    }

    static String fastOrder(String discountId) throws Exception {
        JsonObject r = api("user/saveOneKeyOrder", "workerTypeId", "1", "workerGradeCode", "common", "addr", "春熙路1号",
                "lat", "30.573", "lng", "104.067", "isInsurance", "true", "orderType", "1", "discountId", discountId);
        // The whole reply is the failure message, so a refused order shows the server's reason.
        assertEquals(r.toString(), 1, r.get("status").getAsInt());
        assertEquals(0, r.getAsJsonObject("data").get("orderStatus").getAsInt());
        return r.getAsJsonObject("data").get("orderId").getAsString();
    }

    static int status(String orderId) throws Exception {
        return api("user/getOrderMsg", "orderId", orderId).getAsJsonObject("data").get("orderStatus").getAsInt();
    }

    static void refused(JsonObject r) {
        assertEquals(r.toString(), 0, r.get("status").getAsInt());
    }

    @Test
    public void creationAndPayBranches() throws Exception {
        // prepay 30 + 5 + insurance 2: WeChat pay, paid when the notifier says so
        String a = fastOrder("");
        JsonObject pay = api("user/orderPay", "orderId", a).getAsJsonObject("data");
        assertEquals("1", pay.get("isCanPay").getAsString());
        assertEquals(37, pay.get("payMoney").getAsDouble(), 0.001);
        assertEquals(0, status(a));
        // The notifier is given the prepayid from the pay reply, which moves the order to status
        // 1.
        call("/stub/pay/notify", "prepayid", pay.get("prepayid").getAsString());
        assertEquals(1, status(a));

        // a covering coupon: nothing to pay, paid at once, the coupon is no longer offered
        api("menu/getDiscount/O2");
        // After claiming O2, the first repair coupon (typeId 1) is taken to cover the order.
        String coupon = api("menu/getDiscountList", "typeId", "1").getAsJsonArray("data").get(0).getAsJsonObject().get("discountId").getAsString();
        String b = fastOrder(coupon);
        // "2" means the coupon covers the prepay, so no WeChat step occurs and the order is paid
        // at once.
        assertEquals("2", api("user/orderPay", "orderId", b).getAsJsonObject("data").get("isCanPay").getAsString());
        assertEquals(1, status(b));
        assertEquals(0, api("menu/getDiscountList", "typeId", "1").getAsJsonArray("data").size());

        // a chosen worker's order carries the worker; an unknown worker, no address, a goods coupon are refused
        JsonObject c = api("user/ceatePreOrder", "workerUserId", "W2", "addr", "x", "lat", "30.57", "lng", "104.06").getAsJsonObject("data");
        assertEquals("李师傅", c.get("workerUserName").getAsString());
        refused(api("user/ceatePreOrder", "workerUserId", "nobody", "addr", "x"));
        refused(api("user/saveOneKeyOrder", "workerTypeId", "1", "addr", ""));
        // O3 gives a goods coupon, which a repair order must refuse.
        String shopCoupon = call("/stub/coupon/give", "mob", "13811112222", "offerId", "O3").getAsJsonObject("data").get("discountId").getAsString();
        refused(api("user/saveOneKeyOrder", "workerTypeId", "1", "addr", "x", "discountId", shopCoupon));

        // the final bill: total minus prepay through WeChat pay, then commented
        call("/stub/worker/accept", "orderId", a);
        call("/stub/worker/start", "orderId", a, "ago", "1800");
        JsonObject end = call("/stub/worker/end", "orderId", a, "fees", "材料费:20").getAsJsonObject("data");
        assertEquals(60 + 5 + 2 + 20, end.get("orderTotalFee").getAsDouble(), 0.001);
        pay = api("user/orderPay", "orderId", a).getAsJsonObject("data");
        // What is left to pay is the total less the prepay: 87 - 37 = 50.
        assertEquals(87 - 37, pay.get("payMoney").getAsDouble(), 0.001);
        // This notify names the order directly and pays the final bill (status 5); the comment
        // then moves it to 6.
        call("/stub/pay/notify", "orderId", a);
        assertEquals(5, status(a));
        assertEquals(1, api("user/saveOrderComment", "orderId", a, "commentScore", "5", "commentType", "1").get("status").getAsInt());
        assertEquals(6, status(a));
    }

    @Test
    public void actionsOutOfOrderAreRefused() throws Exception {
        String o = fastOrder("");
        refused(call("/stub/worker/accept", "orderId", o));         // not paid yet
        refused(api("user/cancelOrder", "orderId", o));
        call("/stub/pay/notify", "orderId", o);
        refused(api("user/orderPay", "orderId", o));                 // paid twice
        refused(call("/stub/worker/start", "orderId", o));           // not accepted
        call("/stub/worker/accept", "orderId", o);
        refused(call("/stub/worker/accept", "orderId", o));
        refused(api("user/getReferee", "orderId", o));             // accepted: no other workers offered
        refused(api("user/changeOrderWorker", "orderId", o, "workerUserId", "W3"));
        refused(call("/stub/worker/end", "orderId", o));             // not started
        call("/stub/worker/start", "orderId", o);
        refused(api("user/cancelOrder", "orderId", o));              // repair running
        refused(api("user/saveOrderComment", "orderId", o, "commentScore", "5"));
        call("/stub/worker/end", "orderId", o);
        // Ending leaves status 4: the work is done and the final bill is not yet paid.
        assertEquals(4, status(o));

        String w = fastOrder("");
        call("/stub/pay/notify", "orderId", w);
        // A paid order may still be cancelled before a worker accepts it. It goes to 9, and
        // accepting it afterwards is refused.
        assertEquals(1, api("user/cancelOrder", "orderId", w).get("status").getAsInt());
        assertEquals(9, status(w));
        refused(call("/stub/worker/accept", "orderId", w));
        // An unknown token is answered with status -9, not 0.
        assertEquals(-9, call("/mobile/v1/cust/user/getOrderMsg", "orderId", w, "tokenId", "stale").get("status").getAsInt());
    }
}
