/*
 * Runs the older Shark long-link tunnel on top of TNTunnelWrapper, building SharkOldConnection
 * objects for the connection manager and feeding request timings into InnerStatusHelper and
 * TNNetMonitor. The constructor subscribes to Message events on RxBus and, on a computation
 * thread, reports, closes or re-prepares the managed connections depending on the message code.
 * The per-request hooks onSendStart, onProcessStart and onProcessCompleted fill the InnerStatus
 * kept under each request id. The callback built by setCallback reads that same status when a
 * response or timeout arrives, then hands the session to the caller's listener. Tunnel state
 * changes and connect events update the shared normalEndTime, offline reports and cached
 * connection callbacks.
 */
package com.dianping.nvnetwork.shark;

import android.content.Context;
import android.os.Message;

import com.dianping.nvnetwork.InnerStatusHelper;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVGlobalConfig;
import com.dianping.nvnetwork.TNCallback;
import com.dianping.nvnetwork.TNRequest;
import com.dianping.nvnetwork.TNResponse;
import com.dianping.nvnetwork.TNSession;
import com.dianping.nvnetwork.TNTunnelConfig;
import com.dianping.nvnetwork.debug.NVDebugEvent;
import com.dianping.nvnetwork.debug.NVDebugEventCode;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.TNNetMonitor;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkNetStatusData;
import com.dianping.nvnetwork.util.Log;
import com.dianping.nvnetwork.util.RxBus;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.core.INvConnectionManager;
import com.dianping.nvtunnelkit.core.SafetySubscriber;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.kit.AddressDelegate;
import com.dianping.nvtunnelkit.kit.TunnelConfig;
import com.dianping.nvtunnelkit.kit.TunnelKitConnection;
import com.dianping.nvtunnelkit.logger.Logger;
import com.dianping.nvtunnelkit.utils.ProcessUtil;
import com.dianping.nvtunnelkit.utils.StringUtils;

import java.net.SocketAddress;
import java.util.Iterator;
import java.util.List;

import rx.schedulers.Schedulers;

public class SharkOldTunnel extends TNTunnelWrapper<SharkOldConnection> implements SharkCallbackSetter {
    /**
     * Process-wide monitor taken from TNNetMonitor.getInstance; the hooks below send it request
     * timestamps, RTT samples and the offline state.
     */
    public final TNNetMonitor netMonitor;

    public SharkOldTunnel(final Context context, final TNTunnelConfig tnTunnelConfig, TunnelConfig origConfig, AddressDelegate addressDelegate) {
        super(context, tnTunnelConfig, origConfig, addressDelegate);
        this.netMonitor = TNNetMonitor.getInstance(context);
        // Bus messages are buffered under backpressure and handled off the posting thread. Each
        // SharkOldTunnel instance adds its own subscriber, so every message acts on every tunnel's
        // connection manager.
        RxBus.getInstance().toObservable(Message.class).onBackpressureBuffer().observeOn(Schedulers.computation()).subscribe(new SafetySubscriber<Message>() {
            @Override
            public void onNext(Message message) {
                // The manager is fetched again for each message, so each message acts on the
                // manager as it is at that moment.
                INvConnectionManager<SharkOldConnection> connectionManager = getINvConnectionManager();
                switch (message.what) {
                    case 30001:
                        List<SharkOldConnection> list = connectionManager.getNvConnections();
                        // Reports whether any connection exists, then reports each connection's
                        // info. The loop holds the list's monitor, so other code that synchronizes
                        // on the same list waits until the loop ends.
                        NVDebugEvent.report(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_TUNNEL_STATUS_CHANGE, !list.isEmpty());
                        synchronized (list) {
                            for (SharkOldConnection connection : list) {
                                NVDebugEvent.report(NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CONNECTION_ADDED, connection.connectionHelper.getConnInfo());
                            }
                        }
                        break;
                    // Code 30000 closes all connections and then prepares new ones, in that order
                    // so the fresh set is not closed straight away. Code 30003 only prepares,
                    // 30002 only closes, and any other code is ignored.
                    case 30000:
                        Log.error(">>>> notify disconnect.");
                        connectionManager.closeConnections();
                        connectionManager.prepareConnections();
                        break;
                    case 30003:
                        connectionManager.prepareConnections();
                        break;
                    case 30002:
                        connectionManager.closeConnections();
                        break;
                }
            }
        });
    }

