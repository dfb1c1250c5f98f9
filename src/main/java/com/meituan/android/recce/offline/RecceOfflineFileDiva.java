/*
 * Represents one offline bundle file, identified by business id, version, path and expected hash,
 * and decides whether that file may be read. A readability check first rejects versions listed by
 * RecceOfflineBlackVersionsHorn and then calls checkAvailable. checkAvailable combines a
 * compatibility check and an MD5 check, each gated by RecceABTestHornManager switches, and caches
 * a positive result in availableFlag. On the main thread the check runs in CheckAvailableTask on
 * the executor from Jarvis.obtainExecutor(), and its result returns through
 * AvailableResultListener and, when needed, CanReadTask; on other threads it runs inline.
 * deleteFile returns false, and setMd5, setRecceOfflineInfo and asyncPrepare have empty bodies.
 */
package com.meituan.android.recce.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.recce.abtest.RecceABTestHornManager;
import com.meituan.dio.easy.DioFile;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;

public class RecceOfflineFileDiva implements RecceOfflineFile {

    /**
     * 异步检查离线文件是否可用
     */
    public static class CheckAvailableTask extends AsyncTask<Void, Void, Boolean> {

        public final RecceOfflineFileDiva recceOfflineFile;
        public final boolean forceCheck;
        @SuppressLint("StaticFieldLeak")
        public final Context context;
        public final RecceOfflineFile.ForceCheckAvailableListener listener;

        public CheckAvailableTask(Context context, RecceOfflineFileDiva recceOfflineFile, final boolean forceCheck, RecceOfflineFile.ForceCheckAvailableListener listener) {
            // Stores the application context so that a queued task does not keep a caller's
            // Activity alive.
            this.context = context.getApplicationContext();
            this.recceOfflineFile = recceOfflineFile;
            this.forceCheck = forceCheck;
            this.listener = listener;
        }

        @Override
        public final Boolean doInBackground(final Void... voids) {
            if (new File(recceOfflineFile.filePath).exists()) {
                return recceOfflineFile.checkAvailable(context, forceCheck);
            } else {
                return false;
            }
        }

