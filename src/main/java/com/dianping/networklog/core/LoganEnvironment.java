/*
 * Supplies environment values for logging: the app version name, read from the package manager and
 * cached in a static field; a device identifier taken from the Android ID through the Privacy
 * wrapper, with a fixed fallback; and a hidden ".lii" directory under the configured log path.
 * When the fallback identifier is returned, fallbackIdUsed records that it was used.
 */
package com.dianping.networklog.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.meituan.android.privacy.interfaces.Privacy;

import java.io.File;

/**
 * 应用版本、设备标识等环境信息
 */
public class LoganEnvironment {

    public static volatile String appVersion;
    @VisibleForTesting
    public static volatile String deviceId;
    @VisibleForTesting
    public static volatile boolean fallbackIdUsed;

    @VisibleForTesting
    public static synchronized String getAppVersion(Context context) {
        // The value is cached after the first successful lookup. An empty or null cache makes each
        // call try again, and synchronized keeps concurrent callers from racing on the static
        // field.
        if (TextUtils.isEmpty(appVersion)) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A failed lookup leaves null, which becomes an empty string so callers never receive
        // null. Because the cache is then empty, the next call queries the package manager again.
        if (null == appVersion) {
            appVersion = "";
        }

        return appVersion;
    }

    @VisibleForTesting
    public static File getLiiDir() {
        // Returns null when no log path is configured, so callers must check for null. Otherwise
        // only a File object is built; nothing is created on disk.
        if (TextUtils.isEmpty(Logan.getPath())) {
            return null;
        }
        File dir = new File(Logan.getPath());
        dir = new File(dir, ".lii");
        return dir;
    }

    /**
     * 取不到 AndroidId 时使用固定的兜底标识
     */
    public static String getDeviceId(Context ctx) {
        String dfp = "";
        // Any exception from the privacy-wrapped lookup is swallowed and leaves dfp empty, which
        // sends control to the fallback below.
        try {
            dfp = Privacy.createTelephonyManager(ctx, "logan").getAndroidId();
        } catch (Exception ignored) { }

        if (!TextUtils.isEmpty(dfp)) {
            return dfp;
        }

        // The flag is set before the fallback is returned and is never reset here, so once any
        // call falls back it stays true for the process.
        fallbackIdUsed = true;

        dfp = new String(new char[]{'C', 'G', 'U', '1', 'E', 'D', 'E', '1', 'P', 'q', 'R', 'c', 'f', 'f', 'k', 'p'});

        return dfp;
    }
}
