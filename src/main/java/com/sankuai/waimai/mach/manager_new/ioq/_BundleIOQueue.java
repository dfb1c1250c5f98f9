/*
 * Builds IO tasks for bundles and passes their runnables to a single _IOWorker backed by a
 * PriorityBlockingQueue. Each enqueue method packs its inputs into a new _TaskContext (bundle info
 * plus string, int or boolean args) and chooses the task type; loads pick a MachPro or regular
 * task through _BundleUtil.isMachPro. Tasks sent through enqueueTask get the shared callback from
 * the constructor. Gundam and warm-up tasks get the caller's callback instead, and the LRU clean
 * task gets none here. warmingNames records warm-ups in progress so duplicates are dropped.
 */
package com.sankuai.waimai.mach.manager_new.ioq;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.sankuai.waimai.mach.disk_manager.IOLruDeleteBundleTask;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.gundam.MPGundamBundleInfoExt;
import com.sankuai.waimai.mach.manager_new.gundam.ioq.IOTaskDeleteMPGundam;
import com.sankuai.waimai.mach.manager_new.gundam.ioq.IOTaskLoadMPGundam;
import com.sankuai.waimai.machpro.bundle.IOTaskLoadMachPro;
import com.sankuai.waimai.machpro.monitor.MPMetricsRecord;
import com.sankuai.waimai.machpro.warmup.ioq.IOTaskLoadMPWarm;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public class _BundleIOQueue {

    /**
     * Owns the pending queue that isIdle checks.
     */
    public _IOWorker worker;

    // 正在warm的bundle, 如果同一个bundle正在warm，则丢弃后续的warm任务
    public LinkedBlockingQueue<String> warmingNames = new LinkedBlockingQueue<>();

    public _BundleIOQueue(_IOQTaskCallback callback) {
        // No comparator is given, so each runnable added must be Comparable or the add throws
        // ClassCastException; the order comes from the runnables' own compareTo.
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        worker = new _IOWorker(queue);
        this.callback = callback;
    }

    public _IOQTaskCallback callback;

    /**
     * The target size is stored in the task's cleanedSize field, and no callback is attached.
     */
    public final void enqueueLruClean(CIPSStrategy.LRUCleanData data, int targetCleanSize) {
        _TaskContext context = new _TaskContext();
        IOLruDeleteBundleTask task = new IOLruDeleteBundleTask(context);
        task.cleanData = data;
        task.cleanedSize = targetCleanSize;
        worker.enqueue(task.runnable);
    }

    /**
     * Returns the task so the caller can hold on to it after queueing.
     */
    public final _IOTaskMove enqueueMove(BundleInfo bundle, String from, String to) {
        _TaskContext context = new _TaskContext();
        context.args.putString("move_from", from);
        context.args.putString("move_to", to);
        context.bundleInfo = bundle;
        _IOTaskMove task = new _IOTaskMove(context);
        enqueueTask(task);
        return task;
    }

    /**
     * A null record is skipped; only the MachPro task receives the metrics record.
     */
    public final void enqueueLoad(BundleInfo bundleInfo, MPMetricsRecord parentRecord) {
        if (parentRecord != null) {
            parentRecord.mark("io_task_enqueue");
        }

        _AbstractIOTask task;
        _TaskContext context = new _TaskContext();
        context.bundleInfo = bundleInfo;
        if (_BundleUtil.isMachPro(bundleInfo)) {
            IOTaskLoadMachPro machPro = new IOTaskLoadMachPro(context);
            machPro.metrics = parentRecord;
            task = machPro;
        } else {
            task = new _IOTaskLoad(context);
        }
        enqueueTask(task);
    }

    // bundle预热
    public final void enqueueWarmUp(BundleInfo bundle, String cacheKey, _IOQTaskCallback callback) {
        // A duplicate cacheKey returns at once, and the callback passed with it is never called.
        if (warmingNames.contains(cacheKey)) {
            // prevent the same bundle from multiple warming
            return;
        }
        warmingNames.add(cacheKey);
        _TaskContext context = new _TaskContext();
        context.bundleInfo = bundle;
        IOTaskLoadMPWarm task = new IOTaskLoadMPWarm(context);
        task.cacheKey = cacheKey;
        task.callback = callback;
        // The task receives warmingNames. Nothing in this class removes the key, so repeat
        // warm-ups for it are dropped while it stays there.
        task.pendingQueue = warmingNames;
        worker.enqueue(task.runnable);
    }

    public final void enqueueDelete(BundleInfo bundleInfo, int deleteReason) {
        _TaskContext context = new _TaskContext();
        // The reason is passed to the task under the key "delete_mode".
        context.args.putInt("delete_mode", deleteReason);
        context.bundleInfo = bundleInfo;
        _IOTaskDelete task = new _IOTaskDelete(context);
        enqueueTask(task);
    }

    public final _AbstractIOTask enqueueLoadForFuture(BundleInfo bundleInfo) {
        _TaskContext context = new _TaskContext();
        context.bundleInfo = bundleInfo;
        // Marks the load with "load_for_future", and the task is returned to the caller.
        context.args.putBoolean("load_for_future", true);

        _AbstractIOTask task;
        if (_BundleUtil.isMachPro(bundleInfo)) {
            task = new IOTaskLoadMachPro(context);
        } else {
            task = new _IOTaskLoad(context);
        }

        enqueueTask(task);
        return task;
    }

    // 是否处于空闲状态
    public final boolean isIdle() {
        // Checks only the pending queue, not whether the worker is running a task.
        return worker.queue.isEmpty();
    }

    public final void enqueueTask(_AbstractIOTask task) {
        // Overwrites any callback already set on the task with the shared one.
        task.callback = callback;
        worker.enqueue(task.runnable);
    }

    public final void enqueueGundamLoad(MPGundamBundleInfoExt bundle, _IOQTaskCallback callback) {
        _TaskContext context = new _TaskContext();
        // The context gets the inner bundleInfo while the task also keeps the whole extended
        // record.
        context.bundleInfo = bundle.bundleInfo;
        _AbstractIOTask task = new IOTaskLoadMPGundam(context, bundle);
        task.callback = callback;
        this.worker.enqueue(task.runnable);
    }

    public final void enqueueGundamDelete(MPGundamBundleInfoExt bundle, _IOQTaskCallback callback) {
        _TaskContext context = new _TaskContext();
        context.bundleInfo = bundle.bundleInfo;
        _AbstractIOTask task = new IOTaskDeleteMPGundam(context, bundle);
        // Uses the caller's callback, not the shared one; CleanTask depends on this to update its
        // map and size count.
        task.callback = callback;
        this.worker.enqueue(task.runnable);
    }

}
