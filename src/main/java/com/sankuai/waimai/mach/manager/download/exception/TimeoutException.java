/*
 * Download error carrying the fixed code 18009 for a timed-out download.
 */
package com.sankuai.waimai.mach.manager.download.exception;

/**
 * 下载超时错误
 */
public class TimeoutException extends DownloadException {

    public TimeoutException() {
        super(18009);
    }

}
