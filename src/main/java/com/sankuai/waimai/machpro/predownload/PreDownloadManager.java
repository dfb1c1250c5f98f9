/*
 * Prunes stale pre-downloaded bundle folders and queues downloads for bundles that are not yet
 * usable. preDownloadInfoUpdate first takes the write lock of the file helper's fileLock and
 * deletes every entry in the pre-download directory whose name matches no bundle's mach id. It
 * then tests each bundle for readiness, check eligibility, Wi-Fi and URL validity, deletes its old
 * files, and hands a PreDownloadWorker to the shared executor. The worker calls isBundleReady
 * again before it downloads.
 */
package com.sankuai.waimai.machpro.predownload;

import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.waimai.mach.log.MLog;
import com.sankuai.waimai.mach.manager.download.service.FileDownloadService;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;
import com.sankuai.waimai.mach.manager_new.download._BundleStorageManager;
import com.sankuai.waimai.mach.utils.MachUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;

public class PreDownloadManager implements IPreDownloadUpdateCallback {

    /**
     * The queue is unbounded, so with at most one pool thread, tasks run one at a time in
     * submission order and extra tasks wait instead of being rejected.
     */
    public static final LinkedBlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>();
    /**
     * With zero core threads and a one-second keep-alive, the single worker thread ends after one
     * idle second and is recreated on the next submit.
     */
    public final ThreadPoolExecutor executor =
            Jarvis.newThreadPoolExecutor("mach_predownload", 0, 1, 1L, TimeUnit.SECONDS, taskQueue);

    /**
     * The holder class defers creating the singleton until instance is first read, and JVM class
     * initialisation makes that creation happen once.
     */
    public static class InstanceHelper {
        public static final PreDownloadManager instance =
                new PreDownloadManager();
    }

    /**
     * Uses the bundle if _BundleUtil already considers it available, and otherwise falls back to
     * whether the pre-download helper reports it as downloaded.
     */
    public final boolean isBundleReady(BundleInfo bundleInfo) {
        if (!_BundleUtil.isBundleAvailable(bundleInfo)) {
            return PreDownloadFileOperHelper.InstanceHelper.instance.isDownloaded(bundleInfo);
        }
        return true;
    }

    public final String getBundleDir(BundleInfo bundleInfo) {
        // One folder per mach id, and preDownloadInfoUpdate matches folder names against mach ids
        // when pruning.
        return _BundleStorageManager.preDownloadDir + File.separator + bundleInfo.getMachId();
    }

    public final String getBundleFilePath(BundleInfo bundleInfo) {
        // For example, mach id "a" gives preDownloadDir/a/<bundle file name>.bundle.
        return _BundleStorageManager.preDownloadDir + File.separator + bundleInfo.getMachId() + File.separator + _BundleUtil.getBundleFileName(bundleInfo) + ".bundle";
    }

    @Override
    public final void preDownloadInfoUpdate(List<BundleInfo> bundleInfos) {
        // A null list returns before pruning, but an empty list deletes every entry, because found
        // stays false for each one.
        if (bundleInfos == null) {
            return;
        }

        /**
         * 如果list中都没有，要删掉对应的mach文件夹
         */
        PreDownloadFileOperHelper fileOperHelper = PreDownloadFileOperHelper.InstanceHelper.instance;
        try {
            ((ReadWriteLock) fileOperHelper.fileLock).writeLock().lock();
            // listFiles returns null when the directory is missing or cannot be read, so the null
            // check skips pruning.
            File[] files = new File(_BundleStorageManager.preDownloadDir).listFiles();
            if (files != null) {
                for (File file : files) {
                    boolean found = false;
                    for (BundleInfo bundleInfo : bundleInfos) {
                        found = TextUtils.equals(file.getName(), bundleInfo.getMachId());
                        if (found) {
                            break;
                        }
                    }
                    // Deletes both files and folders whose names match no listed mach id.
                    if (!found) {
                        _FileUtils.deleteFile(file);
                    }
                }
            }
        } finally {
            ((ReadWriteLock) fileOperHelper.fileLock).writeLock().unlock();
        }

        for (BundleInfo bundleInfo : bundleInfos) {
            MLog.report("mach_predownload", "check ", bundleInfo.getMachId(),
                    new StringBuilder(" is Local Ready? ").append(isBundleReady(bundleInfo)).toString());

            // The tests short-circuit in order, so Wi-Fi and URL are checked only for bundles that
            // are not ready and should be checked.
            if (!isBundleReady(bundleInfo)
                    && _BundleUtil.shouldCheck(bundleInfo)
                    && MachUtil.isWifi(ContextSingleton.context)
                    && MachUtil.isUrlValid(bundleInfo.getUrl())) {
                MLog.report("mach_predownload", "check ", bundleInfo.getMachId(), " 符合下载条件, 准备开始预下载");
                // 预下载之前删除原有资源文件
                PreDownloadFileOperHelper.InstanceHelper.instance.deleteBundle(bundleInfo);
                FileDownloadService fileDownloadService = _BundleManager.getInstance().downloader.fileDownloadService;
                // The constructor builds the download Call at once, but nothing runs until the
                // executor picks up the worker.
                PreDownloadWorker preDownloadWorker = new PreDownloadWorker(fileDownloadService, bundleInfo, executor);
                preDownloadWorker.executor.execute(preDownloadWorker);
            }
        }
    }

}
