/*
 * Receives each finished key generation result after the async task completes.
 */
package com.meituan.android.paybase.fingerprint.soter.soterexternal;

public interface SoterTaskListener {
    void onProcessFinish(SoterGenerateKeyAsyncTaskResult result);
}
