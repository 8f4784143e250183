package com.obdator.lexiu.stubserver;

import java.util.Map;

/** One request to the backend stand-in: the module, its query params, the caller's user, an uploaded file. */
public class Req {
    public final String module;
    public final Map<String, String> params;
    public String userId;
    public byte[] file;
    public String fileName;

    public Req(String module, Map<String, String> params) {
        this.module = module;
        this.params = params;
    }

    public String param(String k) {
        return params.get(k);
    }

    /** The param, or an ApiError naming it when it is absent or empty. */
    public String need(String k) throws ApiError {
        String v = params.get(k);
        if (v == null || v.isEmpty()) throw new ApiError("缺少参数 " + k);
        return v;
    }

    public int intParam(String k, int def) {
        try {
            return Integer.parseInt(params.get(k).trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(params.get(k).trim());
            } catch (Exception e2) {
                return def;
            }
        }
    }

    public double dblParam(String k, double def) {
        try {
            return Double.parseDouble(params.get(k).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public boolean boolParam(String k) {
        String v = params.get(k);
        return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
    }
}
