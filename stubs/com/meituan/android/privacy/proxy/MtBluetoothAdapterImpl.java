// Stands in for the privacy SDK's BluetoothAdapter proxy: the guarded private adapter under the caller's tag.
package com.meituan.android.privacy.proxy;

import com.meituan.android.privacy.interfaces.def.DefBluetoothAdapter;

public class MtBluetoothAdapterImpl extends DefBluetoothAdapter {
    public MtBluetoothAdapterImpl(String callerName) {
        super(callerName, new MtBluetoothAdapterImpl2());
    }
}
