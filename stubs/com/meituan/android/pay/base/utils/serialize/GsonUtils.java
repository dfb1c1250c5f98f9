// Stands in for the pay SDK's gson helpers: turns a bean into the map of its serialized fields.
package com.meituan.android.pay.base.utils.serialize;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public final class GsonUtils {
    private GsonUtils() {
    }

    /** The bean's serialized fields (by their JSON names); empty for null or a non-object. */
    public static Map<String, Object> toMap(Object bean) {
        if (bean == null) {
            return new HashMap<>();
        }
        JsonElement tree = GsonProvider.getGson().toJsonTree(bean);
        if (!tree.isJsonObject()) {
            return new HashMap<>();
        }
        Map<String, Object> map = GsonProvider.getGson().fromJson(tree, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        return map != null ? map : new HashMap<>();
    }
}
