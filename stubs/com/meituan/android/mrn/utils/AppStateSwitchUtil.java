// Stand-in for MRN's app foreground/background notifier: holds the listeners the activity counter tells.
package com.meituan.android.mrn.utils;

import java.util.concurrent.CopyOnWriteArrayList;

public class AppStateSwitchUtil {
    public interface OnAppStateSwitchListener {
        void onForeground();

        void onBackground();
    }

    private static final AppStateSwitchUtil INSTANCE = new AppStateSwitchUtil();

    public final CopyOnWriteArrayList<OnAppStateSwitchListener> listeners = new CopyOnWriteArrayList<>();

    public static AppStateSwitchUtil getInstance() {
        return INSTANCE;
    }
}
