// Stand-in for the dynamic delivery SDK's caught-exception report (reports go to the maker's servers): logged locally.
package com.meituan.met.mercury.load.report;

import android.util.Log;

public class CatchExceptionReporter {
    public static void report(String module, String where, Throwable t) {
        Log.w("DDLoader", module + " " + where, t);
    }
}
