// Stands in for the IM SDK's upload of a message's file in parts to the maker's file server (not reached here); a subclass names the endpoint.
package com.sankuai.xm.file.transfer.upload.im;

import com.sankuai.xm.file.proxy.RequestHelper;
import com.sankuai.xm.file.transfer.upload.PartUploadTask;

public abstract class IMPartFileUploadTask extends PartUploadTask {
    public IMPartFileUploadTask(int cid, long chunkSize, String chunkHeaderMd5, int begin, int count) {
        super(cid, chunkSize, chunkHeaderMd5, begin, count);
    }

    @Override
    public String createParams() {
        return RequestHelper.newParamBuilder().setUrl(getUploadUrl()).add("fileName", getFileName()).build();
    }

    @Override
    public String getTaskName() {
        return "IMPartFileUploadTask";
    }
}
