// Stands in for the privacy SDK's private BLE scanner proxy: scans start only while the caller
// holds Bluetooth, Bluetooth admin and location, and stop only with Bluetooth admin.
package com.meituan.android.privacy.proxy;

import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.meituan.android.privacy.interfaces.MtBluetoothLeScanner2;
import com.meituan.android.privacy.interfaces.def.DefBluetoothLeScanner2;

import java.util.List;

public class MtBluetoothLeScannerImpl2 implements MtBluetoothLeScanner2 {
    private static final String[] SCAN = {"BlueTooth", "BlueTooth.admin", "Locate.once"};
    private static final String[] ADMIN = {"BlueTooth.admin"};
    public final DefBluetoothLeScanner2 system = new DefBluetoothLeScanner2();
    public final MtSystemCallManager callManager = new MtSystemCallManager();

    @Override
    public int startScan(String TAG, List<ScanFilter> filters, ScanSettings settings, PendingIntent callbackIntent) {
        Integer result = callManager.invokeSystemCall("le.sScan", TAG, SCAN, () -> system.startScan(TAG, filters, settings, callbackIntent));
        // ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED-like refusal when the guard says no.
        return result == null ? 3 : result;
    }

    @Override
    public void startScan(String TAG, ScanCallback callback) {
        callManager.invokeSystemCall("le.sScan", TAG, SCAN, () -> {
            system.startScan(TAG, callback);
            return null;
        });
    }

    @Override
    public void startScan(String TAG, List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        callManager.invokeSystemCall("le.sScan", TAG, SCAN, () -> {
            system.startScan(TAG, filters, settings, callback);
            return null;
        });
    }

    @Override
    public void stopScan(String TAG, ScanCallback callback) {
        callManager.invokeSystemCall("le.stScan", TAG, ADMIN, () -> {
            system.stopScan(TAG, callback);
            return null;
        });
    }

    @Override
    public void stopScan(String TAG, PendingIntent callbackIntent) {
        callManager.invokeSystemCall("le.stScan", TAG, ADMIN, () -> {
            system.stopScan(TAG, callbackIntent);
            return null;
        });
    }

    @Override
    public void flushPendingScanResults(String TAG, ScanCallback callback) {
        system.flushPendingScanResults(TAG, callback);
    }
}
