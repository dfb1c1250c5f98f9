/*
 * Unchecked exception that carries a numeric errCode; buildReportMap reports that code and, when
 * there is one, the cause. toString is final and prints the code and message but not the cause.
 */
package com.sankuai.meituan.retrofit2.downloader.exception;

public class DownloadException extends RuntimeException {

    public int errCode;

    public DownloadException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public DownloadException(int errCode, String message, Throwable cause) {
        super(message, cause);
        this.errCode = errCode;
    }

    @Override
    public final String toString() {
        return "DownloadException{" +
                "errCode=" + errCode +
                ", message=" + getMessage() +
                '}';
    }
}
