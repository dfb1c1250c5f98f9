package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.Logger;

import java.util.Iterator;

class CIPSIdleTaskManager$2 implements Runnable {
    public CIPSIdleTaskManager taskManager;

    @Override
    public final void run() {
        Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"postIOTask run 执行清理任务"});

        // A fresh signal per run is given to every registered task, so one cancel stops them all.
        CIPSIdleTaskManager.cancelSignal = new CIPSIdleTaskManager.CancelSignal();
        Iterator<CIPSIdleTaskManager.IdleTask> iterator;
        for (iterator = taskManager.idleTasks.iterator(); iterator.hasNext(); (iterator.next()).cancelSignal = CIPSIdleTaskManager.cancelSignal) ;

        try {
            ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
            throw null;
        } catch (CIPRuntimeException cancelException) {
            // Code 4 is the cancellation from checkCancelled and is only logged. Other codes are
            // rethrown, and other Throwables are logged.
            if (cancelException.errCode == 4) {
                Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"postIOTask run task canceled", cancelException});
            } else {
                throw cancelException;
            }
        } catch (Throwable error) {
            Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"postIOTask run idle execute error", error});
        } finally {
            // Cleared under the manager lock, the same lock pendingTask checks, so a later run can
            // start.
            synchronized (taskManager) {
                CIPSIdleTaskManager.cancelSignal = null;
            }
            Logger.getInstance().d("CIPSIdleTaskManager", new Object[]{"postIOTask run task over"});
        }

    }
}
