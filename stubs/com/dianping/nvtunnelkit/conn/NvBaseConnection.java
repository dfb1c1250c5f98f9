// Stands in for the tunnel kit's base connection: its listeners and closed state.
package com.dianping.nvtunnelkit.conn;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NvBaseConnection implements NvConnection {
    public final CopyOnWriteArrayList<NvConnectionListener> listeners = new CopyOnWriteArrayList<>();
    public volatile boolean closed;

    public void addConnectionListener(NvConnectionListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeConnectionListener(NvConnectionListener listener) {
        listeners.remove(listener);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        for (NvConnectionListener listener : listeners) {
            listener.onConnectClosed(this);
        }
    }
}
