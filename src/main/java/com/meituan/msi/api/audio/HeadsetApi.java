/*
 * Reports whether a headset is connected and, if so, its name, answering through the MsiContext
 * callbacks. getHeadsetStatus validates the request and uses deviceType to choose a source. Wired
 * queries are answered directly from AudioManager. Bluetooth queries go to connectHeadset, which
 * reads the connected state of the HEADSET and A2DP profiles and then asynchronously opens a
 * profile proxy to find the active device's name. A main-looper timeout races the proxy callback,
 * and a shared one-element flag lets the callback tell whether the timeout has already reported an
 * error.
 */
package com.meituan.msi.api.audio;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;

import java.lang.reflect.Method;
import java.util.List;

public class HeadsetApi implements IMsiApi {
    @MsiApiMethod(name = "getHeadsetStatus", request = GetHeadsetRequest.class, response = GetHeadsetResponse.class)
    public void getHeadsetStatus(GetHeadsetRequest request, MsiContext context) {
        // A null request is rejected first, because every later branch reads its fields.
        if (request == null) {
            context.onError("param is null", MSIError.createLevel2Error(29999));
            return;
        }
        final Context activityContext = context.getActivity();
        // The activity is needed both to get AudioManager and as the context for the Bluetooth
        // profile proxy, so neither path can run without it.
        if (activityContext == null) {
            context.onError("activity is null",
                    MSIError.createLevel1Error(58999));
            return;
        }
        // deviceType 2 asks only about the wired jack. The answer comes from AudioManager and
        // Bluetooth is never touched, so this succeeds even with Bluetooth off; a missing
        // AudioManager counts as not connected.
        if (request.deviceType == 2) {
            AudioManager audioManager = (AudioManager) activityContext.getSystemService(Context.AUDIO_SERVICE);
            boolean isWiredHeadsetOn = audioManager != null && audioManager.isWiredHeadsetOn();
            GetHeadsetResponse response = new GetHeadsetResponse();
            response.isConnected = isWiredHeadsetOn;
            response.deviceName = "Wired Headset";
            context.onSuccess(response);
            return;
        }
        // A missing _mt or sceneToken falls back to an empty scene tag rather than failing the
        // call.
        String sceneTag = request._mt == null || request._mt.sceneToken == null ? "" : request._mt.sceneToken;
        MtBluetoothAdapter mtBluetoothAdapter = Privacy.createBluetoothAdapter(sceneTag);
        // This check runs before the wired check on the default path. So any deviceType other than
        // 2 ends here with an error when the adapter is unavailable or off, even if a wired
        // headset is plugged in.
        if (mtBluetoothAdapter == null || !mtBluetoothAdapter.isEnabled()) {
            context.onError("bluetooth adapter is not available",
                    MSIError.createLevel1Error(59995));
            return;
        }
        // The request gives seconds and the handler needs milliseconds: 3 becomes 3000 ms, while 0
        // or a negative value falls back to 5000 ms.
        int bluetoothTimeout = request.bluetoothTimeout <= 0 ? 5000 : request.bluetoothTimeout * 1000;
        // deviceType 1 skips the wired check and asks only about Bluetooth.
        if (request.deviceType == 1) {
            connectHeadset(context, activityContext, mtBluetoothAdapter, bluetoothTimeout);
            return;
        }
        AudioManager audioManager = (AudioManager) activityContext.getSystemService(Context.AUDIO_SERVICE);
        boolean isWiredHeadsetOn = audioManager != null && audioManager.isWiredHeadsetOn();
        // Any other deviceType prefers a wired headset and only looks at Bluetooth when nothing is
        // plugged in.
        if (isWiredHeadsetOn) {
            GetHeadsetResponse response = new GetHeadsetResponse();
            response.isConnected = true;
            response.deviceName = "Wired Headset";
            context.onSuccess(response);
        } else {
            connectHeadset(context, activityContext, mtBluetoothAdapter, bluetoothTimeout);
        }
    }

