package com.meituan.android.recce.offline;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.MultiLoadCallback;

import java.util.List;

/**
 * Static helpers that resolve a Recce bundle for an explicit list of versions and deliver the
 * result to a ResourceReadyCallback.
 */
public class RecceOfflineManagerSpecifiedVersion {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final RecceOfflineManagerType defaultType = RecceOfflineManagerType.Horn;

    /**
     * Delivers the error on the main thread: inline when already there, otherwise posted through
     * mainHandler.
     */
    public static void notifyError(final ResourceReadyCallback callback, final String message) {

        if (isMainThread()) {
            callback.onResourceError(message);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResourceError(message);
                }
            });
        }

    }

    /**
     * A null callback is ignored. From the main thread the callback runs before this returns; from
     * any other thread it runs later through mainHandler.
     */
    public static void notifyReady(final ResourceReadyCallback callback, final String recceOfflinePath, final String version, final RecceOfflineManagerDivaRule.RecceOfflineSource source) {
        if (callback == null) {
            return;
        }

        if (isMainThread()) {
            callback.onResourceReady(recceOfflinePath, version, source);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResourceReady(recceOfflinePath, version, source);
                }
            });

        }

    }

    public static void fetchPresetFile(String businessId, List<String> versions, final ResourceReadyCallback callback) {
        DDLoader ddLoader = DDLoaderManager.b("jinrong_wasai");
        // 保证回调只触发一次
        final boolean[] callbacked = {false};
        ddLoader.h(new MultiLoadCallback() {
            @Override
            public void onFail(Exception e) {
                Log.e("RecceOfflineFileSV", "fetchPresetFileFromDDD: onFail " + e.getMessage());

                if (callback != null) {
                    if (!callbacked[0]) {
                        callbacked[0] = true;
                        callback.onResourceError(e.getMessage());
                    }
                }
            }

            @Override
            public void onSuccess(@Nullable @org.jetbrains.annotations.Nullable List<DDResource> ddResources) {
                Log.d("RecceOfflineFileSV", "fetchPresetFileFromDDD onSuccess " + ddResources);

                if (ddResources == null || ddResources.size() == 0) {
                    if (callback != null) {
                        if (!callbacked[0]) {
                            callbacked[0] = true;
                            callback.onResourceError("fetchPresetFileFromDDD: 不存在预置包");
                        }
                    }
                    return;
                }

                // Versions are tried in list order, so the first listed version with a matching
                // resource wins. The break only leaves the inner loop; the flag stops later
                // matches from calling back again.
                for (String version : versions) {
                    for (DDResource ddResource : ddResources) {

                        if (ddResource == null) {
                            continue;
                        }

                        if (TextUtils.equals(businessId, ddResource.getName())
                                && TextUtils.equals(version, ddResource.getVersion())) {

                            // A resource with an empty version is never reported as ready, even
                            // when the requested version is also empty.
                            if (TextUtils.isEmpty(ddResource.getVersion())) {
                                continue;
                            }

                            if (callback != null) {
                                if (!callbacked[0]) {
                                    callbacked[0] = true;
                                    callback.onResourceReady(ddResource.getLocalPath(), ddResource.getVersion(), RecceOfflineManagerDivaRule.RecceOfflineSource.PRESET);
                                }
                            }

                            break;
                        }
                    }

                }

            }
        });
    }

    /**
     * A thread without a looper gets null from myLooper, so it counts as not main.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void getRecceResourcePathInWorkerThread(RecceOfflineBundleInfo bundleInfo, android.content.Context context,
            String businessId, ResourceReadyCallback callback, long startTime) {
        new RecceOfflineManagerSpecifiedVersion$$Lambda$1(bundleInfo, context, businessId, callback, startTime).run();
    }

    public static boolean shouldRunAsync() {
        return isMainThread();
    }
}
