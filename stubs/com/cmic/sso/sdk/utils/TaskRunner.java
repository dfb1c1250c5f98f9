// Stand-in for China Mobile's one-key-login SDK task runner: runs tasks on a background thread pool.
package com.cmic.sso.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Task2 task) {
        EXECUTOR.execute(task);
    }
}
