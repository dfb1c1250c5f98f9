/*
 * Captures a synchronous call's outcome as strings; getResult returns the failure text when it is
 * non-empty, otherwise the success text, which may be null.
 */
package com.meituan.msi.api;

import android.text.TextUtils;

public class SyncApiCallback implements ApiCallback {
    public String success;
    public String failure;

    @Override
    public final void onSuccess(Object response) {
        this.success = (String) response;
    }

    @Override
    public final void onFail(Object failure) {
        this.failure = (String) failure;
    }

    public String getResult() {
        if (!TextUtils.isEmpty(failure)) {
            return failure;
        }
        return success;
    }
}
