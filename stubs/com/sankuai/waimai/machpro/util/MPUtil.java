// Stands in for MachPro's MPUtil: the main-thread handlers and lenient value parsing its callers use.
package com.sankuai.waimai.machpro.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.waimai.mach.manager.cache.CacheException;

import java.util.Collection;

public final class MPUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Delayed main-thread work (download timeouts, pager posts). */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Parsed values (colors, sizes) by their text. */
    public static final android.util.LruCache<String, Integer> cache = new android.util.LruCache<>(256);

    /** Clips drawing to the view's bounds (a drawn shadow lies outside them and is left alone by the caller's save/restore). */
    public static void clipCanvas(android.view.View view, android.graphics.Canvas canvas, boolean shadowDrawn) {
        canvas.clipRect(0, 0, view.getWidth(), view.getHeight());
    }

    private MPUtil() {
    }

    /** The value as an int: a number's int value, or a string parsed as a number; 0 otherwise. */
    /** A whole number from text (a decimal part is dropped); 0 when it is no number. */
    public static long parseNumber(String value) {
        try {
            return value == null ? 0L : (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** One text for a page's JS error: the bundle, its sub-bundles and the error with its trace. */
    public static String buildErrorMessage(Throwable e, com.sankuai.waimai.mach.manager.cache.MPBundle bundle,
            java.util.Map<String, com.sankuai.waimai.mach.manager.cache.MPBundle> subBundles) {
        StringBuilder sb = new StringBuilder("MachPro JS error");
        if (bundle != null) {
            sb.append(" | bundle: ").append(bundle.bundleName).append('@').append(bundle.bundleVersion);
        }
        if (subBundles != null && !subBundles.isEmpty()) {
            sb.append(" | sub-bundles: ").append(subBundles.keySet());
        }
        sb.append('\n').append(android.util.Log.getStackTraceString(e));
        return sb.toString();
    }

    public static int parseInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Compares dotted versions part by part as numbers: 1 when v1 is higher, -1 when lower, 0 when
     * equal. A missing part counts as 0; an empty or null version is lower than any other.
     */
    public static int compareVersion(String v1, String v2) {
        boolean empty1 = v1 == null || v1.isEmpty();
        boolean empty2 = v2 == null || v2.isEmpty();
        if (empty1 || empty2) {
            return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parseInt(a[i]) : 0;
            long y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /** A length in pixels as the JS side's units (dp). */
    public static float convertDimension(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static String parseString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** A number's float value, or a string parsed as a number; 0 otherwise. */
    public static float parseFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value instanceof String ? Float.parseFloat(((String) value).trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean parseBoolean(Object value) {
        return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value));
    }

    public static boolean toBoolean(Object value) {
        return parseBoolean(value);
    }

    /** A JS length (dp, or "px"/"dp" suffixed) in device pixels. */
    public static float parseDimension(Object value) {
        String s = String.valueOf(value).trim();
        if (s.endsWith("px") || s.endsWith("dp")) {
            s = s.substring(0, s.length() - 2);
        }
        return parseFloat(s) * Resources.getSystem().getDisplayMetrics().density;
    }

    /** "50%" as 50. */
    public static float parsePercent(Object value) {
        String s = String.valueOf(value).trim();
        return parseFloat(s.endsWith("%") ? s.substring(0, s.length() - 1) : s);
    }

    public static int parseColor(String value) {
        return Color.parseColor(value.trim());
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static java.util.HashMap<String, Object> toHashMap(com.sankuai.waimai.machpro.base.MachMap map) {
        return map == null ? new java.util.HashMap<>() : new java.util.HashMap<>(map);
    }

    public static com.sankuai.waimai.machpro.base.MachMap toMachMap(java.util.Map<String, Object> map) {
        com.sankuai.waimai.machpro.base.MachMap machMap = new com.sankuai.waimai.machpro.base.MachMap();
        if (map != null) {
            machMap.putAll(map);
        }
        return machMap;
    }

    public static org.json.JSONObject toJson(com.sankuai.waimai.machpro.base.MachMap map) {
        return map == null ? new org.json.JSONObject() : new org.json.JSONObject(map);
    }

    public static void reportException(Throwable e) {
        android.util.Log.w("MachPro", "exception", e);
    }

    public static int getErrorCode(CacheException e) {
        return e == null ? 0 : e.getErrorCode();
    }

    /** The business of a bundle named mach_pro_BIZ_...; "" for other names. */
    public static String getBiz(String bundleName) {
        if (bundleName == null || !bundleName.startsWith("mach_pro_")) {
            return "";
        }
        String rest = bundleName.substring("mach_pro_".length());
        int end = rest.indexOf('_');
        return end > 0 ? rest.substring(0, end) : rest;
    }

    public static String getBizName(String bundleName) {
        return getBiz(bundleName);
    }
}
