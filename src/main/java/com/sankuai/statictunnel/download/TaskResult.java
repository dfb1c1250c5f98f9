/*
 * Holds the outcome of a download or upload: success flag, payload bytes, code, exception, url and
 * file location. The constructor copies success, data, code and exception from the Builder, sets
 * url to null, and leaves message, isFile and filePath at their defaults; the Builder's valid flag
 * is not copied.
 */
package com.sankuai.statictunnel.download;

public class TaskResult {
    public String message;
    public boolean success;
    public byte[] data;
    public String url;
    public int code;
    public Exception exception;
    /** For a download kept in a file: the file's path. */
    public boolean isFile;
    public String filePath;

    public static final class Builder {
        public boolean valid;
        public byte[] data;
        public int code;
        public boolean success;
        public Exception exception;

    }

    public TaskResult(Builder builder) {
        this.success = builder.success;
        this.data = builder.data;
        this.url = null;
        this.code = builder.code;
        this.exception = builder.exception;
    }
}
