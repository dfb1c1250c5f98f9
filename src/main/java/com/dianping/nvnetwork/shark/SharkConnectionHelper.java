/*
 * Keeps one debug snapshot of a connection's metrics, refreshing it from a callback and posting it
 * as a debug event.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.debug.NVDebugEvent;
import com.dianping.nvnetwork.debug.NVDebugEventCode;
import com.dianping.nvnetwork.debug.NVDebugSharkConnInfo;
import com.dianping.nvnetwork.tunnel.TunnelUtils;

public class SharkConnectionHelper {
    public NVDebugSharkConnInfo connInfo;
    public final Callback callback;


    /**
     * Supplies the live metrics that fill the snapshot.
     */
    public interface Callback {
        String getAddressIp();
        int averageRtt();
        int averageAckTime();
        int requestCount();
        int averageRate();
        double score();
    }

    public SharkConnectionHelper(Callback callback) {
        // Runs before the helper is used, so the debug event machinery is ready.
        TunnelUtils.ensureInitialized();
        this.callback = callback;
    }

    public final void notifyConnInfoChanged() {
        // Posts the refreshed snapshot, so listeners always see current metrics.
        NVDebugEvent.post(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_INFO_CHANGE, getConnInfo());
    }

    public final NVDebugSharkConnInfo getConnInfo() {
        // Built on first use; the IP is read only then and is not refreshed afterward.
        if (connInfo == null) {
            connInfo = new NVDebugSharkConnInfo();
            connInfo.ip = callback.getAddressIp();
        }
        // The connection metrics are queried on each call and replace the previous values
        connInfo.rtt = callback.averageRtt();
        connInfo.ackTime = callback.averageAckTime();
        connInfo.requestCount = callback.requestCount();
        connInfo.rate = callback.averageRate();
        connInfo.score = callback.score();
        return connInfo;
    }
}
