/*
 * Reports whether the device has a usable network, reaching the connectivity service through the
 * static MapFoundation.context.
 */
package com.sankuai.meituan.mapfoundation.starship;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.sankuai.meituan.mapfoundation.base.MapFoundation;

public final class NetworkUtils {
    public static boolean isNetworkConnected() {
        try {
            // Any Throwable here, such as a NullPointerException from a null context, is caught
            // below and reported as false.
            ConnectivityManager connectivityManager = (ConnectivityManager) MapFoundation.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else if (Build.VERSION.SDK_INT >= 29) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork == null) {
                    return false;
                } else {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    boolean hasNetInternetCapability = false;
                    if (networkCapabilities != null) {
                        hasNetInternetCapability = networkCapabilities.hasCapability(12);
                    }
                    boolean hasNetValidatedCapability = false;
                    if (networkCapabilities != null) {
                        hasNetValidatedCapability = networkCapabilities.hasCapability(16);
                    }
                    return hasNetInternetCapability && hasNetValidatedCapability;
                }
            } else {
                // Below API level 29, the NetworkInfo path is used and only isConnected is
                // checked; no active network means false.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return false;
                }
                return networkInfo.isConnected();
            }
        } catch (Throwable e) {
            return false;
        }
    }
}
