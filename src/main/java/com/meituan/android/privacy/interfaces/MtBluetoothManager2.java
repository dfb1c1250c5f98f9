/*
 * Queries Bluetooth connection state and connected devices per profile, with the caller's TAG
 * passed on every call.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface MtBluetoothManager2 {
    /**
     * This method needs only BlueTooth, while the two device-list queries need BlueTooth and
     * BlueTooth.admin together.
     */
    @RequiresPermission(value = "BlueTooth")
    int getConnectionState(String TAG, BluetoothDevice device, int profile);

    /**
     *  隐私匹配 BLUETOOTH
     *  隐私匹配 BLUETOOTH_ADMIN
     */
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getConnectedDevices(String TAG, int profile);

    /**
     *  隐私匹配 BLUETOOTH
     *  隐私匹配 BLUETOOTH_ADMIN
     */
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getDevicesMatchingConnectionStates(String TAG, int profile, int[] states);
}
