// Stands in for the IM SDK's download of a message's media file from its address to a path.
package com.sankuai.xm.file.transfer.download.im;

import com.sankuai.xm.file.transfer.download.CommonDownloadTask;

public class SimpleDownloadTask extends CommonDownloadTask {
    public final String sid;
    public final String uri;
    public final String path;

    public SimpleDownloadTask(String sid, String uri, String path) {
        this.sid = sid;
        this.uri = uri;
        this.path = path;
        applyMediaType();
    }

    public void applyMediaType() {
        info.mediaType = 0;
    }
}
