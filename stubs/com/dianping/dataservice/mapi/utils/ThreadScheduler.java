// Stands in for the mapi SDK's helper that runs a task on an Rx scheduler.
package com.dianping.dataservice.mapi.utils;

import rx.Scheduler;

public class ThreadScheduler {
    public static void schedule(Scheduler scheduler, Runnable task) {
        final Scheduler.Worker worker = scheduler.createWorker();
        worker.schedule(() -> {
            try {
                task.run();
            } finally {
                worker.unsubscribe();
            }
        });
    }
}
