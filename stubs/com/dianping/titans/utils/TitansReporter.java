// Stand-in for the Titans reporter: reports are written to the device log.
package com.dianping.titans.utils;

import android.util.Log;

import java.util.Map;

public class TitansReporter {
    public static void reportBabel(Map<String, Object> ext, String key) {
        Log.i("TitansReporter", key + " " + ext);
    }
}
