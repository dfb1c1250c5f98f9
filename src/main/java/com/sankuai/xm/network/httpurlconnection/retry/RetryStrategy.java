package com.sankuai.xm.network.httpurlconnection.retry;

/**
 * In these strategies retry() increments the count first, then compares it with the number of
 * intervals.
 */
public interface RetryStrategy {
    /**
     *重试
     *@return <code>true</code> 可以重试,<code>false</code>不可以重试
     */
    boolean retry();

    /**
     * 获取当前重试次数
     * @return 当前重试次数
     */
    int getCurrentRetryCount();

    /**
     * 设置当前重试次数
     * @param retry
     */
    void setCurrentRetryCount(int retry);

    /**
     * 获取当前重试间隔
     * @return 当前重试间隔，单位ms
     */
    long getCurrentRetryIntervalTime();

    /**
     *获取最大重试次数
     *@return 最大重试次数
     */
    int getRetries();
}
