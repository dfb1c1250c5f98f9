/*
 * Resolves a Recce offline bundle for a business at one of a list of acceptable versions and hands
 * the result to a ResourceReadyCallback. ResolveBundleTask first scans readable local copies from
 * the Horn, preset and Diva stores, and on a hit reports the path through notifyReady. On a miss
 * it starts the preset lookups and, unless the bundle's mode is cache_only, a request for the
 * first listed version whose result is tagged NET. notifyReady and notifyError move delivery onto
 * the main thread through the shared mainHandler, while fetchPresetFile calls its callback
 * directly without posting. BackgroundRunTask lets a caller run such a task on an AsyncTask
 * worker.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.MultiLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class RecceOfflineManagerSpecifiedVersion {

    /**
     * Bound to the main looper; notifyError and notifyReady post through it, so their callbacks
     * run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed as the manager type to every RecceOfflineReport call in this class.
     */
    public static final RecceOfflineManagerType defaultType = RecceOfflineManagerType.Horn;

    /**
     * Calls onResourceError inline when already on the main thread, otherwise queues it on
     * mainHandler to run there later.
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
     * Same main-thread hand-off as notifyError; returns without doing anything when callback is
     * null.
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

    /**
     * Handles the resource list delivered to its MultiLoadCallback and reports the first resource
     * whose name equals businessId and whose version appears in versions. The callback may be
     * null, and it is invoked on whatever thread delivers the result, without going through
     * mainHandler.
     */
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

                // A null or empty result is reported as an error, at most once.
                if (ddResources == null || ddResources.size() == 0) {
                    if (callback != null) {
                        if (!callbacked[0]) {
                            callbacked[0] = true;
                            callback.onResourceError("fetchPresetFileFromDDD: 不存在预置包");
                        }
                    }
                    return;
                }

                // Versions are tried in list order. For example, versions ["2.0", "1.0"] with
                // resources holding 1.0 and then 2.0 yield 2.0. If no resource matches any
                // version, neither callback method fires.
                for (String version : versions) {
                    for (DDResource ddResource : ddResources) {

                        if (ddResource == null) {
                            continue;
                        }

                        if (TextUtils.equals(businessId, ddResource.getName())
                                && TextUtils.equals(version, ddResource.getVersion())) {

                            // A match with a null or empty version is possible only when the
                            // requested version is null or empty too; it is skipped rather than
                            // reported.
                            if (TextUtils.isEmpty(ddResource.getVersion())) {
                                continue;
                            }

                            if (callback != null) {
                                if (!callbacked[0]) {
                                    callbacked[0] = true;
                                    callback.onResourceReady(ddResource.getLocalPath(), ddResource.getVersion(), RecceOfflineManagerDivaRule.RecceOfflineSource.PRESET);
                                }
                            }

                            // Leaves only the inner loop; later versions are still scanned, but
                            // callbacked blocks a second report.
                            break;
                        }
                    }

                }

            }
        });
    }

    /**
     * Compares loopers; a thread without a looper gets null from myLooper and so counts as off the
     * main thread.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Calls run() directly, so the whole resolution happens synchronously on the calling thread;
     * moving it off the UI thread is up to the caller, for instance through BackgroundRunTask.
     */
    public static void getRecceResourcePathInWorkerThread(RecceOfflineBundleInfo bundleInfo, android.content.Context context,
            String businessId, ResourceReadyCallback callback, long startTime) {
        new ResolveBundleTask(bundleInfo, context, businessId, callback, startTime).run();
    }

    /**
     * Returns true exactly when the caller is on the main thread.
     */
    public static boolean shouldRunAsync() {
        return isMainThread();
    }

    /**
     * Carries the inputs of one resolution and performs it in run(); the fields are final, so the
     * task can be built on one thread and run on another.
     */
    static final class ResolveBundleTask implements Runnable {
        public final Context context;
        public final RecceOfflineBundleInfo bundleInfo;
        public final ResourceReadyCallback callback;
        public final String businessId;
        public final long startTime;

        public ResolveBundleTask(RecceOfflineBundleInfo bundleInfo, Context context, String businessId, ResourceReadyCallback callback, long startTime) {
            this.bundleInfo = bundleInfo;
            this.context = context;
            this.businessId = businessId;
            this.callback = callback;
            this.startTime = startTime;
        }

        @Override
        public void run() {
            RecceOfflineFile localFile = null;
            RecceOfflineBundleInfo bundleInfo = this.bundleInfo;
            final Context context = this.context;
            final String businessId = this.businessId;
            ResourceReadyCallback callback = this.callback;
            final long startTime = this.startTime;
            RecceOfflineManagerDivaRule.RecceOfflineSource defaultSource = RecceOfflineManagerDivaRule.RecceOfflineSource.NET;
            RecceOfflineManagerType type = RecceOfflineManagerType.Horn;
            // versions drives the preset and network requests below and availableVersions drives
            // the local scan; each comes from its own call to bundleInfo.getVersion(context).
            List<String> versions = bundleInfo.getVersion(context);
            List<String> availableVersions = bundleInfo.getVersion(context);
            if (availableVersions != null && availableVersions.size() != 0) {
                // Candidates are gathered in source order Horn, preset, Diva, which decides which
                // store wins when several hold the same version.
                ArrayList<RecceOfflineFile> localFiles = new ArrayList<>();
                List<RecceOfflineFileHorn> hornFiles = RecceOfflineFileHornManager.safeGetLocalOfflineVersions(context, businessId);
                if (hornFiles != null && hornFiles.size() > 0) {
                    localFiles.addAll(hornFiles);
                }
                List<RecceOfflineFilePreset> presetFiles = RecceOfflineFilePreset.getPresetsForBusiness(context, businessId);
                if (presetFiles != null && presetFiles.size() > 0) {
                    localFiles.addAll(presetFiles);
                }
                List<RecceOfflineFileDiva> divaFiles = RecceOfflineFileDivaManager.getFilesByBusinessId(businessId);
                if (divaFiles != null && divaFiles.size() > 0) {
                    localFiles.addAll(divaFiles);
                }
                if (localFiles.size() != 0) {
                    // Version order outranks source order. With available versions ["3", "2"], a
                    // Horn copy of 2 and a preset copy of 3, the preset copy of 3 is picked. A
                    // candidate must also pass syncCanRead, so an unreadable file gives way to the
                    // next match.
                    for (String availableVersion : availableVersions) {
                        for (RecceOfflineFile candidate : localFiles) {
                            if (TextUtils.equals(candidate.getVersion(), availableVersion) && candidate.syncCanRead(context)) {
                                localFile = candidate;
                                break;
                            }
                        }
                        if (localFile != null) {
                            break;
                        }
                    }
                }
            }
            if (localFile != null) {
                // Only preset files are tagged PRESET; Horn, Diva and any other local file are
                // reported as NET.
                RecceOfflineManagerDivaRule.RecceOfflineSource source = (localFile instanceof RecceOfflineFileHorn || !(localFile instanceof RecceOfflineFilePreset)) ? defaultSource : RecceOfflineManagerDivaRule.RecceOfflineSource.PRESET;
                Log.d("RecceOfflineFileSV", "getRecceResourcePathInWorkerThread recceOfflineFile is " + localFile);
                RecceOfflineManagerSpecifiedVersion.notifyReady(callback, localFile.getFilePath(context), localFile.getVersion(), source);
                // Preset hits and other cache hits go to separate report events, both timed from
                // startTime.
                if (localFile instanceof RecceOfflineFilePreset) {
                    RecceOfflineReport.reportPresetCacheSuccess(businessId, localFile.getVersion(), startTime, RecceOfflineManagerSpecifiedVersion.defaultType);
                } else {
                    RecceOfflineReport.reportCacheSuccess(businessId, localFile.getVersion(), startTime, RecceOfflineManagerSpecifiedVersion.defaultType);
                }
            } else {
                // Captured before any request starts and passed, together with startTime, to each
                // prepare-success report.
                final long currentTimeMillis = System.currentTimeMillis();
                // In cache_only mode no network request is made. Only the two preset lookups run,
                // and both feed the same presetCallback, so internalCallback can hear from each of
                // them.
                if (TextUtils.equals(bundleInfo.getMode(), "cache_only")) {
                    final InternalResourceReadyCallback internalCallback = new InternalResourceReadyCallback(context, businessId, callback, startTime, type);
                    internalCallback.reportEnabled = true;
                    internalCallback.reportPrepareStart();
                    // Forwards to internalCallback first, then records a preset prepare success or
                    // failure.
                    ResourceReadyCallback presetCallback = new ResourceReadyCallback() {

                        @Override
                        public void onResourceReady(String recceOfflinePath, String readyVersion, RecceOfflineManagerDivaRule.RecceOfflineSource source) {
                            internalCallback.onResourceReady(recceOfflinePath, readyVersion, source);
                            RecceOfflineReport.reportPreparePresetSuccess(businessId, readyVersion, startTime, currentTimeMillis, RecceOfflineManagerSpecifiedVersion.defaultType);
                        }

                        @Override
                        public void onResourceError(String message) {
                            internalCallback.onResourceError(message);
                            RecceOfflineReport.reportPreparePresetFail(businessId, RecceOfflineManagerSpecifiedVersion.defaultType);
                        }
                    };
                    RecceOfflineFilePresetManager.getSpecifiedPresetOffline(context, businessId, versions, presetCallback);
                    RecceOfflineManagerSpecifiedVersion.fetchPresetFile(businessId, versions, presetCallback);
                    return;
                }
                // With no version there is nothing to request, so the caller gets an error on the
                // main thread and no prepare report is started.
                if (versions == null || versions.isEmpty()) {
                    RecceOfflineManagerSpecifiedVersion.notifyError(callback, "fetchSpecifiedFromNet: versions is empty");
                    return;
                }
                // Only the first listed version is requested remotely; the other versions are used
                // only by the preset lookups.
                final String requestedVersion = versions.get(0);
                final InternalResourceReadyCallback internalCallback = new InternalResourceReadyCallback(context, businessId, callback, startTime, type);
                // Three paths below can report into internalCallback: the remote request,
                // fetchPresetFile and getSpecifiedPresetOffline.
                internalCallback.errorThreshold = 3;
                internalCallback.reportEnabled = true;
                internalCallback.reportPrepareStart();
                ResourceReadyCallback presetCallback = new ResourceReadyCallback() {

                    @Override
                    public void onResourceReady(String recceOfflinePath, String readyVersion, RecceOfflineManagerDivaRule.RecceOfflineSource source) {
                        internalCallback.onResourceReady(recceOfflinePath, readyVersion, source);
                        RecceOfflineReport.reportPreparePresetSuccess(businessId, readyVersion, startTime, currentTimeMillis, RecceOfflineManagerSpecifiedVersion.defaultType);
                    }

                    @Override
                    public void onResourceError(String message) {
                        internalCallback.onResourceError(message);
                        RecceOfflineReport.reportPreparePresetFail(businessId, RecceOfflineManagerSpecifiedVersion.defaultType);
                    }
                };
                // Same wrapping as presetCallback but records remote prepare events; it is final
                // so the loader callback can capture it.
                final ResourceReadyCallback remoteCallback = new ResourceReadyCallback() {

                    @Override
                    public void onResourceReady(String recceOfflinePath, String readyVersion, RecceOfflineManagerDivaRule.RecceOfflineSource source) {
                        internalCallback.onResourceReady(recceOfflinePath, readyVersion, source);
                        RecceOfflineReport.reportPrepareRemoteSuccess(businessId, readyVersion, startTime, currentTimeMillis, RecceOfflineManagerSpecifiedVersion.defaultType);
                    }

                    @Override
                    public void onResourceError(String message) {
                        internalCallback.onResourceError(message);
                        RecceOfflineReport.reportPrepareRemoteFail(businessId, RecceOfflineManagerSpecifiedVersion.defaultType);
                    }
                };
                DDLoaderManager.b("jinrong_wasai").f(businessId, requestedVersion, new DDLoadParams(0), new LoadCallback() {

                    // A result counts only if it has a non-empty version and local path and its
                    // version equals requestedVersion. For example, asking for 1.2 and receiving
                    // 1.1 is reported as an error.
                    @Override
                    public void onSuccess(@Nullable @org.jetbrains.annotations.Nullable DDResource ddResource) {
                        if (ddResource == null || TextUtils.isEmpty(ddResource.getVersion()) || TextUtils.isEmpty(ddResource.getLocalPath()) || !TextUtils.equals(requestedVersion, ddResource.getVersion())) {
                            Log.d("RecceOfflineFileSV", "fetchSpecifiedFromNet onSuccess: ddResource is null");
                            if (remoteCallback != null) {
                                remoteCallback.onResourceError("fetchSpecifiedFromNet: ddResource is null");
                                return;
                            }
                            return;
                        }
                        Log.d("RecceOfflineFileSV", "fetchSpecifiedFromNet onSuccess: name is " + ddResource.getName() + " version is " + ddResource.getVersion());
                        if (remoteCallback != null) {
                            remoteCallback.onResourceReady(ddResource.getLocalPath(), ddResource.getVersion(), RecceOfflineManagerDivaRule.RecceOfflineSource.NET);
                        }
                    }

                    // A remote failure becomes an error for remoteCallback, with a prefix that
                    // shows which path failed.
                    @Override
                    public void onFail(Exception exception) {
                        Log.d("RecceOfflineFileSV", exception.getMessage(), exception);
                        if (remoteCallback != null) {
                            remoteCallback.onResourceError("fetchSpecifiedFromNet: onFail " + exception.getMessage());
                        }
                    }
                });
                // The preset lookups start after the remote request has been issued; how their
                // results interleave depends on when each one completes.
                RecceOfflineManagerSpecifiedVersion.fetchPresetFile(businessId, versions, presetCallback);
                RecceOfflineFilePresetManager.getSpecifiedPresetOffline(context, businessId, versions, presetCallback);
            }
        }
    }

    /**
     * Runs a wrapped Runnable on an AsyncTask worker thread; with no onPostExecute, nothing is
     * handed back to the main thread from here.
     */
    static class BackgroundRunTask extends AsyncTask<Void, Void, Void> {
        public final Runnable task;

        public BackgroundRunTask(Runnable runnable) {
            this.task = runnable;
        }

        @Override
        public final Void doInBackground(Void... params) {
            this.task.run();
            return null;
        }
    }
}
