/*
 * Registers the worker API modules and one control on a StubServer, reading workers, worker types
 * and prices from the store's catalogue and reading favourites, comments and moved positions from
 * its maps. worker() builds an answer map from a catalogue worker by adding its type name, its
 * grade's fields, its current position (a moved one from workerPos first), its comment count and
 * the favourite flag. near() keeps the workers that match type, grade, radius and the excluded id,
 * sorts them nearest first and cuts the list to limit. comments() and page() give newest-first
 * comment lists sliced by posStart and count.
 */
package com.obdator.lexiu.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.obdator.lexiu.stubserver.Store.map;

/**
 * Stands in for the backend's worker modules: workers near a point, a worker's detail with the user's
 * favourite flag and first comments, recommended workers for a waiting order, favourites, comments, the
 * worker's position; the price guide. Control: /stub/worker/move moves a worker.
 */
public class WorkerModules {
    static void register(StubServer s) {
        Store st = s.store;
        s.on("user/getMapWorker", true, r -> near(st, r.dblParam("lat", 0), r.dblParam("lng", 0),
                r.intParam("workerTypeId", 0), r.param("gradeCode"), r.dblParam("radius", 5000), r.intParam("limit", 50), null));
        s.on("user/getWorkerMsg", true, r -> {
            String id = r.param("workUserId") != null ? r.param("workUserId") : r.need("workerUserId");
            Map<String, Object> w = worker(st, st.worker(id), r.userId);
            List<Map<String, Object>> all = comments(st, id);
            w.put("commentList", all.subList(0, Math.min(3, all.size())));
            return w;
        });
        s.on("user/getReferee", true, r -> {
            RepairOrderModules.Order o = RepairOrderModules.order(st, r);
            if (o.orderStatus != 1) throw new ApiError("订单当前状态不能更换技工");
            return near(st, o.lat, o.lng, o.workerTypeId, null, 10000, 3, o.workerUserId);
        });
        s.on("user/setCollection", true, r -> {
            String id = r.param("workUserId") != null ? r.param("workUserId") : r.need("workerUserId");
            st.worker(id);
            if ("del".equals(r.param("action"))) st.favourites(r.userId).remove(id);
            else st.favourites(r.userId).add(id);
            return map("isCollection", st.favourites(r.userId).contains(id));
        });
        s.on("user/getMyCollection", true, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : st.favourites(r.userId)) out.add(worker(st, st.worker(id), r.userId));
            return out;
        });
        s.on("user/getOrderComment", true, r -> page(comments(st, r.need("workerUserId")), r));
        s.on("user/getWorkerPoint", true, r -> {
            String id = r.need("workerUserId");
            double[] p = pos(st, st.worker(id));
            return map("workerUserId", id, "lat", p[0], "lng", p[1]);
        });
        s.on("sys/getPriceList", false, r -> st.list("prices"));
        s.control("worker/move", r -> {
            String id = r.need("workerUserId");
            st.worker(id);
            st.workerPos.put(id, new double[]{r.dblParam("lat", 0), r.dblParam("lng", 0)});
            return map("workerUserId", id, "lat", r.dblParam("lat", 0), "lng", r.dblParam("lng", 0));
        });
    }

    static double[] pos(Store st, JsonObject w) {
        double[] p = st.workerPos.get(w.get("workerUserId").getAsString());
        return p != null ? p : new double[]{w.get("lat").getAsDouble(), w.get("lng").getAsDouble()};
    }

    /** A worker keyed as WorkerEntity / WorkDetailEntity / the home page beans, with fees of its type and grade. */
    static Map<String, Object> worker(Store st, JsonObject w, String userId) {
        Map<String, Object> m = st.server.gson.fromJson(w, Map.class);
        String id = w.get("workerUserId").getAsString();
        JsonObject type = st.workerType(w.get("workerTypeId").getAsInt());
        JsonObject grade = type.getAsJsonObject("grades").getAsJsonObject(w.get("gradeCode").getAsString());
        m.put("workerTypeId", w.get("workerTypeId").getAsInt());
        m.put("workerTypeName", type.get("workerTypeName").getAsString());
        for (String k : grade.keySet()) m.put(k, grade.get(k).getAsJsonPrimitive().isNumber() ? (Object) grade.get(k).getAsInt() : grade.get(k).getAsString());
        double[] p = pos(st, w);
        m.put("lat", p[0]);
        m.put("lng", p[1]);
        m.put("serviceNum", w.get("serviceNum").getAsInt());
        m.put("totalComment", comments(st, id).size());
        m.put("isCollection", userId != null && st.favourites(userId).contains(id));
        return m;
    }

    /** Workers of a type (0 = any) and grade (null = any) within radius metres, nearest first. */
    static List<Map<String, Object>> near(Store st, double lat, double lng, int typeId, String gradeCode, double radius,
                                          int limit, String except) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : st.arr("workers")) {
            JsonObject w = e.getAsJsonObject();
            double[] p = pos(st, w);
            double d = Store.distance(lat, lng, p[0], p[1]);
            if ((typeId == 0 || w.get("workerTypeId").getAsInt() == typeId) && d <= radius
                    && (gradeCode == null || gradeCode.equals(w.get("gradeCode").getAsString()))
                    && !w.get("workerUserId").getAsString().equals(except)) {
                Map<String, Object> m = worker(st, w, null);
                m.put("distance", d);
                out.add(m);
            }
        }
        out.sort(Comparator.comparingDouble(m -> (Double) m.get("distance")));
        return out.subList(0, Math.min(limit, out.size()));
    }

    /** The worker's comments (keys of CommentEntity), newest first. */
    static List<Map<String, Object>> comments(Store st, String workerUserId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.comments) if (workerUserId.equals(c.get("workerUserId"))) out.add(c);
        out.sort(Comparator.comparingDouble(c -> -((Number) c.get("commenttime")).doubleValue()));
        return out;
    }

    /** A page by posStart and count, keyed as the paged list entities: {total_count, rows}. */
    static Map<String, Object> page(List<?> all, Req r) {
        int from = Math.min(Math.max(0, r.intParam("posStart", 0)), all.size());
        int to = Math.min(all.size(), from + Math.max(0, r.intParam("count", 10)));
        return map("total_count", all.size(), "rows", new ArrayList<>(all.subList(from, to)));
    }
}
