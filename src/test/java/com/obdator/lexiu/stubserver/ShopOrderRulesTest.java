/*
 * Checks which steps the shop-order endpoints of StubServer accept at each stage. It posts them
 * over HTTP as one user, made in start with one saved address A1 and one coupon. Every request
 * goes through send, which builds the query, posts it and parses the JSON envelope; call expects
 * envelope status 1 and returns its data, while refused expects status 0. The static server, token
 * and coupon are shared by both tests, and each test makes its own orders, so neither depends on
 * the other's order.
 */
package com.obdator.lexiu.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;

/** The stand-in's goods-order (GoodsOrderStatus) and home-order (ShopOrderStatus) transitions refuse actions out of order. */
public class ShopOrderRulesTest {
    static StubServer server;
    static String token, coupon;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start(0);
        Store.User u = server.store.newUser("13800000099", null);
        token = server.store.login(u);
        server.store.addresses(u.id).add(Store.map("custAddrId", "A1", "addr", "春熙路1号", "doorNum", "1-101",
                "linker", "张三", "linkTel", "13800000099", "lat", 30.5728, "lng", 104.0668));
        // The home-order test pays with this coupon and expects isCanPay "2", while the goods test
        // pays with an empty discountId and gets "1".
        coupon = (String) server.store.giveCoupon(u.id, Store.map("discountId", "C9", "price", 9999.0)).get("discountId");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void goodsOrderMovesOnlyInOrder() throws Exception {
        String id = create("1", "[{\"goodsDirecId\":11,\"num\":2,\"property\":[{\"id\":2,\"value\":\"2\"}]}]");
        refused("user/goodReceipt", "shopOrderId", id);
        refused("stub/shop/send", "shopOrderId", id);
        String quo = call("stub/shop/quote", "shopOrderId", id, "shopUserId", "S101", "tranFee", "5").getAsJsonObject().get("shopQuoId").getAsString();
        // Once S101 has quoted, a second shop's quote on the same order is refused.
        refused("stub/shop/quote", "shopOrderId", id, "shopUserId", "S201");
        assertEquals("1", call("user/shopOrderPay", "shopQuoId", quo, "discountId", "").getAsJsonObject().get("isCanPay").getAsString());
        refused("user/saveShopOrderComment", "shopOrderId", id, "commentScore", "5", "CommentContext", "好", "commentType", "1");
        // The notice names the prepay id as "prepay-" plus the order id; repeating it is refused,
        // and a paid order can no longer be cancelled.
        call("stub/pay/notify", "prepayid", "prepay-" + id);
        refused("stub/pay/notify", "prepayid", "prepay-" + id);
        refused("user/cancelShopOrder", "shopOrderId", id);
        call("stub/shop/send", "shopOrderId", id);
        call("user/goodReceipt", "shopOrderId", id);
        call("user/saveShopOrderComment", "shopOrderId", id, "commentScore", "5", "CommentContext", "好", "commentType", "1");
        refused("user/goodReceipt", "shopOrderId", id);
        assertEquals(5, status(id, "1"));
    }

    @Test
    public void homeOrderMovesOnlyInOrder() throws Exception {
        String id = create("2", "[{\"goodsDirecId\":64,\"num\":1,\"property\":[{\"id\":1,\"value\":\"2\"}]}]");
        // No pay notice is sent for this order: the coupon payment alone lets assign, start and
        // end go through.
        refused("stub/home/start", "shopOrderId", id);
        String quo = call("stub/shop/quote", "shopOrderId", id, "shopUserId", "S201").getAsJsonObject().get("shopQuoId").getAsString();
        assertEquals("2", call("user/shopOrderPay", "shopQuoId", quo, "discountId", coupon).getAsJsonObject().get("isCanPay").getAsString());
        refused("user/shopOrderPay", "shopQuoId", quo, "discountId", "");
        // end is refused until the order is assigned and started, and cancel is refused once it
        // has started.
        refused("stub/home/end", "shopOrderId", id);
        call("stub/home/assign", "shopOrderId", id);
        call("stub/home/start", "shopOrderId", id);
        refused("user/cancelShopOrder", "shopOrderId", id);
        call("stub/home/end", "shopOrderId", id);
        call("user/saveShopOrderComment", "mold", "2", "shopOrderId", id, "commentScore", "4", "CommentContext", "好", "commentType", "1");
        assertEquals(5, status(id, "2"));
        // An order with no quote yet can be cancelled once; the second cancel is refused.
        String other = create("2", "[{\"goodsDirecId\":65,\"num\":1,\"property\":[]}]");
        call("user/cancelShopOrder", "shopOrderId", other);
        refused("user/cancelShopOrder", "shopOrderId", other);
        assertEquals(6, status(other, "2"));
    }

    static String create(String mold, String goods) throws Exception {
        // The goods JSON is URL-encoded here and again by send, so the query carries it encoded
        // twice.
        return call("user/saveShopOrder", "mold", mold, "custAddrId", "A1", "rmk", "", "goodsImg", "", "timeReq", "30",
                "startTime", "1760000000", "goodsProperty", URLEncoder.encode(goods, "UTF-8")).getAsJsonObject().get("orderId").getAsString();
    }

    static int status(String id, String mold) throws Exception {
        return call("user/getShopOrderDetail", "mold", mold, "shopOrderId", id).getAsJsonObject().get("orderStatus").getAsInt();
    }

    static void refused(String path, String... kv) throws Exception {
        assertEquals(0, send(path, kv).get("status").getAsInt());
    }

    static JsonElement call(String path, String... kv) throws Exception {
        JsonObject env = send(path, kv);
        // The whole envelope is the failure message, so a wrongly refused step shows what the
        // server answered.
        assertEquals(env.toString(), 1, env.get("status").getAsInt());
        return env.get("data");
    }

    static JsonObject send(String path, String... kv) throws Exception {
        // Paths under stub/ go out as given, without a token; others get the customer prefix with
        // tokenId as the first parameter. So ("user/goodReceipt", "shopOrderId", "X") asks for
        // mobile/v1/cust/user/goodReceipt?tokenId=<token>&shopOrderId=X, and ("stub/shop/send",
        // "shopOrderId", "X") asks for stub/shop/send?shopOrderId=X.
        StringBuilder q = new StringBuilder(path.startsWith("stub/") ? path : "mobile/v1/cust/" + path + "?tokenId=" + token);
        // kv is read as key, value pairs; only values are encoded, and an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2)
            q.append(q.indexOf("?") < 0 ? "?" : "&").append(kv[i]).append("=").append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url(q.toString())).openConnection();
        c.setRequestMethod("POST");
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
