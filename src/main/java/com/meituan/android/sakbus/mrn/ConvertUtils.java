/*
 * Converts React Native bridge arrays and maps into plain Java Object arrays and HashMaps.
 * toJavaArray and toJavaMap call each other for nested Array and Map entries, so nesting of any
 * depth is converted in one call. Each number is narrowed to Integer, BigDecimal or Double
 * depending on its value. A null input yields an empty container rather than null.
 */
package com.meituan.android.sakbus.mrn;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConvertUtils {
    public static Object[] toJavaArray(ReadableArray readableArray) {
        // A null array yields a zero-length array, so callers can iterate the result without a
        // null check.
        if (readableArray == null) {
            return new Object[0];
        }
        Object[] objArr = new Object[readableArray.size()];
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    objArr[i] = null;
                    break;
                case Boolean:
                    objArr[i] = Boolean.valueOf(readableArray.getBoolean(i));
                    break;
                case Number:
                    // Every bridge number arrives as a double. For example, 3.0 has no fraction
                    // and lies in int range, so it becomes Integer 3, while 2.5 or 3.0E9 fall
                    // through to BigDecimal.
                    Double d = readableArray.getDouble(i);
                    // Whole numbers within int range become Integer, other finite numbers BigDecimal
                    if (d.doubleValue() % 1.0d != 0.0d || d.doubleValue() > 2.147483647E9d || d.doubleValue() < -2.147483648E9d) {
                        // NaN and infinity reach this branch because their remainder by 1.0 is
                        // NaN, which is unequal to zero. BigDecimal cannot hold them, so they are
                        // kept as Double.
                        if (!Double.isNaN(d.doubleValue()) && !Double.isInfinite(d.doubleValue())) {
                            objArr[i] = BigDecimal.valueOf(d.doubleValue());
                            break;
                        } else {
                            objArr[i] = d;
                            break;
                        }
                    } else {
                        // intValue cannot overflow here because the bounds check above keeps d
                        // within int range; -0.0 also lands here and becomes Integer 0.
                        objArr[i] = Integer.valueOf(d.intValue());
                        break;
                    }
                case String:
                    objArr[i] = readableArray.getString(i);
                    break;
                case Map:
                    objArr[i] = toJavaMap(readableArray.getMap(i));
                    break;
                case Array:
                    objArr[i] = toJavaArray(readableArray.getArray(i));
                    break;
            }
        }
        return objArr;
    }

    public static Map<String, Object> toJavaMap(ReadableMap readableMap) {
        // A new HashMap is returned even for null input, so the result is never null and the
        // caller may change it.
        HashMap<String, Object> map = new HashMap<>();
        if (readableMap == null) {
            return map;
        }
        // toHashMap is used only for its key set. Each value is then read again by key with its
        // bridge type, so numbers and nested values follow the same conversion rules as
        // toJavaArray.
        Iterator<String> it = readableMap.toHashMap().keySet().iterator();
        while (it.hasNext()) {
            String next = it.next();
            switch (readableMap.getType(next)) {
                case Null:
                    map.put(next, null);
                    break;
                case Boolean:
                    map.put(next, Boolean.valueOf(readableMap.getBoolean(next)));
                    break;
                case Number:
                    Double d = readableMap.getDouble(next);
                    // Whole numbers within int range become Integer, other finite numbers BigDecimal
                    if (d.doubleValue() % 1.0d != 0.0d || d.doubleValue() > 2.147483647E9d || d.doubleValue() < -2.147483648E9d) {
                        if (!Double.isNaN(d.doubleValue()) && !Double.isInfinite(d.doubleValue())) {
                            map.put(next, BigDecimal.valueOf(d.doubleValue()));
                            break;
                        } else {
                            map.put(next, d);
                            break;
                        }
                    } else {
                        map.put(next, Integer.valueOf(d.intValue()));
                        break;
                    }
                case String:
                    map.put(next, readableMap.getString(next));
                    break;
                case Map:
                    map.put(next, toJavaMap(readableMap.getMap(next)));
                    break;
                case Array:
                    map.put(next, toJavaArray(readableMap.getArray(next)));
                    break;
            }
        }
        return map;
    }
}
