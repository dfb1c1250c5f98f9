/*
 * Builds Mt* wrappers for Android services such as camera, location, telephony, Bluetooth and
 * clipboard through one process-wide singleton. Each create method first reads
 * PrivacySystemConfig.factory; when it is set, the call and all its arguments go to that factory,
 * otherwise a matching Def* default is built here. Creating the singleton runs
 * PrivacySystem.initSystem(), so that setup happens on the first getInstance() call. Results
 * marked @Nullable may be null, and createSubscriptionManager returns null below API level 22.
 */
package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import androidx.annotation.Nullable;

import com.meituan.android.privacy.impl.PrivacySystem;
import com.meituan.android.privacy.interfaces.def.DefActivityManager;
import com.meituan.android.privacy.interfaces.def.DefAudioRecord;
import com.meituan.android.privacy.interfaces.def.DefBluetoothAdapter;
import com.meituan.android.privacy.interfaces.def.DefBluetoothAdapter2;
import com.meituan.android.privacy.interfaces.def.DefBluetoothLeScanner;
import com.meituan.android.privacy.interfaces.def.DefBluetoothLeScanner2;
import com.meituan.android.privacy.interfaces.def.DefBluetoothManager2;
import com.meituan.android.privacy.interfaces.def.DefBluetoothMgr;
import com.meituan.android.privacy.interfaces.def.DefCamera;
import com.meituan.android.privacy.interfaces.def.DefCameraManager;
import com.meituan.android.privacy.interfaces.def.DefClipboardManager;
import com.meituan.android.privacy.interfaces.def.DefClipboardManager2;
import com.meituan.android.privacy.interfaces.def.DefContentResolver;
import com.meituan.android.privacy.interfaces.def.DefLocationMgr;
import com.meituan.android.privacy.interfaces.def.DefMediaRecorder;
import com.meituan.android.privacy.interfaces.def.DefPackageManager;
import com.meituan.android.privacy.interfaces.def.DefSensorManager;
import com.meituan.android.privacy.interfaces.def.DefSubscriptionMgr;
import com.meituan.android.privacy.interfaces.def.DefTelecomMgr;
import com.meituan.android.privacy.interfaces.def.DefTelephonyMgr;
import com.meituan.android.privacy.interfaces.def.DefWifiMgr;

/**
 * Implements IPrivacySystemFactory itself, so a configured delegate and this class offer the same
 * set of create methods.
 */
public class PrivacySystemFactory implements IPrivacySystemFactory {

    /**
     * Held volatile so the double-checked lock in getInstance publishes a fully constructed
     * factory to other threads; it is public and writable, so outside code can replace or clear
     * it.
     */
    public static volatile PrivacySystemFactory instance;

    public static PrivacySystemFactory getInstance() {
        // The fast path skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each building a factory and running initSystem
        // twice.
        if (instance == null) {
            synchronized (PrivacySystemFactory.class) {
                if (instance == null) {
                    instance = new PrivacySystemFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Every construction, including a direct call to this public constructor, runs
     * PrivacySystem.initSystem() again.
     */
    public PrivacySystemFactory() {
        PrivacySystem.initSystem();
    }

    @Override
    public final MtActivityManager createActivityManager(Context context, String requestId) {
        // The configured factory is read into a local once, so the null check and the delegated
        // call use the same reference even if the field is reassigned in between; every create
        // method below follows this pattern.
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createActivityManager(context, requestId);
        }
        // The requestId reaches only a configured factory; the default manager gets just the
        // context.
        return new DefActivityManager(context);
    }

    @Override
    public final MtAudioRecord createAudioRecord(String requestId, int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createAudioRecord(requestId, audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        }
        // The default recorder takes the five audio settings unchanged, without the requestId.
        return new DefAudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }

    @Nullable
    @Override
    public final MtBluetoothAdapter createBluetoothAdapter(String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createBluetoothAdapter(requestId);
        }
        // Unlike the default scanner below, the default adapter keeps the requestId.
        return new DefBluetoothAdapter(requestId);
    }

    @Nullable
    @Override
    public final MtBluetoothLeScanner createBluetoothLeScanner(String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createBluetoothLeScanner(requestId);
        }
        // The default scanner is built with no arguments, so the requestId reaches only a
        // configured factory.
        return new DefBluetoothLeScanner();
    }

    @Nullable
    @Override
    public final MtBluetoothManager createBluetoothManager(Context context, String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createBluetoothManager(context, requestId);
        }
        return new DefBluetoothMgr(context, requestId);
    }

