/*
 * Builds one factory that maps each request for a privacy-sensitive system service to its proxy
 * implementation, and publishes it once as PrivacySystemConfig.factory. initSystem uses
 * double-checked locking on the volatile initialized flag, so concurrent callers build at most one
 * factory. Each factory method constructs a fresh proxy per call, passing along the caller's
 * context and apiName where the proxy takes them; nothing is cached between calls.
 */
package com.meituan.android.privacy.impl;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import androidx.annotation.Nullable;

import com.meituan.android.privacy.interfaces.IClipboardCallback;
import com.meituan.android.privacy.interfaces.IPrivacySystemFactory;
import com.meituan.android.privacy.interfaces.MtActivityManager;
import com.meituan.android.privacy.interfaces.MtAudioRecord;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter2;
import com.meituan.android.privacy.interfaces.MtBluetoothLeScanner;
import com.meituan.android.privacy.interfaces.MtBluetoothLeScanner2;
import com.meituan.android.privacy.interfaces.MtBluetoothManager;
import com.meituan.android.privacy.interfaces.MtBluetoothManager2;
import com.meituan.android.privacy.interfaces.MtCamera;
import com.meituan.android.privacy.interfaces.MtCameraManager;
import com.meituan.android.privacy.interfaces.MtClipboardManager;
import com.meituan.android.privacy.interfaces.MtClipboardManager2;
import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.MtMediaRecorder;
import com.meituan.android.privacy.interfaces.MtPackageManager;
import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.MtSubscriptionManager;
import com.meituan.android.privacy.interfaces.MtTelecomManager;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.PrivacySystemConfig;
import com.meituan.android.privacy.proxy.MtActivityManagerImpl;
import com.meituan.android.privacy.proxy.MtAudioRecordImpl;
import com.meituan.android.privacy.proxy.MtBluetoothAdapterImpl;
import com.meituan.android.privacy.proxy.MtBluetoothAdapterImpl2;
import com.meituan.android.privacy.proxy.MtBluetoothLeScannerImpl;
import com.meituan.android.privacy.proxy.MtBluetoothLeScannerImpl2;
import com.meituan.android.privacy.proxy.MtBluetoothManagerImpl;
import com.meituan.android.privacy.proxy.MtBluetoothManagerImpl2;
import com.meituan.android.privacy.proxy.MtCameraImpl;
import com.meituan.android.privacy.proxy.MtCameraManagerImpl;
import com.meituan.android.privacy.proxy.MtClipboardManagerImpl;
import com.meituan.android.privacy.proxy.MtClipboardManagerImpl2;
import com.meituan.android.privacy.proxy.MtContentResolverImpl;
import com.meituan.android.privacy.proxy.MtLocationManagerImpl;
import com.meituan.android.privacy.proxy.MtMediaRecorderImpl;
import com.meituan.android.privacy.proxy.MtPackageManagerImpl;
import com.meituan.android.privacy.proxy.MtSensorManagerImpl;
import com.meituan.android.privacy.proxy.MtSubscriptionManagerImpl;
import com.meituan.android.privacy.proxy.MtTelecomManagerImpl;
import com.meituan.android.privacy.proxy.MtTelephonyManagerImpl;
import com.meituan.android.privacy.proxy.MtWifiManagerImpl;

public class PrivacySystem {

    /**
     * Volatile so the unsynchronized first check sees a true that was written inside the lock.
     */
    public static volatile boolean initialized;

