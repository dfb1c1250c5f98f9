// Stand-in for the Metrics SDK's system property reader: reads android.os.SystemProperties through reflection.
package com.meituan.metrics.util;

public class SystemProperties {
    public static String get(String key, String def) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (Throwable e) {
            return def;
        }
    }
}
