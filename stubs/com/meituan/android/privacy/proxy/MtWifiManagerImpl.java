// Stands in for the privacy SDK's WifiManager proxy: the connection info and access point address
// (they locate the device) are read only while the caller holds "Locate.once"; otherwise null.
package com.meituan.android.privacy.proxy;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.def.DefWifiMgr;

import java.util.List;

public class MtWifiManagerImpl implements MtWifiManager {
    private static final String[] LOCATE = {"Locate.once"};
    public final String callerName;
    public final DefWifiMgr system;
    public final MtSystemCallManager callManager = new MtSystemCallManager();

    public MtWifiManagerImpl(Context context, String callerName) {
        this.callerName = callerName;
        this.system = new DefWifiMgr(context, callerName);
    }

    @Override
    public WifiInfo getConnectionInfo() {
        return callManager.invokeSystemCall("wifi.gCInfo", callerName, LOCATE, system::getConnectionInfo);
    }

    @Override
    public String getMacAddress() {
        return callManager.invokeSystemCall("wifi.gMAddress", callerName, LOCATE, system::getMacAddress);
    }

    @Override
    public List<ScanResult> getScanResults() {
        return callManager.invokeSystemCall("wifi.gScanResults", callerName, LOCATE, system::getScanResults);
    }

    @Override
    public boolean startScan() {
        Boolean started = callManager.invokeSystemCall("wifi.startScan", callerName, LOCATE, system::startScan);
        return started != null && started;
    }

    @Override public int getWifiState() { return system.getWifiState(); }
    @Override public boolean isWifiEnabled() { return system.isWifiEnabled(); }
    @Override public boolean isScanAlwaysAvailable() { return system.isScanAlwaysAvailable(); }
}
