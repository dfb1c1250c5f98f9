/*
 * Picks one tunnel service implementation when constructed and forwards every IPikeTunnelService
 * call to it unchanged, adding no state or logic of its own. The choice is made once from
 * PikeUtils.isQQProcess() and PikeCoreConfig.isLabTunnelEnable() and never revisited, so a later
 * change to either flag does not switch the running delegate.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.TunnelStateListener;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.util.PikeUtils;

public class PikeTunnelServiceController implements IPikeTunnelService {
    /**
     * Final and assigned on every constructor path, so it is never null after construction.
     */
    public final IPikeTunnelService delegate;

    public PikeTunnelServiceController(Context context) {
        PikeLogger.log("PikeTunnelServiceController", "PikeTunnelServiceController: isLabTunnelEnable - " + PikeCoreConfig.isLabTunnelEnable() + "; isQQProcess - " + PikeUtils.isQQProcess());
        // The isQQProcess check comes first, so such a process gets PikeTunnelService even when
        // the lab tunnel flag is on.
        if (PikeUtils.isQQProcess()) {
            this.delegate = new PikeTunnelService(context);
        } else if (PikeCoreConfig.isLabTunnelEnable()) {
            PikeLogger.log("PikeLabLBServiceDelegate", "\u521d\u59cb\u5316: ");
            // The static flag is set before PikeLabTunnelService is built, so the new service can
            // see it during construction; the other branches leave it untouched.
            PikeLabLBServiceDelegate.enabled = true;
            this.delegate = new PikeLabTunnelService(context);
        } else {
            this.delegate = new PikeTunnelService(context);
        }
    }

    @Override
    public final void start() {
        this.delegate.start();
    }

    @Override
    public final void stop() {
        this.delegate.stop();
    }

    @Override
    public final void send(Packet packet) {
        this.delegate.send(packet);
    }

    @Override
    public final boolean isEnable() {
        return this.delegate.isEnable();
    }

    @Override
    public final void closeTunnel() {
        this.delegate.closeTunnel();
    }

    @Override
    public final boolean isTunnelReady() {
        return this.delegate.isTunnelReady();
    }

    @Override
    public final void destroy() {
        this.delegate.destroy();
    }

    /**
     * The callback goes straight to the delegate, so it receives whatever events that
     * implementation emits.
     */
    @Override
    public final void setCallback(PikeTunnel.Callback callback) {
        this.delegate.setCallback(callback);
    }

    @Override
    public final void addTunnelStateListener(TunnelStateListener tunnelStateListener) {
        this.delegate.addTunnelStateListener(tunnelStateListener);
    }

    @Override
    public final void removeTunnelStateListener(TunnelStateListener tunnelStateListener) {
        this.delegate.removeTunnelStateListener(tunnelStateListener);
    }

    @Override
    public final boolean enableReconnectInBg() {
        return this.delegate.enableReconnectInBg();
    }

    @Override
    public final boolean isMaxReconnectCountInBg() {
        return this.delegate.isMaxReconnectCountInBg();
    }

    @Override
    public final int getReconnectCountInBg() {
        return this.delegate.getReconnectCountInBg();
    }

    /**
     * The background reconnect count is kept by the delegate; this class only relays increments,
     * resets and reads.
     */
    @Override
    public final void addReconnectCountInBg() {
        this.delegate.addReconnectCountInBg();
    }

    @Override
    public final void resetReconnectCountInBg() {
        this.delegate.resetReconnectCountInBg();
    }
}
