// Stands in for the privacy SDK's BluetoothAdapter wrapper interface (the calls its callers make).
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

public interface MtBluetoothAdapter {
    boolean isEnabled();

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin", "Locate.once"})
    boolean startDiscovery();

    @RequiresPermission("BlueTooth.admin")
    boolean cancelDiscovery();

    @RequiresPermission("BlueTooth")
    int getProfileConnectionState(int profile);

    boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile);

    void closeProfileProxy(int profile, BluetoothProfile proxy);
}
