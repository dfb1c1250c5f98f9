/*
 * Logs the result of the config change subscription; success and failure are only recorded, with
 * no retry or state change.
 */
package com.meituan.passport.utils;

import com.dianping.sdk.pike.CommonCallback;

class PikeSyncCallback implements CommonCallback {

    public PikeSyncCallback() {
    }

    @Override
    public void onFailed(int errCode, String errMessage) {
        LoganManager.logTagged("initPike#beginSync.onFailed", ",errorMessage:", errMessage);
    }

    @Override
    public void onSuccess(String response) {
        LoganManager.logTagged("initPike#beginSync.onSuccess", ",response:", response);
    }
}
