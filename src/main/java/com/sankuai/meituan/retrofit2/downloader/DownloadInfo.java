/*
 * Snapshot of one download task: the id, URL and target file are copied from its Request once at
 * construction. Status, lengths, error and timing record stay mutable for other code to update.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException;

import java.io.File;

public final class DownloadInfo {

    public final int taskId;
    public final String url;
    public final File file;
    public final Request request;

    /**
     * Timing record whose four times all start at -1, so toString prints -1 for any time not yet
     * assigned.
     */
    public static class DownloadRecord {

        /**
         * 下载开始时间
         */
        public long enqueuedTime = -1;
        /**
         * 请求发出时间
         */
        public long startTime = -1;
        /**
         * 下载结束时间
         */
        public long downloadTime = -1;
        /**
         * 消耗时间
         */
        public long elapsedTime = -1;

        @Override
        public final String toString() {
            return "DownloadRecord{" +
                    "enqueuedTime=" + enqueuedTime +
                    ", startTime=" + startTime +
                    ", downloadTime=" + downloadTime +
                    ", elapsedTime=" + elapsedTime +
                    '}';
        }
    }

    /**
     * 状态
     */
    public int status;
    /**
     * 文件总长度
     */
    public long totalLength;
    /**
     * 文件已下载长度
     */
    public long downloadedLength;
    /**
     * 下载异常
     */
    public DownloadException error;
    /**
     * 下载记录
     */
    public DownloadRecord downloadRecord;

    /**
     * A null request fails here with a NullPointerException; the copied fields keep their
     * references even if the request's fields are reassigned later.
     */
    public DownloadInfo(Request request) {
        this.request = request;
        taskId = request.id;
        url = request.url;
        file = request.file;
    }

    /**
     * Includes the request's own toString, and prints "null" for error or downloadRecord while
     * they are unset.
     */
    @Override
    public String toString() {
        return "DownloadInfo{" +
                "request=" + request +
                ", id=" + taskId +
                ", url='" + url + '\'' +
                ", file=" + file +
                ", status=" + status +
                ", totalLength=" + totalLength +
                ", downloadedLength=" + downloadedLength +
                ", error=" + error +
                ", downloadRecord=" + downloadRecord +
                '}';
    }
}
