package com.obdator.lexiu.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (POST mobile/v1/cust/{module}), with a control interface
 * (POST /stub/{path}) through which a run or a test acts as the other parties (worker, shop, SMS gateway),
 * GET /files/{name} for uploaded photos and the app's update apk, and GET /h5/{name} for the app's
 * web pages (data.json "pages").
 */
public class StubServer {
    public static final String API = "/mobile/v1/cust/";
    public final Store store;
    public final Gson gson = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final Map<String, Handler> modules = new ConcurrentHashMap<>();
    private final Map<String, Boolean> needsToken = new ConcurrentHashMap<>();
    private final Map<String, Handler> controls = new ConcurrentHashMap<>();
    /** Modules whose next call answers a server error (status 0), as an outage would: a test adds them. */
    public final java.util.Set<String> failNext = ConcurrentHashMap.newKeySet();
    private HttpServer http;

    public StubServer() {
        store = new Store(this);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        AccountModules.register(s);
        AddressModules.register(s);
        HomePageModules.register(s);
        WorkerModules.register(s);
        CouponModules.register(s);
        RepairOrderModules.register(s);
        ShopModules.register(s);
        HomeServiceModules.register(s);
        System.setProperty("sun.net.httpserver.nodelay", "true"); // no 40 ms Nagle wait per answer
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.createContext("/", s::serve);
        s.http.start();
        System.out.println("stub server on " + s.url(""));
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Absolute URL on this server, e.g. url("files/a.jpg"). */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + "/" + path;
    }

    public void on(String module, boolean needsToken, Handler h) {
        modules.put(module, h);
        this.needsToken.put(module, needsToken);
    }

    public void control(String path, Handler h) {
        controls.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                byte[] b = store.files.get(URLDecoder.decode(path.substring(7), "UTF-8"));
                send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, "application/octet-stream");
                return;
            }
            if (path.startsWith("/h5/")) {
                com.google.gson.JsonElement page = store.data.getAsJsonObject("pages").get(path.substring(4));
                byte[] b = page == null ? new byte[0] : page.getAsString().getBytes(StandardCharsets.UTF_8);
                send(ex, page == null ? 404 : 200, b, "text/html; charset=utf-8");
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Req r;
            Handler h;
            if (path.startsWith("/stub/")) {
                r = new Req(path.substring(6), params);
                h = controls.get(r.module);
            } else if (path.startsWith(API)) {
                String module = URLDecoder.decode(path.substring(API.length()), "UTF-8");
                h = modules.get(module);
                String key = module;
                if (h == null) {
                    for (String m : modules.keySet()) {
                        if (m.endsWith("/") && module.startsWith(m)) key = m;
                    }
                    h = modules.get(key);
                }
                r = new Req(module, params);
                if (ct != null && ct.startsWith("multipart/")) parseMultipart(ct, body, r);
                else if (ct != null && ct.startsWith("application/x-www-form-urlencoded"))
                    parseQuery(new String(body, StandardCharsets.UTF_8), params);
                String token = params.get("tokenId");
                r.userId = token == null ? null : store.tokens.get(token);
                if (h != null && needsToken.get(key) && r.userId == null) {
                    reply(ex, -9, "请重新登录", null);
                    return;
                }
            } else {
                send(ex, 404, new byte[0], "text/plain");
                return;
            }
            if (h == null || failNext.remove(r.module)) {
                reply(ex, 0, h == null ? "unknown module " + r.module : "服务器繁忙", null);
                return;
            }
            Object data;
            try {
                synchronized (store) {
                    data = h.handle(r);
                }
            } catch (ApiError e) {
                reply(ex, e.status, e.getMessage(), null);
                return;
            }
            reply(ex, 1, "成功", data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 0, "server error: " + e, null);
        }
    }

    private void reply(HttpExchange ex, int status, String message, Object data) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("status", status);
        env.put("message", message);
        env.put("data", data);
        send(ex, 200, gson.toJson(env).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            into.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Takes the part named "file" (its bytes and file name); other parts become params. */
    private static void parseMultipart(String ct, byte[] body, Req r) {
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null || "file".equals(name)) {
                r.file = bytes;
                r.fileName = fileName != null ? fileName : "upload.jpg";
            } else if (name != null) {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
