package com.meituan.android.common.fingerprint;

import android.net.wifi.WifiInfo;

import com.meituan.android.common.fingerprint.info.Perf;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.common.fingerprint.utils.Permissions;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * Supplies the Wi-Fi IPv4 address in dotted form, or "unknown" when Wi-Fi is off, disconnected or
 * not permitted.
 */
final class FingerprintManager$$Lambda$49 implements InfoGetter {
    public final FingerprintManager manager;

    @Override
    public final Object get() {
        FingerprintManager manager = this.manager;
        if (Permissions.checkPermission("android.permission.ACCESS_WIFI_STATE", manager.context) && Permissions.checkPrivacyAllowed(manager.context)) {
            // 3 == WifiManager.WIFI_STATE_ENABLED
            if (Privacy.createWifiManager(manager.context, "Android-OWL").getWifiState() == 3) {
                WifiInfo connectionInfo = Privacy.createWifiManager(manager.context, "Android-OWL").getConnectionInfo();
                if (connectionInfo != null) {
                    int ipAddress = connectionInfo.getIpAddress();
                    return (ipAddress & 255) + "." + ((ipAddress >> 8) & 255) + "." + ((ipAddress >> 16) & 255) + "." + ((ipAddress >> 24) & 255);
                }
            }
        } else {
            // Missing permission or consent marks item "A47" disabled.
            Perf.enabledItems.put("A47", Boolean.FALSE);
        }
        return "unknown";
    }

    public FingerprintManager$$Lambda$49(FingerprintManager manager) {
        this.manager = manager;
    }
}
