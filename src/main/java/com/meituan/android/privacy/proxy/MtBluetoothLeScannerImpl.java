/*
 * Wraps Bluetooth LE scanning calls and forwards each one to a MtBluetoothLeScannerImpl2, adding
 * the client name fixed at construction. Every method checks the public delegate field before
 * forwarding. When the delegate is null, the void methods do nothing and the PendingIntent
 * startScan returns 3.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtBluetoothLeScanner;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MtBluetoothLeScannerImpl implements MtBluetoothLeScanner {
    /**
     * Passed as the first argument on every forwarded call, so all scans started through one
     * instance carry the same name.
     */
    public final String clientName;
    /**
     * The constructor always sets this field, so it can only become null if outside code reassigns
     * it; that is the case every null check below covers.
     */
    public MtBluetoothLeScannerImpl2 delegate;

    public MtBluetoothLeScannerImpl(@NonNull String clientName) {
        this.clientName = clientName;
        delegate = new MtBluetoothLeScannerImpl2();
    }

    @Override
    public final void flushPendingScanResults(ScanCallback scanCallback) {
        if (delegate != null) {
            delegate.flushPendingScanResults(clientName, scanCallback);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void startScan(ScanCallback scanCallback) {
        if (delegate != null) {
            delegate.startScan(clientName, scanCallback);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void stopScan(ScanCallback scanCallback) {
        if (delegate != null) {
            delegate.stopScan(clientName, scanCallback);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void startScan(List<ScanFilter> list, ScanSettings scanSettings, ScanCallback scanCallback) {
        if (delegate != null) {
            delegate.startScan(clientName, list, scanSettings, scanCallback);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void stopScan(PendingIntent pendingIntent) {
        if (delegate != null) {
            delegate.stopScan(clientName, pendingIntent);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final int startScan(@Nullable List<ScanFilter> list, @Nullable ScanSettings scanSettings, @NonNull PendingIntent pendingIntent) {
        // Unlike the other methods this one must return a value, so with no delegate it gives the
        // fixed code 3 instead of the delegate's result.
        return delegate == null ? 3 : delegate.startScan(clientName, list, scanSettings, pendingIntent);
    }

}
