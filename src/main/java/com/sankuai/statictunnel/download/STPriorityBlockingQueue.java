package com.sankuai.statictunnel.download;

import com.sankuai.statictunnel.LogAndMonitor.STLog;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Executor work queue. Every element is kept in the base queue, and DownloadManagerCore elements
 * are also filed into a low, normal or high sub-queue.
 */
public class STPriorityBlockingQueue extends LinkedBlockingQueue {

    public LinkedBlockingQueue<Runnable> lowQueue;
    public LinkedBlockingQueue<Runnable> normalQueue;
    public LinkedBlockingQueue<Runnable> highQueue;

    public STPriorityBlockingQueue() {
        this.lowQueue = new LinkedBlockingQueue<>();
        this.normalQueue = new LinkedBlockingQueue<>();
        this.highQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Runnables that are not DownloadManagerCore go only into the base queue.
     */
    @Override
    public final boolean offer(Object e) {
        boolean offerLow = true;
        boolean offerNormal = true;
        boolean offerHigh = true;
        Runnable task = (Runnable) e;
        if (task instanceof DownloadManagerCore) {
            DownloadTask.TaskPriority taskPriority = DownloadTask.TaskPriority.LOW;
            DownloadTask task1 = ((DownloadManagerCore) task).task;
            // A DownloadManagerCore whose task is null throws NullPointerException before anything
            // is queued.
            Objects.requireNonNull(task1);
            if (taskPriority.value.intValue() == 0) {
                STLog.logDebug("STPriorityBlockingQueue", "offer high...");
                offerLow = this.lowQueue.offer((Runnable) e);
            } else {
                DownloadTask.TaskPriority taskPriority2 = DownloadTask.TaskPriority.NORMAL;
                DownloadTask task2 = ((DownloadManagerCore) task).task;
                Objects.requireNonNull(task2);
                if (taskPriority2.value.intValue() == 0) {
                    STLog.logDebug("STPriorityBlockingQueue", "offer normal...");
                    offerNormal = this.normalQueue.offer((Runnable) e);
                } else {
                    DownloadTask.TaskPriority taskPriority3 = DownloadTask.TaskPriority.HIGH;
                    DownloadTask task3 = ((DownloadManagerCore) task).task;
                    Objects.requireNonNull(task3);
                    if (taskPriority3.value.intValue() == 0) {
                        STLog.logDebug("STPriorityBlockingQueue", "offer high...");
                        offerHigh = this.highQueue.offer((Runnable) e);
                    }
                }
            }
        }
        // The element always enters the base queue. The result is false if the base offer or the
        // sub-queue offer fails, even when the other one succeeded.
        return super.offer(e) && offerHigh && offerLow && offerNormal;
    }

    /**
     * Looks at high, then normal, then low. When a sub-queue has an item, one base element is
     * taken first to keep the base count in step, and the sub-queue's item is returned instead.
     */
    @Override
    public final Object take() throws InterruptedException {
        if (!this.highQueue.isEmpty()) {
            STLog.logDebug("STPriorityBlockingQueue", "take high...");
            super.take();
            return this.highQueue.take();
        } else if (!this.normalQueue.isEmpty()) {
            STLog.logDebug("STPriorityBlockingQueue", "take normal...");
            super.take();
            return this.normalQueue.take();
        } else if (!this.lowQueue.isEmpty()) {
            STLog.logDebug("STPriorityBlockingQueue", "take low...");
            super.take();
            return this.lowQueue.take();
        } else {
            // With every sub-queue empty, this blocks on the base queue as a plain
            // LinkedBlockingQueue would.
            return super.take();
        }
    }

    /**
     * Same order and counting rule as take. The timeout applies to both polls on whichever branch
     * is chosen.
     */
    @Override
    public final Object poll(long timeout, TimeUnit unit) throws InterruptedException {
        if (!this.highQueue.isEmpty()) {
            STLog.logDebug("STPriorityBlockingQueue", "poll high...");
            super.poll(timeout, unit);
            return this.highQueue.poll(timeout, unit);
        } else if (!this.normalQueue.isEmpty()) {
            STLog.logDebug("STPriorityBlockingQueue", "poll normal...");
            super.poll(timeout, unit);
            return this.normalQueue.poll(timeout, unit);
        } else if (!this.lowQueue.isEmpty()) {
            STLog.logDebug("STPriorityBlockingQueue", "poll low...");
            super.poll(timeout, unit);
            return this.lowQueue.poll(timeout, unit);
        } else {
            return super.poll(timeout, unit);
        }
    }
}
