// Stands in for the R8-merged outline helper com.veltefen.e.o that several bundled classes share (exception logging outlines).
package com.veltefen.e;

public final class o {

    private o() {
    }

    /** Logs the line MESSAGE begins with E's message appended (the locate SDK's exception outline). */
    public static void r(Exception e, StringBuilder message) {
        android.util.Log.e("locate", message.append(e.getMessage()).toString());
    }

    /** Logs the line MESSAGE begins with E's message appended, at LEVEL (the locate SDK's exception outline). */
    public static void s(Exception e, StringBuilder message, int level) {
        com.meituan.android.common.locate.platform.logs.LocateLogger.log(message.append(e.getMessage()).toString(), level);
    }
}
