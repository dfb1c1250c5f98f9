// Stand-in for MRN list's map readers: a value of a key, or the default when absent or of another type.
package com.meituan.android.mrn.component.list.common;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

public final class DataUtil {
    private DataUtil() {
    }

    public static String getString(ReadableMap map, String key, String defaultValue) {
        return map != null && map.hasKey(key) && map.getType(key) == ReadableType.String ? map.getString(key) : defaultValue;
    }

    public static ReadableArray getArray(ReadableMap map, String key, ReadableArray defaultValue) {
        return map != null && map.hasKey(key) && map.getType(key) == ReadableType.Array ? map.getArray(key) : defaultValue;
    }
}
