/*
 * Writes a logcat debug line tagged "Logan-" plus the given tag, and only when Logan debug mode is
 * on.
 */
package com.dianping.networklog.core;

import android.util.Log;

import com.dianping.networklog.Logan;

public class LogUtils2 {
    public static void logDebug(String additionalTag, String msg){
        if(Logan.getDebug()){
            Log.d(String.format("Logan-%s", additionalTag), msg);
        }
    }
}
