/*
 * Adds up the elapsed-realtime milliseconds spent running tasks, and reports any throwable instead
 * of letting it escape. WrapperRunnable hands its task to a counter, which must be assigned before
 * run is called.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.impl.ErrorReporter;

class CostMsCounter {
    public long startMs;

    public long totalCostMs;

    public ErrorReporter reporter;

    public boolean finished = false;

    public CostMsCounter(@NonNull ErrorReporter reporter) {
        this.reporter = reporter;
    }

    public static class WrapperRunnable implements Runnable {
        public Runnable runnable;

        public CostMsCounter counter;

        public WrapperRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public final void run() {
            counter.runAndMeasure(this.runnable);
        }
    }

    public final void runAndMeasure(@NonNull Runnable runnable) {
        // elapsedRealtime is monotonic, so wall-clock changes don't skew the total.
        startMs = SystemClock.elapsedRealtime();
        this.finished = false;
        try {
            runnable.run();
        } catch (Throwable throwable) {
            reporter.report(throwable, null);
        } finally {
            if (!this.finished) {
                this.totalCostMs += SystemClock.elapsedRealtime() - startMs;
                this.finished = true;
            }
        }
    }
}
