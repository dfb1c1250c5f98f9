// Stand-in for Titans offline's web log reporter (reports recorded locally).
package com.dianping.titans.offline.util;

import android.util.Log;


public class Reporter {
    private static final Reporter INSTANCE = new Reporter();

    public static Reporter getInstance() {
        return INSTANCE;
    }

    public void webLog(String tag, String message) {
        Log.i("TitansOffline", tag + ": " + message);
    }
}
