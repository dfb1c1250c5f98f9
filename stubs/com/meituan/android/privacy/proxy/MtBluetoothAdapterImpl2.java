// Stands in for the privacy SDK's private BluetoothAdapter proxy: discovery and profile state run
// only while the caller holds the Bluetooth (and, to discover, location) permissions.
package com.meituan.android.privacy.proxy;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter2;
import com.meituan.android.privacy.interfaces.def.DefBluetoothAdapter2;

public class MtBluetoothAdapterImpl2 implements MtBluetoothAdapter2 {
    public final DefBluetoothAdapter2 system = new DefBluetoothAdapter2();
    public final MtSystemCallManager callManager = new MtSystemCallManager();

    private boolean call(String key, String tag, String[] permissions, MtSystemCallManager.SystemCall call) {
        return Boolean.TRUE.equals(callManager.invokeSystemCall(key, tag, permissions, call));
    }

    @Override
    public boolean isEnabled(String TAG) {
        return system.isEnabled(TAG);
    }

    @Override
    public boolean startDiscovery(String TAG) {
        return call("bluetooth.sDiscovery", TAG, new String[]{"BlueTooth", "BlueTooth.admin", "Locate.once"}, () -> system.startDiscovery(TAG));
    }

    @Override
    public boolean cancelDiscovery(String TAG) {
        return call("bluetooth.cDiscovery", TAG, new String[]{"BlueTooth.admin"}, () -> system.cancelDiscovery(TAG));
    }

    @Override
    public int getProfileConnectionState(String TAG, int profile) {
        Integer state = callManager.invokeSystemCall("bluetooth.gPCState", TAG, new String[]{"BlueTooth"},
                () -> system.getProfileConnectionState(TAG, profile));
        return state == null ? BluetoothProfile.STATE_DISCONNECTED : state;
    }

    @Override
    public boolean getProfileProxy(String TAG, Context context, BluetoothProfile.ServiceListener listener, int profile) {
        return call("bluetooth.gPProxy", TAG, new String[]{"BlueTooth"}, () -> system.getProfileProxy(TAG, context, listener, profile));
    }

    @Override
    public void closeProfileProxy(String TAG, int profile, BluetoothProfile proxy) {
        system.closeProfileProxy(TAG, profile, proxy);
    }
}
