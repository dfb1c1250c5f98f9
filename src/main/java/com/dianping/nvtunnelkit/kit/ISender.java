package com.dianping.nvtunnelkit.kit;

/**
 * 用于发送数据的接口
 *
 */

public interface ISender<C, S> {

    /**
     * 发送数据
     */
    void send(S send) ;

    /**
     * 根据指定connection发送数据
     */
    void send(S send, C connection) ;

    /**
     * 取消send的执行
     */
    void cancel(S send) ;
}
