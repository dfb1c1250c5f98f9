/*
 * Records an Activity's status bar color and the decor view's system UI visibility flags when it
 * is constructed. The Activity is held through a WeakReference, so the helper does not keep it
 * alive.
 */
package com.meituan.android.neohybrid.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class StatusBarHelper {
    public static final WeakHashMap statusBarCache = new WeakHashMap();
    public WeakReference<Activity> activityRef;
    public Integer savedStatusBarColor;
    public Integer savedSystemUiVisibility;
    public boolean modified;

    public StatusBarHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // The activity must be non-null, because its window is read immediately in the
        // constructor.
        savedStatusBarColor = activity.getWindow().getStatusBarColor();
        savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
    }

}
