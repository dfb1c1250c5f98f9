// Stands in for an R8-merged helper class of the shipped build (only the member the build's files call).
package com.veltefen.reader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class o {
    private o() {
    }

    /** Files table under key in registry and returns a new empty table sized for capacity entries. */
    public static <V> HashMap<String, String> l(Map<String, V> registry, String key, V table, int capacity) {
        registry.put(key, table);
        return new HashMap<String, String>(capacity);
    }

    /** Logs a caught exception under the caller's prefix (Mach's bundle and view code). */
    public static void D(Exception e, StringBuilder prefix) {
        android.util.Log.e("Mach", prefix.append(e).toString(), e);
    }

    /** Logs a caught exception under the caller's prefix (MSI's API code). */
    public static void B(Exception e, StringBuilder prefix) {
        com.meituan.msi.log.ApiLog.e(prefix.append(e).toString());
    }

    /** Puts an error's code under codeKey and its message under messageKey into the report map. */
    public static void n(int code, Map map, String codeKey, Throwable error, String messageKey) {
        map.put(codeKey, code);
        map.put(messageKey, error.getMessage());
    }

    /** Puts the time from start to end, in milliseconds, into the report map under key. */
    public static void o(long end, long start, Map map, String key) {
        map.put(key, end - start);
    }

    /** Logs the line MESSAGE begins with E's message appended, at LEVEL (the locate SDK's exception outline). */
    public static void s(Exception e, StringBuilder message, int level) {
        com.meituan.android.common.locate.platform.logs.LocateLogger.log(message.append(e.getMessage()).toString(), level);
    }

    /** Logs the line MESSAGE begins with E's message appended (the locate SDK's exception outline). */
    public static void r(Throwable e, StringBuilder message) {
        com.meituan.android.common.locate.util.LogUtils.log(message.append(e.getMessage()).toString());
    }

    /** The prefix with the throwable's message appended (the IM SDK's network helper logs). */
    public static String j(Throwable t, StringBuilder prefix) {
        return android.support.v4.media.a_2.y(t, prefix);
    }

    /** A new list that may be changed while it is being iterated. */
    public static <T> List<T> m() {
        return new CopyOnWriteArrayList<>();
    }

    /** A report map builder holding one pair. */
    public static com.meituan.android.paybase.common.analyse.AnalyseUtils.MapBuilder e(String k1, Object v1) {
        return new com.meituan.android.paybase.common.analyse.AnalyseUtils.MapBuilder().add(k1, v1);
    }

    /** A report map builder holding two pairs. */
    public static com.meituan.android.paybase.common.analyse.AnalyseUtils.MapBuilder f(String k1, Object v1, String k2, Object v2) {
        return e(k1, v1).add(k2, v2);
    }
}
