/*
 * Reduces the active network to a small integer class: 0 for none or unknown, 1 for wifi, and 2, 3
 * or 4 for the cellular generations named in the inline comments. getNetworkTypeName turns that
 * class into a string. The ConnectivityManager and a privacy-wrapped telephony manager are
 * obtained lazily and cached in static fields, so the first Context passed in supplies both.
 * getNetworkTypeName builds on getNetworkClass: for a cellular network it reports the telephony
 * manager's raw numeric network type rather than the class.
 */
package com.meituan.android.neohybrid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;

public class NetworkUtils {
    public static ConnectivityManager connectivityManager;
    public static MtTelephonyManager telephonyManager;

    public static int getNetworkClass(Context context) {
        // The service comes from the first Context and is cached; later Contexts are ignored. If
        // the lookup fails, the failure is logged and the field stays null, so the next call tries
        // again.
        if (connectivityManager == null) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
                Log.w("network", "cannot get connectivity manager", e);
            }
        }

        // With no manager, or no active network below, the class is 0.
        if (connectivityManager == null) {
            return 0;
        }

        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                return 0;
            }

            switch (info.getType()) {
                case 1:
                    return 1;//"wifi"

                // Type 0 is handled as the cellular path: its subtype is grouped into the 2g, 3g
                // and 4g classes below.
                case 0:
                    // The telephony manager's network type is preferred. A 0 from it, or a missing
                    // manager, falls back to the subtype from NetworkInfo.
                    int subType = 0;
                    MtTelephonyManager telephonyManager = getTelephonyManager(context);
                    if (telephonyManager != null) {
                        subType = telephonyManager.getNetworkType();
                    }
                    if (subType == 0) {
                        subType = info.getSubtype();
                    }
                    // Example: subtype 13 returns 4, subtype 3 returns 3, subtype 7 returns 2, and
                    // an unlisted code such as 0 returns 0.
                    switch (subType) { //"2g"
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return 2;

                        case 3: //3g
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return 3;

                        case 13: //4g
                            return 4;

                        default: //other
                            return 0;
                    }

                default: //other
                    return 0;
            }
        } catch (Exception e) {
            // Any exception while querying is printed, and the method falls through to return 0.
            e.printStackTrace();
        }

        return 0;
    }

    public static MtTelephonyManager getTelephonyManager(Context context) {
        // Created once through the Privacy wrapper with the "pay" tag. If creation fails, it stays
        // null and is retried on the next call.
        if (telephonyManager == null) {
            try {
                telephonyManager = Privacy.createTelephonyManager(context, "pay");
            } catch (Exception e) {
                Log.w("network", "cannot get telephony manager", e);
            }
        }

        return telephonyManager;
    }

    public static String getNetworkTypeName(Context context) {
        try {
            // A class of 0 keeps the name "unknown".
            String netType = "unknown";
            int netClass = getNetworkClass(context);

            if (netClass != 0) {
                // The class is computed a second time here. A result of 1 gives "wifi"; any other
                // non-zero class gives the telephony type as a string (for example 13 becomes
                // "13"), or "unknown" if there is no manager.
                if (getNetworkClass(context) == 1) {
                    netType = "wifi";
                } else {
                    MtTelephonyManager manager = getTelephonyManager(context);
                    if (manager != null) {
                        netType = String.valueOf(manager.getNetworkType());
                    }
                }
            }
            return netType;
        } catch (Exception e) {
            // An exception yields an empty string, which callers can tell apart from "unknown".
            return "";
        }

    }
}
