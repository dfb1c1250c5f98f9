package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.auth.AuthInfoModel;

/**
 * Callbacks for tunnel readiness and closing, login, and server-side sticky or auth info changes.
 */
public interface ClientEventReceiver {

    // 当隧道 READY 时触发该回调
    void onTunnelReady();

    // 当隧道 未 READY 时触发该回调
    void onTunnelClosed();

    // 通道连接上后，收到服务端的登录消息，一般表示通道登录成功
    void onLoginSuccess();

    // 当 sticky info 在服务端有更新时
    void onStickyInfoUpdate(String stickyInfo);

    // 当 auth info 在服务端有更新时
    void onAuthInfoUpdate(AuthInfoModel authInfo);
}
