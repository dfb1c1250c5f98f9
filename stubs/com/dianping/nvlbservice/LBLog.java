// Stands in for the LB service's log.
package com.dianping.nvlbservice;

import android.util.Log;

public class LBLog {
    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t));
    }
}
