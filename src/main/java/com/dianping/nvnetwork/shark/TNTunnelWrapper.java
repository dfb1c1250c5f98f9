/*
 * Extends the base tunnel to time how long it takes to become ready and to record per-request
 * status. start() stamps readyStartTime and sendStartTime, but only when no wait is already
 * pending. The next ready event turns that stamp into one ready report and clears it. close() also
 * clears it, so a later start() stamps again. Each request's InnerStatus entry, keyed by its
 * requestId, gets an error code from onSendSelectConnection and an elapsed time from send. On each
 * ready event, if the config allows, the first connection's address is copied to the probe status
 * provider as the tcp or udp target, chosen by tunnel name.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.InnerStatusHelper;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVGlobalConfig;
import com.dianping.nvnetwork.TNRequest;
import com.dianping.nvnetwork.TNTunnelConfig;
import com.dianping.nvnetwork.tnold.TNBaseConnection;
import com.dianping.nvnetwork.tnold.TNTunnel;
import com.dianping.nvtunnelkit.ext.Monitor;
import com.dianping.nvtunnelkit.kit.AddressDelegate;
import com.dianping.nvtunnelkit.kit.TunnelConfig;
import com.dianping.nvtunnelkit.utils.Utils;
import com.meituan.mquic.base.probe.ProbeStatusProvider;
import com.meituan.mquic.base.util.NetMonitorLog;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class TNTunnelWrapper<C extends TNBaseConnection> extends TNTunnel<C> {

    /**
     * Count of ready reports sent. The value before the increment goes into the payload as "rc",
     * so the first report carries 0.
     */
    public int readyCount = 0;
    /**
     * Elapsed-realtime milliseconds when the current wait for readiness began. A value of 0 means
     * nothing is being timed: it suppresses the ready report and lets start() stamp a new value.
     */
    public long readyStartTime;
    /**
     * Baseline for send(). It is rewritten only when start() runs while readyStartTime is 0, so a
     * ready event or close() alone does not move it.
     */
    public long sendStartTime;

    /**
     * Taken from the tunnel config identifier. It names the ready metric, and the values "shark"
     * and "quic" decide which probe target is updated.
     */
    public String tunnelName;
    public String abTag;

    public ProbeStatusProvider probeStatusProvider;

    /**
     * Copied once at construction, so later changes to the global flag do not affect this
     * instance.
     */
    public boolean readyReportEnabled;

    public CopyOnWriteArrayList cachedItems;

    public TNTunnelWrapper(Context context, TNTunnelConfig config, TunnelConfig tunnelConfig, AddressDelegate addressDelegate) {
        super(context, config, tunnelConfig, addressDelegate);
        this.tunnelName = tunnelConfig.identifier;
        this.abTag = NVGlobalConfig.getInstance().abTestTag;
        this.readyReportEnabled = NVGlobalConfig.getInstance().tunnelReadyReportEnable;
        this.probeStatusProvider = ProbeStatusProvider.getInstance(context);
        this.cachedItems = new CopyOnWriteArrayList();
    }

    /**
     * Writes error code 1 into the request's status when the request needs a connection and the
     * manager has none, and 0 otherwise. Selection is then handed to requestProxy; with no proxy
     * the result is null.
     */
    @Override
    public C onSendSelectConnection(TNRequest request) {
        InnerStatusHelper.InnerStatus status = InnerStatusHelper.getStatus(request.requestId);
        if (getINvConnectionManager().getNvConnections().isEmpty()
                && request.requireConnection) {
            status.errorCode = 1;
        } else {
            status.errorCode = 0;
        }

        return requestProxy != null ?
                (C) requestProxy.onSendSelectConnection(request) : null;
    }

    /**
     * Clearing readyStartTime after the base close keeps a later ready event from being timed
     * against the old stamp and lets the next start() stamp afresh.
     */
    @Override
    public void close() {
        super.close();
        readyStartTime = 0;
    }

    /**
     * The base handling runs first. On a ready transition this method sends at most one ready
     * report per stamp and may refresh the probe address.
     */
    @Override
    public void onTunnelStateChanged(boolean isReady) {
        super.onTunnelStateChanged(isReady);

        // A report needs a pending stamp. Because the stamp is zeroed after a report, repeated
        // ready events without a new start() send nothing.
        if (isReady && readyStartTime > 0 && readyReportEnabled) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ab", abTag);
                jsonObject.put("ty", "ti");
                jsonObject.put("rc", readyCount++);
                String payload = jsonObject.toString();

                // Example: start at 10 000 ms and ready at 10 350 ms gives a cost of 350.
                int cost = (int) (SystemClock.elapsedRealtime() - readyStartTime);

                // The metric name is built from the tunnel name, e.g. "tunnel_shark_ready", with
                // the cost as its timing value and the JSON payload attached.
                Monitor.getInstance().report(
                        0, "tunnel_" + tunnelName + "_ready",
                        0, 0, 0, 0,
                        200, 0, 0, cost,
                        null, null, 100, null,
                        null, null, null, null, null, null,
                        Utils.buildPayload(abTag, payload)
                );

                // Cleared only after the report call returns. If building or reporting throws, the
                // stamp is kept, so a later ready event can still report.
                readyStartTime = 0;

                if (NVGlobal.debug()) {
                    // readyCount has already been incremented here, so the log shows one more than
                    // the "rc" just sent.
                    Log.d("TNTunnelWrapper", "tunnelName: " + tunnelName + " readyCount: " + readyCount + " cost: " + cost);
                }
            } catch (Exception ignored) {
            }
        }

        com.dianping.nvnetwork.util.Log.debugWithTag("TNTunnelWrapper", "isReady:" + isReady);

        // Runs on every ready event while the flag is on, whether or not a ready report was sent
        // above.
        if (isReady && NVGlobalConfig.getInstance().updateProbeIpEnable) {
            try {
                List<? extends TNBaseConnection> connections = getINvConnectionManager().getNvConnections();
                // The list is locked while it is checked and read. An empty list returns from the
                // whole method with no update.
                synchronized (connections) {
                    if (connections.isEmpty()) {
                        return;
                    }
                    // The address must be an InetSocketAddress. Another type, or an unresolved
                    // address whose getAddress() is null, throws and is handled by the catch
                    // below.
                    InetSocketAddress endpoint = (InetSocketAddress) connections.get(0).getAddress();
                    String mIp = endpoint.getAddress().getHostAddress();
                    int mPort = endpoint.getPort();

                    Logan.w("TNTunnelWrapper, update probe ip, tunnelName:" + tunnelName + ", ip:" + mIp + ", port:" + mPort, 4);

                    // The shark tunnel sets the tcp probe target by direct field writes and the
                    // quic tunnel sets the udp target through a method. Any other tunnel name only
                    // logs.
                    if (tunnelName.equals("shark")) {
                        NetMonitorLog.log("ProbeStatusProvider", "updateTcpIp, ip:" + mIp + " port:" + mPort);
                        probeStatusProvider.tcpIp = mIp;
                        probeStatusProvider.tcpPort = mPort;
                    } else if (tunnelName.equals("quic")) {
                        probeStatusProvider.updateUdpAddress(mIp, mPort);
                    }
                }
            } catch (Exception e) {
                // Failures are reported as an "updateIpEx" metric carrying the exception text and
                // are not rethrown.
                Monitor.getInstance().pv4(0, "updateIpEx", 0, 2,
                        200, 0, 0, 0,
                        null, e + "");
            }
        }
    }

    /**
     * The base tunnel starts first. The stamps are set only when no wait is pending, so repeated
     * start() calls before readiness keep the earliest time.
     */
    @Override
    public void start() {
        super.start();

        if (readyStartTime == 0) {
            readyStartTime = SystemClock.elapsedRealtime();
            sendStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * After the base send, stores in the request's statusCode the milliseconds since
     * sendStartTime. Example: a request sent 1.2 s after the baseline gets 1 200.
     */
    @Override
    public void send(TNRequest request) {
        super.send(request);

        InnerStatusHelper.InnerStatus status = InnerStatusHelper.getStatus(request.requestId);
        status.statusCode = (int) (SystemClock.elapsedRealtime() - sendStartTime);
    }
}
