/*
 * Receives a download's events: the total length at start, bytes read so far, the finished file's
 * path, or a failure wrapped as an unchecked exception.
 */
package com.meituan.android.upgrade;

public interface UpgradeDownloadListener {

    void onStart(long totalLength);

    void onProgress(long readLength, long totalLength);

    void onComplete(String filePath, long totalLength);

    void onFail(DownloadException exception);

    class DownloadException extends RuntimeException {
        public static final int ERROR_CODE_UNKNOWN = 0;

        public DownloadException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
