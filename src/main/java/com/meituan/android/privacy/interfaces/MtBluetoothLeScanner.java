/*
 * Wraps Bluetooth LE scanning as on BluetoothLeScanner. Each startScan overload is tagged as
 * needing the BlueTooth, BlueTooth.admin and Locate.once permission names together, while each
 * stopScan needs only BlueTooth.admin. A scan started with a ScanCallback is stopped or flushed
 * with that same callback, and one started with a PendingIntent is stopped with that intent.
 */
package com.meituan.android.privacy.interfaces;

import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface MtBluetoothLeScanner {
    /**
     * 隐私匹配 BLUETOOTH
     * 隐私匹配 BLUETOOTH_ADMIN
     * 隐私匹配 ACCESS_COARSE_LOCATION
     */
    @RequiresPermission(allOf = {
            "BlueTooth",
            "BlueTooth.admin",
            "Locate.once"})
    int startScan(@Nullable List<ScanFilter> filters, @Nullable ScanSettings settings, @NonNull PendingIntent callbackIntent);

    /**
     * 隐私匹配 BLUETOOTH
     * 隐私匹配 BLUETOOTH_ADMIN
     * 隐私匹配 ACCESS_COARSE_LOCATION
     */
    @RequiresPermission(allOf = {
            "BlueTooth",
            "BlueTooth.admin",
            "Locate.once"})
    void startScan(ScanCallback callback);

    /**
     * 隐私匹配 BLUETOOTH
     * 隐私匹配 BLUETOOTH_ADMIN
     * 隐私匹配 ACCESS_COARSE_LOCATION
     */
    @RequiresPermission(allOf = {
            "BlueTooth",
            "BlueTooth.admin",
            "Locate.once"})
    void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback);

    /**
     * 隐私匹配 BLUETOOTH_ADMIN
     */
    @RequiresPermission(value = "BlueTooth.admin")
    void stopScan(ScanCallback callback);

    /**
     * 隐私匹配 BLUETOOTH_ADMIN
     */
    @RequiresPermission(value = "BlueTooth.admin")
    void stopScan(PendingIntent callbackIntent);

    /**
     * Unlike start and stop, this method carries no permission annotation; it asks for batched
     * results held for this callback's scan.
     */
    void flushPendingScanResults(ScanCallback callback);
}
