/*
 * Uses the same counting scheme as the default strategy, except that the caller supplies the
 * interval table and the maximum retry count is the table's length.
 */
package com.sankuai.xm.network.httpurlconnection.retry;

public class ElephantCustomRetryStrategy implements RetryStrategy {
    public int currentRetry = 0;
    public long[] retryIntervals;

    public ElephantCustomRetryStrategy(long[] retryIntervals) {
        // Stores the caller's array itself, so later changes the caller makes to that array change
        // the intervals here.
        this.retryIntervals = retryIntervals;
    }

    @Override
    public final boolean retry() {
        currentRetry++;
        // With a table of length n, retry() returns true for counts 1 through n-1; for example,
        // {200, 400} gives exactly one true result.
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
        return retryIntervals.length;
    }



}
