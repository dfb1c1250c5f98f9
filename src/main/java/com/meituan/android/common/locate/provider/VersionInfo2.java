/*
 * Holds the location version string. It is set only when a context is given and DeviceInfo2
 * returns an instance for it; otherwise version stays null.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

public class VersionInfo2 {
    public static volatile VersionInfo2 instance;

    public String version;

    public VersionInfo2(Context context) {
        if (context == null) {
            return;
        }
        if (DeviceInfo2.getInstance(context) == null) {
            return;
        }
        //定位版本号
        version = "2.1250.1";
        try {
            int lastIndexOf = "2.1250.1".lastIndexOf(".");
            version.substring(0, lastIndexOf);
        } catch (Throwable e) {
        }
    }

    public static VersionInfo2 getInstance() {
        if (instance == null) {
            synchronized (VersionInfo2.class) {
                if (instance == null) {
                    instance = new VersionInfo2(AppContextProvider.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any existing instance every time, unlike getInstance, which builds one lazily from
     * AppContextProvider's context.
     */
    public static void init(Context context) {
        instance = new VersionInfo2(context);
    }
}