    public static void initSystem() {
        if (initialized) {
            return;
        }

        synchronized (PrivacySystem.class) {
            // Re-checked under the lock because another thread may have finished setup between the
            // first check and acquiring the lock.
            if (initialized) {
                return;
            }

            // The anonymous factory captures no state, so one instance serves every later request.
            IPrivacySystemFactory factory = new IPrivacySystemFactory() {
                @Nullable
                @Override
                public MtTelephonyManager createTelephonyManager(final Context context, final String apiName) {
                    // Each call returns a new telephony proxy, with context and apiName forwarded
                    // as given.
                    return new MtTelephonyManagerImpl(context, apiName);
                }

                @Override
                public MtPackageManager createPackageManager(final Context context, final String apiName) {
                    // Not annotated @Nullable, unlike the telephony method, and the shown body
                    // always returns a new proxy.
                    return new MtPackageManagerImpl(context, apiName);
                }

                @Nullable
                @Override
                public MtSubscriptionManager createSubscriptionManager(Context context, String apiName) {
                    // Returns null below API 22, where SubscriptionManager is not available, so
                    // callers must handle a null proxy.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                        return null;
                    }
                    return new MtSubscriptionManagerImpl(context, apiName);
                }

                @Nullable
                @Override
                public MtTelecomManager createTelecomManager(final Context context, final String apiName) {
                    // Telecom, wifi, camera manager, bluetooth manager, content resolver, sensor
                    // and location proxies follow the same pattern: a new proxy per call with
                    // context and apiName forwarded.
                    return new MtTelecomManagerImpl(context, apiName);
                }

                @Nullable
                @Override
                public MtWifiManager createWifiManager(final Context context, final String apiName) {
                    return new MtWifiManagerImpl(context, apiName);
                }

                @Override
                public MtCameraManager createCameraManager(final Context context, final String apiName) {
                    return new MtCameraManagerImpl(context, apiName);
                }

                @Override
                public MtActivityManager createActivityManager(final Context context, final String apiName) {
                    // Unlike the other context-based proxies, the activity manager proxy is built
                    // from the context alone and apiName is dropped.
                    return new MtActivityManagerImpl(context);
                }

                @Nullable
                @Override
                public MtBluetoothManager createBluetoothManager(final Context context, final String apiName) {
                    return new MtBluetoothManagerImpl(context, apiName);
                }

                @Nullable
                @Override
                public MtContentResolver createContentResolver(Context context, String apiName) {
                    return new MtContentResolverImpl(context, apiName);
                }

                @Override
                public MtMediaRecorder createMediaRecorder(final String apiName) {
                    // Media recorder proxies need no context; only the apiName is forwarded.
                    return new MtMediaRecorderImpl(apiName);
                }

                @Override
                public MtCamera createCamera(String apiName) {
                    // The three createCamera overloads share one construction step and differ only
                    // in which withCamera variant binds the camera: none, a camera id, or an
                    // existing Camera object.
                    MtCameraImpl mtCamera = new MtCameraImpl(apiName);
                    mtCamera.withCamera();
                    return mtCamera;
                }

                @Override
                public MtCamera createCamera(String apiName, int cameraId) {
                    MtCameraImpl mtCamera = new MtCameraImpl(apiName);
                    mtCamera.withCamera(cameraId);
                    return mtCamera;
                }

                @Override
                public MtCamera createCamera(String apiName, Camera camera) {
                    MtCameraImpl mtCamera = new MtCameraImpl(apiName);
                    mtCamera.withCamera(camera);
                    return mtCamera;
                }

                @Override
                public MtSensorManager createSensorManager(final Context context, final String api) {
                    // The parameter is named api but is forwarded the same way as apiName
                    // elsewhere.
                    return new MtSensorManagerImpl(context, api);
                }

                @Override
                public MtAudioRecord createAudioRecord(final String apiName, int audioSource,
                                                       int sampleRateInHz, int channelConfig, int audioFormat,
                                                       int bufferSizeInBytes) {
                    // The five AudioRecord-style parameters are forwarded unchanged in their
                    // original order; no validation happens here.
                    return new MtAudioRecordImpl(apiName, audioSource, sampleRateInHz, channelConfig,
                            audioFormat, bufferSizeInBytes);
                }

                @Nullable
                @Override
                public MtBluetoothAdapter createBluetoothAdapter(final String apiName) {
                    // Bluetooth adapter and LE scanner proxies take only the apiName.
                    return new MtBluetoothAdapterImpl(apiName);
                }

                @Nullable
                @Override
                public MtLocationManager createLocationManager(Context context, String apiName) {
                    return new MtLocationManagerImpl(context, apiName);
                }

                @Nullable
                @Override
                public MtBluetoothLeScanner createBluetoothLeScanner(String apiName) {
                    return new MtBluetoothLeScannerImpl(apiName);
                }

                @Override
                public MtClipboardManager2 createPrivateClipboardManager(Context context) {
                    // The callback-less private clipboard passes null as the callback, sharing the
                    // constructor used by the overload below.
                    return new MtClipboardManagerImpl2(context, null);
                }

                @Override
                public MtBluetoothAdapter2 createPrivateBluetoothAdapter() {
                    // The private bluetooth adapter and LE scanner variants take no context or
                    // apiName.
                    return new MtBluetoothAdapterImpl2();
                }

                @Override
                public MtBluetoothLeScanner2 createPrivateBluetoothLeScanner() {
                    return new MtBluetoothLeScannerImpl2();
                }

                @Override
                public MtBluetoothManager2 createPrivateBluetoothManager(Context context) {
                    // The private bluetooth manager takes the context but no apiName.
                    return new MtBluetoothManagerImpl2(context);
                }

                @Override
                public MtClipboardManager2 createPrivateClipboardManager(Context context,
                                                                         IClipboardCallback callBack) {
                    return new MtClipboardManagerImpl2(context, callBack);
                }

                @Override
                public MtClipboardManager createClipboardManager(Context context, String apiName) {
                    // The public clipboard proxies forward apiName, and the second overload also
                    // the callback, to the matching MtClipboardManagerImpl constructor.
                    return new MtClipboardManagerImpl(context, apiName);
                }

                @Override
                public MtClipboardManager createClipboardManager(Context context, String apiName,
                                                                 IClipboardCallback callBack) {
                    return new MtClipboardManagerImpl(context, apiName, callBack);
                }
            };

            // Locks on PrivacySystemConfig so this publication coordinates with any other code
            // that locks the same class.
            synchronized (PrivacySystemConfig.class) {
                // If the config was already initialized elsewhere, the factory built above is
                // discarded and the existing one kept, yet this class still marks itself
                // initialized.
                if (!PrivacySystemConfig.initialized) {
                    PrivacySystemConfig.initialized = true;
                    PrivacySystemConfig.factory = factory;
                }
            }

            // Set last, inside the lock, so the unsynchronized check never returns before the
            // factory is published.
            initialized = true;
        }
    }
}
