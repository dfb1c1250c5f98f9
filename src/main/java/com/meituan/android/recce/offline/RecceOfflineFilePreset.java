/*
 * Represents one preset offline package bundled in the APK assets under recce/<businessId>/. The
 * class copies the package into a per-business cache directory and checks it against an MD5 before
 * it is used. The static getPresetsForBusiness scans the assets once into a shared cache and
 * filters that list by business id. Each instance then handles the copy (preparePresetFile), the
 * hash check (checkAvailable) and the readability queries. The asyncPrepare and asyncCanRead entry
 * points move main-thread callers onto a background executor through the nested AsyncTasks, while
 * asyncForceCheckAvailable always does. Results are delivered either on the worker thread or
 * posted to the main looper. The cache file name and the stored MD5 key both come from
 * getStorageKey(), and most methods that touch the file or the available flag are synchronized on
 * the instance.
 */
package com.meituan.android.recce.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.recce.abtest.RecceABTestHornBean;
import com.meituan.android.recce.abtest.RecceABTestHornManager;
import com.meituan.android.recce.utils.GsonProvider;
import com.meituan.android.recce.utils.HornConfigSecurity;
import com.meituan.android.recce.utils.StorageUtils;
import com.meituan.dio.utils.IOUtil;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RecceOfflineFilePreset implements RecceOfflineFile {

    private static final String TAG = "RecceOfflineFilePreset";
    /**
     * Shared by all instances and filled once by getPresetsForBusiness through double-checked
     * locking, which is why it is volatile. An empty list is cached too, so the asset scan is not
     * repeated while the field stays non-null.
     */
    public static volatile ArrayList<RecceOfflineFilePreset> presetCache = null;
    /**
     * Zero-length array used only as the monitor for the lazy load of presetCache.
     */
    public static final byte[] lock = new byte[0];
    public final String businessId;
    public final String version;
    /**
     * In-memory copy of the reference MD5, filled by loadMd5 from storage or by setMd5; empty or
     * null means it has not been loaded yet.
     */
    public String md5;
    /**
     * Becomes true after a hash match in checkAvailable or after a successful copy in
     * preparePresetFile. Once true, checkAvailable returns early unless resetFlag is set.
     */
    public boolean available;
    public final PresetFormat presetFormat;
    /**
     * One directory per business id, shared by every version of that business; this is what lets
     * deleteOlderPresetFiles find other versions' files in it.
     */
    public final File presetFileDir;

    // 离线包是否可用的回调监听，每次调用 asyncCanRead 时重新赋值
    public RecceOfflineCanReadListener canReadListener;

    /**
     * Bound to the main looper so that callbacks can be posted to the UI thread from worker
     * threads.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only resolves the cache directory; no file is created or copied until preparePresetFile
     * runs.
     */
    public RecceOfflineFilePreset(Context context, String businessId, String version, PresetFormat presetFormat) {
        this.businessId = businessId;
        this.presetFileDir = requestPresetDir(context, businessId);
        this.version = version;
        this.presetFormat = presetFormat;
    }

    /**
     * 业务拿到离线包缓存文件的文件夹
     *
     * @param context
     * @param businessId 业务 id
     * @return 离线包父文件夹(离线包文件需要用文件名称后缀 .dio 进行 File 化)
     */
    public static File requestPresetDir(Context context, String businessId) {
        // The directory name includes the business id, so different businesses never share a cache
        // directory.
        return CIPStorageCenter.requestFilePath(context, "jinrong_wasai",
                "recce_preset_" + businessId,
                CIPStorageConfig.d);
    }

    /**
     * 根据业务 id 获取对应离线包文件信息
     *
     * @param context
     * @param businessId RECCE 离线包所属业务 id
     * @return 该业务的预置包列表，没有预置包时返回 null
     */
    public static List<RecceOfflineFilePreset> getPresetsForBusiness(Context context, String businessId) {
        List<RecceOfflineFilePreset> presetList = null;
        RecceABTestHornBean recceABTestHornBean = RecceABTestHornManager.hornBean;
        // When the A/B config exists and disables presets, the cache is neither loaded nor read,
        // and presetList stays null.
        if (!(recceABTestHornBean != null && recceABTestHornBean.isDisablePresetOffline())) {
            if (presetCache == null) {
                // 双重检查，懒加载预置包列表
                synchronized (lock) {
                    if (presetCache == null) {
                        // The cast holds because loadPresetsFromAssets builds an ArrayList on
                        // every path.
                        presetCache = (ArrayList<RecceOfflineFilePreset>) loadPresetsFromAssets(context);
                    }
                }
            }
            presetList = presetCache;
        }
        // Returns null when there are no presets at all. When presets exist but none belong to
        // this business, it returns an empty list instead.
        if (presetList == null || presetList.size() == 0) {
            return null;
        }

        ArrayList<RecceOfflineFilePreset> resultList = new ArrayList<>();

        for (RecceOfflineFilePreset reccePresetOfflineFile : presetList) {
            if (reccePresetOfflineFile != null) {
                String businessIdForPreset = reccePresetOfflineFile.getBusinessId();
                // TextUtils.equals tolerates null ids on either side.
                if (TextUtils.equals(businessIdForPreset, businessId)) {
                    resultList.add(reccePresetOfflineFile);
                }
            }
        }
        return resultList;
    }

    /**
     * Never returns null: a missing or unreadable recce folder yields an empty list. For example,
     * recce/abc/1.0.0.dio becomes businessId abc, version 1.0.0, format DIO. Any other name is
     * treated as ZIP, with every ".zip" occurrence removed to form the version.
     */
    @NonNull
    public static List<RecceOfflineFilePreset> loadPresetsFromAssets(Context context) {

        AssetManager assets = context.getAssets();
        String[] businessIds = null;

        try {
            // Any listing failure is treated the same as having no bundled presets.
            businessIds = assets.list("recce");
        } catch (Exception e) {
            // 本地无离线资源，不处理
        }

        if (businessIds == null || businessIds.length == 0) {
            return new ArrayList<>();
        }

        ArrayList<RecceOfflineFilePreset> resultList = new ArrayList<>();

        for (String businessId : businessIds) {
            String[] fileNames = null;
            try {
                // A failure here skips only this business; the others are still scanned.
                fileNames = assets.list("recce" + File.separator + businessId);
            } catch (Exception e) {
                // 本地无离线资源，不处理
            }
            if (fileNames == null || fileNames.length == 0) {
                continue;
            }
            for (String fileName : fileNames) {
                Log.d(TAG, "getReccePresetOfflineFilesInner: fileName is " + fileName);

                if (fileName.endsWith(".dio")) {
                    RecceOfflineFilePreset reccePresetOfflineFile =
                            new RecceOfflineFilePreset(context, businessId, fileName.replace(".dio", ""), PresetFormat.DIO);
                    resultList.add(reccePresetOfflineFile);
                } else {
                    RecceOfflineFilePreset reccePresetOfflineFile =
                            new RecceOfflineFilePreset(context, businessId, fileName.replace(".zip", ""), PresetFormat.ZIP);
                    resultList.add(reccePresetOfflineFile);

                }
            }
        }

        return resultList;
    }

    @Override
    public final String getBusinessId() {
        return businessId;
    }

    @Override
    public final String getVersion() {
        return version;
    }

    /**
     * Synchronized with checkAvailable, so it can block behind a running copy or check on the same
     * instance.
     */
    public final synchronized boolean isAvailable(Context context) {
        return checkAvailable(context, false);
    }

    /**
     * 根据业务 id 和版本号，生成存储预置包信息的 key
     */
    public final String getStorageKey() {
        // For businessId abc and version 1.0.0 this yields abc_preset_1.0.0. The same string is
        // the storage key for the MD5 and the base name of the cache file abc_preset_1.0.0.dio.
        return businessId + "_preset_" + version;
    }

    @Override
    public final String getHash(Context context) {
        return loadMd5(context);
    }

    public final String loadMd5(Context context) {
        // A non-empty cached value short-circuits the lookup. While the field is empty, every call
        // reads storage again and stores whatever comes back, even if that is empty.
        if (!TextUtils.isEmpty(md5)) {
            return md5;
        }
        String stringMd5 = StorageUtils.getStoredString(context, getStorageKey());
        md5 = stringMd5;
        return md5;
    }

    @Override
    public final void setMd5(Context context, String md5) {
        // Storage is written before the field, so the persisted value exists by the time the
        // in-memory one changes.
        StorageUtils.putStoredString(context, getStorageKey(), md5);
        this.md5 = md5;
    }

    @Override
    public final String getFilePath(Context ignorecontext) {
        // 预置包的路径无变化
        File currentPresetFile = getCurrentPresetFile();
        if (currentPresetFile != null) {
            return currentPresetFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    @Override
    public final RecceOfflineInfo getRecceOfflineInfo(Context context) {
        String offlineInfoKey = getOfflineInfoKey();
        String offlineInfoStr = StorageUtils.getStoredString(context, offlineInfoKey);
        // Nothing stored yields null, which saveOfflineInfo treats as "not saved yet".
        if (TextUtils.isEmpty(offlineInfoStr)) {
            return null;
        }

        return HornConfigSecurity.parseConfigWithDefaults(context, offlineInfoStr, new TypeToken<RecceOfflineInfo>() {
        });
    }

    @Override
    public final void setRecceOfflineInfo(Context ignorecontext, RecceOfflineInfo ignoreoriginOfflineInfo) {
        // 预置包版本不存储额外信息
    }

    public final String getOfflineInfoKey() {
        // This key differs from getStorageKey, so deleteOlderPresetFiles, which removes keys
        // derived from file names, never removes it.
        return businessId + version + "re_of_in";
    }

    @Override
    public final synchronized boolean deleteFile(Context ignorecontext) {
        // 预置包不能删除
        return false;
    }

    // 缓存文件格式
    public enum PresetFormat {
        ZIP,
        DIO
    }

    /**
     * 检查文件的可用性
     *
     * @param context
     * @param resetFlag true 时，忽略已缓存的 available 标识重新校验，文件的可用性可能因为文件的删除而变化
     * @return 对应的文件是否可用
     */
    public final synchronized boolean checkAvailable(Context context, boolean resetFlag) {
        // The check below may hash two whole files, hence the warning when it runs on the UI
        // thread.
        if (isMainThread()) {
            Log.w(TAG, "available: 该方法存在文件读取，比较耗时，建议在非 UI 线程执行");
        }

        // A true flag is trusted unless resetFlag is set; a false flag always leads to a fresh
        // check.
        if (available && !resetFlag) {
            return true;
        }

        File file = getCurrentPresetFile();
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }

        // horn 上未开启 hash 校验，则不进行预置包校验
        if (!RecceABTestHornManager.checkRecceOfflineHash(context)) {
            // When hash checking is switched off, a file that merely exists passes. The available
            // flag is not set here, so later calls repeat the existence check.
            return true;
        }

        String offlineMd5 = loadMd5(context);

        // With no stored reference hash, the bundled asset itself becomes the reference: its MD5
        // is computed and persisted under getStorageKey for later calls.
        if (TextUtils.isEmpty(offlineMd5)) {
            // 如果磁盘存储无此离线包的 md5 值，尝试获取资源文件夹中的 md5
            AssetManager assets = context.getAssets();
            InputStream inputStream = null;
            try {
                // The asset is always looked up with the .dio suffix, e.g. recce/abc/1.0.0.dio,
                // whatever presetFormat says.
                inputStream = assets.open("recce" + File.separator + businessId + File.separator + version + ".dio");
            } catch (FileNotFoundException e) {
                Log.d(TAG, "preparePresetFile: 不存在预置包");
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
            }

            if (inputStream == null) {
                return false;
            }

            offlineMd5 = RecceOfflineFileUtil.calculateMd5(inputStream);

            Log.d(TAG, "available: md5 is " + offlineMd5);

            if (TextUtils.isEmpty(offlineMd5)) {
                return false;
            } else {
                // 存储 MD5
                setMd5(context, offlineMd5);
            }
        }

        try {
            String md5 = RecceOfflineFileUtil.calculateMd5(new FileInputStream(file));
            // Success sets the flag, so later calls without resetFlag skip the hashing.
            if (TextUtils.equals(md5, offlineMd5)) {
                available = true;
                return true;
            } else {
                // 校验失败，删除文件及存储的 MD5 值
                boolean delete = file.delete();
                if (delete) {
                    StorageUtils.removeStoredString(context, getStorageKey());
                }
            }
        } catch (Exception e) {
            // An exception while hashing leaves the file and the flag untouched and ends in false.
            Log.d(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * 判断离线包文件是否可以读取，该方法调用阻塞线程，需要在子线程调用，内部检查了 hash 的正确性
     *
     * @param context
     * @return true 表示可以读取，false 表示离线包文件不存在或者无法读取
     */
    @Override
    public final boolean syncCanRead(Context context) {
        // This blocks the caller; it returns true only when the file passes isAvailable and its
        // absolute path is non-empty.
        if (isAvailable(context)) {
            File file = getCurrentPresetFile();
            if (file != null) {
                String filePath = file.getAbsolutePath();
                return !TextUtils.isEmpty(filePath);
            }
        }
        return false;
    }

    @Override
    public final void asyncCanRead(Context context,
                             boolean asyncReturn,
                             RecceOfflineCanReadListener callback) {
        Log.d(TAG, "asyncCanRead： recceOfflineFile is " + this);

        long startTime = System.currentTimeMillis();
        // The callback is stored on the instance rather than handed to the task. A later call
        // therefore replaces it, and notifyCanRead uses whatever listener is set when it delivers.
        this.canReadListener = callback;
        // On the main thread the check moves to the executor. Otherwise it runs inline, and
        // asyncReturn then decides whether the result is posted to the main thread or delivered
        // directly on this thread.
        if (isMainThread()) {

            new CanReadAsyncTask(context, RecceOfflineFilePreset.this, asyncReturn, startTime)
                    .executeOnExecutor(Jarvis.obtainExecutor());

        } else {
            boolean can = isAvailable(context);
            if (asyncReturn) {
                mainHandler.post(() -> notifyCanRead(can, startTime));
            } else {
                notifyCanRead(can, startTime);
            }
        }
    }

    // 校验存在文件读取操作，放到线程池中执行
    @Override
    public final void asyncForceCheckAvailable(Context context, ForceCheckAvailableListener listener) {
        Log.d(TAG, "asyncForceCheckAvailable： recceOfflineFile is " + this);
        // Unlike asyncCanRead, this always uses the executor, even from a worker thread, and the
        // listener is called from onPostExecute.
        new ForceCheckAvailableTask(context, this, listener)
                .executeOnExecutor(Jarvis.obtainExecutor());
    }

    /**
     * 移动预置包文件到缓存文件夹中，在主线程调用时放到线程池中执行
     *
     * @param context
     * @param public_key 未使用
     * @param sync       为 true 表示需要在主线程返回结果
     * @param callBack
     */
    @Override
    public final void asyncPrepare(Context context,
                             String public_key,
                             boolean sync,
                             PrepareCallBack callBack) {

        Log.d(TAG, "preparePresetFileInNonUIThread: start");

        // A null context or callback ends the call silently, and no result is ever delivered.
        if (context == null) {
            return;
        }

        if (callBack == null) {
            return;
        }

        // The same split as asyncCanRead: executor when on the main thread, inline otherwise. With
        // sync set, the result is posted to the main thread.
        if (isMainThread()) {
            new PreparePresetFileAsyncTask(context, RecceOfflineFilePreset.this, sync, callBack)
                    .executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            String currentPresetFilePath = preparePresetFile(context);
            if (sync) {
                mainHandler.post(() -> callBack.result(RecceOfflineFilePreset.this, !TextUtils.isEmpty(currentPresetFilePath)));
            } else {
                callBack.result(RecceOfflineFilePreset.this, !TextUtils.isEmpty(currentPresetFilePath));
            }
        }
    }

    /**
     * Returns the cache file path on success or null on any failure. The order matters: stale
     * files are cleaned first, an existing copy is reused only if it verifies, and otherwise the
     * asset is copied fresh.
     */
    public final synchronized String preparePresetFile(Context context) {

        deleteOlderPresetFiles(context);

        File currentPresetFile = getCurrentPresetFile();
        if (currentPresetFile == null) {
            Log.d(TAG, "preparePresetFile: currentPresetFile 为空，无法进行文件拷贝");
            return null;
        }

        if (currentPresetFile.exists()) {
            // 判断文件是否校验通过
            boolean available = checkAvailable(context, false);
            if (available) {
                return currentPresetFile.getAbsolutePath();
            } else {
                // An existing file that fails verification must be removed, because the later
                // createNewFile does not overwrite.
                boolean delete = currentPresetFile.delete();
                if (!delete) {
                    Log.e(TAG, "preparePresetFile: 无法删除未校验通过的离线包");
                    return null;
                }
            }
        }

        // 创建当前缓存文件
        try {
            // createNewFile returns false when the file already exists, which ends the preparation
            // with null.
            boolean newFile = currentPresetFile.createNewFile();
            if (!newFile) {
                return null;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
            return null;
        }

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            AssetManager assets = context.getAssets();

            try {
                inputStream = assets.open("recce" + File.separator + businessId + File.separator + version + ".dio");
            } catch (FileNotFoundException e) {
                Log.d(TAG, "preparePresetFile: 不存在预置包");
            }

            // With no bundled asset, the empty file just created is removed so that it is not
            // mistaken for a valid copy.
            if (inputStream == null) {
                currentPresetFile.delete();
                return null;
            }

            fileOutputStream = new FileOutputStream(currentPresetFile);

            // The asset is copied in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            inputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            // Info is extracted from the freshly copied file, but only if none is stored yet for
            // this business and version.
            saveOfflineInfo(context, currentPresetFile.getAbsolutePath());
            // The copy is marked available without hashing it, so a following
            // checkAvailable(context, false) returns true at once.
            available = true;
            return currentPresetFile.getAbsolutePath();
        } catch (Exception e) {
            Log.d(TAG, "preparePresetFile: 拷贝文件失败 " + e.getMessage(), e);
            // On failure both streams are closed quietly and the partial file is deleted, so no
            // half-written package remains.
            IOUtil.closeQuietly(inputStream);
            IOUtil.closeQuietly(fileOutputStream);
            currentPresetFile.delete();
            return null;
        }
    }

    /**
     * @return 当前预置包的缓存文件, 如果获取不到，返回 null
     */
    public final synchronized File getCurrentPresetFile() {
        // A plain file occupying the directory path is deleted, and a missing directory is
        // created. If either step fails, the result is null.
        File file = presetFileDir;
        if (file == null) {
            return null;
        }
        if (file.exists() && !file.isDirectory()) {
            boolean delete = file.delete();
            if (!delete) {
                return null;
            }
        }
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            if (!mkdirs) {
                return null;
            }
        }
        // 使用存储 key 加 .dio 后缀作为缓存文件名称
        String parentPath = file.getAbsolutePath();

        // The returned File may not exist yet; callers check exists() themselves.
        File currentPresetFile = new File(parentPath + File.separator + getStorageKey() + ".dio");
        return currentPresetFile;
    }

    public final void saveOfflineInfo(Context context, String offlinePath) {
        RecceOfflineInfo originOfflineInfo = getRecceOfflineInfo(context);
        // Existing info is never overwritten, so it reflects the first successful copy for this
        // key.
        if (originOfflineInfo != null) {
            return;
        }

        RecceOfflineInfo recceOfflineInfo = RecceOfflineFileUtil.getRecceOfflineInfo(context, offlinePath);
        try {
            // A serialization or storage failure is only logged; the copy still counts as
            // prepared.
            StorageUtils.putStoredString(context, getOfflineInfoKey(), GsonProvider.getGson().toJson(recceOfflineInfo));
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
        }
    }

    /**
     * 删除文件夹下不属于当前业务预置包的历史文件
     *
     * @param context
     */
    public final synchronized void deleteOlderPresetFiles(Context context) {

        // Nothing needs cleaning when the directory is absent or not a directory.
        if (presetFileDir == null
                || !presetFileDir.exists()
                || !presetFileDir.isDirectory()) {
            Log.d(TAG, "deleteOlderPresetFiles: presetFileDir 为空，没有可删除的文件");
            return;
        }

        File[] files = presetFileDir.listFiles();
        if (files == null || files.length == 0) {
            Log.d(TAG, "deleteOlderPresetFiles: files 为空，没有可删除的文件");
            return;
        }

        // 根据当前业务 id 和 version 获取当前缓存文件
        File currentFile = getCurrentPresetFile();
        if (currentFile == null) {
            Log.e(TAG, "deleteOlderPresetFiles: getCurrentPresetFilePath 为空");
            return;
        }

        // 获取所有符合当前业务的预置文件列表
        List<RecceOfflineFilePreset> presetPathsForBusiness = getPresetsForBusiness(context, businessId);
        // 收集该业务所有预置包的文件路径
        List<String> chineseStrPresetPaths = new ArrayList<>();
        // If presets are disabled or none match, the keep list stays empty and every file in the
        // directory is deleted, including the current version's.
        if (presetPathsForBusiness != null && presetPathsForBusiness.size() > 0) {
            for (RecceOfflineFilePreset reccePresetOfflineFile : presetPathsForBusiness) {
                if (reccePresetOfflineFile != null) {
                    String filePath = reccePresetOfflineFile.getFilePath(context);
                    if (!TextUtils.isEmpty(filePath)) {
                        chineseStrPresetPaths.add(filePath);
                    }
                }
            }
        }

        // For example, when the assets hold only 1.0.1 for business abc, abc_preset_1.0.0.dio is
        // deleted and the stored key abc_preset_1.0.0 is removed with it.
        for (File file : files) {
            String filePath = file.getAbsolutePath();
            if (!chineseStrPresetPaths.contains(filePath)) {
                boolean delete = file.delete();
                if (delete) {
                    // Stripping .dio from a name built by getCurrentPresetFile gives back
                    // getStorageKey of that version, i.e. its stored MD5 key.
                    String key = file.getName().replace(".dio", "");
                    Log.d(TAG, "deleteOlderMd5: key is " + key);
                    StorageUtils.removeStoredString(context, key);
                } else {
                    Log.e(TAG, "deleteOlderPresetFiles: 删除文件失败");
                }
            }
        }
    }

    /**
     * 当前预置包文件是否可用标识
     */
    @Override
    public final boolean availableFlagIsTrue() {
        // Reads only the cached flag, without touching the file; it stays false until a check or
        // copy succeeds.
        return available;
    }

    public final boolean isMainThread() {
        // True only when the calling thread's looper is the main looper; threads without a looper
        // get false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Runs preparePresetFile off the main thread and calls the callback exactly once: on the
     * worker in doInBackground when sync is false, or on the main thread in onPostExecute when
     * sync is true.
     */
    public static final class PreparePresetFileAsyncTask extends AsyncTask<Void, Void, String> {

        public final PrepareCallBack callBack;

        public final boolean sync;

        public final RecceOfflineFilePreset preset;

        @SuppressLint("StaticFieldLeak")
        public final Context appContext;

        public PreparePresetFileAsyncTask(Context context, RecceOfflineFilePreset reccePresetOfflineFile, boolean sync, PrepareCallBack callBack) {
            this.preset = reccePresetOfflineFile;
            this.callBack = callBack;
            // Only the application context is kept, so the task does not hold on to an activity.
            appContext = context.getApplicationContext();
            this.sync = sync;
        }

        @Override
        public final String doInBackground(Void... voids) {
            String currentPresetFilePath = preset.preparePresetFile(appContext);
            if (!sync && callBack != null) {
                callBack.result(preset, !TextUtils.isEmpty(currentPresetFilePath));
            }
            return currentPresetFilePath;
        }

        @Override
        public final void onPostExecute(String currentPresetFilePath) {
            super.onPostExecute(currentPresetFilePath);
            if (sync && callBack != null) {
                callBack.result(preset, !TextUtils.isEmpty(currentPresetFilePath));
            }
        }
    }

    /**
     * 在线程池中强制重新校验预置包文件的可用性
     */
    public static class ForceCheckAvailableTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Verifies the cache file with resetFlag set, ignoring the cached flag, and reports the
         * result on the main thread. A missing file reports false without checking the hash.
         */
        public final RecceOfflineFilePreset preset;

        @SuppressLint("StaticFieldLeak")
        public Context appContext;

        public final ForceCheckAvailableListener listener;

        public ForceCheckAvailableTask(Context context, RecceOfflineFilePreset reccePresetOfflineFile, ForceCheckAvailableListener listener) {
            this.preset = reccePresetOfflineFile;
            this.listener = listener;
            // With a null context, appContext stays null and is passed on as is.
            if (context != null) {
                appContext = context.getApplicationContext();
            }
        }

        @Override
        public final Boolean doInBackground(Void... voids) {
            String filePath = preset.getFilePath(appContext);
            File file = new File(filePath);
            if (file.exists()) {
                return preset.checkAvailable(appContext, true);
            }
            return false;
        }

        @Override
        public final void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            Log.d(TAG, "asyncForceCheckAvailable： recceOfflineFile is " + preset + " success is " + success);
            if (listener != null) {
                listener.onResult(success);
            }
        }
    }


    /**
     * Runs isAvailable on the executor and forwards the result through notifyCanRead: from the
     * worker when postToMain is false, or from onPostExecute when it is true.
     */
    public static class CanReadAsyncTask extends AsyncTask<Void, Void, Boolean> {

        public final RecceOfflineFilePreset preset;
        public final boolean postToMain;
        public final long startTime;

        @SuppressLint("StaticFieldLeak")
        public Context appContext;

        public CanReadAsyncTask(Context context, RecceOfflineFilePreset reccePresetOfflineFile, boolean postToMain, long startTime) {
            this.preset = reccePresetOfflineFile;
            this.postToMain = postToMain;
            this.startTime = startTime;
            if (context != null) {
                appContext = context.getApplicationContext();
            }
        }

        @Override
        public final Boolean doInBackground(Void... voids) {
            boolean available = preset.isAvailable(appContext);
            if (!postToMain) {
                preset.notifyCanRead(available, startTime);
            }
            return available;
        }

        @Override
        public final void onPostExecute(Boolean available) {
            super.onPostExecute(available);
            if (postToMain) {
                // A null Boolean is reported as false.
                preset.notifyCanRead(available == null ? false : available, startTime);
            }
        }
    }

    public final void notifyCanRead(boolean success, long startTime) {
        // The logged duration is measured from the startTime taken in asyncCanRead, so it includes
        // any time spent queued on the executor.
        Log.d(TAG, "canReadCallBack： recceOfflineFile is " + this + " success is " + success + " duration is " + (System.currentTimeMillis() - startTime));
        if (canReadListener == null) {
            return;
        }

        // On the main thread the listener is called directly; otherwise the call is posted and the
        // listener is read again when the post runs, in case it has been replaced or cleared.
        if (isMainThread()) {
            this.canReadListener.canRead(success, RecceOfflineFilePreset.this);
        } else {
            mainHandler.post(() -> {
                if (canReadListener != null) {
                    canReadListener.canRead(success, RecceOfflineFilePreset.this);
                }
            });
        }
    }

    @Override
    public final String toString() {
        return "ReccePresetOfflineFile{" +
                "version='" + version + '\'' +
                ", presetFileDir=" + presetFileDir +
                ", businessId='" + businessId + '\'' +
                ", md5='" + md5 + '\'' +
                ", available=" + available + '\'' +
                ", presetFormat=" + presetFormat +
                '}';
    }
}
