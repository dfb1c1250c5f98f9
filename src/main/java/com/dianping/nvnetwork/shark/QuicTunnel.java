/*
 * Runs a tunnel over QUIC connections that can open an early 0-RTT connection to the last stored
 * best IP when the pool is empty, and closes pooled connections whenever the network comes back.
 * Request lifecycle hooks stamp per-request timing into InnerStatusHelper and feed RTT samples to
 * the shared network monitor. The connectivity receiver is registered in the constructor,
 * unregistered by close() and registered again by start(). The first successful connection stores
 * its IP for the next 0-RTT attempt, and the wrapped callback turns each response into timing and
 * monitor records before passing it on.
 */
package com.dianping.nvnetwork.shark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.dianping.nvnetwork.InnerStatusHelper;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVGlobalConfig;
import com.dianping.nvnetwork.TNCallback;
import com.dianping.nvnetwork.TNRequest;
import com.dianping.nvnetwork.TNResponse;
import com.dianping.nvnetwork.TNSession;
import com.dianping.nvnetwork.TNTunnelConfig;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.TNNetMonitor;
import com.dianping.nvnetwork.tnold.TNTunnel;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.conn.NvConnectionListener;
import com.dianping.nvtunnelkit.core.INvConnectionManager;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.ext.Monitor;
import com.dianping.nvtunnelkit.kit.AddressDelegate;
import com.dianping.nvtunnelkit.kit.TunnelConfig;
import com.dianping.nvtunnelkit.kit.TunnelKitConnection;
import com.dianping.nvtunnelkit.logger.LogTagUtils;
import com.dianping.nvtunnelkit.logger.Logger;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.sankuai.meituan.mquic.MQuicAsyncClientV2;
import com.sankuai.meituan.mquic.MQuicManager;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

@SuppressWarnings({"NullableProblems", "unused"})
public class QuicTunnel extends TNTunnelWrapper<QuicConnection> implements SharkCallbackSetter {

    // Log tag used for lifecycle and connectivity messages; the 0-RTT messages use a separate
    // "mquic" tag.
    public static final String TAG = LogTagUtils.buildTag("QuicTunnel");
    // True until the first successful connection after construction or close() has stored its IP
    // as the 0-RTT target, so only that first IP is saved.
    public boolean needSaveBestIp = true;
    // Adds 100 to the first 0-RTT init report; cleared once an init report is sent.
    public boolean shouldReportZeroRttInit = true;

    // Registering for the connectivity action delivers the current sticky broadcast at once, so
    // the first event after each registration is dropped rather than treated as a network change.
    // Volatile because start() writes it and onReceive reads it, and onReceive runs on the main
    // thread.
    public volatile boolean skipNextConnectivityEvent = true;
    // At most one exists until close() or a failed connect sets this back to null.
    public QuicConnection zeroRttConnection;

    // Process-wide monitor that collects request timestamps and RTT samples from this tunnel.
    public final TNNetMonitor netMonitor;

    // Kept so that close() and start() can unregister and re-register the same receiver.
    private final Context receiverContext;
    private final BroadcastReceiver connectivityReceiver;
    // Guards against registering the receiver twice or unregistering it when it is not registered.
    private boolean receiverRegistered;

