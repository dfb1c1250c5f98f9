// Stand-in for yoda's behaviour printer: the single background executor its behaviour collection runs on.
package com.meituan.android.yoda.model.behavior;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Printer {
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "yoda-behavior");
        thread.setDaemon(true);
        return thread;
    });
}