    @Override
    public final NvConnection onCreateConnection(ConnectionConfig connConfig, SocketAddress address) {
        // Both factory methods build a plain SharkOldConnection from the given config and address.
        // This one returns it as an NvConnection, and createConnection below returns it as a
        // TunnelKitConnection.
        SharkOldConnection connection = new SharkOldConnection(connConfig, address);
        return connection;
    }

    @Override
    public final TunnelKitConnection createConnection(ConnectionConfig connConfig, SocketAddress address) {
        return new SharkOldConnection(connConfig, address);
    }

    @Override
    public final void onProcessStart(TNRequest request, SharkOldConnection connection, byte process) {
        // The parent hook runs first, then the stage is recorded, and that recording happens even
        // for requests without an id.
        super.onProcessStart(request, connection, process);
        TunnelInnerStatusHelper.recordStage(request, process);

        String id = request.id;
        // Requests without an id have no InnerStatus entry, so per-id bookkeeping stops here.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        InnerStatusHelper.InnerStatus status = InnerStatusHelper.getStatus(id);
        switch (process) {
            // Only stage 0 marks the request start and passes the wall-clock time to the monitor;
            // other stages are kept only by recordStage above.
            case 0:
                status.markRequestStart();
                netMonitor.onRequestTimestamp(id, System.currentTimeMillis());
        }
    }

    @Override
    public final void onProcessCompleted(TNRequest request, SharkOldConnection connection, long durationTime, int thread, byte process) {
        super.onProcessCompleted(request, connection, durationTime, thread, process);
        TunnelInnerStatusHelper.recordTiming(request, durationTime, thread, process);

        String id = request.id;
        if (StringUtils.isEmpty(id)) {
            return;
        }
        InnerStatusHelper.InnerStatus status = InnerStatusHelper.getStatus(id);
        // Stage 0 adds the duration and thread as a sample, stage 1 stores the duration as
        // bodyNanos and stage 3 as responseNanos. Other stages are kept only by recordTiming
        // above.
        switch (process) {
            case 0:
                status.recordSample(durationTime, thread);
                break;
            case 1:
                status.bodyNanos = durationTime;
                break;
            case 3:
                status.responseNanos = durationTime;
                break;
        }
    }

    @Override
    public final void onSendStart(TNRequest request, SharkOldConnection connection) {
        super.onSendStart(request, connection);
        String id = request.id;
        if (StringUtils.isEmpty(id)) {
            return;
        }
        // Marks wait and then start on the same status, and appends the connection's IP as the
        // channel name, so the status shows which address carried the request.
        InnerStatusHelper.getStatus(id).markWait();
        InnerStatusHelper.getStatus(id).markStart();
        InnerStatusHelper.getStatus(id).appendChannelName(connection.getAddressIp());
    }

