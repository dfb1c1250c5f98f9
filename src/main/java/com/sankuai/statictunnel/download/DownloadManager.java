/*
 * Receives the four DownloadManagerCore.Callback events for a download task (start, success,
 * failure and progress) and wraps each one in an anonymous Runnable that it passes to dispatch.
 * The nested helpers supply a thread factory, runnables with and without a bound manager, a
 * TaskListener that reacts only to failure and success, and a runnable that builds an invalid
 * TaskResult.
 */
package com.sankuai.statictunnel.download;

import com.sankuai.statictunnel.common.TaskListener;

import java.util.Objects;
import java.util.concurrent.ThreadFactory;

public class DownloadManager implements DownloadManagerCore.Callback {

    /**
     * Two states for a URL: not yet started, or started.
     */
    public enum URL_STATE {
        UN_START, START
    }

    public final void dispatch(Runnable runnable) {
        if (Thread.currentThread() == null) {
            runnable.run();
            return;
        }
        synchronized (this) {
            throw null;
        }
    }

    @Override
    public final void onStart(final DownloadTask task) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                throw null;
            }
        });
    }

    @Override
    public final void onSuccess(final DownloadTask task, TempDownloadData result) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                throw null;
            }
        });
    }

    @Override
    public final void onFail(final DownloadTask task, TaskResult result) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                throw null;
            }
        });
    }

    @Override
    public final void onProgress(final DownloadTask task, final long progress, final long max) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                throw null;
            }
        });
    }

    static class DownloadThreadFactory implements ThreadFactory {

        @Override
        public final Thread newThread(Runnable runnable) {
            throw null;
        }
    }

    static class StatelessTask implements Runnable {

        @Override
        public final void run() {
            throw null;
        }
    }

    static class ManagerBoundTask implements Runnable {
        public DownloadManager manager;

        @Override
        public final void run() {
            // Fails with a NullPointerException before any other work when manager has not been
            // assigned.
            Objects.requireNonNull(this.manager);
            throw null;
        }
    }

    static class DownloadResultListener implements TaskListener {

        @Override
        public final void onFailure(TaskResult taskResult) {
            throw null;
        }

        /**
         * This listener ignores start and progress notifications and has bodies only for failure
         * and success.
         */
        @Override
        public final void onStart() {
        }

        @Override
        public final void onSuccess(TaskResult taskResult) {
            throw null;
        }

        @Override
        public final void progress(long j, int i) {
        }
    }

    static class InvalidResultTask implements Runnable {

        @Override
        public final void run() {
            // The Builder defaults leave success false and data and exception null, so the result
            // carries only valid false and code -5001.
            TaskResult.Builder builder = new TaskResult.Builder();
            builder.valid = false;
            builder.code = -5001;
            new TaskResult(builder);
            throw null;
        }
    }
}
