/*
 * Describes one request's lifecycle: run it synchronously to get a NetResponse, or asynchronously
 * through a NetClient.NetCallback; cancel it; and read back its NetRequest.
 */
package com.sankuai.xm.network.net;

/**
 * 与URLConnection区分，一次请求即为一次call
 *
 */
public interface NetCall {

    /**
     * 同步请求
     */
    NetResponse executeSync() throws Exception;

    /**
     * 异步请求，使用回调处理结果
     * @param netCallback
     */
    void execute(NetClient.NetCallback netCallback);

    /**
     * 是否需要重试的标志
     */
    boolean isRetryInternal();

    /**
     * 取消请求
     */
    void cancel();

    NetRequest getRequest();

}
