/*
 * File download task that keeps SimpleDownloadTask's behaviour, but sets mediaType to 3 after the
 * parent applies its own value.
 */
package com.sankuai.xm.file.transfer.download.im;

public class FileDownloadTask extends SimpleDownloadTask {
    public FileDownloadTask(String sid, String uri, String path) {
        super(sid, uri, path);
    }

    @Override
    public final void applyMediaType() {
        super.applyMediaType();
        info.mediaType = 3;
    }
}
