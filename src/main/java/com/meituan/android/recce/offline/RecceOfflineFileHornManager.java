/*
 * Keeps one RecceOfflineFileHorn per file path or version for each business id in the shared
 * hornCache, and creates missing entries on demand through RecceOfflineFileHorn's factory methods.
 * The two lookups, getOrCreateFileHorn and getHornByVersion, both run under a lock on hornCache.
 * getLocalOfflineFileHorns scans the business's offline directory and passes each file through
 * getOrCreateFileHorn. getHornsByVersions and saveOffline resolve entries through
 * getHornByVersion, and saveOffline then chooses a hash source before asynchronous preparation.
 * The class also holds a background deletion task and two comparators that reverse the order of
 * RecceOfflineFileUtil.compareVersion.
 */
package com.meituan.android.recce.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RecceOfflineFileHornManager {
    /**
     * Business id maps to the horns found so far. Lists are created lazily and nothing here
     * removes them. Every read and write in this class holds the hornCache lock, because HashMap
     * and ArrayList are not thread-safe.
     */
    public static final HashMap<String, List<RecceOfflineFileHorn>> hornCache = new HashMap<>();

    public static RecceOfflineFileHorn getOrCreateFileHorn(Context context, String businessId, String filePath) {
        String dirPath;
        // dirPath is assigned inside the condition, and only when filePath is non-null. The path
        // only has to contain the directory string, not start with it. A rejected path returns
        // null and caches nothing.
        if (filePath != null && !TextUtils.isEmpty(dirPath = RecceOfflineFileHorn.getOfflineDirPath(context, businessId))
                && filePath.contains(dirPath)) {
            synchronized (hornCache) {
                List<RecceOfflineFileHorn> offlineFileHorns = hornCache.get(businessId);
                if (offlineFileHorns == null) {
                    offlineFileHorns = new ArrayList<>();
                    hornCache.put(businessId, offlineFileHorns);
                }
                for (int i = 0; i < offlineFileHorns.size(); i++) {
                    // A linear scan by exact path equality returns the already cached instance, so
                    // each path gets at most one horn per business id.
                    if (offlineFileHorns.get(i).getFilePath(context).equals(filePath)) return offlineFileHorns.get(i);
                }
                // A null from the factory is not cached, so a later call for the same path tries
                // creation again.
                RecceOfflineFileHorn fileHorn = RecceOfflineFileHorn.createFromFilePath(context, businessId, filePath);
                if (fileHorn != null) {
                    offlineFileHorns.add(fileHorn);
                }
                return fileHorn;
            }
        } else {
            return null;
        }
    }

    public static RecceOfflineFileHorn getHornByVersion(Context context, String businessId, String version) {
        // An empty id or version is rejected before taking the lock, so no empty-key list is ever
        // created.
        if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(version)) return null;
        synchronized (hornCache) {
            List<RecceOfflineFileHorn> offlineFileHorns = hornCache.get(businessId);
            if (offlineFileHorns == null) {
                offlineFileHorns = new ArrayList<>();
                hornCache.put(businessId, offlineFileHorns);
            }
            for (int i = 0; i < offlineFileHorns.size(); i++) {
                if (offlineFileHorns.get(i).getVersion().equals(version)) return offlineFileHorns.get(i);
            }
            RecceOfflineFileHorn fileHorn = RecceOfflineFileHorn.createFromVersion(context, businessId, version);
            if (fileHorn != null) {
                offlineFileHorns.add(fileHorn);
            }
            return fileHorn;
        }
    }

    /**
     * Throws FileNotFoundException when the directory path is empty or does not name an existing
     * directory. An empty directory yields an empty list instead.
     */
    public static List<RecceOfflineFileHorn> getLocalOfflineFileHorns(Context context, String businessId) throws Exception {
        long startTime = System.currentTimeMillis();
        String dirPath = RecceOfflineFileHorn.getOfflineDirPath(context, businessId);
        if (dirPath == null || dirPath.length() == 0) {
            throw new FileNotFoundException("dirPath 为空");
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            throw new FileNotFoundException("dirPath 不是目录： " + dirPath);
        }
        File[] files = dirFile.listFiles();
        ArrayList<RecceOfflineFileHorn> result = new ArrayList<>();
        // listFiles returns null on an I/O error. Both that case and an empty directory return
        // early, without the timing log.
        if (files == null || files.length == 0) return result;
        for (File file : files) {
            // Each listed file lies under dirPath, so it passes getOrCreateFileHorn's path check.
            // Files whose horn cannot be created are silently dropped.
            RecceOfflineFileHorn fileHorn = getOrCreateFileHorn(context, businessId, file.getAbsolutePath());
            if (fileHorn != null) result.add(fileHorn);
        }
        Log.d("RecceOfflineFileManager", new StringBuilder("getLocalOfflineFiles spend time is ").append(System.currentTimeMillis() - startTime).toString());
        return result;
    }

    /**
     * Returns null for a null or empty version list, but an empty list when no version resolves.
     * For example, ["1.0", "2.0"] where only "2.0" exists locally yields one entry.
     */
    public static List<RecceOfflineFile> getHornsByVersions(Context context, String bussinessId, List<String> versions) {
        if (versions == null || versions.size() == 0) return null;
        ArrayList<RecceOfflineFile> result = new ArrayList<>();
        for (String version : versions) {
            RecceOfflineFileHorn offlineFileHorn = getHornByVersion(context, bussinessId, version);
            if (offlineFileHorn != null) {
                result.add(offlineFileHorn);
            }
        }
        return result;
    }

    /**
     * Wraps getLocalOfflineFileHorns, logs every result and turns any exception, such as a missing
     * directory, into a null return.
     */
    public static List<RecceOfflineFileHorn> safeGetLocalOfflineVersions(Context context, String businessId) {
        Log.d("RecceOfflineFileManager", "safeGetLocalOfflineVersions: businessId is " + businessId);
        try {
            List<RecceOfflineFileHorn> allFiles = RecceOfflineFileHornManager.getLocalOfflineFileHorns(context, businessId);
            if (allFiles.size() > 0) {
                for (RecceOfflineFileHorn fileHorn : allFiles) {
                    Log.d("RecceOfflineFileManager", "safeGetLocalOfflineVersions recceOfflineFile is " + fileHorn);
                }
            }
            return allFiles;
        } catch (Exception e) {
            Log.d("RecceOfflineFileManager", e.getMessage(), e);
        }
        return null;
    }

    public static void saveOffline(
            Context context,
            String callerTag,
            String businessId,
            String version,
            String hash,
            RecceOfflineFile.PrepareCallBack callback
    ) {
        // An unknown version reports failure through callback.result(null, false) synchronously,
        // so callback must be non-null.
        RecceOfflineFileHorn recceOfflineFile = getHornByVersion(context, businessId, version);
        Log.d("RecceOfflineFileManager", "saveOffline: recceOfflineFile is " + recceOfflineFile);
        if (recceOfflineFile == null) {
            callback.result(null, false);
            return;
        }
        // Hash priority: first the hash registered in RecceHashHornManager, then the horn's
        // existing offline info written back, and only then the caller-supplied hash.
        if (!TextUtils.isEmpty(RecceHashHornManager.getHash(businessId, version))) {
            recceOfflineFile.setMd5(context, RecceHashHornManager.getHash(businessId, version));
        } else if (recceOfflineFile.getRecceOfflineInfo(context) != null) {
            recceOfflineFile.setRecceOfflineInfo(context, recceOfflineFile.getRecceOfflineInfo(context));
        } else {
            recceOfflineFile.setMd5(context, hash);
        }
        // Preparation runs only after the hash or info has been set on the horn.
        recceOfflineFile.asyncPrepare(context, callerTag, false, callback);
    }

    public static class DeleteOfflineAsyncTask extends AsyncTask<RecceOfflineFileHorn, Void, Void> {
        /**
         * Stores the application context rather than the caller's, so the task does not hold on to
         * an Activity. A null context leaves this null, and that null is passed to deleteFile.
         */
        @SuppressLint("StaticFieldLeak")
        public Context appContext;

        public DeleteOfflineAsyncTask(Context context) {
            if (context != null) {
                appContext = context.getApplicationContext();
            }
        }

        @Override
        public final Void doInBackground(RecceOfflineFileHorn... recceOfflineFiles) {
            // Executing with no horns is a no-op.
            if (recceOfflineFiles == null || recceOfflineFiles.length == 0) {
                return null;
            }
            for (RecceOfflineFileHorn recceOfflineFile : recceOfflineFiles) {
                recceOfflineFile.deleteFile(appContext);
                Log.d("RecceOfflineFileManager", "删除的离线包信息：recceOfflineFile is " + recceOfflineFile);
            }
            return null;
        }
    }

    static final /* synthetic */ class VersionStringComparator implements Comparator {
        public static final VersionStringComparator INSTANCE = new VersionStringComparator();

        public VersionStringComparator() {
        }

        @Override
        public final int compare(Object version, Object otherVersion) {
            // The arguments are swapped, so sorting with this comparator gives the reverse of
            // compareVersion's order.
            return RecceOfflineFileUtil.compareVersion((String) otherVersion, (String) version);
        }
    }

    static final /* synthetic */ class HornVersionComparator implements Comparator {
        public static final HornVersionComparator INSTANCE = new HornVersionComparator();

        public HornVersionComparator() {
        }

        @Override
        public final int compare(Object horn, Object otherHorn) {
            // Same reversed ordering as VersionStringComparator, applied to each horn's
            // getVersion().
            return RecceOfflineFileUtil.compareVersion(((RecceOfflineFileHorn) otherHorn).getVersion(), ((RecceOfflineFileHorn) horn).getVersion());
        }
    }
}
