package com.dianping.nvtunnelkit.kit;

/**
 * 发送流程中如下方法的监听
 *
 */

interface ISendProcessLifecycle<C, S> {

    /**
     * 发送任务完成
     *
     * @param c           发送的connection
     * @param spendTime   耗时
     * @param sendSize    发送大小
     * @param sendProcess 耗时的流程阶段
     */
    void onProcessCompleted(S send, C c, long spendTime, int sendSize, byte sendProcess);

    /**
     * 发送流程失败
     *
     * @param c           发送的connection
     * @param sendProcess 出现异常的流程阶段
     */
    void onProcessFailed(S send, C c, byte sendProcess);

    /**
     * 任务开始
     *
     * @param c           发送的connection
     * @param sendProcess 即将进行的流程阶段
     */
    void onProcessStart(S send, C c, byte sendProcess);

    /**
     * Counterpart of ISendProcessLifecycle. It is usable only inside this package because the
     * outer interface is package-private.
     */
    interface Dispatcher<C, S> {

        void setSendProcessLifecycleDelegate(ISendProcessLifecycle<C, S> delegate);

        void dispatchProcessStart(S send, C c, byte sendProcess);

        void dispatchProcessFailed(S send, C c, byte sendProcess);

        /**
         * Keeps the argument order of onProcessCompleted: time spent, size, then stage.
         */
        void dispatchProcessCompleted(S send, C c, long spendTime, int sendSize, byte sendProcess);
    }
}
