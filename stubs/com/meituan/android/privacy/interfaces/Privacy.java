// Stands in for the privacy SDK's entry point: hands out the permission guard that answers from
// Android's permission state, and the guarded system-service wrappers of PrivacySystemFactory.
package com.meituan.android.privacy.interfaces;

import android.content.Context;

import com.meituan.android.privacy.interfaces.def.permission.ShellPermission;

public final class Privacy {
    private Privacy() {
    }

    public static IPermissionGuard createPermissionGuard() {
        return ShellPermission.getInstance();
    }

    public static MtContentResolver createContentResolver(Context context, String token) {
        return PrivacySystemFactory.getInstance().createContentResolver(context, token);
    }

    public static MtLocationManager createLocationManager(Context context, String token) {
        return PrivacySystemFactory.getInstance().createLocationManager(context, token);
    }

    public static MtWifiManager createWifiManager(Context context, String token) {
        return PrivacySystemFactory.getInstance().createWifiManager(context, token);
    }

    public static MtTelephonyManager createTelephonyManager(Context context, String token) {
        return PrivacySystemFactory.getInstance().createTelephonyManager(context, token);
    }

    public static MtSensorManager createSensorManager(Context context, String token) {
        return PrivacySystemFactory.getInstance().createSensorManager(context, token);
    }

    public static MtBluetoothAdapter createBluetoothAdapter(String token) {
        return PrivacySystemFactory.getInstance().createBluetoothAdapter(token);
    }

    public static MtActivityManager createActivityManager(Context context, String token) {
        return PrivacySystemFactory.getInstance().createActivityManager(context, token);
    }

    public static MtCamera createCamera(String token, int cameraId) {
        return PrivacySystemFactory.getInstance().createCamera(token, cameraId);
    }

    public static MtAudioRecord createAudioRecord(String token, int audioSource, int sampleRateInHz,
                                                  int channelConfig, int audioFormat, int bufferSizeInBytes) {
        return PrivacySystemFactory.getInstance().createAudioRecord(token, audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
    }
}
