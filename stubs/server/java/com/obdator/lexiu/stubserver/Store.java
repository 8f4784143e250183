package com.obdator.lexiu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the backend's database: users and tokens, SMS codes, addresses, coupons, favourites,
 * comments, repair orders, uploaded files (in memory), and the fixed catalogue of data.json.
 * Handlers run one at a time (StubServer synchronizes on the store).
 */
public class Store {
    public static class User {
        public String id, phone, nickName, headImg, openId;
        public boolean bound;
    }

    public final StubServer server;
    /** The catalogue: stubs/server/data.json, or the file named by the system property "stub.data". */
    public final JsonObject data;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> sms = new HashMap<>();
    /** Per user: address maps keyed as AddressEntity (custAddrId, addr, lat, lng, doorNum, linker, linkTel, isDefault). */
    public final Map<String, List<Map<String, Object>>> addresses = new HashMap<>();
    /** Per user: coupon maps keyed as DiscountEntity, plus "used" and "workerTypeId" (0 = any type). */
    public final Map<String, List<Map<String, Object>>> coupons = new HashMap<>();
    /** Per user: the workerUserIds of favourite workers. */
    public final Map<String, Set<String>> favourites = new HashMap<>();
    /** Comment maps keyed as CommentEntity, plus "workerUserId" and "orderId"; newest first. */
    public final List<Map<String, Object>> comments = new ArrayList<>();
    /** Repair orders by orderId, in creation order. */
    public final Map<String, RepairOrderModules.Order> orders = new LinkedHashMap<>();
    /** Shop orders (mold 1 goods, mold 2 home service) with their quotes, by shopOrderId, in creation order. */
    public final Map<String, ShopModules.Order> shopOrders = new LinkedHashMap<>();
    /** Workers' current positions {lat, lng} by workerUserId (catalogue positions until a worker moves). */
    public final Map<String, double[]> workerPos = new HashMap<>();
    /** Open WeChat payments: prepayId to the repair orderId it pays. */
    public final Map<String, String> payments = new HashMap<>();
    /** Files served at GET /files/{name}. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Settings a control call may change (e.g. the newest app version). */
    public final Map<String, Object> settings = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public Store(StubServer server) {
        this.server = server;
        String path = System.getProperty("stub.data", "stubs/server/data.json");
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub data not found: " + new File(path).getAbsolutePath(), e);
        }
        for (JsonElement c : arr("comments")) comments.add(server.gson.fromJson(c, Map.class));
    }

    /** A catalogue section of data.json as an array (empty when absent). */
    public JsonArray arr(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A catalogue section as plain Java maps/lists (safe to hand out and change). */
    public List<Map<String, Object>> list(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : arr(key)) out.add(server.gson.fromJson(e, LinkedHashMap.class));
        return out;
    }

    public String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** Seconds since the epoch (the app's crttime/endDate unit). */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public User user(String id) {
        return users.get(id);
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    public User userByOpenId(String openId) {
        for (User u : users.values()) if (openId != null && openId.equals(u.openId)) return u;
        return null;
    }

    /** A new user, given the new-user coupons of data.json ("newUserCoupons"). */
    public User newUser(String phone, String openId) {
        User u = new User();
        u.id = newId("U");
        u.phone = phone;
        u.openId = openId;
        u.bound = phone != null;
        u.nickName = phone != null ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : "微信用户";
        u.headImg = "";
        users.put(u.id, u);
        for (Map<String, Object> c : list("newUserCoupons")) giveCoupon(u.id, c);
        return u;
    }

    public String login(User u) {
        String token = newId("T") + Long.toHexString(Double.doubleToLongBits(Math.random()));
        tokens.put(token, u.id);
        return token;
    }

    public List<Map<String, Object>> addresses(String userId) {
        return addresses.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    public List<Map<String, Object>> coupons(String userId) {
        return coupons.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    public Set<String> favourites(String userId) {
        return favourites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** Gives a user a copy of a catalogue coupon (keys of DiscountEntity; "days" sets endDate). */
    public Map<String, Object> giveCoupon(String userId, Map<String, Object> offer) {
        Map<String, Object> c = new LinkedHashMap<>(offer);
        c.put("discountId", newId("D"));
        c.put("offerId", String.valueOf(offer.get("discountId")));
        c.put("endDate", now() + 86400L * ((Number) offer.getOrDefault("days", 30.0)).longValue());
        c.put("used", false);
        coupons(userId).add(c);
        return c;
    }

    /** The user's unused coupon, or ApiError. */
    public Map<String, Object> coupon(String userId, String discountId) throws ApiError {
        for (Map<String, Object> c : coupons(userId)) {
            if (c.get("discountId").equals(discountId)) {
                if (Boolean.TRUE.equals(c.get("used"))) throw new ApiError("优惠券已使用");
                if (((Number) c.get("endDate")).longValue() < now()) throw new ApiError("优惠券已过期");
                return c;
            }
        }
        throw new ApiError("优惠券不存在");
    }

    /** Marks the user's coupon used and returns its amount, or throws ApiError. */
    public double useCoupon(String userId, String discountId) throws ApiError {
        Map<String, Object> c = coupon(userId, discountId);
        c.put("used", true);
        return ((Number) c.get("price")).doubleValue();
    }

    /** A catalogue worker (data.json "workers") by workerUserId, or ApiError. */
    public JsonObject worker(String workerUserId) throws ApiError {
        for (JsonElement w : arr("workers"))
            if (w.getAsJsonObject().get("workerUserId").getAsString().equals(workerUserId)) return w.getAsJsonObject();
        throw new ApiError("技工不存在");
    }

    /** A catalogue worker type (data.json "workerTypes") by id, or null. */
    public JsonObject workerType(int workerTypeId) {
        for (JsonElement t : arr("workerTypes"))
            if (t.getAsJsonObject().get("workerTypeId").getAsInt() == workerTypeId) return t.getAsJsonObject();
        return null;
    }

    /** Metres between two points (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
