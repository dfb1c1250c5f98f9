// Stands in for the IM SDK's file transfer record: the task id, media type, the file and the run's statistics.
package com.sankuai.xm.file.transfer;

public class TaskInfo {
    /** The file being moved; -1 or 0 length is unknown. */
    public static class FileInfo {
        public long length = -1;
    }

    /** What one run measured. */
    public static class Statistics {
        public long startTime;
        public String connectUrl;
        public int netState;
    }

    public int taskId;
    public int mediaType;
    public final FileInfo fileInfo = new FileInfo();
    private final Statistics statistics = new Statistics();

    public Statistics statistics() {
        return statistics;
    }
}
