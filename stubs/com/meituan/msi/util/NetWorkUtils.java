// Stand-in for MSI's network helper, on Android's connectivity service.
package com.meituan.msi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Pair;

public class NetWorkUtils {
    public static final int NONE = -1;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /** (type, operator name): type is NONE, WIFI or MOBILE. */
    public static Pair<Integer, String> getNetworkTypeAndOperator(Context context, String token, boolean withOperator) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return new Pair<>(NONE, "");
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return new Pair<>(WIFI, "");
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return new Pair<>(MOBILE, withOperator && telephony != null ? telephony.getNetworkOperatorName() : "");
    }

    public static String getNetworkTypeName(int type) {
        switch (type) {
            case WIFI:
                return "wifi";
            case MOBILE:
                return "cellular";
            case NONE:
                return "none";
            default:
                return "unknown";
        }
    }
}
