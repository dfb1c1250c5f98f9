/*
 * Lazily created singleton that caches the app's versionCode and versionName from PackageManager.
 * Loading happens on the first main-thread call that gets a context and succeeds.
 */
package com.meituan.passport.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

public final class AppInfoService {

    public static volatile AppInfoService instance = null;

    public static AppInfoService getInstance() {
        if (null == instance) {
            synchronized (AppInfoService.class) {
                if (null == instance) {
                    instance = new AppInfoService();
                }
            }
        }
        return instance;
    }

    /**
     * Both fields keep these defaults until a load succeeds.
     */
    public int versionCode = -1;
    public String versionName = "";

    public boolean initialized;

    public final void loadPackageInfo(Context context) {
        // Once a load has succeeded, later calls return at once and nothing is re-read.
        if (initialized) {
            return;
        }
        if (context == null) {
            return;
        }
        // Calls from any other thread do nothing and leave initialized false, so a later
        // main-thread call still performs the load.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadInfoInner(context);
        }
    }

    private void loadInfoInner(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (null != packageInfo) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
                // The result is thrown away; if resolving the label throws, the catch swallows it
                // and initialized stays false even though the version fields have already been
                // set, so the next call tries again.
                context.getString(context.getApplicationInfo().labelRes);
            }
            // Set even when getPackageInfo returns null, so that case is not retried.
            initialized = true;
        } catch (Throwable e) {
            // ignore
        }
    }
}
