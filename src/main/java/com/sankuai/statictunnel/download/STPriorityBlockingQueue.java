package com.sankuai.statictunnel.download;

import com.sankuai.statictunnel.LogAndMonitor.STLog;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Executor work queue. Every element is kept in the base queue, and DownloadManagerCore elements
 * are also filed into the low, normal or high sub-queue that their task's priority names.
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
            if (taskPriority == task1.priority) {
                STLog.logDebug("STPriorityBlockingQueue", "offer low...");
                offerLow = this.lowQueue.offer((Runnable) e);
            } else {
                DownloadTask.TaskPriority taskPriority2 = DownloadTask.TaskPriority.NORMAL;
                DownloadTask task2 = ((DownloadManagerCore) task).task;
                Objects.requireNonNull(task2);
                if (taskPriority2 == task2.priority) {
                    STLog.logDebug("STPriorityBlockingQueue", "offer normal...");
                    offerNormal = this.normalQueue.offer((Runnable) e);
                } else {
                    DownloadTask.TaskPriority taskPriority3 = DownloadTask.TaskPriority.HIGH;
                    DownloadTask task3 = ((DownloadManagerCore) task).task;
                    Objects.requireNonNull(task3);
                    if (taskPriority3 == task3.priority) {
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
     * Looks at high, then normal, then low. When a sub-queue has an item that is still in the
     * base queue, that item is removed from the base queue and returned.
     */
    @Override
    public final Object take() throws InterruptedException {
        Runnable r;
        if ((r = claim(this.highQueue)) != null) {
            STLog.logDebug("STPriorityBlockingQueue", "take high...");
            return r;
        } else if ((r = claim(this.normalQueue)) != null) {
            STLog.logDebug("STPriorityBlockingQueue", "take normal...");
            return r;
        } else if ((r = claim(this.lowQueue)) != null) {
            STLog.logDebug("STPriorityBlockingQueue", "take low...");
            return r;
        } else {
            // With every sub-queue empty, this blocks on the base queue as a plain
            // LinkedBlockingQueue would.
            return super.take();
        }
    }

    /**
     * Same order and counting rule as take. The timeout applies only when every sub-queue is
     * empty.
     */
    @Override
    public final Object poll(long timeout, TimeUnit unit) throws InterruptedException {
        Runnable r;
        if ((r = claim(this.highQueue)) != null) {
            STLog.logDebug("STPriorityBlockingQueue", "poll high...");
            return r;
        } else if ((r = claim(this.normalQueue)) != null) {
            STLog.logDebug("STPriorityBlockingQueue", "poll normal...");
            return r;
        } else if ((r = claim(this.lowQueue)) != null) {
            STLog.logDebug("STPriorityBlockingQueue", "poll low...");
            return r;
        } else {
            return super.poll(timeout, unit);
        }
    }

    /**
     * Returns the first item of the sub-queue that could still be removed from the base queue,
     * dropping items already taken from the base queue, or null.
     */
    private Runnable claim(LinkedBlockingQueue<Runnable> queue) {
        Runnable r;
        while ((r = queue.poll()) != null) {
            if (super.remove(r)) {
                return r;
            }
        }
        return null;
    }
}
