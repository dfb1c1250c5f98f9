/*
 * Runs the platform BluetoothManager queries, routing each one through
 * MtSystemCallManager.executeSystemCall with a call label, the client name and a set of string
 * tags. The real BluetoothManager call sits inside an anonymous SystemCall, so it runs only when
 * callManager invokes call(). Each method's result is whatever executeSystemCall returns. If the
 * manager could not be obtained, every method returns an empty list or 0 without touching
 * callManager.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.MtBluetoothManager2;

import java.util.ArrayList;
import java.util.List;

public class MtBluetoothManagerImpl2 implements MtBluetoothManager2 {
    public BluetoothManager bluetoothManager;
    public final MtSystemCallManager callManager = new MtSystemCallManager();

    /**
     * Looks up the service through the application context. Any exception is logged and leaves
     * bluetoothManager null, which sends the methods below to their fallback values.
     */
    public MtBluetoothManagerImpl2(@NonNull Context context) {
        try {
            this.bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        } catch (Exception e) {
            Log.e("MtBluetoothMgrImpl2", e.toString());
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public final List<BluetoothDevice> getConnectedDevices(final String clientName, final int profile) {
        if (bluetoothManager == null) {
            return new ArrayList<>();
        }
        return callManager.executeSystemCall("bluetooth.gCDevices", clientName, new String[]{"BlueTooth","BlueTooth.admin"}, new MtSystemCallManager.SystemCall() {

            @Override
            public final Object call() {
                return MtBluetoothManagerImpl2.this.bluetoothManager.getConnectedDevices(profile);
            }
        }, false);
    }

    @SuppressLint("MissingPermission")
    @Override
    public final int getConnectionState(final String clientName, final BluetoothDevice bluetoothDevice, final int profile) {
        if (bluetoothManager == null) {
            return 0;
        }
        // Passes only the first of the two tags that the list queries use.
        Object called = callManager.executeSystemCall("bluetooth.gCState", clientName, new String[]{"BlueTooth"}, new MtSystemCallManager.SystemCall() {

            @Override
            public final Object call() {
                return MtBluetoothManagerImpl2.this.bluetoothManager.getConnectionState(bluetoothDevice, profile);
            }
        }, false);
        // A null result from executeSystemCall maps to state 0, the same value used when there is
        // no manager; otherwise the Object is unboxed as an Integer.
        if (called != null) {
            return ((Integer) (called)).intValue();
        } else {
            return 0;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public final List<BluetoothDevice> getDevicesMatchingConnectionStates(final String clientName, final int profile, final int[] iArr) {
        if (bluetoothManager == null) {
            return new ArrayList<>();
        }
        return callManager.executeSystemCall("bluetooth.gDMCStates", clientName, new String[]{"BlueTooth","BlueTooth.admin"}, new MtSystemCallManager.SystemCall() {

            @Override
            public final Object call() {
                return MtBluetoothManagerImpl2.this.bluetoothManager.getDevicesMatchingConnectionStates(profile, iArr);
            }
        }, false);
    }

}
