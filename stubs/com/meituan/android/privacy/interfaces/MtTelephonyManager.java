// Stands in for the privacy SDK's TelephonyManager wrapper interface (the calls its callers make).
package com.meituan.android.privacy.interfaces;

public interface MtTelephonyManager {
    /** Settings.Secure.ANDROID_ID of the device. */
    @RequiresPermission("Phone.read")
    String getAndroidId();

    String getNetworkOperatorName();

    @RequiresPermission("Phone.read")
    int getNetworkType();

    boolean isNetworkRoaming();

    int getSimState();
}
