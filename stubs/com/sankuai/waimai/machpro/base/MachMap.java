// Stand-in for MachPro's JS object value handed between native modules and the (not rebuilt) JS engine: a string-keyed map.
package com.sankuai.waimai.machpro.base;

import java.util.HashMap;
import java.util.Map;

public class MachMap extends HashMap<String, Object> {
    /** The entries as a plain Java map. */
    public Map<String, Object> getJavaMap() {
        return new HashMap<>(this);
    }
}
