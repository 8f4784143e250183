package com.obdator.lexiu.stubserver;

import com.google.gson.JsonObject;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.common.util.BillingUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.obdator.lexiu.stubserver.Store.map;

/**
 * Stands in for the backend's repair-order modules: fees before ordering, photo upload, fast and chosen-worker
 * orders, prepay and final payment, order detail and list, cancel, change worker, comment; with the statuses
 * of common/RepairOrderStatus. Control paths act as the worker (/stub/worker/accept, start, end) and as the
 * WeChat pay notifier (/stub/pay/notify[&ago=seconds for a prepay made earlier]).
 */
public class RepairOrderModules {
    /** action, from statuses, to status (codes of RepairOrderStatus). */
    static final String[] RULES = {"pay 0 1", "pay 4 5", "accept 1 2", "start 2 3", "end 3 4", "cancel 1,2 9",
            "comment 5 6", "change 1 1"};

    /** A repair order, keyed as OrderEntity; transient fields stay on the server. */
    public static class Order {
        public String orderId, orderNo, workerUserId, workerUserName, workerMob, workerGradeName, workerGradeCode, orderAddr,
                orderPhotoUrls, orderDesc;
        public int workerSericeNum, orderStatus, orderPayType, workerTypeId;
        public double orderBaseFee, orderSysFee, orderPrepayFee, orderTotalFee, orderDiscountFee, workerFeeByHour, lng, lat;
        public long orderInitTime, orderAcceptTime, orderStartTime, orderEndTime, orderPrepayTime, orderPayTime, orderDuration;
        public boolean isInsurance;
        public List<Map<String, Object>> moneyList = new ArrayList<>();
        public transient String userId, custAddrId, discountId, gradeCode;
        public transient int orderType;
        public transient long bespokeTime;
        public transient double bxFee;
    }

