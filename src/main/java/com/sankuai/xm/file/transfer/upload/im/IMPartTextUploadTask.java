/*
 * Keeps all of IMPartFileUploadTask, including its constructor arguments, and only overrides
 * getPath to use the IM multi file create endpoint.
 */
package com.sankuai.xm.file.transfer.upload.im;

import com.sankuai.xm.file.proxy.FileServerConfig;

public class IMPartTextUploadTask extends IMPartFileUploadTask {
    public IMPartTextUploadTask(int cid, long chunkSize, String chunkHeaderMd5, int begin, int count) {
        super(cid, chunkSize, chunkHeaderMd5, begin, count);
    }

    @Override
    public final String getPath() {
        return FileServerConfig.buildPanUploadUrl("/7/im/multi/file/create.json");
    }
}
