/*
 * Base for an operation run under the lock file named by the constructor tag: subclasses supply
 * performOperation, and both an operation failure and a lock failure yield Boolean false.
 */
package com.meituan.android.loader.impl;

public abstract class ProcessSafeOperate extends ProcessSafeOperateAbstract {
    public String operationKey;

    public ProcessSafeOperate(String tag) {
        this.operationKey = tag;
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
