/*
 * Wraps a ResourceReadyCallback so that it is answered at most once, on the main thread, and
 * records timing and optional statistics. Errors are counted and their texts joined, and the
 * joined text is delivered only when the count reaches errorThreshold while the wrapped callback
 * is still set. A ready result is delivered on the first call made while the callback is set.
 * Whichever kind delivers first clears callback, so later calls of either kind deliver nothing and
 * report nothing. When reportEnabled is set, the delivering call reports success or failure
 * through RecceOfflineReport.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meituan.android.recce.reporter.RecceReportUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 代理 ResourceReadyCallback，转发到真正的 ResourceReadyCallback回调
 * 用于做一些统计
 */
public class InternalResourceReadyCallback implements ResourceReadyCallback {

    /**
     * Wall-clock time taken at construction; it is passed with timeoutMillis to the success
     * report.
     */
    public final long startTime;
    public final String businessId;
    public final long timeoutMillis;

    /**
     * Counts every onResourceError call, including calls made after the callback has been cleared.
     */
    public final AtomicInteger errorCount = new AtomicInteger(0);
    /**
     * Joined error texts; messages that arrive below the threshold get a trailing "|", while the
     * message that triggers delivery does not.
     */
    public final StringBuffer errorMessages = new StringBuffer();

    /**
     * The wrapped callback; it is set to null once a result is delivered, which is what makes
     * delivery happen only once.
     */
    public volatile ResourceReadyCallback callback;
    public final Context context;

    // 失败次数达到该阈值时才回调失败
    public int errorThreshold = 2;

    public final RecceOfflineManagerType managerType;

    /**
     * False unless set by the caller; when false, the start, success and failure reports are
     * skipped, but delivery is unchanged.
     */
    public boolean reportEnabled;

    public InternalResourceReadyCallback(final Context context, final String businessId, final ResourceReadyCallback callback,
                                         final long timeoutMillis, final RecceOfflineManagerType recceOfflineManagerType) {
        startTime = System.currentTimeMillis();
        this.timeoutMillis = timeoutMillis;
        // Keeps the application context rather than the caller's context, so a caller's Activity
        // is not held by this object.
        this.context = context.getApplicationContext();
        this.businessId = businessId;
        this.callback = callback;
        this.managerType = recceOfflineManagerType;
    }

    /**
     * Sends a "start" statistic for this businessId with fetch_type fixed to "realtime" and the
     * manager type's label; does nothing unless reportEnabled is set.
     */
    public final void reportPrepareStart() {
        if (reportEnabled) {
            final String businessId = this.businessId;
            final RecceOfflineManagerType recceOfflineManagerType = this.managerType;
            Log.d("RecceOfflineReport", "onRecceOfflinePrepareStart: businessId is " + businessId + ", recceOfflineManagerType is " + recceOfflineManagerType.label);
            final MapBuilder builder = new MapBuilder();
            builder.put("status", "start");
            builder.put("wasm_name", businessId);
            builder.put("fetch_type", "realtime");
            builder.put("offline_manager_v", recceOfflineManagerType.label);
            RecceReportUtil.reportStatistic(null, "recce_offline_prepare", builder.map);
            HashMap<String, RecceOfflineInterface> offlineInterfaces = RecceOfflineManager.interfaces;
        }
    }

    @Override
    public final void onResourceError(final String errorMessage) {
        synchronized (this) {
            // With the default threshold of 2: error "A" gives count 1, the buffer becomes "A|"
            // and the method returns; error "B" gives count 2, the buffer becomes "A|B" and "A|B"
            // is delivered; a third error "C" finds callback null and only appends "C|".
            final int count = errorCount.incrementAndGet();
            Log.d("ResourceReadyCallback", "InternalResourceReadyCallback: onResourceError, businessId is " + businessId + ", count is " + count + ", errorMessage is " + errorMessage);
            final ResourceReadyCallback callback;
            final String errorBuilder;
            synchronized (this) {
                if (this.callback != null && count >= this.errorThreshold) {
                    this.errorMessages.append(errorMessage);
                    callback = this.callback;
                    errorBuilder = errorMessages.toString();
                    if (callback != null) {
                        // Delivers directly when already on the main thread; otherwise posts a
                        // snapshot of the callback and message, so the wrapped callback always
                        // runs on the main looper.
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            callback.onResourceError(errorBuilder);
                        } else {
                            mainHandler.post(new PostErrorTask(callback, errorBuilder));
                        }
                    }
                    // Cleared on both the direct and the posted path, so a later onResourceReady
                    // or onResourceError finds no callback.
                    this.callback = null;
                } else {
                    // Taken when below the threshold, or when a result was already delivered; the
                    // method returns before any failure report.
                    this.errorMessages.append(errorMessage);
                    this.errorMessages.append("|");
                    return;
                }
            }
            if (reportEnabled) {
                // Reports the buffer as it stands after the delivering append, so it holds every
                // earlier message separated by "|".
                RecceOfflineReport.reportPrepareFail(businessId, this.errorMessages.toString(), managerType);
                HashMap<String, RecceOfflineInterface> offlineInterfaces = RecceOfflineManager.interfaces;
            }
        }
    }

    @Override
    public final void onResourceReady(final String path, final String hash, final RecceOfflineManagerDivaRule.RecceOfflineSource source) {
        synchronized (this) {
            Log.d("ResourceReadyCallback", "InternalResourceReadyCallback: onResourceReady, businessId is " + businessId + ", path is " + path);
            synchronized (this) {
                // Only the first call made while callback is still set delivers; a call after a
                // delivered error or ready result returns without reporting.
                if (this.callback != null) {
                    final ResourceReadyCallback callback = this.callback;
                    if (callback != null) {
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            callback.onResourceReady(path, hash, source);
                        } else {
                            mainHandler.post(new PostReadyTask(callback, path, hash, source));
                        }
                    }
                    this.callback = null;
                } else {
                    return;
                }
            }
            if (reportEnabled) {
                // The success report gets the hash, the timeout and startTime, from which elapsed
                // time can be derived.
                RecceOfflineReport.reportPrepareSuccess(businessId, hash, timeoutMillis, startTime, managerType);
                HashMap<String, RecceOfflineInterface> offlineInterfaces = RecceOfflineManager.interfaces;
            }
        }
    }

    /**
     * One handler on the main looper, shared by every instance to post both task types.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Carries a captured callback and joined error text to the main thread.
     */
    static final class PostErrorTask implements Runnable {
        public final ResourceReadyCallback callback;
        public final String errorMessage;

        public PostErrorTask(final ResourceReadyCallback resourceReadyCallback, final String s) {
            callback = resourceReadyCallback;
            errorMessage = s;
        }

        @Override
        public final void run() {
            Handler mainHandler = InternalResourceReadyCallback.mainHandler;
            callback.onResourceError(errorMessage);
        }
    }

    /**
     * Carries a captured callback and the ready result's path, hash and source to the main thread.
     */
    static final class PostReadyTask implements Runnable {
        public final ResourceReadyCallback callback;
        public final String path;
        public final String hash;
        public final RecceOfflineManagerDivaRule.RecceOfflineSource source;

        public PostReadyTask(final ResourceReadyCallback resourceReadyCallback, final String s, final String s2, final RecceOfflineManagerDivaRule.RecceOfflineSource recceOfflineSource) {
            callback = resourceReadyCallback;
            path = s;
            hash = s2;
            source = recceOfflineSource;
        }

        @Override
        public final void run() {
            Handler mainHandler = InternalResourceReadyCallback.mainHandler;
            callback.onResourceReady(path, hash, source);
        }
    }
}
