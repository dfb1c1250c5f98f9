/*
 * Callbacks for one send S across its stages: ready, an intercept check against the connection it
 * would go to, connection selection, start, and an end in either failure with a SendException or
 * completion on a connection. onSendError carries only a Throwable, with no send attached.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.exception.SendException;

/**
 * 发送任务的监听器
 */

public interface ISendLifecycle<C, S> {

    /**
     * 发送任务即将开始
     */
    void onSendReady(S send);

    /**
     * 判断该任务是否被拦截
     *
     * @param c   任务即将交予的connection
     * @return 是否被拦截
     */
    boolean onSendIntercept(S send, C c);

    /**
     * 为即将执行的send选择一个connection
     *
     * @return 所选择的connection
     */
    C onSendSelectConnection(S send);

    /**
     * 任务即将开始
     */
    void onSendStart(S send, C connection);

    /**
     * 任务失败调用
     *
     * @param sendException 异常信息
     */
    void onSendFailed(S send, SendException sendException);

    /**
     * 任务完成后调用
     */
    void onSendCompleted(S send, C connection);

    /**
     * tunnel进程发送错误时调用
     */
    void onSendError(Throwable e);

    /**
     * Holds a delegate setter and one dispatch method per callback, with matching parameters.
     */
    interface Dispatcher<C, S> {

        void setSendLifecycleDelegate(ISendLifecycle<C, S> delegate);

        void dispatchSendReady(S send);

        /**
         * Like the callback, it returns a boolean verdict rather than void, and
         * dispatchSendSelectConnection returns the chosen C.
         */
        boolean dispatchInterceptSend(S send, C connection);

        C dispatchSendSelectConnection(S send);

        void dispatchSendStart(S send, C connection);

        void dispatchSendFailed(S send, SendException sendException);

        void dispatchSendCompleted(S send, C connection);

        void dispatchSendError(Throwable e);
    }
}
