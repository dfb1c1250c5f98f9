/*
 * Deletes a file, or a directory through FileUtils.deleteDirectory, while holding the
 * cross-process lock named by the tag. It returns Boolean true when the target was already gone or
 * was deleted, and false when deletion, the operation or the lock fails.
 */
package com.meituan.android.loader.impl;

import java.io.File;

class ProcessSafeDeleteFile extends ProcessSafeOperateAbstract {
    public File targetFile;
    public String operationKey;

    public ProcessSafeDeleteFile(File targetFile, String tag) {
        this.targetFile = targetFile;
        this.operationKey = tag;
    }

    @Override
    public final Object performOperation() {
        boolean done = true;
        // A target that is already missing counts as success.
        if (this.targetFile.exists()) {
            return this.targetFile.isDirectory() ? Boolean.valueOf(FileUtils.deleteDirectory(this.targetFile)) : Boolean.valueOf(this.targetFile.delete());
        } else {
            return Boolean.valueOf(done);
        }
    }

    @Override
    public final Object onOperateFailed() {
        return Boolean.valueOf(false);
    }

    @Override
    public final String getLockFilePath() {
        return this.operationKey;
    }

    @Override
    public final Object onLockFailed() {
        return Boolean.valueOf(false);
    }
}
