/*
 * Runs one cleanup pass over the gundam bundle directory. It measures the directory and returns if
 * it is under the owner's maxSize. Otherwise it scores each bundle that is not in use and queues
 * deletes on the owner's IO queue, lowest score first, until the queued file sizes cover the
 * excess or no bundles remain. It reads and changes the owner's shared state: maxSize,
 * bundleInfoMap, cipStorage and deletedSize. Deletes finish later in IO callbacks, so the map, the
 * stored records and deletedSize keep changing after run returns.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.sankuai.waimai.mach.manager_new.common._FileUtils;
import com.sankuai.waimai.mach.manager_new.gundam.MPGundamBundleInfoExt;
import com.sankuai.waimai.mach.manager_new.gundam.MPGundamUtil;
import com.sankuai.waimai.mach.manager_new.gundam.ioq.IOTaskDeleteMPGundam;
import com.sankuai.waimai.mach.manager_new.ioq._AbstractIOTask;
import com.sankuai.waimai.mach.manager_new.ioq._IOQTaskCallback;
import com.sankuai.waimai.mach.utils.MachUtil;
import com.sankuai.waimai.machpro.util.MPLog;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Keeps the manager whose fields it reads and changes; the manager submits it to its single-thread
 * cleanExecutor.
 */
class CleanTask implements Runnable {

    private final MPGundamStoreManager owner;

    CleanTask(MPGundamStoreManager storeManager) {
        owner = storeManager;
    }

    @Override
    public final void run() {
        // On devices that are not large storage, the limit is set to 10240 * 1024 * 1024 =
        // 10,737,418,240 bytes (10 GiB). This writes the shared owner field, so the value stays
        // for later passes.
        if (!MachUtil.isLargeStorage()) {
            CIPSStrategy.applyLruConfigByName("gundam");
            owner.maxSize = 10240 * 1024L * 1024L;
        }
        File file = new File(owner.storagePath);
        long currSize = _FileUtils.getSize(file);
        // When currSize equals maxSize the pass goes on with targetSize 0, and the do-while still
        // queues one bundle before it checks the condition.
        if (currSize < owner.maxSize) {
            //当前大小小于最大值，不清理
            return;
        }
        // Bytes to free, e.g. currSize 25 MB and maxSize 20 MB give 5 MB.
        long targetSize = currSize - owner.maxSize;
        // 加载 Archive 数据
        if (owner.bundleInfoMap.size() == 0) {
            // The map is filled from disk only when it is empty, so entries already in memory are
            // not reloaded.
            MPGundamUtil.loadArchives(owner.storagePath, owner.bundleInfoMap);
        }
        if (owner.bundleInfoMap.size() == 0) {
            MPLog.logAndReport("Gundam | 无本地高达模板");
            return;
        }

        // Ascending by score, so poll returns the lowest-scored bundle first; 100 is only the
        // starting capacity and the queue grows past it.
        PriorityBlockingQueue<MPGundamBundleInfoExt> blockingQueue = new PriorityBlockingQueue<>(100, new Comparator<MPGundamBundleInfoExt>() {

            @Override
            public int compare(MPGundamBundleInfoExt o1, MPGundamBundleInfoExt o2) {
                return o1.score > o2.score ? 1 : (o1.score < o2.score ? -1 : 0);
            }

        });

        long now = System.currentTimeMillis();
        for (Map.Entry<String, MPGundamBundleInfoExt> entry : owner.bundleInfoMap.entrySet()) {
            MPGundamBundleInfoExt bundle = entry.getValue();
            double score = 0;
            // Null entries and bundles in IN_USING are skipped and never deleted; the computed
            // score is stored on the bundle for the comparator.
            if (bundle != null && bundle.usingState != MPGundamBundleInfoExt.GundamBundleState.USING_STATE.IN_USING) {
                score = MPGundamUtil.getScore(now, bundle);
                bundle.score = score;
                blockingQueue.add(entry.getValue());
            }
        }

        MPGundamBundleInfoExt bundle = null;
        long queuedSize = 0;
        // Deletes finish asynchronously, so the loop counts the size of the bundles it has queued
        // rather than deletedSize. The loop also stops when no candidates remain.
        do {
            bundle = blockingQueue.poll();
            if (bundle != null) {
                final MPGundamBundleInfoExt curr = bundle;
                // The size is counted when the delete is queued, not when it finishes; e.g. with a
                // 5 MB target, bundles of 3 MB and then 4 MB reach 7 MB and the loop stops.
                queuedSize += curr.fileSize;
                owner.ioQueue.enqueueGundamDelete(curr, new _IOQTaskCallback() {
                    @Override
                    public void onIOQSuccess(_AbstractIOTask task) {
                        IOTaskDeleteMPGundam deleteTask = (IOTaskDeleteMPGundam) task;
                        MPGundamBundleInfoExt deletedBundle = deleteTask.bundleInfo;
                        if (deletedBundle != null) {
                            // deletedSize is only ever added to here, so it totals bytes freed
                            // over every pass since the manager was created.
                            owner.bundleInfoMap.remove(curr.bundleKey);
                            owner.cipStorage.remove(deletedBundle.bundleKey);
                            owner.deletedSize.getAndAdd(curr.fileSize);
                        }
                    }

                    @Override
                    public void onIOQFailed(_AbstractIOTask task, Exception e) {
                        // On failure only a log is written; the bundle stays in the map and in
                        // storage.
                        MPLog.logAndReport(new StringBuilder("Gundam | cleanGundamBundles | ").append(curr.bundleKey).append(" | Error: | ").append(e.getMessage()).toString());
                    }
                });
            }
        } while (bundle != null && queuedSize < targetSize);
        // deletedSize may not yet include deletes still waiting in the IO queue, and currSize is
        // measured again for the same reason.
        MPLog.logAndReport(new StringBuilder("Gundam | maxSize = ")
                .append(owner.maxSize)
                .append(" | deletedSize = ")
                .append(owner.deletedSize)
                .append(" | currSize = ")
                .append(_FileUtils.getSize(file))
                .toString());

    }

}
