/*
 * Forwards the scan calls of MtBluetoothLeScanner2 to the default adapter's BLE scanner, fetched
 * once in the constructor. Each method takes a callingPackage argument that no method reads. When
 * the scanner is null, each void method does nothing and the PendingIntent startScan returns 3.
 * The callback methods need Lollipop, and the PendingIntent variants need Android 8.0.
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

import com.meituan.android.privacy.interfaces.MtBluetoothLeScanner2;

import java.util.List;

public class DefBluetoothLeScanner2 implements MtBluetoothLeScanner2 {

    public BluetoothLeScanner leScanner;

    public DefBluetoothLeScanner2() {
        try {
            // A missing adapter throws inside this expression and the exception is caught, leaving
            // leScanner null. Because leScanner is never reassigned, a scanner that is unavailable
            // here stays unavailable for the whole life of this instance.
            this.leScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        } catch (Exception e) {

        }// catch后作为兼容性报底
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void flushPendingScanResults(String callingPackage, ScanCallback callback) {
        if (this.leScanner != null) {
            this.leScanner.flushPendingScanResults(callback);
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void startScan(String callingPackage, ScanCallback callback) {
        if (this.leScanner != null) {
            // The same callback object must later be passed to stopScan to end this scan.
            this.leScanner.startScan(callback);
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void stopScan(String callingPackage, ScanCallback callback) {
        if (this.leScanner != null) {
            this.leScanner.stopScan(callback);
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void startScan(String callingPackage, List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        if (this.leScanner != null) {
            this.leScanner.startScan(filters, settings, callback);
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.O)
    @Override
    public final void stopScan(String callingPackage, PendingIntent callbackIntent) {
        if (this.leScanner != null) {
            // Stops the scan that was started with this same PendingIntent.
            this.leScanner.stopScan(callbackIntent);
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.O)
    @Override
    public final int startScan(String callingPackage, @Nullable List<ScanFilter> filters, @Nullable ScanSettings settings, @NonNull PendingIntent callbackIntent) {
        // callingPackage is dropped, and only the filters, settings and intent reach the platform.
        return this.leScanner == null ? 3 : this.leScanner.startScan(filters, settings, callbackIntent);
    }

}