        @Override
        public final void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            Log.d("RecceOfflineFileDiva", "CheckAvailableTask： recceOfflineFile is " + recceOfflineFile + " success is " + success);
            if (this.listener != null) {
                this.listener.onResult(success);
            }
        }
    }

    /**
     * A lazily loaded cache; it stays null until getRecceOfflineInfo finds a non-null value.
     */
    public RecceOfflineInfo recceOfflineInfo;

    public final String businessId;

    public final String version;

    public final String filePath;

    public final String hash;

    /**
     * Set only by a non-forced checkAvailable when the hash switch is on; once it is true, later
     * non-forced checks skip all work and return true.
     */
    public boolean availableFlag;

    public RecceOfflineFileDiva(final String businessId, final String version, final String path, final String hash) {
        this.businessId = businessId;
        this.version = version;
        this.filePath = path;
        this.hash = hash;
    }

    @Override
    public final boolean availableFlagIsTrue() {
        return availableFlag;
    }

    @Override
    public final boolean deleteFile(Context context) {
        // 直接返回false
        return false;
    }

    @Override
    public final String getBusinessId() {
        return businessId;
    }

    /**
     * Ignores context, which is why RecceOfflineFileDivaManager can pass null here.
     */
    @Override
    public final String getFilePath(Context context) {
        return filePath;
    }

    @Override
    public final String getHash(Context context) {
        return hash;
    }

    @Override
    public final RecceOfflineInfo getRecceOfflineInfo(Context context) {
        // Only a non-null result is cached, so a null lookup is repeated on every call.
        if (this.recceOfflineInfo != null) {
            return this.recceOfflineInfo;
        }
        this.recceOfflineInfo = RecceOfflineFileUtil.getRecceOfflineInfo(context, filePath);
        return this.recceOfflineInfo;
    }

    @Override
    public final String getVersion() {
        return version;
    }

    @Override
    public final void setMd5(Context context, String md5) {
        // 空实现
    }

    @Override
    public final void setRecceOfflineInfo(Context context, RecceOfflineInfo recceOfflineInfo) {
        // 空实现
    }

    @Override
    public final String toString() {
        return "RecceOfflineFileDiva{" +
                "recceOfflineInfo=" + recceOfflineInfo +
                ", businessId='" + businessId + '\'' +
                ", version='" + version + '\'' +
                ", path='" + filePath + '\'' +
                ", hash='" + hash + '\'' +
                '}';
    }

    @Override
    public final void asyncCanRead(Context context, final boolean needCheckVersion, final RecceOfflineCanReadListener listener) {
        if (listener == null) {
            return;
        }
        if (RecceOfflineBlackVersionsHorn.getInstance().isBlackVersion(this.businessId, this.version)) {
            listener.canRead(false, this);
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new CheckAvailableTask(context, this, false, new AvailableResultListener(this, needCheckVersion, listener)).executeOnExecutor(Jarvis.obtainExecutor());
        } else {
            listener.canRead(checkAvailable(context, false), this);
        }
    }

    @Override
    public final void asyncForceCheckAvailable(Context context, RecceOfflineFile.ForceCheckAvailableListener listener) {
        new CheckAvailableTask(context, this, true, listener).executeOnExecutor(Jarvis.obtainExecutor());
    }

    @Override
    public final boolean syncCanRead(Context context) {
        if (RecceOfflineBlackVersionsHorn.getInstance().isBlackVersion(this.businessId, this.version)) {
            return false;
        }
        return checkAvailable(context, false);
    }

    @Override
    public final void asyncPrepare(Context context, String businessId, boolean useHttps, RecceOfflineFile.PrepareCallBack prepareCallBack) {
        // 空实现
    }

    public final boolean checkAvailable(Context context, final boolean forceCheckVersion) {
        // 强制check一遍，即进行文件的hash检测+兼容性检测
        if (forceCheckVersion) {
            // Compatibility counts as passed when the switch is off or no offline info can be
            // loaded.
            boolean checkCompatibility = true;
            if (RecceABTestHornManager.checkRecceOfflineCompatible(context)) {
                RecceOfflineInfo recceOfflineInfo = this.getRecceOfflineInfo(context);
                if (recceOfflineInfo != null) {
                    checkCompatibility = recceOfflineInfo.compatible(context);
                }
            }
            // The forced path always runs the hash check, even when the hash switch is off, and
            // never writes availableFlag.
            return checkCompatibility && isFileHashMatched();
        }

        // 如果available为true，直接返回为true，否则走后面的流程
        if (availableFlag) {
            return true;
        }
        // 兼容性检测
        boolean checkCompatibility = true;
        if (RecceABTestHornManager.checkRecceOfflineCompatible(context)) {
            RecceOfflineInfo recceOfflineInfo = this.getRecceOfflineInfo(context);
            if (recceOfflineInfo != null) {
                checkCompatibility = recceOfflineInfo.compatible(context);
            }
        }
        // An incompatible file returns false without touching availableFlag, so the check runs
        // again on the next call.
        if (!checkCompatibility) {
            return false;
        }
        // With the hash switch off the result is true but is not cached, so the compatibility
        // check repeats each time.
        if (!RecceABTestHornManager.checkRecceOfflineHash(context)) {
            return true;
        }
        // A false result is stored too, but only true short-circuits, so a mismatching file is
        // hashed again on every call.
        availableFlag = isFileHashMatched();
        return availableFlag;
    }

    // 检查文件hash，主要校验文件合法性
    public final boolean isFileHashMatched() {
        try {
            // 文件不可读，直接返回false
            DioFile file = new DioFile(filePath);
            // Returns false when the File taken from the DioFile is null or cannot be read.
            File realFile = file.i();
            if (realFile == null || !realFile.canRead()) {
                return false;
            }

            // 计算实际的hash值，和记录的hash比较
            String actualHash = RecceOfflineFileUtil.calculateMd5(file.h(true));
            // Returns true only when the recorded hash equals the computed MD5 string.
            return TextUtils.equals(this.hash, actualHash);
        } catch (Exception e) {
            // Any exception during the check is logged and counted as a mismatch.
            Log.d("RecceOfflineFileDiva", e.getMessage(), e);
            return false;
        }
    }

    /**
     * A main-looper handler shared by AvailableResultListener and CanReadTask.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static final class AvailableResultListener implements RecceOfflineFile.ForceCheckAvailableListener {
        public final RecceOfflineFileDiva offlineFile;
        public final boolean needCheckVersion;
        public final RecceOfflineCanReadListener listener;

        public AvailableResultListener(final RecceOfflineFileDiva offlineFileDiva, final boolean b, final RecceOfflineCanReadListener offlineCanReadListener) {
            offlineFile = offlineFileDiva;
            needCheckVersion = b;
            listener = offlineCanReadListener;
        }

        @Override
        public final void onResult(final boolean available) {
            Handler mainHandler = RecceOfflineFileDiva.mainHandler;
            // When called from CheckAvailableTask.onPostExecute this already runs on the main
            // thread, so the post branch applies only when onResult is called from another thread
            // with needCheckVersion set.
            if (needCheckVersion) {
                // 不在主线程时切回主线程回调
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    RecceOfflineFileDiva.mainHandler.post(new CanReadTask(offlineFile, listener, available));
                    return;
                }
            }
            listener.canRead(available, offlineFile);
        }
    }

    /**
     * Carries a readability result and its file to the listener on the main thread.
     */
    static final class CanReadTask implements Runnable {
        public final RecceOfflineFileDiva offlineFile;
        public final RecceOfflineCanReadListener listener;
        public final boolean available;

        public CanReadTask(final RecceOfflineFileDiva offlineFileDiva, final RecceOfflineCanReadListener offlineCanReadListener, final boolean b) {
            offlineFile = offlineFileDiva;
            listener = offlineCanReadListener;
            available = b;
        }

        @Override
        public final void run() {
            Handler mainHandler = RecceOfflineFileDiva.mainHandler;
            listener.canRead(available, offlineFile);
        }
    }
}