    /**
     * Reports the Bluetooth headset state and is only called here after the adapter is known to be
     * enabled. If neither HEADSET nor A2DP is connected, it answers synchronously with isConnected
     * false. Otherwise it arms the timeout and requests one profile proxy, whose listener answers
     * later. HEADSET is preferred when both are connected.
     */
    public final void connectHeadset(final MsiContext context, Context activityContext,
                                final MtBluetoothAdapter mtBluetoothAdapter, int bluetoothTimeout) {
        boolean headsetConnected = mtBluetoothAdapter.getProfileConnectionState(
                BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        boolean a2dpConnected = mtBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
        final Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array acts as a mutable flag that the anonymous classes can share: the
        // timeout sets it and the proxy callback reads it.
        final boolean[] timedOut = new boolean[1];
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timedOut[0] = true;
                context.onError("connected bluetooth service timeout", MSIError.createLevel1Error(10002));
            }
        };
        BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // Callbacks for other profiles are ignored, since only HEADSET or A2DP proxies are
                // requested here.
                if (profile == BluetoothProfile.HEADSET || profile == BluetoothProfile.A2DP) {
                    // The pending timeout is cancelled first. If it already fired, an error has
                    // been sent, so the proxy is just closed without a second answer.
                    handler.removeCallbacks(timeoutRunnable);
                    if (timedOut[0]) {
                        mtBluetoothAdapter.closeProfileProxy(profile, proxy);
                        return;
                    }
                    BluetoothDevice activeBluetoothDevice = null;
                    List<BluetoothDevice> bluetoothDevices = proxy.getConnectedDevices();
                    // With no connected devices, activeBluetoothDevice stays null and the response
                    // says not connected.
                    if (bluetoothDevices != null && bluetoothDevices.size() > 0) {
                        String className = null;
                        // getActiveDevice is looked up reflectively; on failure the first connected device is used
                        try {
                            if (profile == BluetoothProfile.HEADSET) {
                                className = "android.bluetooth.BluetoothHeadset";
                            }
                            if (profile == BluetoothProfile.A2DP) {
                                className = "android.bluetooth.BluetoothA2dp";
                            }
                            Class<?> clazz = className == null ? null : Class.forName(className);
                            if (clazz != null) {
                                // If the call succeeds but returns null, the response below
                                // reports no connection even though the device list is non-empty.
                                Method method = clazz.getMethod("getActiveDevice");
                                activeBluetoothDevice = (BluetoothDevice) method.invoke(proxy);
                            }
                        } catch (Exception e) {
                            activeBluetoothDevice = bluetoothDevices.get(0);
                        }
                    }
                    GetHeadsetResponse response = new GetHeadsetResponse();
                    if (activeBluetoothDevice == null) {
                        response.isConnected = false;
                        response.deviceName = "";
                    } else {
                        response.isConnected = true;
                        response.deviceName = activeBluetoothDevice.getName();
                    }
                    context.onSuccess(response);
                    // The proxy is closed after answering, so each request holds it only for this
                    // one lookup.
                    mtBluetoothAdapter.closeProfileProxy(profile, proxy);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                // Losing the profile service cancels the timeout and reports an error instead.
                if (profile == BluetoothProfile.HEADSET || profile == BluetoothProfile.A2DP) {
                    handler.removeCallbacks(timeoutRunnable);
                    context.onError("bluetooth service disconnected",
                            MSIError.createLevel1Error(10003));
                }
            }
        };

        if (headsetConnected) {
            // The timeout is posted before the proxy is requested so that it covers the whole
            // wait. With the default, it fires after 5000 ms if onServiceConnected has not run.
            handler.postDelayed(timeoutRunnable, bluetoothTimeout);
            mtBluetoothAdapter.getProfileProxy(activityContext, serviceListener, BluetoothProfile.HEADSET);
        } else if (a2dpConnected) {
            handler.postDelayed(timeoutRunnable, bluetoothTimeout);
            mtBluetoothAdapter.getProfileProxy(activityContext, serviceListener, BluetoothProfile.A2DP);
        } else {
            // No profile is connected, so the answer is given at once, without opening a proxy or
            // arming the timeout.
            GetHeadsetResponse response = new GetHeadsetResponse();
            response.isConnected = false;
            response.deviceName = "";
            context.onSuccess(response);
        }
    }
}
