package com.obdator.lexiu.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's coupon modules: claiming a coupon on offer (menu/getDiscount/{id}; the id of the
 * new-user card claims all its coupons), the user's coupons, and those usable for an order type
 * (1 repair, 2 goods, 3 home service; a coupon of type 0 fits all). Used or expired coupons are not listed.
 */
public class CouponModules {
    /** The discountId of the new-user card in menu/getFastMenu. */
    static final String NEWER = "NEWER";

    static void register(StubServer s) {
        Store st = s.store;
        s.on("menu/getDiscount/", true, r -> {
            String id = r.module.substring("menu/getDiscount/".length());
            List<Map<String, Object>> claim = new ArrayList<>();
            for (Map<String, Object> offer : st.list("discountOffers")) {
                if (NEWER.equals(id) ? Boolean.TRUE.equals(offer.get("newer")) && !claimed(st, r.userId, offer)
                        : offer.get("discountId").equals(id)) claim.add(offer);
            }
            if (claim.isEmpty() && !NEWER.equals(id)) throw new ApiError("优惠券不存在");
            if (claim.isEmpty() || claimed(st, r.userId, claim.get(0))) throw new ApiError("您已领取过该优惠券");
            List<Map<String, Object>> got = new ArrayList<>();
            for (Map<String, Object> offer : claim) got.add(st.giveCoupon(r.userId, offer));
            return Store.map("discountList", got); // an object: the app reads the answer as BaseEntity
        });
        s.on("menu/getMyDiscountList", true, r -> usable(st, r.userId, 0));
        s.on("menu/getDiscountList", true, r -> usable(st, r.userId, r.intParam("typeId", 0)));
        s.control("coupon/give", r -> {
            Store.User u = st.userByPhone(r.need("mob"));
            if (u == null) throw new ApiError("用户不存在");
            for (Map<String, Object> offer : st.list("discountOffers"))
                if (offer.get("discountId").equals(r.need("offerId"))) return st.giveCoupon(u.id, offer);
            throw new ApiError("优惠券不存在");
        });
    }

    static boolean claimed(Store st, String userId, Map<String, Object> offer) {
        for (Map<String, Object> c : st.coupons(userId)) if (offer.get("discountId").equals(c.get("offerId"))) return true;
        return false;
    }

    /** The user's unused, unexpired coupons for an order type (0 = all). */
    static List<Map<String, Object>> usable(Store st, String userId, int typeId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.coupons(userId)) {
            try {
                st.coupon(userId, (String) c.get("discountId"));
                if (typeId != 0) checkScope(c, typeId);
                out.add(c);
            } catch (ApiError e) {
                // used, expired or of another type
            }
        }
        return out;
    }

    /** ApiError unless the coupon fits the order type. */
    static void checkScope(Map<String, Object> c, int typeId) throws ApiError {
        int t = ((Number) c.getOrDefault("typeId", 0)).intValue();
        if (t != 0 && t != typeId) throw new ApiError("该优惠券不适用于此类订单");
    }
}
