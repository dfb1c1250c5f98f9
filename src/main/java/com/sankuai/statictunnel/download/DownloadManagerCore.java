package com.sankuai.statictunnel.download;

import java.util.HashMap;
import java.util.Objects;

/**
 * Runnable for one DownloadTask. STPriorityBlockingQueue and TaskComparator read its task field
 * directly.
 */
public class DownloadManagerCore implements Runnable {

    public DownloadTask task;

    @Override
    public final void run() {
        // task must be set before run is called.
        Objects.requireNonNull(task);
        new HashMap<>();
        throw null;
    }

    public interface Callback {

        void onStart(DownloadTask task);

        void onSuccess(DownloadTask task, TempDownloadData result);

        void onFail(DownloadTask task, TaskResult result);

        void onProgress(DownloadTask task, long progress, long max);
    }
}
