// Stands in for the privacy SDK's default WifiManager wrapper: passes every call to the platform.
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meituan.android.privacy.interfaces.MtWifiManager;

import java.util.List;

@SuppressLint({"MissingPermission", "HardwareIds"})
public class DefWifiMgr extends DefBaseMgr implements MtWifiManager {
    public WifiManager wifiManager;

    public DefWifiMgr(Context context, String tag) {
        super(context);
        if (appContext != null) {
            wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        }
    }

    @Override
    public WifiInfo getConnectionInfo() {
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    @Override
    public String getMacAddress() {
        WifiInfo info = getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    @Override
    public int getWifiState() {
        return wifiManager == null ? WifiManager.WIFI_STATE_UNKNOWN : wifiManager.getWifiState();
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    @Override
    public boolean isScanAlwaysAvailable() {
        return wifiManager != null && wifiManager.isScanAlwaysAvailable();
    }

    @Override
    public List<ScanResult> getScanResults() {
        return wifiManager == null ? null : wifiManager.getScanResults();
    }

    @Override
    public boolean startScan() {
        return wifiManager != null && wifiManager.startScan();
    }
}
