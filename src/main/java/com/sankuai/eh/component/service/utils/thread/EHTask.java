/*
 * Runs an ITask as a Runnable, catching any Throwable from its schedule and logging it through
 * EHTrace so the failure never propagates out of run.
 */
package com.sankuai.eh.component.service.utils.thread;

import com.sankuai.eh.component.service.tools.EHTrace;

public class EHTask implements Runnable {

    public EHTask.ITask task;

    public EHTask(EHTask.ITask task) {
        this.task = task;
    }

    @Override
    final public void run() {
        try {
            task.schedule();
        } catch (Throwable throwable) {
            EHTrace.logThrowable(throwable);
        }
    }

    public interface ITask {
        void schedule();
    }
}
