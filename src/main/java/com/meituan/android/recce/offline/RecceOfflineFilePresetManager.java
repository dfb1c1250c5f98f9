/*
 * Finds the preset offline packages bundled for a business and prepares them in turn until one
 * gives a usable file path. copyPresetOffline and getSpecifiedPresetOffline look up presets
 * through RecceOfflineFilePreset. They then hand a copied list to copyPresetOfflineFiles, either
 * directly or through GetPresetOfflineAsyncTask on the Jarvis executor. copyPresetOfflineFiles
 * orders the list with RecceOfflineFileUtil.sortRecceOfflineFiles and starts tryPrepareFile at
 * index 0, which walks the list through asynchronous prepare callbacks. Results reach the caller
 * only through ResourceReadyCallback, as onResourceReady with the PRESET source or as
 * onResourceError.
 */
package com.meituan.android.recce.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RecceOfflineFilePresetManager {

    /**
     * Runs copyPresetOfflineFiles off the calling thread and returns no result, so the outcome is
     * delivered only through the callback, which may be null.
     */
    public static class GetPresetOfflineAsyncTask extends AsyncTask<Void, Void, Void> {

        @SuppressLint("StaticFieldLeak")
        public final Context context;
        public final List<RecceOfflineFile> files;
        public final ResourceReadyCallback callback;
        public final String defaultVersion;

        public GetPresetOfflineAsyncTask(Context context, List<RecceOfflineFile> files, ResourceReadyCallback callback) {
            this.context = context;
            this.files = files;
            this.callback = callback;
            // An empty default version makes sortRecceOfflineFiles return the presets in plain
            // descending version order, with no version pinned first.
            defaultVersion = "";
        }

        public GetPresetOfflineAsyncTask(Context context, List<RecceOfflineFile> files, String defaultVersion, ResourceReadyCallback callback) {
            this.context = context;
            this.files = files;
            this.callback = callback;
            this.defaultVersion = defaultVersion;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            copyPresetOfflineFiles(context, files, defaultVersion, callback);
            return null;
        }
    }

    /**
     * The callback passed on is null, so this only triggers preparation of the presets and reports
     * nothing back. A missing or empty preset list just logs and returns.
     */
    public static void copyPresetOffline(Context context, String businessId, String defaultVersion) {
        List<RecceOfflineFilePreset> presets = RecceOfflineFilePreset.getPresetsForBusiness(context, businessId);
        if (presets == null || presets.size() == 0) {
            Log.d("RecceOfflineFilePresetM", "getPresetOffline: 本地不存在预置包");
            return;
        }

        Log.d("RecceOfflineFilePresetM", "getPresetOffline: 重新拷贝预置包");

        // On the main thread the work goes to the Jarvis executor; on any other thread it runs
        // synchronously in the caller.
        boolean isMain = Looper.getMainLooper() == Looper.myLooper();
        // 主线程
        if (isMain) {
            // The list is copied, so the task does not share the list object returned by
            // getPresetsForBusiness.
            new GetPresetOfflineAsyncTask(context, new ArrayList<>(presets), defaultVersion, null).executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            copyPresetOfflineFiles(context, new ArrayList<>(presets), defaultVersion, null);
        }

    }

    /**
     * Tries newFiles[index] and, on failure, recurses from inside the prepare callback with index
     * + 1, so files are tried in list order until one succeeds. Example: with three files where
     * the first two fail, the third is tried; if it also fails, the call with index 3 sees size 3
     * < 4 and reports the error.
     */
    public static void tryPrepareFile(Context context, List<RecceOfflineFile> newFiles, int index, final ResourceReadyCallback callback) {
        if (newFiles == null || newFiles.size() < index + 1) {
            if (callback != null) {
                callback.onResourceError("getPresetOffline: 不存在相关预置包");
            }

            return;
        }

        newFiles.get(index).asyncPrepare(context, null, false, (recceOfflineFile, offline) -> {
            // Success needs both the offline flag and a non-empty file path; if either is missing,
            // control falls through to the next file. The reported version is read from the list
            // entry at index.
            if (offline) {
                String filePath = recceOfflineFile.getFilePath(context);
                if (!TextUtils.isEmpty(filePath)) {
                    if (callback != null) {
                        callback.onResourceReady(filePath, newFiles.get(index).getVersion(), RecceOfflineManagerDivaRule.RecceOfflineSource.PRESET);
                    }
                    return;
                }
            }

            tryPrepareFile(context, newFiles, index + 1, callback);
        });
    }

    public static void copyPresetOfflineFiles(Context context, List<RecceOfflineFile> presets, String defaultVersion, ResourceReadyCallback callback) {
        if (presets == null || presets.size() == 0) {
            if (callback != null) {
                callback.onResourceError("getPresetOffline: 本地不存在相关预置包");
            }
            return;
        }

        // Presets whose version equals defaultVersion come first, then the rest from highest to
        // lowest version, so the first usable package in that order wins.
        List<RecceOfflineFile> newFiles = RecceOfflineFileUtil.sortRecceOfflineFiles(presets, defaultVersion);
        tryPrepareFile(context, newFiles, 0, callback);
    }


    /**
     * Unlike copyPresetOffline, this always dispatches to the executor and passes no default
     * version, so matching presets are tried highest version first. Every error path calls the
     * callback directly, so it must be non-null.
     */
    public static void getSpecifiedPresetOffline(Context context, String businessId, List<String> specifiedVersions, final ResourceReadyCallback callback) {
        if (specifiedVersions == null || specifiedVersions.size() == 0) {
            callback.onResourceError("specifiedVersions 为空");
            Log.d("RecceOfflineFilePresetM", "getSpecifiedPresetOffLines: specifiedVersions 为空");
            return;
        }

        List<RecceOfflineFilePreset> presetAll = RecceOfflineFilePreset.getPresetsForBusiness(context, businessId);
        if (presetAll == null || presetAll.size() == 0) {
            callback.onResourceError("本地不存在预置包");
            Log.d("RecceOfflineFilePresetM", "getSpecifiedPresetOffline: 本地不存在预置包");
            return;
        }

        List<RecceOfflineFile> presetRequestVersion = new ArrayList<>();
        for (RecceOfflineFilePreset file : presetAll) {
            // Keeps only presets with a matching business id whose version is listed exactly.
            // Versions are matched as strings here, not through compareVersion.
            if (TextUtils.equals(file.getBusinessId(), businessId) && specifiedVersions.contains(file.getVersion())) {
                presetRequestVersion.add(file);
            }
        }

        if (presetRequestVersion.size() == 0) {
            callback.onResourceError("本地不存在 " + businessId + " 对应的预置包");
            Log.d("RecceOfflineFilePresetM", "getSpecifiedPresetOffline: 本地不存在 " + businessId + " 对应的预置包");
        } else {
            Log.d("RecceOfflineFilePresetM", "getPresetOffline: 重新拷贝预置包");
            new GetPresetOfflineAsyncTask(context, new ArrayList<>(presetRequestVersion), callback).executeOnExecutor(Jarvis.obtainExecutor());
        }
    }

    /**
     * Orders presets by descending version by comparing the second argument's version against the
     * first's, e.g. 2.0 before 1.10 before 1.2.
     */
    static final /* synthetic */ class PresetVersionComparator implements Comparator {
        public static final PresetVersionComparator $instance = new PresetVersionComparator();

        public PresetVersionComparator() {
        }

        @Override
        public final int compare(Object first, Object second) {
            RecceOfflineFilePreset recceOfflineFilePreset = (RecceOfflineFilePreset) first;
            return RecceOfflineFileUtil.compareVersion(((RecceOfflineFilePreset) second).getVersion(), recceOfflineFilePreset.getVersion());
        }
    }
}
