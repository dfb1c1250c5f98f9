/*
 * One task that runs with a Context and returns a key generation result.
 */
package com.meituan.android.paybase.fingerprint.soter.soterexternal;

import android.content.Context;

public interface ISoterTask {
    SoterGenerateKeyAsyncTaskResult execute(Context context);
}
