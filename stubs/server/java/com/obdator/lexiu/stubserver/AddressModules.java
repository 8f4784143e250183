package com.obdator.lexiu.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.obdator.lexiu.stubserver.Store.map;

/**
 * Stands in for the backend's address modules: each user's addresses (keys of AddressEntity), the default one
 * (AddressLocEntity).
 */
public class AddressModules {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("user/getAddrList", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : st.addresses(r.userId)) out.add(new LinkedHashMap<>(a));
            return out;
        });
        s.on("user/createAddr", true, r -> {
            Map<String, Object> a = map("custAddrId", st.newId("A"));
            st.addresses(r.userId).add(fill(st, r, a));
            return a;
        });
        s.on("user/updateAddr", true, r -> fill(st, r, address(st, r.userId, r.need("custAddrId"))));
        s.on("user/setDefaultAddr", true, r -> {
            Map<String, Object> a = address(st, r.userId, r.need("custAddrId"));
            setDefault(st, r.userId, a);
            return a;
        });
        s.on("user/getDefaultAddr", true, r -> {
            for (Map<String, Object> a : st.addresses(r.userId)) {
                if (Boolean.TRUE.equals(a.get("isDefault")))
                    return map("custAddrId", a.get("custAddrId"), "addr", a.get("addr"), "lat", a.get("lat"),
                            "lng", a.get("lng"), "hasNew", true);
            }
            return map("hasNew", false);
        });
    }

    /** The user's address by id, or ApiError. */
    static Map<String, Object> address(Store st, String userId, String custAddrId) throws ApiError {
        for (Map<String, Object> a : st.addresses(userId)) if (a.get("custAddrId").equals(custAddrId)) return a;
        throw new ApiError("地址不存在");
    }

    private static Map<String, Object> fill(Store st, Req r, Map<String, Object> a) throws ApiError {
        a.put("addr", r.need("addr"));
        a.put("lat", r.dblParam("lat", 0));
        a.put("lng", r.dblParam("lng", 0));
        a.put("doorNum", r.param("doorNum"));
        a.put("linker", r.param("linker"));
        a.put("linkTel", r.param("linkTel"));
        a.put("isDefault", false);
        if (r.boolParam("isDefault")) setDefault(st, r.userId, a);
        return a;
    }

    private static void setDefault(Store st, String userId, Map<String, Object> def) {
        for (Map<String, Object> a : st.addresses(userId)) a.put("isDefault", a == def);
        def.put("isDefault", true);
    }
}
