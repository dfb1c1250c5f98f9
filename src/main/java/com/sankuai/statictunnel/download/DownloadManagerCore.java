/*
 * Runs one download described by the task field and declares Callback, the interface through which
 * a download reports start, success with its TempDownloadData, failure with a TaskResult, and
 * progress as progress and max byte counts. HeaderCollector copies header name and value pairs
 * into a map as a Header traversal visits them.
 */
package com.sankuai.statictunnel.download;

import com.sankuai.statictunnel.common.Header;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DownloadManagerCore implements Runnable {

    public DownloadTask task;

    @Override
    public final void run() {
        // A core with no task fails here with a NullPointerException.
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

    static class HeaderCollector implements Header.Traveler {
        public Map headers;

        @Override
        public final void onHeader(String name, String value) {
            // headers must be assigned before traversal; a repeated name overwrites the earlier
            // value.
            this.headers.put(name, value);
        }
    }
}
