package com.obdator.lexiu.stubserver;

import com.google.gson.JsonElement;
import com.obdator.lexiu.common.GoodsOrderStatus;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.common.ShopOrderStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.obdator.lexiu.stubserver.Store.map;

/**
 * Stands in for the backend's home page modules: the static part (banners, news, the new-user coupon card,
 * topics: MainEntity), the dynamic part (the user's recent orders, nearby workers, "guess you like":
 * MainDynamicEntity), and the news list (NewsEntity).
 */
public class HomePageModules {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("menu/getFastMenu", true, r -> {
            List<Map<String, Object>> offers = new ArrayList<>();
            for (Map<String, Object> o : st.list("discountOffers")) {
                if (Boolean.TRUE.equals(o.get("newer")) && !CouponModules.claimed(st, r.userId, o))
                    offers.add(map("discountId", o.get("discountId"), "value", fmt(((Number) o.get("price")).doubleValue())));
            }
            return map("banner", st.list("banners"), "hotspot", st.list("news"), "special", st.list("topics"),
                    "newer", map("newer", !offers.isEmpty(),
                            "discountId", CouponModules.NEWER, "discountList", offers));
        });
        s.on("menu/getSecondMenu", true, r -> {
            List<Object> repair = new ArrayList<>(), shop = new ArrayList<>();
            List<RepairOrderModules.Order> orders = new ArrayList<>(st.orders.values());
            Collections.reverse(orders);
            Set<String> liked = new LinkedHashSet<>(st.favourites(r.userId));
            for (RepairOrderModules.Order o : orders) {
                if (!o.userId.equals(r.userId)) continue;
                if (repair.size() < 3) repair.add(map("status", o.orderStatus, "crttime", o.orderInitTime, "orderId", o.orderId,
                        "workerUserName", o.workerUserName, "statusName", RepairOrderStatus.getDesc(o.orderStatus)));
                if (o.workerUserId != null) liked.add(o.workerUserId);
            }
            List<ShopModules.Order> shopOrders = new ArrayList<>(st.shopOrders.values());
            Collections.reverse(shopOrders);
            for (ShopModules.Order o : shopOrders) {
                if (o.userId.equals(r.userId) && shop.size() < 3) shop.add(map("status", o.orderStatus, "crttime", o.orderInitTime,
                        "orderId", o.shopOrderId, "shopOrderId", o.shopOrderId, "mold", o.mold, "statusName",
                        o.mold == 2 ? ShopOrderStatus.getDesc(o.orderStatus) : GoodsOrderStatus.getDesc(o.orderStatus)));
            }
            List<Map<String, Object>> near = WorkerModules.near(st, r.dblParam("lat", 0), r.dblParam("lng", 0), 0, null, 5000, 3, null);
            List<Map<String, Object>> all = WorkerModules.near(st, r.dblParam("lat", 0), r.dblParam("lng", 0), 0, null, 1e7, 100, null);
            all.sort((a, b) -> (Integer) b.get("serviceNum") - (Integer) a.get("serviceNum"));
            for (Map<String, Object> w : all) liked.add((String) w.get("workerUserId"));
            List<Object> youlike = new ArrayList<>();
            for (String id : liked) if (youlike.size() < 3) youlike.add(WorkerModules.worker(st, st.worker(id), r.userId));
            return map("repairOrder", repair, "shopOrder", shop, "nearbyWorker", near, "youlike", youlike);
        });
        s.on("menu/getHotspotList", true, r -> st.list("news"));
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
