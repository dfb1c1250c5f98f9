// Stands in for the location core's collector host contract (SDK class not in the first commit).
package com.sankuai.meituan.location.core.collect;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.privacy.interfaces.MtWifiManager;

import java.util.List;

public interface ICollectUtil {
    String getUUID();

    String getUUIDNoChannel();

    List<ScanResult> getCacheSortedResult();

    long getWifiAge(String bssid);

    String getUserid();

    String getUseridNoChannel();

    boolean isEnableIOTModel();

    String getCollectUrl();

    String getAppAuthkey();

    WifiInfo getConnectionInfo(MtWifiManager wifiManager, Context context);

    boolean useNewWifiStrategy();

    boolean haveConnectedInfo();
}
