// Stands in for the privacy SDK's TelephonyManager proxy: identity and network-type reads run only
// while the caller holds "Phone.read"; otherwise the caller gets null or the "unknown" value.
package com.meituan.android.privacy.proxy;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.def.DefTelephonyMgr;

public class MtTelephonyManagerImpl implements MtTelephonyManager {
    private static final String[] PHONE_READ = {"Phone.read"};
    public final String callerName;
    public final DefTelephonyMgr system;
    public final MtSystemCallManager callManager = new MtSystemCallManager();

    public MtTelephonyManagerImpl(Context context, String callerName) {
        this.callerName = callerName;
        this.system = new DefTelephonyMgr(context, callerName);
    }

    @Override
    public String getAndroidId() {
        return callManager.invokeSystemCall("tel.gAId", callerName, PHONE_READ, system::getAndroidId);
    }

    @Override
    public String getNetworkOperatorName() {
        return system.getNetworkOperatorName();
    }

    @Override
    public int getNetworkType() {
        Integer type = callManager.invokeSystemCall("tel.gNType", callerName, PHONE_READ, system::getNetworkType);
        return type == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : type;
    }

    @Override
    public boolean isNetworkRoaming() {
        return system.isNetworkRoaming();
    }

    @Override
    public int getSimState() {
        return system.getSimState();
    }
}
