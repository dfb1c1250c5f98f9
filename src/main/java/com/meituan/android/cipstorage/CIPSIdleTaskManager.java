/*
 * Runs storage cleanup while the app is in the background. register() creates the single manager.
 * The lifecycle listener counts started activities: the last stop sets idle to true, and a start
 * while idle sets it back to false. IdleCleanTask gives every registered IdleTask one fresh
 * CancelSignal, then treats a CIPRuntimeException with code 4 as a cancel and clears the shared
 * signal when done. pendingTask does nothing unless the app is idle, a manager exists and no run
 * holds a signal.
 */
package com.meituan.android.cipstorage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.cipstorage.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class CIPSIdleTaskManager {

    /**
     * Set once by the synchronized register(); volatile so pendingTask sees it from another
     * thread.
     */
    public static volatile CIPSIdleTaskManager instance;
    /**
     * Non-null only while an IdleCleanTask run is active; pendingTask reads it under the manager
     * lock to avoid starting a second run.
     */
    public static CIPSIdleTaskManager.CancelSignal cancelSignal;
    public final ArrayList<CIPSIdleTaskManager.IdleTask> idleTasks = new ArrayList<>();
    /**
     * Written by lifecycle callbacks and read by pendingTask, hence volatile.
     */
    public static volatile boolean idle;
    public static final Runnable pendingTask = new Runnable() {
        @Override
        public final void run() {
            if (!CIPSIdleTaskManager.idle || CIPSIdleTaskManager.instance == null) {
                Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"pendingTask run 未执行清理，isIdle:", CIPSIdleTaskManager.idle});
                return;
            }

            synchronized (instance) {
                if (cancelSignal != null) {
                    return;
                }
                ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
                throw null;
            }
        }
    };

    /**
     * Repeated calls return early, so only one manager is ever created.
     */
    public static synchronized void register() {
        if (instance != null) {
            return;
        }
        instance = new CIPSIdleTaskManager();
        RepetitiveDownloadRecorder downloadRecorder = CIPSStrategy.downloadRecorder;
        Logger.getInstance().d("CIPSIdleTaskManager", "register 存储治理总开关未开，直接返回");
    }

    public static class CancelSignal {
        /**
         * Read under the signal's own lock in checkCancelled, so writers should set it under that
         * lock too.
         */
        public boolean cancelled;

        public CancelSignal() {
            this.cancelled = false;
        }
    }

    public final class CIPSLifeCycleListener implements Application.ActivityLifecycleCallbacks {
        public int activityCount = 0;
        public CIPSIdleTaskManager taskManager;

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            if (this.activityCount <= 0) {
                this.activityCount = 0;
            }

            Objects.requireNonNull(this.taskManager);
            Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"onForeground background清理时机，切前台取消清理任务"});
            // Returning to the foreground while idle clears the flag; only the non-idle path
            // increments the count.
            if (CIPSIdleTaskManager.idle) {
                CIPSIdleTaskManager.idle = false;
                ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
                throw null;
            } else {
                ++this.activityCount;
            }

        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            // With two started activities, the first stop leaves 1 and returns, and the second
            // brings the count to 0 and marks the app idle.
            --this.activityCount;
            if (this.activityCount > 0) {
                return;
            }

            this.activityCount = 0;
            Objects.requireNonNull(this.taskManager);
            Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"onBackground background清理时机，切后台执行清理任务"});
            Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"postPendingTask，延时", 2, "s后开始清理"});
            idle = true;
            ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
            throw null;
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Subclasses call checkCancelled at safe points; cancelSignal is assigned by IdleCleanTask
     * before each run.
     */
    public static abstract class IdleTask {
        public CancelSignal cancelSignal;

        public IdleTask() {
        }

        /**
         * Does nothing without a signal. A set flag throws CIPRuntimeException code 4, which
         * IdleCleanTask recognises as a cancel.
         */
        public final void checkCancelled() {
            CancelSignal signal = this.cancelSignal;
            if (signal != null) {
                synchronized (signal) {
                    if (signal.cancelled) {
                        throw new CIPRuntimeException((short) 4, null, null);
                    }
                }
            }
        }
    }

    static class NullThrowingTask implements Runnable {
        @Override
        public final void run() {
            throw null;
        }
    }

    static class IdleCleanTask implements Runnable {
        public CIPSIdleTaskManager taskManager;

        @Override
        public final void run() {
            Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"postIOTask run 执行清理任务"});

            // A new signal per run ensures that a cancel from an earlier run does not affect this
            // one.
            CIPSIdleTaskManager.cancelSignal = new CIPSIdleTaskManager.CancelSignal();
            Iterator<CIPSIdleTaskManager.IdleTask> iterator;
            // The loop body is empty; the update clause gives each task the shared signal as the
            // iterator advances.
            for (iterator = taskManager.idleTasks.iterator(); iterator.hasNext(); (iterator.next()).cancelSignal = CIPSIdleTaskManager.cancelSignal) ;

            try {
                ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
                throw null;
            } catch (CIPRuntimeException cancelException) {
                // Code 4 is a cancel and is swallowed. Other CIPRuntimeExceptions are rethrown
                // once the finally block has run, and any other Throwable is only logged.
                if (cancelException.errCode == 4) {
                    Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"postIOTask run task canceled", cancelException});
                } else {
                    throw cancelException;
                }
            } catch (Throwable error) {
                Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"postIOTask run idle execute error", error});
            } finally {
                // Cleared under the manager's lock, so that a concurrent check of the signal sees
                // either the whole run or no run.
                synchronized (taskManager) {
                    CIPSIdleTaskManager.cancelSignal = null;
                }
                Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"postIOTask run task over"});
            }

        }
    }
}
