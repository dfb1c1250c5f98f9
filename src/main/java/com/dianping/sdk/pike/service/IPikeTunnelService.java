/*
 * Contract for a tunnel's lifecycle, packet sending and state listeners, plus a
 * background-reconnect counter that callers increment, reset, read and compare against a maximum.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.TunnelStateListener;
import com.dianping.sdk.pike.packet.Packet;

public interface IPikeTunnelService {

    void setCallback(PikeTunnel.Callback callback);

    void start();

    void stop();

    boolean isEnable();

    void closeTunnel();

    void destroy();

    void send(Packet packet);

    boolean isTunnelReady();

    void addTunnelStateListener(TunnelStateListener listener);

    void removeTunnelStateListener(TunnelStateListener listener);

    boolean enableReconnectInBg();

    boolean isMaxReconnectCountInBg();

    int getReconnectCountInBg();

    void addReconnectCountInBg();

    void resetReconnectCountInBg();
}
