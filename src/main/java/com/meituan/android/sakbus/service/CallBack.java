/*
 * Result sink for async calls. ServiceManager reports its own failures with error type router and
 * code 500 or 404.
 */
package com.meituan.android.sakbus.service;

public interface CallBack {
    void onSuccess(Object obj);

    void onFail(String errorType, String errorCode, String errorMessage);
}
