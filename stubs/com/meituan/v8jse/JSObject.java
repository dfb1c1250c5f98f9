// Stand-in for the v8jse JS engine's object handle (no JS VM in the build): a map of properties.
package com.meituan.v8jse;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSObject extends JSValue {
    public JSObject() {
        super(new LinkedHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> properties() {
        return (Map<String, Object>) value;
    }

    public String toJson() {
        return new com.google.gson.Gson().toJson(value);
    }
}
