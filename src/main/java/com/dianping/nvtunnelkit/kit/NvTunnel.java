package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.core.INvConnectionManager;

import java.net.SocketAddress;
import java.util.List;

/**
 * Tunnel的功能接口
 *
 * @param <C> 作为请求的底层对象
 * @param <S> 可发送数据
 * @param <R> 可接收结果
 */
public interface NvTunnel<C extends NvConnection, S, R> extends ISender<C, S>, ISenderResult<C, S, R>,
        IConnectionLifecycle<C>, IConnectionCreator<C>, ITunnelLifecycle {

    /**
     * 启动Tunnel
     */
    void start();

    /**
     * 关闭Tunnel
     */
    void close();

    /**
     * @return 是否已经关闭
     */
    boolean isClosed();

    /**
     * 是否已经建立连接
     */
    boolean isConnected();

    /**
     * @return 获取该tunnel的连接配置
     */
    TunnelConfig getTunnelConfig();

    /**
     * @return 获取可连接请求地址列表
     */
    List<SocketAddress> getAddressList();

    /**
     * 关闭指定connection的连接
     */
    void closeConnection(C connection);

    /**
     * 关闭所有connection
     */
    void closeConnections();

    /**
     * @return 获取connection的管理类
     */
    INvConnectionManager<C> getINvConnectionManager();
}
