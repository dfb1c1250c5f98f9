/*
 * Reports a submitted block's outcome: degrade path with its bizKey, default path, or failure.
 */
package com.meituan.android.degrade.interfaces;

public interface DegradeExecutionCallback {
    void onDegradeExecuted(String bizKey);

    void onDefaultExecuted();

    void onFailure(Throwable throwable);
}
