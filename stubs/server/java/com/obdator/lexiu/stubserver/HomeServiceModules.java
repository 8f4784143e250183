package com.obdator.lexiu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stands in for the backend's home-service modules: the service menus under a root and a service's properties
 * (data.json "homeMenus", "homeProperties"), cancelling a shop order; home orders themselves (mold 2) go through
 * ShopModules. Control paths act as the home-service company: /stub/home/assign, /stub/home/start, /stub/home/end.
 */
public class HomeServiceModules {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("user/getGoodsDirec", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.arr("homeMenus"))
                if (e.getAsJsonObject().get("pGoodsId").getAsInt() == r.intParam("goodsDirecId", 0)) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("property", properties(st, m.get("goodsDirecId").getAsInt()).toString());
                    out.add(m);
                }
            return out;
        });
        s.on("user/getProperty", true, r -> {
            JsonObject m = menu(st, r.intParam("goodsDirecId", 0));
            JsonArray p = properties(st, m.get("goodsDirecId").getAsInt());
            return Store.map("goodsDirecId", m.get("goodsDirecId"), "name", m.get("goodsDirecName"), "photo", m.get("goodsPhoto"),
                    "propertyBeans", p, "property", p.toString());
        });
        s.on("user/cancelShopOrder", true, r -> {
            ShopModules.step(st, ShopModules.order(st, r), "cancel");
            return null;
        });
        s.control("home/assign", r -> {
            ShopModules.Order o = ShopModules.step(st, ShopModules.order(st, r), "assign");
            for (JsonElement e : st.arr("shops"))
                if (e.getAsJsonObject().get("shopUserId").getAsString().equals(o.shopUserId)) {
                    Map<String, Object> w = s.gson.fromJson(e.getAsJsonObject().getAsJsonArray("workers").get(0), Map.class);
                    w.put("bespokeTime", o.bespokeTime);
                    o.workerList.add(w);
                }
            return o;
        });
        s.control("home/start", r -> ShopModules.step(st, ShopModules.order(st, r), "start"));
        s.control("home/end", r -> ShopModules.step(st, ShopModules.order(st, r), "end"));
    }

    /** A service menu item (data.json "homeMenus") by goodsDirecId, or ApiError. */
    static JsonObject menu(Store st, int goodsDirecId) throws ApiError {
        for (JsonElement e : st.arr("homeMenus"))
            if (e.getAsJsonObject().get("goodsDirecId").getAsInt() == goodsDirecId) return e.getAsJsonObject();
        throw new ApiError("服务项目不存在");
    }

    /** A service's property definitions [{id, name, type, property:[{text, value}]}] (empty when it has none). */
    static JsonArray properties(Store st, int goodsDirecId) {
        for (JsonElement e : st.arr("homeProperties"))
            if (e.getAsJsonObject().get("goodsDirecId").getAsInt() == goodsDirecId) return e.getAsJsonObject().getAsJsonArray("property");
        return new JsonArray();
    }
}
