// Stands in for the pay desk's reports (sent to the maker's analytics server): recorded in the local log; the desk-show report goes once.
package com.meituan.android.pay.desk.component.analyse;

import android.util.Log;

public final class DeskAnalyseUtils {
    public static boolean needReportShow = true;

    private DeskAnalyseUtils() {
    }

    public static void logEvent(String event, String scene) {
        Log.d("DeskAnalyse", event + " " + scene);
    }
}
