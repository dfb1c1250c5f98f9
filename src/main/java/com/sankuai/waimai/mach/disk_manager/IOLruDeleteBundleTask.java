/*
 * Drains the disk manager's pending-deletion queue and physically removes each bundle whose
 * template is not currently loaded. Each removal is added to the shared LRU clean data, adds its
 * size to cleanedSize, and marks the bundle state with code 1. If the I/O queue is busy and
 * entries remain, the task stops early. It then posts a delayed re-enqueue on the main looper,
 * passing cleanData and cleanedSize so the next run keeps adding to them.
 */
package com.sankuai.waimai.mach.disk_manager;

import android.os.Handler;
import android.os.Looper;

import com.veltefen.reader.o;
import com.meituan.android.cipstorage.CIPSStrategy;
import com.meituan.android.cipstorage.RepetitiveDownloadRecorder;
import com.sankuai.waimai.mach.manager_new._BundleManager;
import com.sankuai.waimai.mach.manager_new._BundleStateMachine;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;
import com.sankuai.waimai.mach.manager_new.ioq._AbstractIOTask;
import com.sankuai.waimai.mach.manager_new.ioq._TaskContext;
import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.util.MPLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 删除bundle
 */
public class IOLruDeleteBundleTask extends _AbstractIOTask<Boolean> {
    /**
     * Report that gets one entry per deleted bundle; when null, bundles are still deleted but not
     * recorded.
     */
    public CIPSStrategy.LRUCleanData cleanData;

    /**
     * Running total of deleted bundle sizes, handed to the rescheduled task so it accumulates
     * across batches.
     */
    public int cleanedSize;

    public IOLruDeleteBundleTask(_TaskContext taskContext) {
        super(taskContext);
    }

    @Override
    public final void execute() throws Exception {
        MPLog.logAndReport("IOLruDeleteBundleTask | 删除bundle");

        LinkedBlockingQueue<MTMachDiskManager.BundleDiskStatus> queue = null;
        MTMachDiskManager diskManager = MachDiskManager.getInstance().diskManager;
        if (diskManager != null) {
            queue = diskManager.deleteQueue;
        }

        // With nothing pending, the task returns without touching cleanData or scheduling another
        // run.
        if (queue == null || queue.size() <= 0) {
            return;
        }

        while (queue.size() > 0) {
            // take() blocks on an empty queue; the size check just before it keeps it from waiting
            // while this loop is the only consumer.
            MTMachDiskManager.BundleDiskStatus diskStatus = queue.take();
            if (diskStatus != null) {
                MachDiskManager machDiskManager = MachDiskManager.getInstance();
                String machId = diskStatus.machId;
                MTMachDiskManager mDiskManager = machDiskManager.diskManager;
                // without a disk manager nothing is deleted
                boolean isLoad = mDiskManager == null || mDiskManager.isTemplateLoaded(machId);
                // 物理删除
                if (!isLoad) {
                    try {
                        if (diskStatus.machPro) {
                            // MachPro and Mach bundles use different delete helpers, chosen by the
                            // machPro flag.
                            _FileUtils.deleteMachProBundleFile(new File(diskStatus.getPath()));
                        } else {
                            _FileUtils.deleteMachBundleFile(new File(diskStatus.getPath()));
                        }
                        if (cleanData != null) {
                            List<CIPSStrategy.SingleFileCleanData> dataL = cleanData.removedFiles;
                            CIPSStrategy.SingleFileCleanData d = new CIPSStrategy.SingleFileCleanData();
                            d.fileName = diskStatus.machId;
                            String[] split = diskStatus.dirName.split("@");
                            d.fileVersion = split.length == 2 ? split[1] : "";
                            d.size = diskStatus.size;
                            d.version = 0;
                            dataL.add(d);
                        }
                        // Counted only once the delete call has returned without throwing.
                        cleanedSize += diskStatus.size;
                        // A failed state update is ignored, so it cannot lose the record and size
                        // already counted.
                        try {
                            _BundleStateMachine.getInstance().updateBundleState(diskStatus.dirName, 1);
                        } catch (Exception e) {
                        }

                        MTMachDiskManager.log("正式删除bundle ｜ " + diskStatus.dirName);
                    } catch (Exception e) {
                        // A failure on one bundle is logged, and the loop goes on to the next
                        // entry.
                        o.D(e, new StringBuilder("IOLruDeleteBundleTask | Bundle删除异常 | "));
                    }
                }
            }
            // Checked after each entry, so the task yields as soon as other I/O is waiting; it
            // reschedules only when work remains.
            if (!_BundleManager.getInstance().ioQueue.isIdle() && queue.size() > 0) {
                MPLog.logAndReport("------io队列繁忙-----");
                // lruDelayTime is in seconds, so a value of 5 gives a 5000 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 继续后续的lru 文件删除
                        _BundleManager.getInstance().ioQueue.enqueueLruClean(cleanData, cleanedSize);
                    }
                }, MPHornConfig.getInstance().lruDelayTime * 1000);
                // Leaves the loop so the remaining entries stay queued for the rescheduled task.
                break;
            }
        }

        if (queue.size() <= 0 && cleanData != null) {
            RepetitiveDownloadRecorder recorder = CIPSStrategy.downloadRecorder;
            String.valueOf(6);
        }
    }
}
