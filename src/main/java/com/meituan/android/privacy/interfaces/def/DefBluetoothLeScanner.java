/*
 * Forwards the scan calls of MtBluetoothLeScanner to the BLE scanner of the default Bluetooth
 * adapter, which is fetched once at construction. If fetching fails or yields null, each void
 * method silently does nothing, and the PendingIntent startScan returns 3 instead of a platform
 * result. Lint's permission check is suppressed on the scan methods, so the caller must make sure
 * the Bluetooth scan permissions are held.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtBluetoothLeScanner;

import java.util.List;

public class DefBluetoothLeScanner implements MtBluetoothLeScanner {

    public BluetoothLeScanner leScanner;

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public DefBluetoothLeScanner() {
        try {
            // getDefaultAdapter returns null on devices without Bluetooth, and the resulting
            // exception is swallowed so that it does not escape construction. The scanner is also
            // null if Bluetooth is off at this moment, and because the field is never reassigned
            // it stays null even after Bluetooth is turned on.
            this.leScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        } catch (Exception e) {

        }// catch后作为兼容性报底
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void flushPendingScanResults(ScanCallback callback) {
        if (this.leScanner != null) {
            // Hands any batched results held by the controller to the callback now, rather than at
            // the next batch interval.
            this.leScanner.flushPendingScanResults(callback);
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void startScan(ScanCallback callback) {
        if (this.leScanner != null) {
            this.leScanner.startScan(callback);
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void stopScan(ScanCallback callback) {
        if (this.leScanner != null) {
            this.leScanner.stopScan(callback);
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        if (this.leScanner != null) {
            this.leScanner.startScan(filters, settings, callback);
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.O)
    @Override
    public final void stopScan(PendingIntent callbackIntent) {
        if (this.leScanner != null) {
            this.leScanner.stopScan(callbackIntent);
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.O)
    @Override
    public final int startScan(@Nullable List<ScanFilter> filters, @Nullable ScanSettings settings, @NonNull PendingIntent callbackIntent) {
        // With no scanner, 3 is returned without any platform call being made.
        return this.leScanner == null ? 3 : this.leScanner.startScan(filters, settings, callbackIntent);
    }

}