    public QuicTunnel(Context context, TNTunnelConfig config, TunnelConfig tunnelConfig, AddressDelegate delegate) {
        super(context, config, tunnelConfig, delegate);
        final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiverContext = context;
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Consumes the sticky event delivered on registration.
                if (skipNextConnectivityEvent) {
                    skipNextConnectivityEvent = false;
                    return;
                }
                boolean isConnected = NetworkUtils.isNetworkAvailable();
                Logger.log(TAG,
                    "connectivity state changed! isConnected: " + isConnected);
                // Only a regained connection closes the pool, so new requests open fresh
                // connections on the new network; a lost connection is just logged.
                if (isConnected) {
                    INvConnectionManager<QuicConnection> quicConnectionManager = getINvConnectionManager();
                    if (quicConnectionManager != null) {
                        quicConnectionManager.closeConnections();
                    }
                }
            }
        };
        context.registerReceiver(connectivityReceiver, intentFilter);
        receiverRegistered = true;
        // Set after registration, so the receiver must not touch the monitor before the
        // constructor finishes; it does not.
        netMonitor = TNNetMonitor.getInstance(context);
    }

    @Override
    public final void onProcessStart(TNRequest request, QuicConnection connection, byte networkType) {
        // The parent bookkeeping runs first, then the request's stage and timing are recorded.
        super.onProcessStart(request, connection, networkType);

        // 记录请求的耗时和sessionId信息
        TunnelInnerStatusHelper.recordStage(request, networkType);

        String sessionId = request.id;
        // Requests without an id are skipped, since status is keyed by id.
        if (!StringUtils.isEmpty(sessionId)) {
            switch (networkType) {
                // Only network type 0 marks the request start and hands a wall-clock timestamp to
                // the monitor; other types do nothing here.
                case 0:
                    InnerStatusHelper.getStatus(sessionId).markRequestStart();
                    netMonitor.onRequestTimestamp(sessionId, System.currentTimeMillis());
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public final void onProcessCompleted(TNRequest request, QuicConnection connection, long callTime, int status, byte networkType) {
        super.onProcessCompleted(request, connection, callTime, status, networkType);

        // 记录请求的耗时和sessionId信息
        TunnelInnerStatusHelper.recordTiming(request, callTime, status, networkType);
    }

    @Override
    public final QuicConnection onSendSelectConnection(TNRequest request) {
        // Status is fetched before any early return, so every request gets an error code and a
        // result code.
        InnerStatusHelper.InnerStatus status = InnerStatusHelper.getStatus(request.id);

        // Error code 1 marks a request that asked for 0-RTT while no pooled connection existed;
        // any other case gets 0.
        if (getINvConnectionManager().getNvConnections().isEmpty() && request.isEnable0Rtt) {
            status.errorCode = 1;
        } else {
            status.errorCode = 0;
        }

        // A 0-RTT attempt is made only when the feature is on, no 0-RTT connection already exists
        // and the pool is empty.
        if (NVGlobalConfig.getInstance().enableZeroRtt && zeroRttConnection == null && getINvConnectionManager().getNvConnections().isEmpty()) {
            boolean is0rttCompliant = false;
            try {
                long nowTime = SystemClock.elapsedRealtime();
                is0rttCompliant =
                        MQuicManager.is0rttCompliant();
                // Time spent in the compliance check, in milliseconds, reported as the metric
                // value.
                int elapsedTime = (int) (SystemClock.elapsedRealtime() - nowTime);
                if (NVGlobalConfig.getInstance().enableZeroRttMonitor) {
                    // Status code is 200 or 400 by compliance, plus 100 on the first report: a
                    // compliant first check sends 300, a later non-compliant one sends 400.
                    Monitor.getInstance().pv4(0, "tunnel_0rtt_compliant", 0, 5, (is0rttCompliant ? 200 : 400)
                            + (shouldReportZeroRttInit ? 100 : 0), 10, 10,  elapsedTime, "", "", 100);
                }
                if (NVGlobal.debug()) {
                    Logger.log("mquic", "Early data 0rtt is0rttCompliant: " + is0rttCompliant + "  " + elapsedTime );
                }
            } catch (Exception e) {
                // A failing check leaves is0rttCompliant false, so no 0-RTT connection is created.
                e.printStackTrace();
            }
            if (is0rttCompliant) {
                long nowTime = SystemClock.elapsedRealtime();
                String bestIp = MQuicAsyncClientV2
                        .storageReadString("last_best_ip");
                // With no stored IP nothing is created and the request falls through to normal
                // selection.
                if (StringUtils.isNotEmpty(bestIp)) {
                    // The stored IP is always dialed on port 443.
                    InetSocketAddress address = new InetSocketAddress(bestIp, 443);
                    zeroRttConnection =
                            connectionFactory.create(address, new NvConnectionListener() {
                                @Override
                                public void onConnectSuccess(NvConnection connection) {
                                    QuicConnection quicConnection = (QuicConnection) connection;
                                    // Marks every session already sent on this connection with
                                    // result code 1.
                                    reportZeroRttStatus(QuicTunnel.this, quicConnection, 1);
                                    // Once connected, the connection is no longer treated as early
                                    // data.
                                    quicConnection.isZeroRtt = false;

                                    // Joins the pool only while it is below its maximum size;
                                    // otherwise it is soft-closed so the pool keeps its limit.
                                    if (getINvConnectionManager().getMaxConnectionCount() > getINvConnectionManager().getNvConnections().size()) {
                                        getINvConnectionManager().onConnectSuccess(quicConnection);
                                        if (NVGlobal.debug()) {
                                            Logger.log("mquic", "Early data 0rtt connection enter poll ip: " + quicConnection.getAddressIp());
                                        }
                                    } else {
                                        if (NVGlobal.debug()) {
                                            Logger.log("mquic", "Early data 0rtt connection not enter poll ip: " + quicConnection.getAddressIp());
                                        }
                                        quicConnection.softClose();
                                    }
                                }

                                @Override
                                public void onConnectFailed(NvConnection connection, final Throwable throwable) {
                                    QuicConnection quicConnection = (QuicConnection) connection;
                                    // Clears the field only if it still points to this connection,
                                    // so a later 0-RTT attempt can be made.
                                    if (zeroRttConnection == quicConnection) {
                                        zeroRttConnection = null;
                                    }
                                }
                                @Override
                                public void onConnectClosed(NvConnection connection) {
                                    QuicConnection quicConnection = (QuicConnection) connection;
                                    // Sessions still on the closed connection get result code 2.
                                    reportZeroRttStatus(QuicTunnel.this, quicConnection, 2);
                                    if (NVGlobal.debug()) {
                                        Logger.log("mquic", "Early data 0rtt connection closed. ip: " + quicConnection.getAddressIp());
                                    }
                                }
                            });
                    // Flagged right after creation so the first request sent on it is treated as
                    // early data.
                    zeroRttConnection.isZeroRtt = true;
                    int elapsedTime = (int) (SystemClock.elapsedRealtime() - nowTime);
                    if (NVGlobalConfig.getInstance().enableZeroRttMonitor) {
                        // Reports 100 on the first init and 0 afterwards; the flag is cleared only
                        // when the monitor is on.
                        Monitor.getInstance().pv4(0, "tunnel_0rtt_init", 0, 5, shouldReportZeroRttInit ?  100 : 0, 10, 10, elapsedTime, "", "", 100);
                        shouldReportZeroRttInit = false;
                    }
                    if (NVGlobal.debug()) {
                        Logger.log("mquic", "Early data 0rtt connect create, cost: "  + elapsedTime);
                    }
                }
            }
        }

        // Result code explains the choice: -1 feature off, -2 pool already has connections, -3
        // request did not opt in, 0 eligible for 0-RTT. reportZeroRttStatus may later overwrite it
        // with 1 or 2.
        if (!NVGlobalConfig.getInstance().enableZeroRtt) {
            InnerStatusHelper.getStatus(request.id).setResultCode(-1);
        } else {
            if (!getINvConnectionManager().getNvConnections().isEmpty()) {
                InnerStatusHelper.getStatus(request.id).setResultCode(-2);
            } else {
                if (!request.isEnable0Rtt) {
                    InnerStatusHelper.getStatus(request.id).setResultCode(-3);
                } else {
                    InnerStatusHelper.getStatus(request.id).setResultCode(0);
                }
            }
        }

        // The 0-RTT connection is used only while the pool is empty; once it or any other
        // connection joins the pool, normal selection takes over.
        if (zeroRttConnection != null && getINvConnectionManager().getNvConnections().isEmpty() && request.isEnable0Rtt) {
            if (NVGlobal.debug()) {
                Logger.log("mquic", "Early data 0rtt connection has been choose. url: " + request.url + " id:" + request.id);
            }
            return zeroRttConnection;
        }
        if (NVGlobal.debug()) {
            Logger.log("mquic", "Early data 0rtt connection has been not choose. isEnable0Rtt: " + request.isEnable0Rtt + " ConnectionsNum: " + getINvConnectionManager().getNvConnections().size() + " quicConnection0Rtt: " + zeroRttConnection + " is0rttCompliant: " + null + " url: " + request.url );
        }

        return super.onSendSelectConnection(request);
    }

    // Static so connection listeners can call it with the tunnel passed explicitly.
    public static void reportZeroRttStatus(QuicTunnel quicTunnel, final QuicConnection quicConnection, int code) {
        if (NVGlobalConfig.getInstance().enableZeroRttMonitor) {
            // Reports how many requests the connection carried, with status 200 for code 1 and 400
            // for any other code.
            Monitor.getInstance().pv4(0, "0rtt_request_count" , 0, 5, code == 1 ? 200 : 400, 10, 10,  quicConnection.requestCount(), "", "", 100);
            if (NVGlobal.debug()) {
                Logger.log("mquic","Early data 0rtt 0rtt_request_count " + quicConnection.requestCount() + " status " + code);
            }
        }
        // Passes the 0-RTT status on to every session sent over this connection
        for (TNTunnel.SessionExtend curHandler : quicTunnel.sessionMap.values()) {
            TNSession session = curHandler.session;
            // Compares by identity, so only sessions bound to this exact connection object are
            // updated.
            if (session.connection == quicConnection) {
                if (NVGlobal.debug()) {
                    Logger.log("mquic","Early data 0rtt handle 0rtt status " + session.request.url);
                }
                InnerStatusHelper.getStatus(session.request.id).setResultCode(code);
            }
        }
    }

    @Override
    public final void onSendStart(TNRequest request, QuicConnection connection) {
        super.onSendStart(request, connection);

        // 记录请求的耗时和sessionId信息
        String sessionId = request.id;
        // Wait and start marks are set together at send time, and the connection IP is added to
        // the channel name.
        if (!StringUtils.isEmpty(sessionId)) {
            InnerStatusHelper.getStatus(sessionId).markWait();
            InnerStatusHelper.getStatus(sessionId).markStart();
            InnerStatusHelper.getStatus(sessionId)
                    .appendChannelName(connection.getAddressIp());
        }
    }

    @Override
    public final void onConnectSuccess(QuicConnection connection) {
        // Runs for every pooled connection, including a 0-RTT one that joins the pool.
        super.onConnectSuccess(connection);
        Logger.log(TAG,
                "onConnectionSuccess, connection id: " + connection.connectionId + ", ip:" + connection.getAddressIp());

        if (NetMonitorConfig.getInstance().enableV2) {
            // The connect duration, from start to success, is fed as an RTT sample with an empty
            // URL, only under the V2 monitor.
            netMonitor.recordLongLinkRequestRtt("", connection.connectSuccessTime - connection.connectStartTime);
        }
        // Stores the IP read back as the 0-RTT target on a later empty-pool request; written once
        // per start/close cycle.
        if (needSaveBestIp && NVGlobalConfig.getInstance().enableZeroRtt) {
            MQuicAsyncClientV2.storageWriteString("last_best_ip", connection.getAddressIp());
            needSaveBestIp = false;
        }
    }

    @Override
    public final void start() {
        // Re-registration after close() re-arms the skip flag first, so the sticky broadcast does
        // not close fresh connections.
        super.start();
        if (!receiverRegistered) {
            skipNextConnectivityEvent = true;
            receiverContext.registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
        Logger.log("mquic", "Early data 0rtt connect start, switch: " + NVGlobalConfig.getInstance().enableZeroRtt);
    }

    @Override
    public final void send(TNRequest request) {
        super.send(request);
    }

    @Override
    public final void cancel(TNRequest request) {
        super.cancel(request);
    }

    @Override
    public final void close() {
        // Unregisters the receiver and resets the 0-RTT state, so the next start stores a new best
        // IP and may create a new 0-RTT connection.
        super.close();
        if (receiverRegistered) {
            receiverContext.unregisterReceiver(connectivityReceiver);
            receiverRegistered = false;
        }
        needSaveBestIp = true;
        zeroRttConnection = null;
    }

    @Override
    public final void onTunnelStateChanged(boolean connected) {
        super.onTunnelStateChanged(connected);
        // A connected tunnel stamps the global abort end time in nanoseconds; a disconnected one
        // resets it to -1.
        if (connected) {
            InnerStatusHelper.abortEndTime = System.nanoTime();
        } else {
            InnerStatusHelper.abortEndTime = -1;
        }
    }

    // Both factory hooks build the same QuicConnection type for the given address.
    @Override
    public final TunnelKitConnection createConnection(ConnectionConfig config, SocketAddress address) {
        return new QuicConnection(config, address);
    }

    @Override
    public final NvConnection onCreateConnection(ConnectionConfig config, SocketAddress address) {
        return new QuicConnection(config, address);
    }

    @Override
    public final void setCallback(final TNCallback listener) {
        // Wraps the listener so timing and monitor records are made before it is called; a null
        // listener is tolerated.
        this.callback = new TNCallback() {
            @Override
            public void onSendStart(TNSession session, String connectionIp) {
                if (listener != null) {
                    listener.onSendStart(session, connectionIp);
                }
            }

            @Override
            public void onReceived(TNSession session) {
                TNResponse response = session.response;
                InnerStatusHelper.InnerStatus status =
                        InnerStatusHelper.getStatus(session.request.id);
                // On success the session end time is in milliseconds since request start:
                // 25,000,000 ns elapsed gives 25.
                if (response.success) {
                    status.markAction(response.retryCount);
                    status.markDownloadState(response.retryCount > 0);
                    session.endTime =
                            (System.nanoTime() - status.requestStartNanos) / 1000000;
                    // Under the V2 monitor only responses smaller than the configured size limit
                    // feed the RTT; otherwise every success does.
                    if (NetMonitorConfig.getInstance().enableV2) {
                        if (session.size < NVGlobalConfig.getInstance().netMonitorSizeLimit) {
                            netMonitor.recordLongLinkRequestRtt(session.request.url, session.endTime);
                        }
                    } else {
                        netMonitor.recordLongLinkRequestRtt(session.request.url, session.endTime);
                    }
                    netMonitor.onRequestEnd(response.message);
                } else {
                    // On failure the response timestamps are copied into the status; connectNanos
                    // is send time minus request start, and it is passed to the monitor in
                    // milliseconds.
                    status.appendScores(session.pendingItems);
                    status.encodeNanos = response.sendTime;
                    status.decodeNanos = response.receiveTime;
                    status.sendNanos = response.startTime;
                    status.compressNanos =
                            System.nanoTime() - response.startTime;
                    status.connectNanos =
                            status.sendNanos - status.requestStartNanos;
                    netMonitor.recordLongLinkRtt(status.connectNanos / 1000000);
                    netMonitor.onRequestEnd(response.message);
                }
                if (listener != null) {
                    listener.onReceived(session);
                }

            }

            @Override
            public void onTimeout(TNSession session) {
            }

            @Override
            public void onError(TNSession session, SendException e) {
                if (listener != null) {
                    listener.onError(session, e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        };
    }
}
