/*
 * Builds the JSON array of beacons for a locating request, putting stored beacons first and then
 * live classic Bluetooth devices from BluetoothScanner. A stored entry is kept only while it is
 * younger than the configured valid time, and stored entries are capped by the store limit.
 * Scanned entries are capped by the per-source Bluetooth limit and arrive strongest first. Both
 * public methods are synchronized on the one shared instance.
 */
package com.meituan.android.common.locate.ble;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.BeaconInfo;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.reporter.LocateConfig;

import java.util.List;

import org.json.JSONArray;

public class BleScanManager {

    public enum BleSource {
        POST, FINGERPRINT, STORE;
    }

    public static BleScanManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final synchronized JSONArray getBeacons(@NonNull BleSource source) {
        // The stored-beacon cap always comes from storeBeaconLimit, whatever the source. The
        // source only picks the limit for the scanned part.
        int sourceLimit = LocateConfig.getInstance(AppContextProvider.getContext()).storeBeaconLimit;
        return buildBeaconArray(source, sourceLimit);
    }

    public static class SingletonHolder {
        public static final BleScanManager INSTANCE = new BleScanManager();
    }

    /**
     * An Exception is caught and logged, and the array is returned holding whatever had been added
     * before it was thrown.
     */
    public final synchronized JSONArray buildBeaconArray(@NonNull BleSource source, int maxNum) {
        JSONArray json = new JSONArray();
        try {
            // 当前时间
            long current = System.currentTimeMillis();
            // 1. 从存储中读取结果 过滤过期的扫描结果
            List<BeaconInfo> storeBeaconList = BeaconStore.getInstance().getStoredBeacons();
            int storeEffect = 0;
            for (int i = 0; i < storeBeaconList.size(); i++) {
                // Age check: with current 10000 and time 4000 the age is 6000, so with a valid
                // time of 5000 the entry is skipped. Stale entries do not count toward maxNum.
                if (current - storeBeaconList.get(i).time < LocateConfig.getInstance(AppContextProvider.getContext()).beaconValidTime) {
                    // The cap is tested only when a fresh entry is reached, so with maxNum 3 the
                    // fourth fresh entry ends the loop.
                    if (storeEffect >= maxNum) {
                        break;
                    }
                    BeaconInfo beaconInfo = storeBeaconList.get(i);
                    if (beaconInfo != null) {
                        // When filtering is on, an entry whose major and minor are both -1 and
                        // whose uuid is empty is dropped and not counted.
                        if (!LocateConfig.getInstance(AppContextProvider.getContext()).filterInvalidBeacon
                                || !(beaconInfo.major == -1 && beaconInfo.minor == -1 && TextUtils.isEmpty(beaconInfo.uuid))) {
                            json.put(beaconInfo.toJson());
                            storeEffect++;
                        }
                    }
                }
            }
            // 2. 从手机缓存获取并合并
            int limit = LocateConfig.getInstance(AppContextProvider.getContext()).getBluetoothLimit(source);
            int effectCount = 0;
            List<BeaconInfo> beaconList = BluetoothScanner.getInstance().getBeaconList();
            for (int i = 0; i < beaconList.size() && effectCount < limit; i++) {
                BeaconInfo ble = beaconList.get(i);
                if (ble != null) {
                    json.put(ble.toJson());
                    effectCount++;
                }
            }
        } catch (Exception e) {
            LocateLogger.log("addBeaconInfoForLocate exception", Log.getStackTraceString(e));
        }
        return json;
    }
}
