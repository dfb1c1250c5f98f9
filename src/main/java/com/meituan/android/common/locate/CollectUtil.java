/*
 * Implements ICollectUtil by forwarding each query to the location SDK's singletons and static
 * state: DeviceInfo2 for identity keys, WifiInfoProvider and FingerprintCache for Wi-Fi data, and
 * CacheSwitch for the IoT-model switch. It stores no state of its own, so every answer reflects
 * those providers at call time. Providers obtained through AppContextProvider rely on the
 * application context already being set.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.cache.CacheSwitch;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.DeviceInfo2;
import com.meituan.android.common.locate.util.LocateConfig;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.reporter.NewWifiStrategy;
import com.meituan.android.common.locate.util.WifiInfoUtil;
import com.meituan.android.common.locate.wifi.FingerprintCache;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.sankuai.meituan.location.core.collect.ICollectUtil;

import java.util.List;
import java.util.Objects;

public class CollectUtil implements ICollectUtil {

    @Override
    public String getUUID() {
        return DeviceInfo2.getUuid();
    }

    @Override
    public String getUUIDNoChannel() {
        return DeviceInfo2.getUuidKey();
    }

    @Override
    public List<ScanResult> getCacheSortedResult() {
        WifiInfoProvider infoProvider =
                WifiInfoProvider.getInstance(AppContextProvider.getContext());
        // Passes null to getCachedScanResult and returns the sortedResults list of the cached
        // scan, without starting a new scan.
        return infoProvider.getCachedScanResult(null).sortedResults;
    }

    @Override
    public long getWifiAge(String bssid) {
        // Age in milliseconds that FingerprintCache records for this BSSID.
        return FingerprintCache.getInstance().getAgeMillis(bssid);
    }

    @Override
    public String getUserid() {
        return DeviceInfo2.getUserId();
    }

    @Override
    public String getUseridNoChannel() {
        return DeviceInfo2.getUserKey();
    }

    @Override
    public boolean isEnableIOTModel() {
        // Reads the static CacheSwitch flag directly, so a change to it is seen on the next call.
        return CacheSwitch.enabled;
    }

    @Override
    public String getCollectUrl() {
        // Throws NullPointerException if the LocateConfig singleton is missing; otherwise returns
        // a fixed report endpoint.
        Objects.requireNonNull(LocateConfig.getInstance());
        return "https://collect.example/locate/v2/sdk/locationreport";
    }

    @Override
    public String getAppAuthkey() {
        return DeviceInfo2.authKey;
    }

    @Override
    public WifiInfo getConnectionInfo(MtWifiManager wifiManager, Context context) {
        return WifiInfoUtil.getConnectionInfo(wifiManager, context);
    }

    @Override
    public boolean useNewWifiStrategy() {
        // Returns true whenever the NewWifiStrategy instance exists; a null instance throws
        // NullPointerException instead of returning false.
        Objects.requireNonNull(NewWifiStrategy.getInstance(AppContextProvider.getContext()));
        return true;
    }

    @Override
    public boolean haveConnectedInfo() {
        WifiInfoProvider infoProvider = WifiInfoProvider.getInstance(AppContextProvider.getContext());
        // Reads the provider's haveConnectedInfo field as it stands; nothing is refreshed here.
        return infoProvider.haveConnectedInfo;
    }
}
