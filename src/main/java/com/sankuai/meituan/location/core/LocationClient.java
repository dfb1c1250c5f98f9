/*
 * Java peer of a native location client. The constructor binds this object to native state built
 * from a LocationOption's native pointer, startLocation and stopLocation drive that state, and
 * native code delivers each fix to onLocationChanged. Each fix is wrapped in a ClientRunnable and
 * posted to the dispatch looper's handler when one was given, otherwise to the main thread. There
 * it reaches the listener, and timing figures are reported back to native. startClientTime is set
 * on start, reset to -1 on stop, and captured for each fix.
 */
package com.sankuai.meituan.location.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class LocationClient {

    public MTLocationListener mtLocationListener;
    private Handler mDispatchWorker;
    private Handler mainThreadHandler;
    /**
     * Checked by NativeChecker in startLocation and stopLocation; this class's Java code never
     * assigns it.
     */
    private long nativePtr = 0;
    private long startClientTime = -1;

    public LocationClient(LocationOption option, MTLocationListener listener) {
        this(option, listener, null);
    }

    public LocationClient(
            LocationOption option, MTLocationListener listener, Looper dispatchLooper) {
        // When the check fails, the constructor returns with no listener or handlers set.
        if (!NativeChecker.check("LocationClient#Constructor")) {
            return;
        }
        nativeInitialize(this, option.getNativePtr());
        mtLocationListener = listener;
        mainThreadHandler = new Handler(Looper.getMainLooper());
        if (dispatchLooper != null) {
            mDispatchWorker = new Handler(dispatchLooper);
        }
    }

    @Override
    public void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }

    private void onLocationChanged(InnerMTLocation location) {
        LocateLog.log(
                Log.INFO,
                "收到定位点回调，快速点="
                        + TextUtils.equals("1", location.getExtras("location_scene_fast")));
        // Without a listener a fix is dropped; with one, the dispatch looper is preferred over the
        // main thread.
        if (mtLocationListener != null) {
            ClientRunnable clientRunnable = new ClientRunnable(location, startClientTime);
            if (mDispatchWorker != null) {
                mDispatchWorker.post(clientRunnable);
            } else {
                mainThreadHandler.post(clientRunnable);
            }
        }
    }

    private native void nativeInitialize(
            LocationClient locationClient, long locationOptionNativePtr);

    public void startLocation() {
        if (!NativeChecker.check(nativePtr, "LocationClient#startLocation")) {
            return;
        }
        startClientTime = SystemClock.elapsedRealtime();
        nativeStartLocation();
    }

    public void stopLocation() {
        if (!NativeChecker.check(nativePtr, "LocationClient#stopLocation")) {
            return;
        }
        startClientTime = -1;
        nativeStopLocation();
    }

    private native void nativeStartLocation();

    private native void nativeStopLocation();

    private native void nativeFinalize();

    private native void nativeReport(
            long locPtr,
            long startClientTime,
            long locCostTime,
            long beforeDeliverTime,
            long queueTime,
            long callbackTime);

    public class ClientRunnable implements Runnable {

        private final InnerMTLocation innerMTLocation;
        private final long startClientTime;
        private final long beforeDeliverTime;
        private final long locCostTime;
        private long locPtr = 0;

        public ClientRunnable(InnerMTLocation location, long startClientTime) {
            innerMTLocation = location;
            if (location != null) {
                locPtr = location.getLocationHandle();
            }
            this.startClientTime = startClientTime;
            this.beforeDeliverTime = SystemClock.elapsedRealtime();
            // Example: start at 1000 ms and delivery at 1800 ms gives 800. If stopLocation ran
            // first, startClientTime is -1, so the value is the delivery time plus 1.
            this.locCostTime = beforeDeliverTime - startClientTime;
        }

        @Override
        public void run() {
            long beforeCallbackTime = SystemClock.elapsedRealtime();
            // Time the runnable waited in the handler's queue before running.
            long queueTime = (beforeCallbackTime - beforeDeliverTime);
            mtLocationListener.onMTLocationChanged(new MTLocation(innerMTLocation));
            long callbackTime = SystemClock.elapsedRealtime() - beforeCallbackTime;
            // Reported only when the fix carried a non-zero native handle; the figures cover the
            // listener call as well.
            if (locPtr != 0) {
                nativeReport(
                        locPtr, startClientTime, locCostTime, beforeDeliverTime, queueTime, callbackTime);
            }
        }
    }
}
