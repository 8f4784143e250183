package com.obdator.lexiu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.obdator.lexiu.stubserver.Store.map;

/**
 * Stands in for the backend's shop modules: the goods catalogue, the shops (mold 1) and home-service companies
 * (mold 2) near an address, shop orders of both molds with their quotes, payment, receipt and comments
 * (statuses of common/GoodsOrderStatus and common/ShopOrderStatus), and the control paths through which a run
 * or a test acts as the shop: /stub/shop/quote, /stub/shop/send (payments: /stub/pay/notify?prepayid=prepay-{shopOrderId}).
 */
public class ShopModules {
    /** Metres within which a shop serves an address. */
    static final double RADIUS = 5000;
    /** action, molds, from statuses, to status. */
    static final String[] RULES = {"select 12 0,1 1", "paid 12 1 2", "send 1 2 3", "receipt 1 3 4", "assign 2 2 3",
            "start 2 3 8", "end 2 8 4", "comment 12 4 5", "cancel 1 0,1 6", "cancel 2 0,1,2,3 6"};

    /** A shop order, keyed as ShopOrderEntity (goods) and HomeOrderEntity (home; discountFee, shopAddr, workerList). */
    public static class Order {
        String shopOrderId, orderNo, shopOrderNo, shopUserId, shopName, shopAddr, shopMob, custUserName, mob, custAddressId,
                address, addressDoor, content, descRmk, photoUrls, shopQuoId;
        int mold, orderStatus, tranTime, orderInitTime, orderPayTime, deliverTime, acceptTime, commentTime, bespokeTime;
        double totalFee, goodsFee, transFee, realFee, dicountFee, discountFee, lat, lng;
        List<Map<String, Object>> workerList = new ArrayList<>();
        transient String userId, discountId;
        transient List<Quote> quotes = new ArrayList<>();
    }

    /** A shop's quote, keyed as ShopResponseEntity and HomeResponseEntity (shopname, tranFee, shopAddress). */
    public static class Quote {
        String shopQuoId, shopOrderId, shopUserId, shopname, shopAddress, shopMob, content, descRmk, orderPhotoUrls,
                custUserName, custMob, address, addressDoor, orderNo;
        int status, tranTime, bespokeTime, orderInitTime;
        double totalFee, goodsFee, tranFee, shopLat, shopLng;
    }

    /** The status that action leads to from the order's status, or ApiError when the action is out of order. */
    static int next(int mold, int status, String action) throws ApiError {
        for (String rule : RULES) {
            String[] p = rule.split(" ");
            if (p[0].equals(action) && p[1].contains("" + mold) && ("," + p[2] + ",").contains("," + status + ","))
                return Integer.parseInt(p[3]);
        }
        throw new ApiError("订单当前状态不能进行此操作");
    }

    /** Moves the order on by action and stamps the time that action sets. */
    static Order step(Store st, Order o, String action) throws ApiError {
        int to = next(o.mold, o.orderStatus, action);
        int now = (int) Store.now();
        if (action.equals("paid")) {
            if (o.discountId != null) st.useCoupon(o.userId, o.discountId);
            o.orderPayTime = now;
        }
        if (action.equals("send") || action.equals("start")) o.deliverTime = now;
        if (action.equals("receipt") || action.equals("end")) o.acceptTime = now;
        if (action.equals("comment")) o.commentTime = now;
        o.orderStatus = to;
        return o;
    }

