/*
 * Forwards Bluetooth device and connection-state queries to a MtBluetoothManagerImpl2, adding the
 * client name given at construction to each call. When no delegate exists, the list queries return
 * a new empty list and the state query returns 0.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.MtBluetoothManager;

import java.util.ArrayList;
import java.util.List;

public class MtBluetoothManagerImpl implements MtBluetoothManager {
    public final String clientName;
    public MtBluetoothManagerImpl2 delegate;

    public MtBluetoothManagerImpl(@NonNull Context context, @NonNull String clientName) {
        this.clientName = clientName;
        // A null context is tolerated despite the NonNull annotation: the delegate stays null, and
        // every query then takes its fallback path.
        if (context != null) {
            delegate = new MtBluetoothManagerImpl2(context);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public final List<BluetoothDevice> getConnectedDevices(int i) {
        if (delegate == null) {
            // A new list is built on each call, so the caller gets its own modifiable list.
            return new ArrayList<>();
        }
        return delegate.getConnectedDevices(clientName, i);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final int getConnectionState(BluetoothDevice bluetoothDevice, int i) {
        if (delegate == null) {
            return 0;
        }
        return delegate.getConnectionState(clientName, bluetoothDevice, i);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final List<BluetoothDevice> getDevicesMatchingConnectionStates(int i, int[] iArr) {
        if (delegate == null) {
            return new ArrayList<>();
        }
        return delegate.getDevicesMatchingConnectionStates(clientName, i, iArr);
    }

}
