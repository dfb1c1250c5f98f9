// Stands in for the privacy SDK's default private BluetoothAdapter wrapper: passes every call to
// the platform's default adapter (none on a device without Bluetooth).
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter2;

@SuppressLint("MissingPermission")
public class DefBluetoothAdapter2 implements MtBluetoothAdapter2 {
    public BluetoothAdapter adapter;

    public DefBluetoothAdapter2() {
        try {
            adapter = BluetoothAdapter.getDefaultAdapter();
        } catch (RuntimeException e) {
            adapter = null;
        }
    }

    @Override public boolean isEnabled(String TAG) { return adapter != null && adapter.isEnabled(); }
    @Override public boolean startDiscovery(String TAG) { return adapter != null && adapter.startDiscovery(); }
    @Override public boolean cancelDiscovery(String TAG) { return adapter != null && adapter.cancelDiscovery(); }

    @Override
    public int getProfileConnectionState(String TAG, int profile) {
        return adapter == null ? BluetoothProfile.STATE_DISCONNECTED : adapter.getProfileConnectionState(profile);
    }

    @Override
    public boolean getProfileProxy(String TAG, Context context, BluetoothProfile.ServiceListener listener, int profile) {
        return adapter != null && adapter.getProfileProxy(context, listener, profile);
    }

    @Override
    public void closeProfileProxy(String TAG, int profile, BluetoothProfile proxy) {
        if (adapter != null) adapter.closeProfileProxy(profile, proxy);
    }
}
