/*
 * Offers the same BLE start, stop and flush operations as MtBluetoothLeScanner, but every method
 * takes a TAG string as its first argument. IPrivacySystemFactory creates this type through
 * createPrivateBluetoothLeScanner, which takes no TAG. Permission names match: each start needs
 * BlueTooth, BlueTooth.admin and Locate.once together, and each stop needs BlueTooth.admin.
 */
package com.meituan.android.privacy.interfaces;

import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface MtBluetoothLeScanner2 {
    /**
     * 隐私匹配 BLUETOOTH
     * 隐私匹配 BLUETOOTH_ADMIN
     * 隐私匹配 ACCESS_COARSE_LOCATION
     */
    @RequiresPermission(allOf = {
            "BlueTooth",
            "BlueTooth.admin",
            "Locate.once"})
    int startScan(String TAG, @Nullable List<ScanFilter> filters, @Nullable ScanSettings settings, @NonNull PendingIntent callbackIntent);

    /**
     * 隐私匹配 BLUETOOTH
     * 隐私匹配 BLUETOOTH_ADMIN
     * 隐私匹配 ACCESS_COARSE_LOCATION
     */
    @RequiresPermission(allOf = {
            "BlueTooth",
            "BlueTooth.admin",
            "Locate.once"})
    void startScan(String TAG, ScanCallback callback);

    /**
     * 隐私匹配 BLUETOOTH
     * 隐私匹配 BLUETOOTH_ADMIN
     * 隐私匹配 ACCESS_COARSE_LOCATION
     */
    @RequiresPermission(allOf = {
            "BlueTooth",
            "BlueTooth.admin",
            "Locate.once"})
    void startScan(String TAG, List<ScanFilter> filters, ScanSettings settings, ScanCallback callback);

    /**
     * 隐私匹配 BLUETOOTH_ADMIN
     */
    @RequiresPermission(value = "BlueTooth.admin")
    void stopScan(String TAG, ScanCallback callback);

    /**
     * 隐私匹配 BLUETOOTH_ADMIN
     */
    @RequiresPermission(value = "BlueTooth.admin")
    void stopScan(String TAG, PendingIntent callbackIntent);

    /**
     * As in MtBluetoothLeScanner, flushing has no permission annotation; pass the same callback
     * that was given to startScan.
     */
    void flushPendingScanResults(String TAG, ScanCallback callback);
}
