/*
 * Subclass of the file-lock template whose lock-failure and operation-failure hooks both return
 * null.
 */
package com.meituan.android.loader.impl;

public class ProcessSafeReadFile extends ProcessSafeOperateAbstract {
    @Override
    public final Object performOperation() {
        throw null;
    }

    /**
     * 文件加锁失败
     */
    @Override
    public final Object onLockFailed() {
        // 文件加锁失败， 返回null
        return null;
    }

    /**
     * Returned by runWithFileLock when performOperation throws.
     */
    @Override
    public final Object onOperateFailed() {
        return null;
    }

    @Override
    public final String getLockFilePath() {
        return null;
    }
}
