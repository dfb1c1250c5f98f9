/*
 * Receives the events of a TNSession send: start, reception, errors with or without a session, and
 * timeout.
 */
package com.dianping.nvnetwork;

import com.dianping.nvtunnelkit.exception.SendException;

/**
 * tn的callback
 */
public interface TNCallback {

    void onSendStart(TNSession s, String type);

    /**
     * 接收到更新
     */
    void onReceived(TNSession s);

    void onError(Throwable throwable);

    void onError(TNSession s, SendException ex);

    void onTimeout(TNSession s);


}