    /** The status that action leads to from status, or ApiError when the action is out of order. */
    static int next(int status, String action) throws ApiError {
        for (String rule : RULES) {
            String[] p = rule.split(" ");
            if (p[0].equals(action) && ("," + p[1] + ",").contains("," + status + ",")) return Integer.parseInt(p[2]);
        }
        throw new ApiError("订单当前状态(" + RepairOrderStatus.getDesc(status) + ")不能进行此操作");
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("user/getPreOrderFeeMsg", true, r -> grade(st, r.intParam("workerTypeId", 1), r.param("gradeCode")));
        s.on("user/uploadPhoto", true, r -> {
            if (r.file == null) throw new ApiError("没有上传文件");
            return photo(st, r.fileName, r.file);
        });
        s.on("user/uploadBase64", true, r -> {
            String data = r.need("base64Data").replace(' ', '+');
            return photo(st, "photo.jpg", Base64.getDecoder().decode(data.substring(data.indexOf(',') + 1)));
        });
        s.on("user/saveOneKeyOrder", true, r -> {
            Order o = newOrder(st, r, r.intParam("workerTypeId", 1), r.param("workerGradeCode"));
            o.orderType = r.intParam("orderType", 1);
            o.bespokeTime = (long) r.dblParam("bespokeTime", 0);
            return o;
        });
        s.on("user/ceatePreOrder", true, r -> {
            JsonObject w = st.worker(r.need("workerUserId"));
            Order o = newOrder(st, r, w.get("workerTypeId").getAsInt(), w.get("gradeCode").getAsString());
            setWorker(st, o, w);
            return o;
        });
        s.on("user/orderPay", true, r -> {
            Order o = order(st, r);
            next(o.orderStatus, "pay");
            double due = o.orderStatus == 0 ? o.orderPrepayFee - o.orderDiscountFee : o.orderTotalFee - o.orderPrepayFee;
            due = Math.max(0, Math.round(due * 100) / 100.0);
            if (due == 0) {
                paid(st, o);
                return map("isCanPay", "2", "orderId", o.orderId, "payMoney", 0);
            }
            String prepayId = st.newId("wx");
            st.payments.put(prepayId, o.orderId);
            // The appid, partnerid and noncestr-independent sign here are fixed text and the
            // prepayid is a local id, unlike WeChat Pay, where the prepay id comes from its
            // unified order API and the sign is computed over these fields with the merchant key.
            return map("isCanPay", "1", "orderId", o.orderId, "payMoney", due, "appid", "wxstub", "partnerid", "1900000109",
                    "prepayid", prepayId, "packageValue", "Sign=WXPay", "noncestr", Long.toHexString(System.nanoTime()),
                    "timestamp", "" + Store.now(), "sign", "stub-" + prepayId);
        });
        s.on("user/getOrderMsg", true, r -> order(st, r));
        s.on("user/getCancelOrderMsg", true, r -> order(st, r));
        s.on("user/getOrderList", true, r -> {
            List<Order> mine = new ArrayList<>();
            for (Order o : st.orders.values()) if (o.userId.equals(r.userId)) mine.add(o);
            Collections.reverse(mine);
            return WorkerModules.page(mine, r);
        });
        s.on("user/cancelOrder", true, r -> {
            Order o = order(st, r);
            o.orderStatus = next(o.orderStatus, "cancel");
            o.orderTotalFee = o.orderSysFee;
            o.moneyList.clear();
            o.moneyList.add(map("name", "平台服务费", "money", o.orderSysFee));
            o.moneyList.add(map("name", "退款", "money", o.orderPrepayFee - o.orderTotalFee));
            return o;
        });
        s.on("user/changeOrderWorker", true, r -> {
            Order o = order(st, r);
            next(o.orderStatus, "change");
            setWorker(st, o, st.worker(r.need("workerUserId")));
            return o;
        });
        s.on("user/saveOrderComment", true, r -> {
            Order o = order(st, r);
            o.orderStatus = next(o.orderStatus, "comment");
            String phone = st.user(r.userId).phone;
            st.comments.add(0, map("workerUserId", o.workerUserId, "orderId", o.orderId, "commenttime", (int) Store.now(),
                    "commentScore", r.dblParam("commentScore", 5), "commentContext", r.param("commentContext"),
                    "mob", phone == null ? "" : phone.replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2"),
                    "commentType", r.intParam("commentType", 1)));
            return o;
        });

        // control: the worker and the WeChat pay notifier
        s.control("worker/accept", r -> {
            Order o = st.orders.get(r.need("orderId"));
            if (o == null) throw new ApiError("订单不存在");
            String id = r.param("workerUserId");
            if (o.workerUserId != null && id != null && !id.equals(o.workerUserId)) throw new ApiError("订单已指定其他技工");
            int to = next(o.orderStatus, "accept");
            if (o.workerUserId == null) {
                if (id == null) {
                    List<Map<String, Object>> near = WorkerModules.near(st, o.lat, o.lng, o.workerTypeId, o.gradeCode, 1e7, 1, null);
                    if (near.isEmpty()) throw new ApiError("没有可接单的技工");
                    id = (String) near.get(0).get("workerUserId");
                }
                setWorker(st, o, st.worker(id));
            }
            o.orderStatus = to;
            o.orderAcceptTime = Store.now();
            return o;
        });
        s.control("worker/start", r -> {
            Order o = control(st, r);
            o.orderStatus = next(o.orderStatus, "start");
            o.orderStartTime = Store.now() - r.intParam("ago", 0);
            return o;
        });
        s.control("worker/end", r -> {
            Order o = control(st, r);
            o.orderStatus = next(o.orderStatus, "end");
            o.orderEndTime = Store.now();
            o.orderDuration = Math.max(0, o.orderEndTime - o.orderStartTime);
            double work = r.param("workFee") != null ? r.dblParam("workFee", 0)
                    : BillingUtil.calcCost(o.orderDuration, BigDecimal.valueOf(o.workerFeeByHour)).doubleValue();
            o.moneyList.clear();
            o.moneyList.add(map("name", "维修费", "money", work));
            o.moneyList.add(map("name", "平台服务费", "money", o.orderSysFee));
            if (o.isInsurance) o.moneyList.add(map("name", "保险费", "money", o.bxFee));
            if (r.param("fees") != null) {
                for (String f : r.param("fees").split(",")) {
                    String[] nv = f.split(":");
                    o.moneyList.add(map("name", nv[0], "money", Double.parseDouble(nv[1])));
                }
            }
            o.orderTotalFee = 0;
            for (Map<String, Object> m : o.moneyList) o.orderTotalFee += (Double) m.get("money");
            return o;
        });
        // Payment is confirmed by a plain call naming prepayid or orderId, with no signature and
        // no amount, unlike WeChat Pay, whose notification is signed by WeChat and carries the
        // paid amount and its transaction id.
        s.control("pay/notify", r -> {
            String pid = r.param("prepayid") != null ? r.param("prepayid") : r.param("prepayId");
            if (pid != null && !st.payments.containsKey(pid) && pid.startsWith("prepay-")) // a shop order's payment
                return ShopModules.step(st, ShopModules.order(st, new Req("", Collections.singletonMap("shopOrderId", pid.substring(7)))), "paid");
            Order o = st.orders.get(pid != null ? st.payments.remove(pid) : r.need("orderId"));
            if (o == null) throw new ApiError("订单不存在");
            next(o.orderStatus, "pay");
            paid(st, o);
            if (o.orderStatus == 1) o.orderPrepayTime -= r.intParam("ago", 0); // paid that many seconds ago
            return o;
        });
    }