    @Override
    public final void setCallback(final TNCallback listener) {
        // Wraps the caller's listener so status bookkeeping runs first.
        this.callback = new TNCallback() {
            @Override
            public void onReceived(TNSession session) {
                TNResponse response = session.response;
                InnerStatusHelper.InnerStatus status = InnerStatusHelper.getStatus(session.request.id);
                if (response.success) {
                    status.markAction(response.retryCount);
                    status.markDownloadState(response.retryCount > 0);
                    // endTime is in milliseconds, from nanoTime minus the status start divided by
                    // 1,000,000; for example, 250,000,000 ns elapsed gives 250.
                    session.endTime = (System.nanoTime() - status.requestStartNanos) / 1000000;

                    // With V2 monitoring, only sessions smaller than shortLinkRttSizeLimit add an
                    // RTT sample for the request IP. Without V2, every successful session adds
                    // one.
                    if (NetMonitorConfig.getInstance().enableV2) {
                        if (session.size < NVGlobalConfig.getInstance().shortLinkRttSizeLimit) {
                            netMonitor.recordLongLinkRequestRtt(session.request.ip, session.endTime);
                        }
                    } else {
                        netMonitor.recordLongLinkRequestRtt(session.request.ip, session.endTime);
                    }
                    netMonitor.onRequestEnd(response.message);
                } else {
                    status.appendScores(session.pendingItems);

                    // On failure the response's timing fields are copied into the status, and
                    // compressNanos and connectNanos are computed as differences from sendNanos
                    // and requestStartNanos.
                    status.encodeNanos = response.sendTime;
                    status.decodeNanos = response.receiveTime;
                    status.sendNanos = response.startTime;
                    status.compressNanos = System.nanoTime() - status.sendNanos;
                    status.connectNanos = status.sendNanos - status.requestStartNanos;
                    status.serverBaseNanos = response.endTime;

                    // connectNanos divided by 1,000,000 goes to the monitor as the long-link RTT
                    // in milliseconds.
                    netMonitor.recordLongLinkRtt(status.connectNanos / 1000000);
                    netMonitor.onRequestEnd(response.message);
                }
                // The listener may be null; in that case the bookkeeping above still runs and the
                // session goes nowhere else.
                if (listener != null)
                    listener.onReceived(session);
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null)
                    listener.onError(e);
            }

            @Override
            public void onError(TNSession session, SendException e) {
                if (listener != null) {
                    listener.onError(session, e);
                }
            }

            @Override
            public void onSendStart(TNSession session, String id) {

            }

            @Override
            public void onTimeout(TNSession session) {
                // Before forwarding, the session gets a failed response with retryCount 1, the URL
                // as its message and error code 9998. With no listener the session is left
                // unchanged.
                if (listener != null) {
                    TNResponse res = new TNResponse();
                    res.success = false;
                    res.retryCount = 1;
                    res.message = session.url;
                    res.errorCode = 9998;
                    session.response = res;
                    listener.onTimeout(session);
                }
            }
        };
    }

    @Override
    public final void onTunnelStateChanged(boolean b) {
        super.onTunnelStateChanged(b);
        // A connected tunnel stores the current nanoTime in the shared normalEndTime, and a
        // disconnected one sets it to -1.
        if (b) {
            InnerStatusHelper.normalEndTime = System.nanoTime();
        } else {
            // The offline status goes to the monitor only when reportLongLinkOffline is on and
            // this is the main process.
            if (NVGlobalConfig.getInstance().reportLongLinkOffline && ProcessUtil.isMainProcess(NVGlobal.context())) {
                netMonitor.onChange(new LongLinkNetStatusData(10, NetMonitorStatus.OFFLINE));
            }
            InnerStatusHelper.normalEndTime = -1;
        }
    }

    @Override
    public final void onConnectSuccess(SharkOldConnection connection) {
        super.onConnectSuccess(connection);
        Logger.a("SharkOldTunnel", "onConnectionSuccess, connection id: " + connection.connectionId + ", ip:" + connection.getAddressIp());

        if (NetMonitorConfig.getInstance().enableV2) {
            // With V2 monitoring, the connect duration is recorded as an RTT sample under an empty
            // IP.
            this.netMonitor.recordLongLinkRequestRtt("", connection.connectSuccessTime - connection.connectStartTime);
        }

        // Each non-null cached callback receives the connect duration. A callback that throws is
        // ignored, so the remaining callbacks still run.
        if (cachedItems != null) {
            Iterator<NvConnectionCallback> it = cachedItems.iterator();
            while (it.hasNext()) {
                NvConnectionCallback next = it.next();
                if (next != null) {
                    try {
                        next.onConnectionSuccess("cip", connection.connectSuccessTime - connection.connectStartTime);
                    } catch (Throwable th) {
                    }
                }
            }
        }
    }


}
