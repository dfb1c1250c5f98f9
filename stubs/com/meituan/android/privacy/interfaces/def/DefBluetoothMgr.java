// Stands in for the privacy SDK's default BluetoothManager wrapper: passes every call to the platform.
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.meituan.android.privacy.interfaces.MtBluetoothManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
public class DefBluetoothMgr extends DefBaseMgr implements MtBluetoothManager {
    public BluetoothManager bluetoothManager;

    public DefBluetoothMgr(Context context, String tag) {
        super(context);
        if (appContext != null) {
            bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }
    }

    @Override
    public List<BluetoothDevice> getConnectedDevices(int profile) {
        return bluetoothManager == null ? new ArrayList<>() : bluetoothManager.getConnectedDevices(profile);
    }

    @Override
    public int getConnectionState(BluetoothDevice device, int profile) {
        return bluetoothManager == null ? 0 : bluetoothManager.getConnectionState(device, profile);
    }

    @Override
    public List<BluetoothDevice> getDevicesMatchingConnectionStates(int profile, int[] states) {
        return bluetoothManager == null ? new ArrayList<>() : bluetoothManager.getDevicesMatchingConnectionStates(profile, states);
    }
}
