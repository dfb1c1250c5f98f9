/*
 * Fixed lookup from three API host names to their matching "-spdy" host names, built once when the
 * class loads.
 */
package com.sankuai.meituan.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求的实际执行转换参数（映射表）
 */
public final class ApiConfig {

    public static final Map<String, String> hostMappings;

    static {
        HashMap<String, String> map = new HashMap<>();
        map.put("rpc.api.example", "rpc-spdy.api.example");
        map.put("open.api.example", "open-spdy.api.example");
        map.put("mpay.api.example", "mpay-spdy.api.example");
        // Wrapped read-only, so any put on hostMappings throws UnsupportedOperationException.
        hostMappings = Collections.unmodifiableMap(map);
    }
}
