/*
 * Counts retries against a fixed table of three intervals (500, 1000, 1500 ms). Each retry() call
 * advances the counter, and the interval for the current count is read from the table at that
 * count.
 */
package com.sankuai.xm.network.httpurlconnection.retry;

public class DefaultRetryStrategy implements RetryStrategy {
    public int currentRetry = 0;
    public long[] retryIntervals = {500, 1000, 1500};

    @Override
    public final boolean retry() {
        // The counter is incremented before the check: the first call gives 1 (true, 1000 ms), the
        // second gives 2 (true, 1500 ms), and the third gives 3 (false).
        currentRetry++;
        return currentRetry < retryIntervals.length;
    }

    @Override
    public final int getCurrentRetryCount() {
        return currentRetry;
    }

    @Override
    public final void setCurrentRetryCount(int retry) {
        // A negative value is ignored and the present count is kept.
        currentRetry = retry < 0 ? currentRetry : retry;
    }

    @Override
    public final long getCurrentRetryIntervalTime() {
        return retryIntervals[currentRetry];
    }

    @Override
    public final int getRetries() {
        return 3;
    }



}
