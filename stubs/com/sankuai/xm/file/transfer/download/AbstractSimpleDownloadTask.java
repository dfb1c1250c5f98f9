// Stands in for the IM SDK's download from a known address: no address lookup step; failures are logged.
package com.sankuai.xm.file.transfer.download;

import com.sankuai.xm.file.util.FileLogUtil;

public abstract class AbstractSimpleDownloadTask extends AbstractDownloadTask implements ISimpleDownload {
    @Override
    public boolean getDownloadUrl() {
        return true;
    }

    public void reportFailure(int step, String reason, String requestId) {
        FileLogUtil.logError("download failure step=%d reason=%s request=%s", step, reason, requestId);
    }
}
