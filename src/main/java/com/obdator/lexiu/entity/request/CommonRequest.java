/*
 * Builds query parameters by chaining: create() starts an empty map, addParam replaces any earlier
 * value for the same key, and getQueryMap returns that same live map.
 */
package com.obdator.lexiu.entity.request;

import java.util.HashMap;
import java.util.Map;

public class CommonRequest extends BaseRequest {

    private Map<String, Object> paramMap;

    private CommonRequest() {
        paramMap = new HashMap<>();
    }

    public static CommonRequest create() {
        return new CommonRequest();
    }

    public CommonRequest addParam(String key, Object value) {
        paramMap.put(key, value);
        return this;
    }

    public Map<String, Object> getQueryMap() {
        return paramMap;
    }
}
