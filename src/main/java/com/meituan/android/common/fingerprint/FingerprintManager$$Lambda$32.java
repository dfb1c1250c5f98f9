package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.fingerprint.info.ConnectWifiInfo;
import com.meituan.android.common.fingerprint.info.Perf;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.common.fingerprint.utils.Permissions;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Returns a list with at most one ConnectWifiInfo; an empty list means no context, no permission
 * or consent, or no connection.
 */
final class FingerprintManager$$Lambda$32 implements InfoGetter {
    public final FingerprintManager manager;

    @Override
    public final Object get() {
        Context context = this.manager.context;
        ConnectWifiInfo info;
        if (context != null) {
            // Without the Wi-Fi state permission or privacy consent, item "A31" is marked disabled
            // in Perf.enabledItems.
            if (Permissions.checkPermission("android.permission.ACCESS_WIFI_STATE", context) && Permissions.checkPrivacyAllowed(context)) {
                WifiInfo connectionInfo = Privacy.createWifiManager(context, "Android-OWL").getConnectionInfo();
                // A null BSSID counts as not connected.
                if (connectionInfo != null && connectionInfo.getBSSID() != null) {
                    connectionInfo.getSSID();
                    connectionInfo.getBSSID();
                    connectionInfo.getRssi();
                    info = new ConnectWifiInfo();
                } else {
                    info = null;
                }
            } else {
                Perf.enabledItems.put("A31", Boolean.FALSE);
                info = null;
            }
        } else {
            info = null;
        }
        if (info != null) {
            return Collections.singletonList(info);
        }
        return new ArrayList();
    }

    public FingerprintManager$$Lambda$32(FingerprintManager manager) {
        this.manager = manager;
    }
}
