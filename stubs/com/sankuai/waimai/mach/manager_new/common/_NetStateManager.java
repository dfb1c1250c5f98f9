// Stand-in for Mach's network state helper: the active network's type, read from Android.
package com.sankuai.waimai.mach.manager_new.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.android.singleton.ContextSingleton;

public final class _NetStateManager {
    private static final _NetStateManager INSTANCE = new _NetStateManager();

    public static _NetStateManager getInstance() {
        return INSTANCE;
    }

    /** "wifi", "mobile", another type's name in lower case, or "none". */
    public final String getNetworkType() {
        Context context = ContextSingleton.context;
        NetworkInfo info = null;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        }
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getTypeName().toLowerCase(java.util.Locale.ROOT);
    }

    public final String getNetState() {
        return getNetworkType();
    }
}
