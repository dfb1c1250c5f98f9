// Stands in for the privacy SDK's BluetoothManager wrapper interface (the calls its proxy implements).
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface MtBluetoothManager {
    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getConnectedDevices(int profile);

    @RequiresPermission("BlueTooth")
    int getConnectionState(BluetoothDevice device, int profile);

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getDevicesMatchingConnectionStates(int profile, int[] states);
}