    @Override
    public final MtCamera createCamera(String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createCamera(requestId);
        }
        // The default camera is created empty and then given a camera through withCamera(); the
        // three overloads differ only in how that camera is chosen.
        final DefCamera defCamera = new DefCamera();
        defCamera.withCamera();
        return defCamera;
    }

    @Override
    public final MtCamera createCamera(String requestId, int cameraId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createCamera(requestId, cameraId);
        }
        final DefCamera defCamera = new DefCamera();
        // Here the caller picks the camera, e.g. cameraId 1 is passed straight to withCamera(1).
        defCamera.withCamera(cameraId);
        return defCamera;
    }

    @Override
    public final MtCamera createCamera(String requestId, Camera androidCamera) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createCamera(requestId, androidCamera);
        }
        final DefCamera defCamera = new DefCamera();
        // An existing android Camera is attached directly and withCamera is not called.
        defCamera.androidCamera = androidCamera;
        return defCamera;
    }

    @Override
    public final MtCameraManager createCameraManager(Context context, String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createCameraManager(context, requestId);
        }
        return new DefCameraManager(context, requestId);
    }

    @Override
    public final MtClipboardManager createClipboardManager(Context context, String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createClipboardManager(context, requestId);
        }
        // Without a callback the default manager is built with null, the same as the
        // three-argument overload given a null callback.
        return new DefClipboardManager(context, null);
    }

    @Override
    public final MtClipboardManager createClipboardManager(Context context, String requestId, IClipboardCallback clipboardCallback) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createClipboardManager(context, requestId, clipboardCallback);
        }
        return new DefClipboardManager(context, clipboardCallback);
    }

    @Nullable
    @Override
    public final MtContentResolver createContentResolver(Context context, String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createContentResolver(context, requestId);
        }
        return new DefContentResolver(context);
    }

    @Nullable
    @Override
    public final MtLocationManager createLocationManager(Context context, String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createLocationManager(context, requestId);
        }
        // The location, subscription, telecom, telephony and wifi defaults all receive the
        // requestId together with the context.
        return new DefLocationMgr(context, requestId);
    }

    @Override
    public final MtMediaRecorder createMediaRecorder(String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createMediaRecorder(requestId);
        }
        // The default recorder gets no arguments; the requestId only reaches a configured factory.
        return new DefMediaRecorder();
    }

    @Override
    public final MtPackageManager createPackageManager(Context context, String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createPackageManager(context, requestId);
        }
        return new DefPackageManager(context);
    }

    @Override
    public final MtSensorManager createSensorManager(Context context, String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createSensorManager(context, requestId);
        }
        return new DefSensorManager(context);
    }

    @Nullable
    @Override
    public final MtSubscriptionManager createSubscriptionManager(Context context, String requestId) {
        // The API check runs before the configured factory is consulted, so below level 22 null is
        // returned even when a factory is set; e.g. SDK_INT 21 gives null while 22 continues.
        if (Build.VERSION.SDK_INT < 22) {
            return null;
        }
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createSubscriptionManager(context, requestId);
        }
        return new DefSubscriptionMgr(context, requestId);
    }

    @Nullable
    @Override
    public final MtTelecomManager createTelecomManager(Context context, String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createTelecomManager(context, requestId);
        }
        return new DefTelecomMgr(context, requestId);
    }

    @Nullable
    @Override
    public final MtTelephonyManager createTelephonyManager(Context context, String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createTelephonyManager(context, requestId);
        }
        return new DefTelephonyMgr(context, requestId);
    }

    @Nullable
    @Override
    public final MtWifiManager createWifiManager(Context context, String requestId) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createWifiManager(context, requestId);
        }
        return new DefWifiMgr(context, requestId);
    }

    /**
     * The Private variants take no requestId and are passed on unchanged when a factory is
     * configured.
     */
    @Override
    public final MtBluetoothAdapter2 createPrivateBluetoothAdapter() {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createPrivateBluetoothAdapter();
        }
        return new DefBluetoothAdapter2();
    }

    @Override
    public final MtBluetoothLeScanner2 createPrivateBluetoothLeScanner() {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createPrivateBluetoothLeScanner();
        }
        return new DefBluetoothLeScanner2();
    }

    @Override
    public final MtBluetoothManager2 createPrivateBluetoothManager(Context context) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createPrivateBluetoothManager(context);
        }
        return new DefBluetoothManager2(context);
    }

    @Override
    public final MtClipboardManager2 createPrivateClipboardManager(Context context) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createPrivateClipboardManager(context);
        }
        // Same null-callback default as createClipboardManager, but for the MtClipboardManager2
        // type.
        return new DefClipboardManager2(context, null);
    }

    @Override
    public final MtClipboardManager2 createPrivateClipboardManager(Context context, IClipboardCallback clipboardCallback) {
        IPrivacySystemFactory factory = PrivacySystemConfig.factory;
        if (factory != null) {
            return factory.createPrivateClipboardManager(context, clipboardCallback);
        }
        return new DefClipboardManager2(context, clipboardCallback);
    }
}
