/*
 * Subclass of the file-lock template with Boolean results: each of its three result hooks returns
 * false, autoboxed to Boolean.
 */
package com.meituan.android.loader.impl;

public class ProcessSafeWriteFile extends ProcessSafeOperateAbstract {
    @Override
    public final Object onOperateFailed() {
        return false;
    }

    @Override
    public final Object performOperation() {
        return false;
    }

    /**
     * Same value as onOperateFailed, so a caller cannot tell the two failures apart by the result.
     */
    @Override
    public final Object onLockFailed() {
        // 文件加锁失败， 返回false
        return false;
    }

    @Override
    public final String getLockFilePath() {
        return null;
    }


}
