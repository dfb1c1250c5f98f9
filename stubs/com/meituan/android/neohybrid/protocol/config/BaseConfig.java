// Stands in for NeoHybrid's config base: fills the @Bean fields of a config from a Bundle or a map of
// parameters (strings, numbers, booleans, JSON), and writes them back to a map.
package com.meituan.android.neohybrid.protocol.config;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.neohybrid.protocol.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseConfig implements Parcelable {

    /** Fills each @Bean field from the bundle's value under its first key that holds one. */
    public void parse(Bundle param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        for (String key : param.keySet()) {
            map.put(key, param.get(key));
        }
        ReflectUtils.findField(this, new ConfigFieldSearcher(this, map, 0));
    }

    public static Field readFieldFromMap(BaseConfig config, Map map, Object obj, Field field) {
        Bean bean = field.getAnnotation(Bean.class);
        if (bean != null) {
            setField(map, obj, field, bean.value(), bean.defNumBool());
        }
        return null;
    }

    public static Field writeFieldToMap(BaseConfig config, Map map, Object obj, Field field) {
        Bean bean = field.getAnnotation(Bean.class);
        if (bean != null) {
            putField(map, obj, field, bean.value());
        }
        return null;
    }

    /** Reads a field of NeoHybrid's util bean configs (@util.bean.Bean) from the map. */
    public static Field searchField(Map map, Object obj, Field field) {
        com.meituan.android.neohybrid.util.bean.Bean bean = field.getAnnotation(com.meituan.android.neohybrid.util.bean.Bean.class);
        if (bean != null) {
            setField(map, obj, field, bean.value(), bean.defNumBool());
        }
        return null;
    }

    static void setField(Map map, Object obj, Field field, String[] keys, int defNumBool) {
        Object raw = null;
        for (String key : keys) {
            if (!TextUtils.isEmpty(key) && map.get(key) != null) {
                raw = map.get(key);
                break;
            }
        }
        if (raw == null) {
            return;
        }
        Object value = convert(raw, field, defNumBool);
        if (value != null) {
            try {
                field.setAccessible(true);
                field.set(obj, value);
            } catch (IllegalAccessException | IllegalArgumentException ignored) {
                // a value of another type leaves the field as it was
            }
        }
    }

    static void putField(Map map, Object obj, Field field, String[] keys) {
        if (keys.length == 0 || TextUtils.isEmpty(keys[0])) {
            return;
        }
        try {
            field.setAccessible(true);
            Object value = field.get(obj);
            if (value instanceof Boolean) {
                map.put(keys[0], (Boolean) value ? "1" : "0");
            } else if (value instanceof Collection || value instanceof Map) {
                map.put(keys[0], new Gson().toJson(value));
            } else if (value != null) {
                map.put(keys[0], String.valueOf(value));
            }
        } catch (IllegalAccessException ignored) {
            // unreadable fields are not written
        }
    }

    /** raw as the field's type, or null when it can't be read as one. */
    static Object convert(Object raw, Field field, int defNumBool) {
        Class<?> type = field.getType();
        String text = String.valueOf(raw).trim();
        if (type == String.class) {
            return raw instanceof String ? raw : text;
        }
        if (ReflectUtils.isBooleanType(type)) {
            if (raw instanceof Boolean) {
                return raw;
            }
            if ("1".equals(text) || "true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("0".equals(text) || "false".equalsIgnoreCase(text)) {
                return false;
            }
            return defNumBool < 0 ? null : defNumBool == 1;
        }
        if (ReflectUtils.isNumberType(type)) {
            return ReflectUtils.parseNumber(type, raw instanceof Number ? String.valueOf(raw) : text, null);
        }
        try {
            if (List.class.isAssignableFrom(type) || Set.class.isAssignableFrom(type)) {
                List<Object> list = raw instanceof Collection ? new ArrayList<>((Collection<?>) raw)
                        : new Gson().<List<Object>>fromJson(text, new TypeToken<List<Object>>() { }.getType());
                if (list == null) {
                    return null;
                }
                return Set.class.isAssignableFrom(type) ? new HashSet<>(list) : list;
            }
            if (Map.class.isAssignableFrom(type)) {
                return raw instanceof Map ? new HashMap<>((Map<?, ?>) raw)
                        : new Gson().<HashMap<String, Object>>fromJson(text, new TypeToken<HashMap<String, Object>>() { }.getType());
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
