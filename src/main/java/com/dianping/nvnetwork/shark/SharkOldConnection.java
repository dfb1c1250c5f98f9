/*
 * Adds debug reporting to a legacy tunnel connection that supplies its own metrics to a
 * SharkConnectionHelper. Posts added and removed events carrying a metrics snapshot, and a change
 * event after each ping and each score computation.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.debug.NVDebugEvent;
import com.dianping.nvnetwork.debug.NVDebugEventCode;
import com.dianping.nvnetwork.tnold.TNTunnelConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;

import java.net.SocketAddress;

public class SharkOldConnection extends TNTunnelConnection implements SharkConnectionHelper.Callback {

    /**
     * Passes this before the constructor body runs; the helper only stores it, and metrics are
     * read later.
     */
    public final SharkConnectionHelper connectionHelper = new SharkConnectionHelper(this);

    public SharkOldConnection(ConnectionConfig config, SocketAddress address) {
        super(config, address);
    }

    @Override
    public final void onConnectionAdded() {
        super.onConnectionAdded();
        // The snapshot is posted after the parent has finished adding the connection.
        NVDebugEvent.post(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_ADDED, connectionHelper.getConnInfo());
    }

    @Override
    public final void onConnectionRemoved() {
        super.onConnectionRemoved();
        NVDebugEvent.post(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_REMOVED, connectionHelper.getConnInfo());
    }

    @Override
    public final void processPing() {
        super.processPing();
        connectionHelper.notifyConnInfoChanged();
    }

    @Override
    public final double computeScore() {
        // The score is computed first so the change event carries the updated value, and the same
        // value is returned.
        double score = super.computeScore();
        connectionHelper.notifyConnInfoChanged();
        return score;
    }
}
