// Stands in for the privacy SDK's default BluetoothAdapter wrapper: the private default under the caller's tag.
package com.meituan.android.privacy.interfaces.def;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter2;

public class DefBluetoothAdapter implements MtBluetoothAdapter {
    public final String tag;
    public final MtBluetoothAdapter2 impl;

    public DefBluetoothAdapter(String tag) {
        this(tag, new DefBluetoothAdapter2());
    }

    public DefBluetoothAdapter(String tag, MtBluetoothAdapter2 impl) {
        this.tag = tag;
        this.impl = impl;
    }

    @Override public boolean isEnabled() { return impl.isEnabled(tag); }
    @Override public boolean startDiscovery() { return impl.startDiscovery(tag); }
    @Override public boolean cancelDiscovery() { return impl.cancelDiscovery(tag); }
    @Override public int getProfileConnectionState(int profile) { return impl.getProfileConnectionState(tag, profile); }
    @Override public boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) { return impl.getProfileProxy(tag, context, listener, profile); }
    @Override public void closeProfileProxy(int profile, BluetoothProfile proxy) { impl.closeProfileProxy(tag, profile, proxy); }
}
