// Stands in for Recce's downloaded offline bundle file, kept under the app's files dir as <businessId>/<version>.dio; downloading from the maker's bundle server is not part of this build.
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.recce.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class RecceOfflineFileHorn implements RecceOfflineFile {
    public final String businessId;
    public final String version;
    public final String filePath;
    public RecceOfflineInfo recceOfflineInfo;
    public boolean availableFlag;

    public RecceOfflineFileHorn(String businessId, String version, String filePath) {
        this.businessId = businessId;
        this.version = version;
        this.filePath = filePath;
    }

    public static String getOfflineDirPath(Context context, String businessId) {
        if (context == null || TextUtils.isEmpty(businessId)) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "recce" + File.separator + "offline" + File.separator + businessId);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static RecceOfflineFileHorn createFromFilePath(Context context, String businessId, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String version = new File(filePath).getName().replace(".dio", "");
        return new RecceOfflineFileHorn(businessId, version, filePath);
    }

    public static RecceOfflineFileHorn createFromVersion(Context context, String businessId, String version) {
        String dir = getOfflineDirPath(context, businessId);
        if (dir == null || TextUtils.isEmpty(version)) {
            return null;
        }
        return new RecceOfflineFileHorn(businessId, version, dir + File.separator + version + ".dio");
    }

    private String hashKey() {
        return "recce_offline_horn_md5_" + businessId + "_" + version;
    }

    @Override
    public boolean availableFlagIsTrue() {
        return availableFlag;
    }

    @Override
    public synchronized boolean deleteFile(Context context) {
        if (context != null) {
            StorageUtils.removeStoredString(context, hashKey());
        }
        availableFlag = false;
        File file = new File(filePath);
        return !file.exists() || file.delete();
    }

    @Override
    public String getBusinessId() {
        return businessId;
    }

    @Override
    public String getFilePath(Context context) {
        return filePath;
    }

    @Override
    public String getHash(Context context) {
        return context == null ? null : StorageUtils.getStoredString(context, hashKey());
    }

    @Override
    public RecceOfflineInfo getRecceOfflineInfo(Context context) {
        if (recceOfflineInfo == null) {
            recceOfflineInfo = RecceOfflineFileUtil.getRecceOfflineInfo(context, filePath);
        }
        return recceOfflineInfo;
    }

    public long getTimeStamp() {
        return new File(filePath).lastModified();
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setMd5(Context context, String md5) {
        if (context != null && !TextUtils.isEmpty(md5)) {
            StorageUtils.putStoredString(context, hashKey(), md5);
        }
    }

    @Override
    public void setRecceOfflineInfo(Context context, RecceOfflineInfo recceOfflineInfo) {
        this.recceOfflineInfo = recceOfflineInfo;
    }

    @Override
    public void asyncCanRead(Context context, boolean needCheckVersion, RecceOfflineCanReadListener listener) {
        if (listener != null) {
            listener.canRead(syncCanRead(context), this);
        }
    }

    @Override
    public void asyncForceCheckAvailable(Context context, ForceCheckAvailableListener listener) {
        boolean available = checkAvailable(context);
        if (listener != null) {
            listener.onResult(available);
        }
    }

    @Override
    public boolean syncCanRead(Context context) {
        if (RecceOfflineBlackVersionsHorn.getInstance().isBlackVersion(businessId, version)) {
            return false;
        }
        return checkAvailable(context);
    }

    public boolean checkAvailable(Context context) {
        File file = new File(filePath);
        if (!file.isFile()) {
            availableFlag = false;
            return false;
        }
        String expected = getHash(context);
        if (!TextUtils.isEmpty(expected)) {
            try (InputStream in = new FileInputStream(file)) {
                availableFlag = expected.equalsIgnoreCase(RecceOfflineFileUtil.calculateMd5(in));
            } catch (Exception e) {
                availableFlag = false;
            }
        } else {
            availableFlag = true;
        }
        return availableFlag;
    }

    @Override
    public void asyncPrepare(Context context, String businessId, boolean useHttps, PrepareCallBack prepareCallBack) {
        if (prepareCallBack != null) {
            prepareCallBack.result(checkAvailable(context) ? this : null, false);
        }
    }

    @Override
    public String toString() {
        return "RecceOfflineFileHorn{businessId='" + businessId + "', version='" + version + "', path='" + filePath + "'}";
    }
}
