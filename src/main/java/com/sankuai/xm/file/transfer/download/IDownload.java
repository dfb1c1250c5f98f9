/*
 * Declares download steps, each returning success, which AbstractDownloadTask.startImpl calls in
 * the listed order.
 */
package com.sankuai.xm.file.transfer.download;

public interface IDownload {

    boolean prepare();

    boolean getDownloadUrl();

    boolean downloadFile();

    boolean checkFileLength();

    boolean finishDownload();

    boolean removeCache();
}
