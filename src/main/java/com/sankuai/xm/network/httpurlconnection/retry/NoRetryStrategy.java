/*
 * A strategy that never retries: retry() is always false, the count and the interval are always
 * zero, and setting the count has no effect.
 */
package com.sankuai.xm.network.httpurlconnection.retry;

/**
 * 不重试
 */
public class NoRetryStrategy implements RetryStrategy {

    @Override
    public final boolean retry() {
        return false;
    }

    @Override
    public final int getCurrentRetryCount() {
        return 0;
    }

    @Override
    public final void setCurrentRetryCount(int retry) {

    }

    @Override
    public final long getCurrentRetryIntervalTime() {
        return 0;
    }

    @Override
    public final int getRetries() {
        return 0;
    }
}
