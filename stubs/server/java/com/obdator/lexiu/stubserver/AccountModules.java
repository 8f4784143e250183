package com.obdator.lexiu.stubserver;

import java.util.Map;
import java.util.Random;

import static com.obdator.lexiu.stubserver.Store.map;

/**
 * Stands in for the backend's account modules (SMS code, phone and WeChat login, bind phone, logout,
 * version check, open city) and the SMS gateway / WeChat account side of the control interface.
 */
public class AccountModules {
    private static final Random RND = new Random();

    static void register(StubServer s) {
        Store st = s.store;
        st.settings.put("versionId", 17);
        st.settings.put("versionForce", false);
        // The update package served at files/app.apk is 64 KiB of zero bytes, not an installable
        // APK.
        st.files.put("app.apk", new byte[64 * 1024]);

        s.on("sys/getRegSmsCode", false, r -> {
            String mob = r.need("mob");
            if (!mob.matches("\\d{11}")) throw new ApiError("手机号码格式不正确");
            String code = String.format("%06d", RND.nextInt(1000000));
            st.sms.put(mob, code);
            // A real SMS gateway sends a text message, but here the six-digit code is only printed
            // to standard output. It is kept in the store until checkCode removes it, and the sms
            // control reads it back.
            System.out.println("[sms] " + mob + " -> " + code);
            return null;
        });
        s.on("sys/loginMobile", false, r -> {
            String mob = r.need("mob");
            checkCode(st, mob, r.param("verifyCode"));
            Store.User u = st.userByPhone(mob);
            if (u == null) u = st.newUser(mob, null);
            return login(st, u);
        });
        s.on("sys/wxLogin", false, r -> {
            // The code is never exchanged with WeChat's OAuth service for an openid. The openId is
            // "wx-" plus the code, so the same code always gives the same account, and the
            // accessToken is "at-" plus the openId rather than a WeChat token.
            String openId = "wx-" + r.need("code");
            Store.User u = st.userByOpenId(openId);
            if (u == null) u = st.newUser(null, openId);
            if (!u.bound) return map("bindPhone", false, "openId", openId, "accessToken", "at-" + openId);
            return login(st, u);
        });
        s.on("sys/bindMobile", false, r -> {
            String mob = r.need("mob"), openId = r.need("openId");
            Store.User u = st.userByOpenId(openId);
            if (u == null || !("at-" + openId).equals(r.param("accessToken"))) throw new ApiError("微信授权无效");
            checkCode(st, mob, r.param("verifyCode"));
            Store.User byPhone = st.userByPhone(mob);
            if (byPhone != null && byPhone != u) {
                if (byPhone.openId != null) throw new ApiError("该手机号已绑定其他微信");
                byPhone.openId = openId;
                st.users.remove(u.id);
                u = byPhone;
            }
            u.phone = mob;
            u.bound = true;
            return login(st, u);
        });
        s.on("user/logout", true, r -> {
            st.tokens.remove(r.param("tokenId"));
            return null;
        });
        s.on("sys/getVersion", false, r -> {
            int newest = ((Number) st.settings.get("versionId")).intValue();
            boolean last = r.intParam("nowVersionId", 0) >= newest;
            return map("isLastVersion", last, "isForce", !last && (Boolean) st.settings.get("versionForce"),
                    "versionId", newest, "url", s.url("files/app.apk"));
        });
        s.on("user/isCityOpen", false, r -> {
            com.google.gson.JsonObject c = st.data.getAsJsonObject("city");
            double d = Store.distance(r.dblParam("lat", 0), r.dblParam("lng", 0),
                    c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
            return map("open", d <= c.get("radiusKm").getAsDouble() * 1000, "cityName", c.get("name").getAsString());
        });

        // control: the SMS gateway's outbox, a WeChat account already bound to a phone, a newer app version
        s.control("sms", r -> st.sms.get(r.need("mob")));
        s.control("wxUser", r -> {
            String openId = "wx-" + r.need("code");
            Store.User u = st.userByOpenId(openId);
            if (u == null) u = st.newUser(null, openId);
            u.phone = r.need("mob");
            u.bound = true;
            if (r.param("nickName") != null) u.nickName = r.param("nickName");
            return u;
        });
        s.control("version", r -> {
            st.settings.put("versionId", r.intParam("versionId", 18));
            st.settings.put("versionForce", r.boolParam("force"));
            return st.settings;
        });
    }

    private static void checkCode(Store st, String mob, String code) throws ApiError {
        if (code == null || !code.equals(st.sms.get(mob))) throw new ApiError("验证码错误");
        st.sms.remove(mob);
    }

    /** A LoginEntity for a bound user with a fresh token. */
    static Map<String, Object> login(Store st, Store.User u) {
        return map("tokenId", st.login(u), "phone", u.phone, "nickName", u.nickName, "headImg", u.headImg,
                "openId", u.openId, "accessToken", u.openId == null ? null : "at-" + u.openId, "bindPhone", true);
    }
}
