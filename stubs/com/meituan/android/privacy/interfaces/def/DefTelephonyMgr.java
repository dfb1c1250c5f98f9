// Stands in for the privacy SDK's default TelephonyManager wrapper: passes every call to the platform.
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;

@SuppressLint({"MissingPermission", "HardwareIds"})
public class DefTelephonyMgr extends DefBaseMgr implements MtTelephonyManager {
    public TelephonyManager telephonyManager;

    public DefTelephonyMgr(Context context, String tag) {
        super(context);
        if (appContext != null) {
            telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    @Override
    public String getAndroidId() {
        return appContext == null ? null : Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getNetworkOperatorName() {
        return telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
    }

    @Override
    public int getNetworkType() {
        return telephonyManager == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : telephonyManager.getDataNetworkType();
    }

    @Override
    public boolean isNetworkRoaming() {
        return telephonyManager != null && telephonyManager.isNetworkRoaming();
    }

    @Override
    public int getSimState() {
        return telephonyManager == null ? TelephonyManager.SIM_STATE_UNKNOWN : telephonyManager.getSimState();
    }
}