    static void register(StubServer s) {
        Store st = s.store;
        for (JsonElement shop : st.arr("shops"))
            for (JsonElement c : shop.getAsJsonObject().getAsJsonArray("comments")) {
                Map<String, Object> m = s.gson.fromJson(c, Map.class);
                m.put("shopUserId", shop.getAsJsonObject().get("shopUserId").getAsString());
                m.put("commenttime", ((Number) m.get("commenttime")).intValue());
                m.put("commentType", ((Number) m.get("commentType")).intValue());
                st.comments.add(m);
            }
        s.on("user/getAllGoodsDirec", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : st.arr("goodsCategories")) {
                JsonObject cat = withPropertyText(c.getAsJsonObject());
                JsonArray list = new JsonArray();
                for (JsonElement p : cat.getAsJsonArray("list")) list.add(withPropertyText(p.getAsJsonObject()));
                cat.add("list", list);
                out.add(cat);
            }
            return out;
        });
        s.on("user/getShopNumByAddr", true, r ->
                map("shopNum", near(st, r.intParam("mold", 1), AddressModules.address(st, r.userId, r.param("custAddrId"))).size()));
        s.on("user/getShopListByAddr", true, r ->
                near(st, r.intParam("mold", 1), AddressModules.address(st, r.userId, r.param("custAddrId"))));
        s.on("user/getShopDetail", true, r -> {
            JsonObject info = shop(st, r.need("shopUserId"));
            info.addProperty("totalComment", comments(st, info.get("shopUserId").getAsString()).size());
            JsonObject out = info.deepCopy();
            out.add("shopInfo", info);
            return out;
        });
        s.on("user/getShopOrderComment", true, r -> WorkerModules.page(comments(st, r.need("shopUserId")), r));
        s.on("user/saveShopOrder", true, r -> {
            Order o = new Order();
            o.mold = r.intParam("mold", 1);
            o.userId = r.userId;
            Map<String, Object> a = AddressModules.address(st, r.userId, r.need("custAddrId"));
            if (near(st, o.mold, a).isEmpty()) throw new ApiError("附近暂无商家");
            o.shopOrderId = st.newId("SO");
            o.orderNo = o.shopOrderNo = "NO" + o.shopOrderId;
            o.custAddressId = r.param("custAddrId");
            o.address = (String) a.get("addr");
            o.addressDoor = (String) a.get("doorNum");
            o.custUserName = (String) a.get("linker");
            o.mob = (String) a.get("linkTel");
            o.lat = ((Number) a.get("lat")).doubleValue();
            o.lng = ((Number) a.get("lng")).doubleValue();
            o.content = r.param("rmk");
            o.photoUrls = r.param("goodsImg");
            o.tranTime = r.intParam("timeReq", 0);
            o.bespokeTime = r.intParam("startTime", 0);
            o.orderInitTime = (int) Store.now();
            JsonArray items = describe(st, o.mold, r.need("goodsProperty"));
            for (JsonElement i : items)
                o.goodsFee += i.getAsJsonObject().get("price").getAsDouble() * i.getAsJsonObject().get("num").getAsInt();
            o.descRmk = items.toString();
            o.totalFee = o.realFee = o.goodsFee;
            st.shopOrders.put(o.shopOrderId, o);
            return map("orderId", o.shopOrderId, "mold", o.mold);
        });
        s.on("user/getShopOrderList", true, r -> {
            List<Object> mine = new ArrayList<>();
            for (Order o : st.shopOrders.values())
                if (o.userId.equals(r.userId) && o.mold == r.intParam("mold", 1)) mine.add(0, o);
            return WorkerModules.page(mine, r);
        });
        s.on("user/getShopOrderDetail", true, r -> order(st, r));
        s.on("user/getShopQuoList", true, r -> {
            Order o = order(st, r);
            List<Quote> out = new ArrayList<>();
            for (Quote q : o.quotes) out.add(show(q, o));
            return out;
        });
        s.on("user/getShopQuoDetail", true, r -> {
            Quote q = quote(st, r);
            return show(q, st.shopOrders.get(q.shopOrderId));
        });
        s.on("user/confirmShopQuo", true, r -> select(st, quote(st, r)));
        s.on("user/shopOrderPay", true, r -> {
            Quote q = quote(st, r);
            String d = r.param("discountId");
            d = d == null || d.isEmpty() ? null : d;
            Map<String, Object> c = d == null ? map("price", 0) : st.coupon(r.userId, d);
            CouponModules.checkScope(c, st.shopOrders.get(q.shopOrderId).mold + 1);
            Order o = select(st, q);
            o.discountId = d;
            o.dicountFee = o.discountFee = Math.min(o.totalFee, ((Number) c.get("price")).doubleValue());
            o.realFee = o.totalFee - o.dicountFee;
            if (o.realFee > 0) return payFields(o);
            step(st, o, "paid");
            return map("isCanPay", "2", "orderId", o.shopOrderId, "payMoney", 0);
        });
        s.on("user/goodReceipt", true, r -> {
            step(st, order(st, r), "receipt");
            return null;
        });
        s.on("user/saveShopOrderComment", true, r -> {
            Order o = step(st, order(st, r), "comment");
            String phone = st.user(r.userId).phone;
            st.comments.add(0, map("commenttime", o.commentTime, "commentScore", r.dblParam("commentScore", 5),
                    "commentContext", r.param("CommentContext"),
                    "mob", phone == null ? "" : phone.replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2"),
                    "commentType", r.intParam("commentType", 1), "shopUserId", o.shopUserId, "orderId", o.shopOrderId));
            return null;
        });
        s.control("shop/quote", r -> {
            Order o = st.shopOrders.get(r.need("shopOrderId"));
            JsonObject shop = shop(st, r.need("shopUserId"));
            if (o == null || o.orderStatus != 0) throw new ApiError("订单不在报价中");
            if (!near(st, o.mold, map("lat", o.lat, "lng", o.lng)).contains(shop)) throw new ApiError("商家不服务此地址");
            for (Quote q : o.quotes) if (q.shopUserId.equals(shop.get("shopUserId").getAsString())) throw new ApiError("已报价");
            Quote q = new Quote();
            q.shopQuoId = st.newId("Q");
            q.shopOrderId = o.shopOrderId;
            q.shopUserId = shop.get("shopUserId").getAsString();
            q.shopname = shop.get("shopName").getAsString();
            q.shopAddress = shop.get("addr").getAsString();
            q.shopMob = shop.get("mob").getAsString();
            q.shopLat = shop.get("lat").getAsDouble();
            q.shopLng = shop.get("lng").getAsDouble();
            q.goodsFee = r.dblParam("goodsFee", o.goodsFee);
            q.tranFee = r.dblParam("tranFee", 0);
            q.totalFee = q.goodsFee + q.tranFee;
            q.tranTime = r.intParam("tranTime", o.tranTime);
            q.content = r.param("content");
            o.quotes.add(q);
            return show(q, o);
        });
        s.control("shop/send", r -> step(st, order(st, r), "send"));
    }

    /** The WeChat pay request of an unpaid order (isCanPay "1", as user/orderPay); its payment arrives as /stub/pay/notify. */
    static Map<String, Object> payFields(Order o) {
        // The prepayid is built from the shop order id and the sign is fixed text, unlike WeChat
        // Pay, which issues the prepay id from its unified order API and expects a sign computed
        // over these fields with the merchant key.
        return map("isCanPay", "1", "orderId", o.shopOrderId, "payMoney", o.realFee, "appid", "wxstub", "partnerid", "1900000109",
                "prepayid", "prepay-" + o.shopOrderId, "packageValue", "Sign=WXPay", "noncestr", Long.toHexString(System.nanoTime()),
                "timestamp", "" + Store.now(), "sign", "stub-prepay-" + o.shopOrderId);
    }

    /** Selects the quote's shop for its order (status 1) and closes the other quotes. */
    static Order select(Store st, Quote q) throws ApiError {
        Order o = st.shopOrders.get(q.shopOrderId);
        if (!q.shopQuoId.equals(o.shopQuoId) || o.orderStatus != 1) step(st, o, "select");
        o.shopQuoId = q.shopQuoId;
        o.shopUserId = q.shopUserId;
        o.shopName = q.shopname;
        o.shopAddr = q.shopAddress;
        o.shopMob = q.shopMob;
        o.goodsFee = q.goodsFee;
        o.transFee = q.tranFee;
        o.totalFee = o.realFee = q.totalFee;
        o.tranTime = q.tranTime;
        return o;
    }

    /** The quote with the order's fields filled in; its status is the order's, or 6 once another shop is chosen. */
    static Quote show(Quote q, Order o) {
        q.status = o.shopQuoId == null || o.shopQuoId.equals(q.shopQuoId) ? o.orderStatus : 6;
        q.descRmk = o.descRmk;
        q.orderPhotoUrls = o.photoUrls;
        q.custUserName = o.custUserName;
        q.custMob = o.mob;
        q.address = o.address;
        q.addressDoor = o.addressDoor;
        q.orderNo = o.orderNo;
        q.bespokeTime = o.bespokeTime;
        q.orderInitTime = o.orderInitTime;
        return q;
    }

    /** The caller's order named by shopOrderId (a control call may name anyone's), or ApiError. */
    static Order order(Store st, Req r) throws ApiError {
        Order o = st.shopOrders.get(r.need("shopOrderId"));
        if (o == null || (r.userId != null && !o.userId.equals(r.userId))) throw new ApiError("订单不存在");
        return o;
    }

    /** The caller's quote named by shopQuoId (or the chosen quote of the order named by shopOrderId), or ApiError. */
    static Quote quote(Store st, Req r) throws ApiError {
        String id = r.param("shopQuoId");
        if ((id == null || id.isEmpty()) && r.param("shopOrderId") != null) id = order(st, r).shopQuoId;
        for (Order o : st.shopOrders.values())
            for (Quote q : o.quotes)
                if (q.shopQuoId.equals(id) && o.userId.equals(r.userId)) return q;
        throw new ApiError("报价不存在");
    }

    /** The shops of a mold within RADIUS of the address, as ShopEntity (shopName) and ShopInfo (shopname). */
    static List<JsonObject> near(Store st, int mold, Map<String, Object> a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.arr("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (shop.get("mold").getAsInt() == mold && Store.distance(((Number) a.get("lat")).doubleValue(),
                    ((Number) a.get("lng")).doubleValue(), shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble()) <= RADIUS)
                out.add(shopJson(shop));
        }
        return out;
    }

    static JsonObject shop(Store st, String shopUserId) throws ApiError {
        for (JsonElement e : st.arr("shops"))
            if (e.getAsJsonObject().get("shopUserId").getAsString().equals(shopUserId)) return shopJson(e.getAsJsonObject());
        throw new ApiError("商家不存在");
    }

    static JsonObject shopJson(JsonObject shop) {
        JsonObject c = shop.deepCopy();
        c.remove("comments");
        c.remove("workers");
        c.add("shopname", c.get("shopName"));
        return c;
    }

    static List<Object> comments(Store st, String shopUserId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : st.comments) if (shopUserId.equals(c.get("shopUserId"))) out.add(c);
        return out;
    }

    /** A copy with "property" (a JSON array) as the string the app parses. */
    static JsonObject withPropertyText(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.addProperty("property", o.get("property").toString());
        return c;
    }

    /**
     * descRmk of an order: goodsProperty [{goodsDirecId, num, property:[{id, value}]}] (URL-encoded once more by
     * the app) as [{goodsDirecId, goodsDirecName, property (display text), num, price, photo, rmk}], the items being
     * goods products (mold 1) or home-service menus (mold 2).
     */
    static JsonArray describe(Store st, int mold, String goodsProperty) throws ApiError {
        try {
            if (!goodsProperty.trim().startsWith("[")) goodsProperty = URLDecoder.decode(goodsProperty, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(goodsProperty).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            int id = item.get("goodsDirecId").getAsInt();
            JsonObject p = mold == 1 ? product(st, id) : HomeServiceModules.menu(st, id);
            JsonArray defs = mold == 1 ? p.getAsJsonArray("property") : HomeServiceModules.properties(st, id);
            StringBuilder text = new StringBuilder();
            for (JsonElement v : item.has("property") ? item.getAsJsonArray("property") : new JsonArray()) {
                JsonObject chosen = v.getAsJsonObject();
                String value = chosen.has("value") && !chosen.get("value").isJsonNull() ? chosen.get("value").getAsString() : "";
                for (JsonElement de : defs) {
                    JsonObject d = de.getAsJsonObject();
                    if (d.get("id").getAsInt() != chosen.get("id").getAsInt()) continue;
                    String shown = value;
                    for (JsonElement t : d.has("property") ? d.getAsJsonArray("property") : new JsonArray())
                        if (t.getAsJsonObject().get("value").getAsString().equals(value)) shown = t.getAsJsonObject().get("text").getAsString();
                    text.append(text.length() > 0 ? "," : "").append(d.get("name").getAsString()).append(":").append(shown);
                }
            }
            out.add(st.server.gson.toJsonTree(map("goodsDirecId", id, "goodsDirecName", p.get("goodsDirecName").getAsString(),
                    "property", text.toString(), "num", item.has("num") ? item.get("num").getAsInt() : 1,
                    "price", p.get("price").getAsDouble(), "photo", p.get("goodsPhoto").getAsString(), "rmk", "")));
        }
        return out;
    }

    static JsonObject product(Store st, int goodsId) throws ApiError {
        for (JsonElement c : st.arr("goodsCategories"))
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("list"))
                if (p.getAsJsonObject().get("goodsId").getAsInt() == goodsId) return p.getAsJsonObject();
        throw new ApiError("商品不存在");
    }
}
