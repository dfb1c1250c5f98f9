/*
 * Holds a process-wide spoof verdict for positions and pushes changes of it to registered
 * listeners on the main thread. Each verdict passed to setLocationStatus is reported with its
 * request id and cancels any pending expiry. A spoof verdict also schedules an expiry message on a
 * main-looper handler. When that message runs with no newer one queued, the flag falls back to
 * authentic, listeners hear false and a reset is reported. Listeners get the current flag when
 * added, and after that only changes of it.
 */
package com.sankuai.meituan.location.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.sankuai.meituan.location.api.MTLocationStatusListener;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InnerLocateStatusManager {

    /**
     * Immutable verdict for one request; the constructor takes the combined spoof flag third,
     * after the network and satellite flags, although that field is declared first.
     */
    public static final class LocateStatus {
        public final boolean spoof;
        public final boolean netLocSpoof;
        public final boolean gnssSpoof;
        public final String requestId;

        public LocateStatus(boolean netLocSpoof, boolean gnssSpoof, boolean isSpoof, String requestId) {
            this.netLocSpoof = netLocSpoof;
            this.gnssSpoof = gnssSpoof;
            this.spoof = isSpoof;
            this.requestId = requestId;
        }
    }

    public static class LocateStatusHandler extends Handler {

        private static final int MSG_CLEAR_SPOOF_STATUS = 0;

        public LocateStatusHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_CLEAR_SPOOF_STATUS) {
                // Runs on the main looper once a spoof verdict has expired. Unless a newer spoof
                // verdict has rescheduled the clear, listeners are told it is cleared, and a reset
                // is reported with an empty request id.
                if (InnerLocateStatusManager.getInstance().clearExpiredSpoof()) {
                    reportStatus(STATUS_RESET, System.currentTimeMillis(), "");
                }
            }
        }
    }

    /**
     * Codes written to the status field of each report: 0 for an authentic verdict, 1 for spoof, 2
     * for a spoof flag cleared by expiry.
     */
    private static final int STATUS_AUTHENTIC = 0;
    private static final int STATUS_SPOOF = 1;
    private static final int STATUS_RESET = 2;

    /**
     * Default lifetime of a spoof verdict, 300000 ms or five minutes, used until init supplies
     * another value.
     */
    private static final long STATUS_VALID_TIME = 300000L;

    private static volatile InnerLocateStatusManager mInstance;

    /**
     * Copy-on-write, so dispatch loops can iterate while other threads add or remove listeners; a
     * listener added twice is held once.
     */
    private final Set<MTLocationStatusListener> mLocationStatusListeners = new CopyOnWriteArraySet<>();
    private final AtomicBoolean mIsSpoof = new AtomicBoolean(false);

    /**
     * Only stored and read back; unlike mIsSpoof it triggers no listener call and is not reset
     * when the expiry message runs.
     */
    private final AtomicBoolean mIsNetLocSpoof = new AtomicBoolean(false);


    private long mStatusExpiredTime = STATUS_VALID_TIME;

    private final Handler mHandler = new LocateStatusHandler(Looper.getMainLooper());

    private InnerLocateStatusManager() {

    }

    public static InnerLocateStatusManager getInstance() {
        if (mInstance == null) {
            synchronized (InnerLocateStatusManager.class) {
                if (mInstance == null) {
                    mInstance = new InnerLocateStatusManager();
                }
            }
        }
        return mInstance;
    }

    private void dispatchStatusToListeners(boolean isSpoof) {
        for (MTLocationStatusListener listener : mLocationStatusListeners) {
            listener.onMTLocationStatusChanged(isSpoof);
        }
    }

    /**
     * Writes the flag before dispatching, so a listener that calls isSpoof sees the new value; off
     * the main thread the callbacks are posted and arrive after this call returns.
     */
    private void notifyLocationStatus(boolean isSpoof) {
        mIsSpoof.set(isSpoof);
        if (ThreadUtils.isCurrentMainThread()) {
            for (MTLocationStatusListener listener : mLocationStatusListeners) {
                listener.onMTLocationStatusChanged(isSpoof);
            }
        } else {
            ThreadUtils.runOnMainThread(() -> dispatchStatusToListeners(isSpoof));
        }
    }

    /**
     * Synchronized with setLocationStatus, so a new verdict cannot interleave with this check; a
     * queued clear message means a newer spoof verdict restarted the timer, so nothing is cleared
     * and false tells the handler to skip the reset report.
     */
    private synchronized boolean clearExpiredSpoof() {
        if (mHandler.hasMessages(LocateStatusHandler.MSG_CLEAR_SPOOF_STATUS)) {
            return false;
        }
        notifyLocationStatus(false);
        return true;
    }

    private static void reportStatus(int status, long time, String reqId) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("logType", "SPOOF-STATUS");
        map.put("status", String.valueOf(status));
        map.put("time", String.valueOf(time));
        map.put("reqId", reqId);
        MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot", map);
    }

    public void notifyListenerOfCurrentStatus(MTLocationStatusListener listener) {
        listener.onMTLocationStatusChanged(mIsSpoof.get());
    }

    /**
     * Affects only clears scheduled after this call; a timer already pending keeps its old delay.
     */
    public void init(long mStatusExpiredTime) {
        this.mStatusExpiredTime = mStatusExpiredTime;
    }

    public boolean isNetLocSpoof() {
        return mIsNetLocSpoof.get();
    }

    public boolean isSpoof() {
        return mIsSpoof.get();
    }

    /**
     * With the default lifetime: a spoof verdict at 0 ms schedules the clear at 300000 ms; a
     * second spoof at 100000 ms removes it and reschedules to 400000 ms without notifying, since
     * the flag is already true; an authentic verdict at 200000 ms removes the message and notifies
     * false. Every call is reported, changed or not.
     */
    public synchronized void setLocationStatus(LocateStatus status) {
        long newTime = System.currentTimeMillis();
        boolean isNetLocSpoof = status.netLocSpoof;
        mIsNetLocSpoof.set(isNetLocSpoof);
        mHandler.removeMessages(LocateStatusHandler.MSG_CLEAR_SPOOF_STATUS);
        boolean newStatus = status.spoof;
        if (newStatus) {
            mHandler.sendEmptyMessageDelayed(LocateStatusHandler.MSG_CLEAR_SPOOF_STATUS, mStatusExpiredTime);
        }
        reportStatus(newStatus ? STATUS_SPOOF : STATUS_AUTHENTIC, newTime, status.requestId);
        boolean oldStatus = mIsSpoof.get();
        if (oldStatus != newStatus) {
            notifyLocationStatus(newStatus);
        }
    }

    /**
     * The listener first receives the current flag, delivered on the main thread, and is then
     * added for later changes.
     */
    public void addMTLocationStatusListener(MTLocationStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (ThreadUtils.isCurrentMainThread()) {
            notifyListenerOfCurrentStatus(listener);
        } else {
            ThreadUtils.runOnMainThread(() -> notifyListenerOfCurrentStatus(listener));
        }
        mLocationStatusListeners.add(listener);
    }

    public void removeMTLocationStatusListener(MTLocationStatusListener listener) {
        if (listener == null) {
            return;
        }
        mLocationStatusListeners.remove(listener);
    }
}
