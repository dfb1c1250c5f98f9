// Stands in for the page-speed monitor SDK's custom link monitor: the time a page's custom link started, kept per activity.
package com.meituan.android.common.weaver.impl;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class CustomLinkMonitor {
    private static final CustomLinkMonitor INSTANCE = new CustomLinkMonitor();

    public final Map<Activity, String> startTimes = new WeakHashMap<>();

    public static CustomLinkMonitor getInstance() {
        return INSTANCE;
    }

    /** The start time recorded for the activity, as text, or null. */
    public final synchronized String getStartTime(Activity activity) {
        return startTimes.get(activity);
    }
}
