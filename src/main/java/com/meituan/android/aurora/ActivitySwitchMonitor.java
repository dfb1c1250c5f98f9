/*
 * Holds one static Activity field that every caller in the process shares.
 */
package com.meituan.android.aurora;

import android.app.Activity;

public class ActivitySwitchMonitor extends ActivitySwitchCallbacks {
    public static Activity currentActivity;
}
