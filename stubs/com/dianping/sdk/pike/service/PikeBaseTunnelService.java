// Stands in for the base of Pike's long-link services (the link goes to the maker's gateway: none here, so the tunnel never becomes ready and every packet fails to send).
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvtunnelkit.kit.NvTunnelCoreBaseAdapter;
import com.dianping.sdk.pike.TunnelStateListener;
import com.dianping.sdk.pike.packet.Packet;

import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PikeBaseTunnelService implements IPikeTunnelService {
    public final Context context;
    public final String name;
    /** The tunnel under this service; it never opens here. */
    public final PikeTunnel tunnelAdapter = new PikeTunnel();
    /** The tunnel kit core under this service; none is built here. */
    public NvTunnelCoreBaseAdapter tunnelCore;
    /**
     * Listeners are only kept and removed in this stub, and since the tunnel never opens, none of
     * them is ever told of a state change, unlike a live Pike tunnel, which calls them as it
     * connects and closes.
     */
    private final CopyOnWriteArrayList<TunnelStateListener> listeners = new CopyOnWriteArrayList<>();
    public final AtomicInteger reconnectCountInBg = new AtomicInteger();
    private volatile PikeTunnel.Callback callback;
    private volatile boolean started;

    public PikeBaseTunnelService(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /** Where the tunnel would connect. */
    public abstract List<SocketAddress> getAddressList();

    public abstract void refreshAddressList();

    @Override
    public void setCallback(PikeTunnel.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public boolean isEnable() {
        return started;
    }

    @Override
    public void closeTunnel() {
        started = false;
    }

    @Override
    public void destroy() {
        started = false;
        listeners.clear();
    }

    @Override
    public void send(Packet packet) {
        PikeTunnel.Callback cb = callback;
        if (cb != null) {
            cb.onSendFailed(packet, new IllegalStateException("pike tunnel not connected"));
        }
    }

    @Override
    public boolean isTunnelReady() {
        return false;
    }

    @Override
    public void addTunnelStateListener(TunnelStateListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    @Override
    public void removeTunnelStateListener(TunnelStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean enableReconnectInBg() {
        return false;
    }

    @Override
    public boolean isMaxReconnectCountInBg() {
        return true;
    }

    @Override
    public int getReconnectCountInBg() {
        return reconnectCountInBg.get();
    }

    @Override
    public void addReconnectCountInBg() {
        reconnectCountInBg.incrementAndGet();
    }

    @Override
    public void resetReconnectCountInBg() {
        reconnectCountInBg.set(0);
    }
}
