/*
 * Reports the device's network state through the application context stored by init: an int class
 * (0 unknown, 1 WiFi, 2 to 5 mobile generation), a name derived from it, availability, and the
 * connected WiFi SSID. Each query reads the active network from ConnectivityManager and falls back
 * to 0, "unknown", false or an empty string when a lookup is null or throws. init must run first;
 * until then appContext is null, getSystemService throws inside getConnectivityManager, and the
 * queries return their fallbacks.
 */
package com.dianping.nvtunnelkit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import com.dianping.nvtunnelkit.logger.LogTagUtils;
import com.dianping.nvtunnelkit.logger.Logger;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * 网络相关工具类.
 */
public class NetworkUtils {
    public static final String TAG = LogTagUtils.buildTag("NetworkUtils");

    /**
     * Holds the application context rather than an Activity context; it is set once by init and
     * read by every query.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext = null;

    /**
     * 获取{@link ConnectivityManager}对象.
     * @param context {@link Context}
     * @return {@link ConnectivityManager}
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        // Returns null rather than throwing when context is null or the lookup fails, so callers
        // check for null.
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
        return cm;
    }

    /**
     * 获取网络名称.
     * @return 网络名称
     */
    public static String getNetworkTypeName() {
        int networkType = getNetworkType();
        switch (networkType) {
            case 1: // WiFi
                return "wifi";
            case 2: // 2G
            case 3: // 3G
            case 4: // 4G
            case 5: // 5G
                // For mobile networks the name is the raw TelephonyManager subtype number, e.g.
                // "13" for LTE, not the generation number from getNetworkType.
                ConnectivityManager cm = NetworkUtils.getConnectivityManager(appContext);
                if (cm == null) break;
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo == null) break;
                return String.valueOf(networkInfo.getSubtype());
        }
        // 未知网络或获取失败
        return "unknown";
    }

    /**
     * 获取网络类型.
     * @return 网络类型：0 未知网络、1 WiFi 网络、2 2G 网络、3 3G 网络、4 4G 网络、5 5G 网络
     */
    public static int getNetworkType() {
        ConnectivityManager cm = NetworkUtils.getConnectivityManager(appContext);
        if (cm == null) return 0;

        try {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) return 0;
            int type = networkInfo.getType();
            // Mobile subtypes are bucketed by generation; a subtype not listed leaves the switch
            // and ends at the final 0 return.
            if (type == ConnectivityManager.TYPE_MOBILE) {
                int subType = networkInfo.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return 2;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return 3;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    // Matched by its raw number and counted as 4G.
                    case 19: // LTE_CA
                        return 4;

                    case TelephonyManager.NETWORK_TYPE_NR:
                        return 5;
                }
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
        // Reached for types other than mobile or WiFi, for unlisted mobile subtypes, and after a
        // caught exception.
        return 0;
    }

    /**
     * @brief 获取WiFi SSID
     * @return WiFi SSID 字符串
     */
    public static String getWifiSsid() {
        String ssid = "";
        // Any exception in this block is swallowed and leaves the SSID empty.
        try {
            MtWifiManager wifiManager = Privacy.createWifiManager(appContext, "jcyf-97211ab88208d92c");
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf((wifiInfo.getSupplicantState()));
                    // The SSID is read only when the supplicant state maps to connected or still
                    // obtaining an IP address; any other state, such as scanning, keeps the empty
                    // result.
                    if (detailedState == NetworkInfo.DetailedState.CONNECTED || detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                        ssid = wifiInfo.getSSID();
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return ssid;
    }

    /**
     * 初始化网络相关工具类.
     * @param context {@link Context}
     */
    public static void init(Context context) {
        // Only the first call has effect, so contexts passed later are ignored.
        if(appContext == null) appContext = context.getApplicationContext();
    }

    /**
     * 判断网络状态.
     *
     * @return 可用状态
     */
    public static boolean isNetworkAvailable() {
        boolean result = false;
        try {
            ConnectivityManager cm = getConnectivityManager(appContext);
            if (cm == null) return false;
            android.net.NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network the result stays false.
            if (info != null) result = info.isAvailable();
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }

        return result;
    }
}
