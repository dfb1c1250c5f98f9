package com.sankuai.statictunnel.download;

/**
 * Receives download events through DownloadManagerCore.Callback. All four callbacks wrap their
 * work in a Runnable and hand it to dispatch, so every event goes through the same path.
 */
public class DownloadManager implements DownloadManagerCore.Callback {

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
        // onSuccess, onFail and onProgress follow the same pattern, capturing the task and
        // arguments as finals for the Runnable.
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
}
