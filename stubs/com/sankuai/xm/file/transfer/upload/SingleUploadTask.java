// Stands in for the IM SDK's upload of a file to the maker's file server: the server is not reached here, so a run fails (11006).
package com.sankuai.xm.file.transfer.upload;

import com.sankuai.xm.file.transfer.AbstractTask;

import java.io.File;

public abstract class SingleUploadTask extends AbstractTask {
    public String mFilePath;
    public String mMd5;
    public short mChannelId;

    protected SingleUploadTask(int type, long size, String key, int a, int b) {
        super(type, size, key, a, b);
    }

    public abstract String getPath();

    public abstract String createParams();

    public abstract String getTaskName();

    public String getBizType() {
        return "";
    }

    public void onPrepare() {
    }

    public String getUploadUrl() {
        return getPath();
    }

    public String getFileName() {
        return mFilePath == null ? null : new File(mFilePath).getName();
    }

    @Override
    public int start() {
        onPrepare();
        setState(1);
        setStatusCode(11006);
        notifyError(11006);
        return 11006;
    }

    @Override
    public int stop() {
        setState(5);
        return 0;
    }

    @Override
    public int suspend() {
        setState(4);
        return 0;
    }

    @Override
    public int resume() {
        return start();
    }
}
