/*
 * Wraps a subclass's execute() so that any Throwable it throws is reported to CrashReporter with
 * the tag safeRun instead of escaping run().
 */
package com.meituan.crashreporter.thread;

import com.meituan.crashreporter.CrashReporter;

/**
 * 安全执行任务：执行中抛出的异常会被上报，不会向外抛出
 */
public abstract class Task implements Runnable {
    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable ex) {
            CrashReporter.reportThrowable(ex, "safeRun");
        }
    }

    public abstract void execute();
}
