/*
 * Receives a parsed remote value, which may be null, together with its raw string.
 */
package com.meituan.android.pay.base.config;

public interface RemoteConfigCallback<R> {
    void onResult(R response, String rawValue);
}
