// Stand-in for Mach's general helpers: empty checks, network state, URL checks, main-thread posting,
// error reports (kept in Babel's local journal: no monitoring server).
package com.sankuai.waimai.mach.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.waimai.mach.model.data.MachRaptorModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class MachUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MachUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isValidUrl(String url) {
        return url != null && URLUtil.isNetworkUrl(url);
    }

    public static boolean isUrlValid(String url) {
        return isValidUrl(url);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** One error report of a bundle: its name, version, business and message, under its project. */
    public static void reportRaptor(MachRaptorModel model) {
        Map<String, Object> optional = new HashMap<>();
        optional.put("bundle_name", model.bundleName);
        optional.put("bundle_version", model.bundleVersion);
        optional.put("biz", model.biz);
        optional.put("project", model.raptorProject);
        Babel.a(new Log.Builder(model.message == null ? "" : model.message).tag("MachRaptor").optional(optional).build());
    }

    /** reportRaptor with the cause added to the message. */
    public static void reportError(MachRaptorModel model, Throwable cause) {
        model.message = model.message + " cause: " + cause;
        reportRaptor(model);
    }

    /** A device counts as large-storage when its data partition holds 64 GiB or more. */
    public static boolean isLargeStorage() {
        android.os.StatFs stat = new android.os.StatFs(android.os.Environment.getDataDirectory().getPath());
        return stat.getTotalBytes() >= (64L << 30);
    }

    /** Focus is asked for views only while an accessibility service (a screen reader) is on. */
    public static boolean shouldRequestFocus(Context context) {
        if (context == null) {
            return false;
        }
        android.view.accessibility.AccessibilityManager am = (android.view.accessibility.AccessibilityManager)
                context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /** Whether the Mach engine has been set up. */
    public static boolean isInitialized() {
        return com.sankuai.waimai.mach.common.MachEngine.initialized;
    }
}
