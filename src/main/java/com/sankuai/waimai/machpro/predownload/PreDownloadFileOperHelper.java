/*
 * Performs the disk work for pre-downloaded bundles under a single read-write lock. Existence
 * checks and copies take the read lock, while deletion and download take the write lock, so a
 * reader never sees a bundle file while it is being written or removed. Every bundle path and
 * directory comes from the PreDownloadManager singleton, and callers reach the helper through its
 * holder instance.
 */
package com.sankuai.waimai.machpro.predownload;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.waimai.mach.log.MLog;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PreDownloadFileOperHelper {
    /**
     * The lock that guards every bundle file operation done through this helper.
     */
    public final ReentrantReadWriteLock fileLock = new ReentrantReadWriteLock();

    public static PreDownloadFileOperHelper getInstance() {
        return InstanceHelper.instance;
    }

    public final boolean isDownloaded(BundleInfo _BundleInfo) {
        try {
            fileLock.readLock().lock();
            File file = new File(PreDownloadManager.InstanceHelper.instance.getBundleFilePath(_BundleInfo));
            return file.exists();
        } finally {
            fileLock.readLock().unlock();
        }
    }

    public final void deleteBundle(BundleInfo _BundleInfo) {
        try {
            fileLock.writeLock().lock();
            // Removes the whole bundle directory, not just the bundle file, under the write lock.
            _FileUtils.deleteFile(new File(PreDownloadManager.InstanceHelper.instance.getBundleDir(_BundleInfo)));
        } finally {
            fileLock.writeLock().unlock();
        }
    }

    /**
     * On a copy error the error is logged and targetFile is deleted, so no partial data is left.
     */
    public final void copyBundleTo(BundleInfo _BundleInfo, File targetFile) {
        try {
            fileLock.readLock().lock();
            // Both streams are closed by try-with-resources before the read lock is released in
            // the outer finally.
            try (
                FileInputStream inputStream = new FileInputStream(PreDownloadManager.InstanceHelper.instance.getBundleFilePath(_BundleInfo));
                FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
                _FileUtils.copy(inputStream, fileOutputStream);
            } catch (IOException e) {
                MLog.d("mach_predownload", "copy bundle failed ", String.valueOf(e.getMessage()));
                targetFile.delete();
            }
        } finally {
            fileLock.readLock().unlock();
        }
    }

    /**
     * Returns a status string: "0" on success, "4" when the directory or file cannot be created or
     * an IOException occurs, and "5" when writing the response is cut short.
     */
    public final String downloadBundle(BundleInfo _BundleInfo, Response<ResponseBody> response) {
        PreDownloadManager preDownloadManager = PreDownloadManager.InstanceHelper.instance;
        String bundleDir = preDownloadManager.getBundleDir(_BundleInfo);
        File bundleDirFile = new File(bundleDir);

        boolean created = true;

        // The directory is created before the write lock is taken, so this step runs unguarded.
        if (!bundleDirFile.exists()) {
            created = bundleDirFile.mkdirs();
        }

        if (!created) {
            return "4";
        }

        try {
            fileLock.writeLock().lock();
            File bundleFile = new File(preDownloadManager.getBundleFilePath(_BundleInfo));
            MLog.d("mach_predownload", "download file in ",bundleFile.getAbsolutePath());
            // createNewFile returns false when the file already exists, so an earlier download is
            // not overwritten and "4" is returned.
            boolean success = bundleFile.createNewFile();
            if (success) {
                boolean finsih = _FileUtils.writeResponseToFile(response, bundleFile);
                if (!finsih) {
                    bundleFile.delete();//delete file if download interrupted
                    return "5";
                }
            } else {
                return "4";
            }
        } catch (IOException e) {
            return "4";
        } finally {
            fileLock.writeLock().unlock();
        }
        return "0";
    }

    /**
     * Holder class whose static field creates the singleton when the class is first used.
     */
    public static class InstanceHelper {
        public static final PreDownloadFileOperHelper instance = new PreDownloadFileOperHelper();
    }
}
