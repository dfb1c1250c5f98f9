/*
 * Receives the outcome of sends: a response R with its connection and the int id of its send, an
 * error tied to one send as a SendException, or a Throwable with no send.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.exception.SendException;

/**
 * 用于处理发送结果
 *
 */

public interface ISenderResult<C, S, R> {

    /**
     * 成功获取到响应数据
     *
     * @param sendId 发送任务的id
     */
    void onDataReceived(R response, C connection, int sendId);

    /**
     * 发送任务中出现异常
     */
    void onError(Throwable throwable);

    /**
     * 对某send的发送出现异常时调用
     */
    void onError(S send, SendException sendException);

    /**
     * Mirrors these three callbacks, plus a setter for the delegate.
     */
    interface Dispatcher<C, S, R> {

        void setSenderResultDelegate(ISenderResult<C, S, R> delegate);

        void dispatchResultDataReceived(R response, C connection, int sendId);

        void dispatchResultSendError(S send, SendException sendException);

        void dispatchResultError(Throwable throwable);
    }
}
