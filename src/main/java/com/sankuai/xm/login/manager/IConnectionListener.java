package com.sankuai.xm.login.manager;

import com.sankuai.xm.login.beans.AuthResult;

/**
 * 登录连接的状态监听器
 */
public interface IConnectionListener {

    /**
     * 当数据收发通道链接状态发生变化时,触发此事件
     */
    void onStatusChanged(final int status);

    /**
     * 客户端收到服务器数据后回调到此接口
     */
    void onData(final int datatype, final byte[] data);

    /**
     * 登录鉴权结果回调
     */
    void onAuth(AuthResult result);

    /**
     * 当登出时，触发此回调
     *
     * @param kick 是否被服务器端踢掉
     */
    void onLogoff(boolean kick);

    /**
     * 被服务器踢出时回调此接口
     *
     * @param uid  被踢出的用户ID
     * @param type 踢出类型
     */
    void onKickedOut(long uid, int type);
}
