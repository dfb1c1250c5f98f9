// Stands in for the IM SDK's upload of a file in parts to the maker's file server: not reached here, as for a single upload.
package com.sankuai.xm.file.transfer.upload;

public abstract class PartUploadTask extends SingleUploadTask {
    protected PartUploadTask(int type, long size, String path, int a, int b) {
        super(type, size, path, a, b);
    }
}
