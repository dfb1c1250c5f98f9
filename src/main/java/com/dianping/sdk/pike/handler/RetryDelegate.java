/*
 * Resends a session. NetworkOrStatusFailRetryHandler calls it after raising sendState within
 * retryCount.
 */
package com.dianping.sdk.pike.handler;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.service.PikeSession;

public interface RetryDelegate {

    void retry(@NonNull PikeSession pikeSession);
}
