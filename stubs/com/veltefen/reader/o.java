// Stands in for an R8-merged helper class of the shipped build (only the member the build's files call).
package com.veltefen.reader;

public final class o {
    private o() {
    }

    /** Logs a caught exception under the caller's prefix (Mach's bundle and view code). */
    public static void D(Exception e, StringBuilder prefix) {
        android.util.Log.e("Mach", prefix.append(e).toString(), e);
    }

    /** Logs a caught exception under the caller's prefix (MSI's API code). */
    public static void B(Exception e, StringBuilder prefix) {
        com.meituan.msi.log.ApiLog.e(prefix.append(e).toString());
    }

    /** Logs the line MESSAGE begins with E's message appended, at LEVEL (the locate SDK's exception outline). */
    public static void s(Exception e, StringBuilder message, int level) {
        com.meituan.android.common.locate.platform.logs.LocateLogger.log(message.append(e.getMessage()).toString(), level);
    }

    /** Logs the line MESSAGE begins with E's message appended (the locate SDK's exception outline). */
    public static void r(Throwable e, StringBuilder message) {
        com.meituan.android.common.locate.util.LogUtils.log(message.append(e.getMessage()).toString());
    }

    /** Logs MESSAGE followed by FORMAT filled with ARGS at Android log LEVEL (the map render SDK's exception outline). */
    public static void w(String format, Object[] args, StringBuilder message, int level) {
        android.util.Log.println(level, "NativeMap", message.append(String.format(format, args)).toString());
    }
}
