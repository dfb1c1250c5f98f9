/*
 * Maps the device's active connection to a NetState value. The only entry point is one static
 * method, which reads the active NetworkInfo through ConnectivityManager. Wi-Fi maps directly to
 * NET_WIFI, and mobile links are sorted into a generation by their TelephonyManager subtype. A
 * null context, a missing service, an absent active network, a disconnected link or any failed
 * lookup all give NET_UNKNOWN rather than an exception.
 */
package com.meituan.android.httpdns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkMonitor {

    /**
     * 获取当前网络状态
     *
     * @param context context
     * @return 返回当前网络状态: NetState.NET_WIFI / NetState.NET_2G / NetState.NET_3G / NetState.NET_4G /
     * NetState.NET_5G / NetState.NET_UNKNOWN
     */
    public static NetState getNetworkState(Context context) {
        // This default is what every early return and every unmatched type or subtype gives back.
        NetState netState = NetState.NET_UNKNOWN;

        if (context == null) {
            return netState;
        }

        ConnectivityManager cm = null;
        // Uses the application context, so callers may pass any Context; a NullPointerException
        // from a context without an application context is swallowed and leads to NET_UNKNOWN.
        try {
            cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (NullPointerException e) {
        }
        
        if (cm == null) {
            return netState;
        }

        NetworkInfo networkInfo = null;
        // Any failure while reading the active network is swallowed; networkInfo then stays null
        // and the method returns NET_UNKNOWN.
        try {
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
        }

        if (null == networkInfo) {
            return netState;
        }

        // A network that is still connecting counts as well. Types other than mobile and Wi-Fi,
        // such as Ethernet, fall through the switch and give NET_UNKNOWN.
        if (networkInfo.isConnectedOrConnecting()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // The Throwable catch keeps NET_UNKNOWN if a subtype constant or lookup fails.
                    // Unlisted subtypes also leave NET_UNKNOWN, for example one that matches none
                    // of the 2G, 3G, LTE or NR cases.
                    try {
                        switch (networkInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                netState = NetState.NET_2G;
                                break;

                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                netState = NetState.NET_3G;
                                break;

                            case TelephonyManager.NETWORK_TYPE_LTE:
                                netState = NetState.NET_4G;
                                break;

                            case TelephonyManager.NETWORK_TYPE_NR:
                                netState = NetState.NET_5G;
                                break;
                        }
                    } catch (Throwable e) {
                    }
                    // Without this break, a mobile network would fall through into the Wi-Fi case
                    // and be reported as NET_WIFI.
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    netState = NetState.NET_WIFI;
                    break;
            }
        }

        return netState;
    }
}
