// Stand-in for the map foundation network helpers: a null-safe copy of header/query maps.
package com.sankuai.meituan.mapfoundation.starship;

import java.util.HashMap;
import java.util.Map;

final class StarShipUtils {
    private StarShipUtils() {
    }

    static Map<String, Object> mapOf(Map<String, Object> map) {
        Map<String, Object> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }
}
