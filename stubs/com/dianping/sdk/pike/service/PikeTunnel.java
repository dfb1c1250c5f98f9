// Stands in for Pike's long-link tunnel: here only its callback contracts.
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.packet.Packet;

public class PikeTunnel extends com.dianping.nvnetwork.tnold.TNBaseTunnel {
    /** Never opened here. */
    public boolean isClosed() {
        return true;
    }

    /** Gets what the tunnel receives and the packets it could not send. */
    public interface Callback {
        void onReceive(Packet packet);

        void onSendFailed(Packet packet, Throwable reason);
    }

    /** Gets the state changes of the tunnel's connections. */
    public interface ConnectionListener {
        void onConnectSuccess(PikeConnection connection);

        void onConnectClosed(PikeConnection connection);

        void onConnectFailed(PikeConnection connection, Throwable e);
    }
}
