/*
 * Orders queued runnables for an executor queue, but returns 0 for every pair, so any two
 * runnables compare as equal. When both are DownloadManagerCore, each must carry a non-null task
 * or the comparison throws a NullPointerException.
 */
package com.sankuai.statictunnel.download;

import java.util.Comparator;
import java.util.Objects;

public class TaskComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        Runnable task1 = (Runnable) obj1;
        Runnable task2 = (Runnable) obj2;
        if (task1 instanceof DownloadManagerCore && task2 instanceof DownloadManagerCore) {
            DownloadTask downloadTask1 = ((DownloadManagerCore) task1).task;
            DownloadTask downloadTask2 = ((DownloadManagerCore) task2).task;

            Objects.requireNonNull(downloadTask1);
            Objects.requireNonNull(downloadTask2);

            return 0;
        }
        return 0;
    }
}
