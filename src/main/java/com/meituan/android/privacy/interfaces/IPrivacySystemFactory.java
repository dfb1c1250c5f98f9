package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.hardware.Camera;

import androidx.annotation.Nullable;

/**
 * 系统隐私api 接口工厂
 */
public interface IPrivacySystemFactory {
    /**
     * 创建MtSensorManager
     */
    MtSensorManager createSensorManager(Context context, String TAG);

    /**
     * 创建PackageManager
     */
    MtPackageManager createPackageManager(Context context, String TAG);

    /**
     * 创建MtSubscriptionManager
     */
    @Nullable
    MtSubscriptionManager createSubscriptionManager(Context context, String TAG);

    /**
     * 创建MtBluetoothManager
     */
    @Nullable
    MtBluetoothManager createBluetoothManager(Context context, String TAG);

    /**
     * 创建MtWifiManager
     */
    @Nullable
    MtWifiManager createWifiManager(Context context, String TAG);

    /**
     * 创建MtActivityManager
     */
    MtActivityManager createActivityManager(Context context, String TAG);

    /**
     * 创建MtTelephonyManager
     */
    @Nullable
    MtTelephonyManager createTelephonyManager(Context context, String TAG);

    /**
     * 创建MtMediaRecorder
     */
    MtMediaRecorder createMediaRecorder(String TAG);

    /**
     * 创建MtContentResolver
     */
    @Nullable
    MtContentResolver createContentResolver(Context context, String TAG);

    /**
     * 创建MtTelecomManager
     */
    @Nullable
    MtTelecomManager createTelecomManager(Context context, String TAG);

    /**
     * 创建MtLocationManager
     */
    @Nullable
    MtLocationManager createLocationManager(Context context, String TAG);

    /**
     * 创建MtClipboardManager
     */
    MtClipboardManager createClipboardManager(Context context, String TAG);

    /**
     * 创建MtClipboardManager
     */
    MtClipboardManager createClipboardManager(Context context, String TAG, IClipboardCallback callback);

    /**
     * 创建MtCameraManager
     */
    MtCameraManager createCameraManager(Context context, String TAG);

    /**
     * 创建MtBluetoothLeScanner
     */
    @Nullable
    MtBluetoothLeScanner createBluetoothLeScanner(String TAG);

    /**
     * 创建MtCamera
     */
    MtCamera createCamera(String TAG);

    /**
     * 创建MtCamera
     */
    MtCamera createCamera(String TAG, int cameraId);

    /**
     * 创建MtCamera
     */
    MtCamera createCamera(String TAG, Camera camera);

    /**
     * 创建MtAudioRecord
     */
    MtAudioRecord createAudioRecord(String TAG, int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes);

    /**
     * 创建MtBluetoothAdapter
     */
    @Nullable
    MtBluetoothAdapter createBluetoothAdapter(String TAG);

    /**
     * 创建私有MtBluetoothManager2
     */
    MtBluetoothManager2 createPrivateBluetoothManager(Context myContext);

    /**
     * 创建私有MtBluetoothLeScanner2
     */
    MtBluetoothLeScanner2 createPrivateBluetoothLeScanner();

    /**
     * 创建私有MtBluetoothAdapter2
     */
    MtBluetoothAdapter2 createPrivateBluetoothAdapter();

    /**
     * 创建私有MtClipboardManager2
     */
    MtClipboardManager2 createPrivateClipboardManager(Context myContext);

    /**
     * 创建私有MtClipboardManager2
     */
    MtClipboardManager2 createPrivateClipboardManager(Context myContext, IClipboardCallback callback);
}
