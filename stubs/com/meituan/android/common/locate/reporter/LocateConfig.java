// Stands in for the legacy locate SDK's remote locate settings (SDK class not in the first commit): the Bluetooth
// scan settings, read from the SDK's config preferences with the SDK's defaults.
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.ble.BleScanManager;

public final class LocateConfig {
    private static volatile LocateConfig instance;

    public final boolean enabled;
    public final boolean enableBluetoothScan;
    public final boolean reportBluetoothScan;
    public final boolean filterInvalidBeacon;
    public final long bluetoothScanDuration;
    public final long beaconValidTime;
    public final int storeBeaconLimit;
    private final int bluetoothLimit;

    private LocateConfig(SharedPreferences sp) {
        enabled = sp != null && sp.getBoolean("ble_report_enabled", false);
        enableBluetoothScan = sp == null || sp.getBoolean("enable_bluetooth_scan", true);
        reportBluetoothScan = sp != null && sp.getBoolean("report_bluetooth_scan", false);
        filterInvalidBeacon = sp == null || sp.getBoolean("filter_invalid_beacon", true);
        bluetoothScanDuration = sp == null ? 10000L : sp.getLong("bluetooth_scan_duration", 10000L);
        beaconValidTime = sp == null ? 60000L : sp.getLong("beacon_valid_time", 60000L);
        storeBeaconLimit = sp == null ? 10 : sp.getInt("store_beacon_limit", 10);
        bluetoothLimit = sp == null ? 20 : sp.getInt("bluetooth_limit", 20);
    }

    public static LocateConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (LocateConfig.class) {
                if (instance == null) {
                    instance = new LocateConfig(ReporterPrefs.getSharedPreferences(context));
                }
            }
        }
        return instance;
    }

    public int getBluetoothLimit(BleScanManager.BleSource source) {
        return bluetoothLimit;
    }
}
