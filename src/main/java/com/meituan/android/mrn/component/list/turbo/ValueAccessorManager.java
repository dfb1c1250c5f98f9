/*
 * Converts a React Native Dynamic into a plain Java value: strings, booleans, arrays and maps are
 * returned as read, numbers become Integer or Double, and a Null or unreadable type yields null.
 */
package com.meituan.android.mrn.component.list.turbo;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableType;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ValueAccessorManager {

    public final ConcurrentHashMap<String, List<DynamicValueAccessor>> accessorsByKey = new ConcurrentHashMap<>();

    public static Object getValue(Dynamic dynamic) {
        ReadableType type = ReadableType.Null;

        try {
            type = dynamic.getType();
        } catch (Exception e) {
            // unreadable type is treated as null
        }

        switch (type) {
            case Number:
                double value = dynamic.asDouble();
                int intValue = (int) value;
                // A double that survives the int cast unchanged is returned as Integer, so 3.0
                // gives 3 while 3.5 stays a Double; a value outside int range is clamped by the
                // cast, fails the comparison and stays a Double.
                if (value == intValue) {
                    return intValue;
                } else {
                    return value;
                }
            case String:
                return dynamic.asString();
            case Boolean:
                return dynamic.asBoolean();
            case Array:
                return dynamic.asArray();
            case Map:
                return dynamic.asMap();
            case Null:
                return null;
            default:
                throw new IllegalStateException("unknown type " + dynamic.getType());
        }
    }
}
