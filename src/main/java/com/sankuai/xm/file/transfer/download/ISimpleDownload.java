/*
 * Declares the same download steps as IDownload, without the separate download URL lookup.
 */
package com.sankuai.xm.file.transfer.download;

public interface ISimpleDownload {

    boolean prepare();

    boolean downloadFile();

    boolean checkFileLength();

    boolean finishDownload();

    boolean removeCache();
}
