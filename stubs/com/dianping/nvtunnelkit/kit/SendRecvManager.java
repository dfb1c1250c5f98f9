// Stands in for the tunnel kit's send and receive hub of a tunnel: a package goes to the chosen connection; with none connected the send fails.
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.exception.SendException;

public class SendRecvManager<C extends TunnelKitConnection> {
    public final BaseTunnelKit<C> kit;
    public ISendLifecycle sendLifecycle;
    public ISenderResult senderResult;
    public ISendProcessLifecycle sendProcessLifecycle;

    public SendRecvManager(BaseTunnelKit<C> kit) {
        this.kit = kit;
    }

    public void setSendLifecycleDelegate(ISendLifecycle delegate) {
        sendLifecycle = delegate;
    }

    public void setSenderResultDelegate(ISenderResult delegate) {
        senderResult = delegate;
    }

    public void setSendProcessLifecycleDelegate(ISendProcessLifecycle delegate) {
        sendProcessLifecycle = delegate;
    }

    public void send(SPackage data, C connection) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendReady(data);
            if (connection == null) {
                connection = (C) sendLifecycle.onSendSelectConnection(data);
            }
        }
        if (connection == null || !connection.isConnected()) {
            SendException e = new SendException("tunnel not connected");
            if (sendLifecycle != null) {
                sendLifecycle.onSendFailed(data, e);
            }
            if (senderResult != null) {
                senderResult.onError(data, e);
            }
            return;
        }
        if (sendLifecycle != null) {
            sendLifecycle.onSendStart(data, connection);
            sendLifecycle.onSendCompleted(data, connection);
        }
    }

    public void cancel(SPackage data) {
    }
}
