// Stands in for the privacy SDK's private BluetoothAdapter wrapper interface: the calls of
// MtBluetoothAdapter, with the caller's tag passed on each call.
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

public interface MtBluetoothAdapter2 {
    boolean isEnabled(String TAG);

    boolean startDiscovery(String TAG);

    boolean cancelDiscovery(String TAG);

    int getProfileConnectionState(String TAG, int profile);

    boolean getProfileProxy(String TAG, Context context, BluetoothProfile.ServiceListener listener, int profile);

    void closeProfileProxy(String TAG, int profile, BluetoothProfile proxy);
}
