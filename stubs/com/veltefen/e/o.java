// Stands in for the R8-merged outline helper com.veltefen.e.o that several bundled classes share (dimension outline).
package com.veltefen.e;

import android.util.TypedValue;
import android.view.View;

public final class o {

    private o() {
    }

    /** Logs the line MESSAGE begins with E's message appended (the locate SDK's exception outline). */
    public static void r(Exception e, StringBuilder message) {
        android.util.Log.e("locate", message.append(e.getMessage()).toString());
    }

    /** The value in the given TypedValue unit, converted to pixels with the view's display metrics. */
    public static float b(View view, int unit, float value) {
        return TypedValue.applyDimension(unit, value, view.getResources().getDisplayMetrics());
    }

    /** Logs the line MESSAGE begins with E's message appended, at LEVEL (the locate SDK's exception outline). */
    public static void s(Exception e, StringBuilder message, int level) {
        com.meituan.android.common.locate.platform.logs.LocateLogger.log(message.append(e.getMessage()).toString(), level);
    }
}
