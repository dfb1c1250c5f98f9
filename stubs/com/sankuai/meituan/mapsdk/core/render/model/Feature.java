// Stand-in for the map SDK's render feature: keeps the properties written to it (the engine draws nothing).
package com.sankuai.meituan.mapsdk.core.render.model;

import java.util.HashMap;
import java.util.Map;

public class Feature {
    public final Map<String, Object> properties = new HashMap<>();

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public void setProperty(String key, float value) {
        properties.put(key, value);
    }
}
