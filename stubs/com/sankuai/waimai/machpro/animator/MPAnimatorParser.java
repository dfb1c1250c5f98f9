// Stand-in for MachPro's animation value parser: the identity transform matching a given one (same functions, neutral values).
package com.sankuai.waimai.machpro.animator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MPAnimatorParser {
    private MPAnimatorParser() {
    }

    /** For a list of {function: value} maps: scale* become 1, every other function 0. */
    @SuppressWarnings("unchecked")
    public static Object createDefaultTransform(Object transform) {
        List<Object> result = new ArrayList<>();
        if (transform instanceof List) {
            for (Object item : (List<Object>) transform) {
                if (item instanceof Map) {
                    Map<String, Object> identity = new LinkedHashMap<>();
                    for (Object key : ((Map<Object, Object>) item).keySet()) {
                        String name = String.valueOf(key);
                        identity.put(name, name.startsWith("scale") ? 1 : 0);
                    }
                    result.add(identity);
                }
            }
        }
        return result;
    }
}