    /** The caller's own order named by param orderId, or ApiError. */
    static Order order(Store st, Req r) throws ApiError {
        Order o = st.orders.get(r.need("orderId"));
        if (o == null || !o.userId.equals(r.userId)) throw new ApiError("订单不存在");
        return o;
    }

    private static Order control(Store st, Req r) throws ApiError {
        Order o = st.orders.get(r.need("orderId"));
        if (o == null) throw new ApiError("订单不存在");
        return o;
    }

    /** The fees of a worker type and grade (FastOrderPrePayEntity keys), the type's first grade when unknown. */
    static JsonObject grade(Store st, int workerTypeId, String gradeCode) throws ApiError {
        JsonObject type = st.workerType(workerTypeId);
        if (type == null) throw new ApiError("服务类型不存在");
        JsonObject grades = type.getAsJsonObject("grades");
        if (gradeCode == null || !grades.has(gradeCode)) gradeCode = grades.keySet().iterator().next();
        JsonObject g = grades.getAsJsonObject(gradeCode).deepCopy();
        g.addProperty("gradeCode", gradeCode);
        return g;
    }

    private static Map<String, Object> photo(Store st, String fileName, byte[] bytes) {
        String name = st.newId("P") + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        st.files.put(name, bytes);
        return map("fileurl", st.server.url("files/" + name));
    }

    private static Order newOrder(Store st, Req r, int workerTypeId, String gradeCode) throws ApiError {
        Order o = new Order();
        JsonObject g = grade(st, workerTypeId, gradeCode);
        o.userId = r.userId;
        o.orderId = st.newId("R");
        o.orderNo = "NO" + o.orderId.substring(1);
        o.workerTypeId = workerTypeId;
        o.gradeCode = g.get("gradeCode").getAsString();
        o.custAddrId = r.param("custAddrId");
        o.orderAddr = r.param("addr");
        o.lat = r.dblParam("lat", 0);
        o.lng = r.dblParam("lng", 0);
        if (o.custAddrId != null && !o.custAddrId.isEmpty()) {
            Map<String, Object> a = AddressModules.address(st, r.userId, o.custAddrId);
            if (o.orderAddr == null || o.orderAddr.isEmpty()) o.orderAddr = (String) a.get("addr");
            if (o.lat == 0) o.lat = (Double) a.get("lat");
            if (o.lng == 0) o.lng = (Double) a.get("lng");
        }
        if (o.orderAddr == null || o.orderAddr.isEmpty()) throw new ApiError("请输入地址");
        o.isInsurance = r.boolParam("isInsurance");
        o.orderDesc = r.param("desc");
        o.orderPhotoUrls = r.param("photoUrls");
        o.orderBaseFee = g.get("prepayFee").getAsDouble();
        o.orderSysFee = g.get("sysFee").getAsDouble();
        o.bxFee = g.get("bxFee").getAsDouble();
        o.workerFeeByHour = g.get("feeByHour").getAsDouble();
        o.orderPrepayFee = o.orderBaseFee + o.orderSysFee + (o.isInsurance ? o.bxFee : 0);
        String d = r.param("discountId");
        if (d != null && !d.isEmpty()) {
            Map<String, Object> c = st.coupon(r.userId, d);
            CouponModules.checkScope(c, 1);
            o.discountId = d;
            o.orderDiscountFee = Math.min(o.orderPrepayFee, ((Number) c.get("price")).doubleValue());
        }
        o.orderInitTime = Store.now();
        st.orders.put(o.orderId, o);
        return o;
    }

    private static void setWorker(Store st, Order o, JsonObject w) {
        Map<String, Object> m = WorkerModules.worker(st, w, null);
        o.workerUserId = (String) m.get("workerUserId");
        o.workerUserName = (String) m.get("userName");
        o.workerMob = (String) m.get("mob");
        o.workerGradeName = (String) m.get("gradeName");
        o.workerGradeCode = (String) m.get("gradeCode");
        o.workerSericeNum = (Integer) m.get("serviceNum");
        o.workerFeeByHour = ((Number) m.get("feeByHour")).doubleValue();
    }

    /** Marks the order paid: the prepay (coupon used, waits for a worker) or the final bill. */
    private static void paid(Store st, Order o) throws ApiError {
        if (o.orderStatus == 0) {
            if (o.discountId != null) st.useCoupon(o.userId, o.discountId);
            o.orderPrepayTime = Store.now();
        } else {
            o.orderPayTime = Store.now();
        }
        o.orderPayType = 1;
        o.orderStatus = next(o.orderStatus, "pay");
    }
}
