/*
 * Answers the connection queries of MtBluetoothManager2 through the platform BluetoothManager and
 * ignores callingPackage. When the service was not obtained, it gives fixed answers: an empty list
 * for device queries and 0 for connection state.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.meituan.android.privacy.interfaces.MtBluetoothManager2;

import java.util.ArrayList;
import java.util.List;

public class DefBluetoothManager2 implements MtBluetoothManager2 {

    public BluetoothManager bluetoothManager;

    public DefBluetoothManager2(Context context) {
        try {
            // Any exception from the lookup, including one from a null context, is swallowed and
            // leaves the field null; a null result has the same effect, because each method tests
            // the field.
            this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        } catch (Exception e) {

        }// catch后作为兼容性报底
    }

    @SuppressLint("MissingPermission")
    @Override
    public final List<BluetoothDevice> getConnectedDevices(String callingPackage, int profile) {
        // Each fallback returns a new mutable list, so a caller that changes it does not affect
        // later calls.
        return this.bluetoothManager == null ? new ArrayList<BluetoothDevice>() : this.bluetoothManager.getConnectedDevices(profile);
    }

    @SuppressLint("MissingPermission")
    @Override
    public final int getConnectionState(String callingPackage, BluetoothDevice device, int profile) {
        return this.bluetoothManager == null ? 0 : this.bluetoothManager.getConnectionState(device, profile);
    }

    @SuppressLint("MissingPermission")
    @Override
    public final List<BluetoothDevice> getDevicesMatchingConnectionStates(String callingPackage, int profile, int[] states) {
        return this.bluetoothManager == null ? new ArrayList<BluetoothDevice>() : this.bluetoothManager.getDevicesMatchingConnectionStates(profile, states);
    }

}
