/*
 * Builds a tunnel from one connection manager, an optional heartbeat manager, smart routing and a
 * SendRecvManager, and forwards their events to delegates that callers set. The constructor
 * registers the kit as the SendRecvManager's send, result and process delegate. Send events
 * therefore flow from SendRecvManager to an on* method, then to a dispatch* method, then to the
 * delegate. Connection changes go through an anonymous manager subclass that recounts live
 * connections after every change and reports up and down transitions of the tunnel. isClosed stays
 * true until start() runs, and close() sets it back.
 */
package com.dianping.nvtunnelkit.kit;

import android.content.Context;
import android.os.Looper;

import com.dianping.monitor.MonitorService;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.conn.NvBaseConnection;
import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.conn.NvConnectionListener;
import com.dianping.nvtunnelkit.core.ExecutorTask;
import com.dianping.nvtunnelkit.core.HandlerThreadPool;
import com.dianping.nvtunnelkit.core.INvConnectionManager;
import com.dianping.nvtunnelkit.core.INvConnectionManagerProvider;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.ext.ISmartRouting;
import com.dianping.nvtunnelkit.ext.IsolationIP;
import com.dianping.nvtunnelkit.ext.Monitor;
import com.dianping.nvtunnelkit.ext.NvHeartBeatListener;
import com.dianping.nvtunnelkit.ext.NvHeartConnectionManager;
import com.dianping.nvtunnelkit.ext.SmartRouting;
import com.dianping.nvtunnelkit.ext.SmartRoutingStorage;
import com.dianping.nvtunnelkit.logger.LogTagUtils;
import com.dianping.nvtunnelkit.logger.Logger;
import com.dianping.nvtunnelkit.utils.CollectionUtils;
import com.dianping.nvtunnelkit.utils.NetworkUtils;

import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseTunnelKit<C extends TunnelKitConnection> implements NvTunnelCoreDelegate, INvConnectionManagerProvider<C>, ISmartRouting, BaseTunnelExt {

    /**
     * Built from config.identifier, so log lines from kits with different identifiers can be told
     * apart.
     */
    public final String logTag;

    public final TunnelConfig config;

    public INvConnectionManager<C> connectionManager;
    public NvHeartConnectionManager<C> heartConnectionManager;

    public final SendRecvManager<C> sendRecvManager;

    /**
     * Starts true, so isClosed and isConnected report a closed tunnel until start() clears it.
     */
    public final AtomicBoolean closed = new AtomicBoolean(true);
    /**
     * Holds the last tunnel state reported to tunnelLifecycle. Only updateTunnelState changes it,
     * and it does so by compare-and-set, so each up or down transition is announced once.
     * isConnected does not read it.
     */
    public final AtomicBoolean connected;

    /**
     * The forwarding listener built in setNvHeartConnectionManager reads this field on every beat,
     * so it can be set or replaced at any time.
     */
    public NvHeartBeatListener heartBeatListener;

    /**
     * Each of these delegates may be null. The matching dispatch method then drops the event, or
     * returns false or null where it must return a value.
     */
    public ITunnelLifecycle tunnelLifecycle;
    public IConnectionLifecycle<C> connectionLifecycle;
    public IConnectionCreator<C> connectionCreator;
    public ISendLifecycle<C, SPackage> sendLifecycle;
    public ISenderResult<C, SPackage, RPackage> senderResult;
    public ISendProcessLifecycle<C, SPackage> sendProcessLifecycle;

    public final AddressDelegate addressDelegate;

    /**
     * Starts as a SmartRouting built in the constructor; setSmartRouting can swap it out.
     */
    public ISmartRouting<C> smartRouting;

    /**
     * Steps run in order: config and logTag first, because the anonymous connection manager and
     * the later parts read config or the kit. The SendRecvManager is built last and has this kit
     * set as all three of its delegates.
     */
    public BaseTunnelKit(Context context, TunnelConfig config, AddressDelegate addressDelegate) {
        NetworkUtils.init(context);

        this.config = config;
        logTag = LogTagUtils.makeTag(this.config.identifier, "BaseTunnelKit");

        connected = new AtomicBoolean(false);

        (connectionManager = new ConnectionManager<C>(this) {
            @Override
            public final void closeRacingConnection(NvBaseConnection connection) {
                super.closeRacingConnection((C) connection);

                BaseTunnelKit.updateTunnelState(BaseTunnelKit.this, CollectionUtils.sizeOf(getNvConnections()));
            }

            @Override
            public final void closeConnections() {
                super.closeConnections();

                BaseTunnelKit.updateTunnelState(BaseTunnelKit.this, CollectionUtils.sizeOf(getNvConnections()));
            }

            @Override
            public final void closeRacingConnection(NvConnection c) {
                super.closeRacingConnection((C) c);

                BaseTunnelKit.updateTunnelState(BaseTunnelKit.this, CollectionUtils.sizeOf(getNvConnections()));
            }

            @Override
            public final void softCloseConnection(NvBaseConnection connection) {
                super.softCloseConnection((C) connection);

                BaseTunnelKit.updateTunnelState(BaseTunnelKit.this, CollectionUtils.sizeOf(getNvConnections()));
            }

            @Override
            public final void onConnectClosed(C c) {
                super.onConnectClosed(c);

                BaseTunnelKit.updateTunnelState(BaseTunnelKit.this, CollectionUtils.sizeOf(getNvConnections()));
            }

            @Override
            public final void onConnectSuccess(C c) {
                super.onConnectSuccess(c);

                BaseTunnelKit.updateTunnelState(BaseTunnelKit.this, CollectionUtils.sizeOf(getNvConnections()));
            }

            @Override
            public final void onConnectClosed(NvConnection c) {
                super.onConnectClosed((C) c);

                BaseTunnelKit.updateTunnelState(BaseTunnelKit.this, CollectionUtils.sizeOf(getNvConnections()));
            }

            @Override
            public final void onConnectFailed(NvConnection c, Throwable throwable) {
                super.onConnectFailed((C) c, throwable);

                BaseTunnelKit.updateTunnelState(BaseTunnelKit.this, CollectionUtils.sizeOf(getNvConnections()));
            }

            @Override
            public final void softCloseConnection(NvConnection c) {
                super.softCloseConnection((C) c);

                BaseTunnelKit.updateTunnelState(BaseTunnelKit.this, CollectionUtils.sizeOf(getNvConnections()));
            }
        }).setMaxConnectionCount(this.config.maxRetryCount);

        connectionManager.setMultiConnection(this.config.autoReconnect);
        connectionManager.setFillConnection(this.config.encrypted);

        // Goes through the setter rather than the field so that the forwarding heartbeat listener
        // is installed.
        setNvHeartConnectionManager(new NvHeartConnectionManager<>(this));

        this.addressDelegate = addressDelegate;
        // Smart routing gets this kit, the same address delegate used by getAddressList, and
        // storage built from the Android context.
        smartRouting = new SmartRouting<C>(this, this.addressDelegate, new SmartRoutingStorage(context));

        sendRecvManager = new SendRecvManager<>(this);
        // With these three calls, send, result and process events from SendRecvManager arrive at
        // this kit's on* methods.
        sendRecvManager.setSendLifecycleDelegate(this);
        sendRecvManager.setSenderResultDelegate(this);
        sendRecvManager.setSendProcessLifecycleDelegate(this);

        HandlerThreadPool.Factory.init(this.config.identifier, this.config.maxRetryCount, this.config.earlyDataEnabled);
    }

    // Reports a tunnel state change only when the connection count crosses zero
    public static void updateTunnelState(BaseTunnelKit kit, int connectionCount) {
        // With counts 0, 1, 2, 1, 0 in turn, only the step to 1 fires onTunnelStateChanged(true),
        // and only the final 0 fires false. compareAndSet also stops two threads from announcing
        // the same transition twice.
        if (connectionCount > 0) {
            if (kit.connected.compareAndSet(false, true)) {
                kit.onTunnelStateChanged(true);
            }
        } else {
            if (kit.connected.compareAndSet(true, false)) {
                kit.onTunnelStateChanged(false);
            }
        }
    }

    @Override
    public final void setNvHeartConnectionManager(NvHeartConnectionManager nvUserDataHeartConnectionManager) {
        // Passing null removes the heartbeat manager; no listener is installed, and start() skips
        // the heartbeat.
        heartConnectionManager = nvUserDataHeartConnectionManager;

        if (heartConnectionManager == null) {
            return;
        }

        // The wrapper reads heartBeatListener at each beat rather than capturing it now, so
        // setNvHeartBeatListener works whether it is called before or after this setter.
        heartConnectionManager.heartBeatListener = new NvHeartBeatListener() {
            @Override
            public final void onHeartBeatReached() {
                if (heartBeatListener != null) {
                    heartBeatListener.onHeartBeatReached();
                }
            }
        };
    }

    @Override
    public final void setConnectionLifecycleDelegate(IConnectionLifecycle connectionLifecycle) {
        this.connectionLifecycle = connectionLifecycle;
    }

    @Override
    public final void setNvHeartBeatListener(NvHeartBeatListener nvHeartBeatListener) {
        heartBeatListener = nvHeartBeatListener;
    }

    @Override
    public final void setSendLifecycleDelegate(ISendLifecycle sendLifecycle) {
        this.sendLifecycle = sendLifecycle;
    }

    @Override
    public final void setSenderResultDelegate(ISenderResult senderResult) {
        this.senderResult = senderResult;
    }

    @Override
    public final void setSendProcessLifecycleDelegate(ISendProcessLifecycle sendProcessLifecycle) {
        this.sendProcessLifecycle = sendProcessLifecycle;
    }

    @Override
    public final void setConnectionCreatorDelegate(IConnectionCreator connectionCreator) {
        this.connectionCreator = connectionCreator;
    }

    @Override
    public final void setTunnelLifecycleDelegate(ITunnelLifecycle tunnelLifecycle) {
        this.tunnelLifecycle = tunnelLifecycle;
    }

    @Override
    public final INvConnectionManager<C> getINvConnectionManager() {
        return connectionManager;
    }

    @Override
    public final void setNvConnectionManager(INvConnectionManager nvConnectionManager) {
        // Replaces the manager built in the constructor, together with its tunnel-state overrides.
        // Later calls to start, close, closeConnections and isConnected use the new manager.
        connectionManager = nvConnectionManager;
    }

    @Override
    public final BaseTunnelExt<C> getTunnelExt() {
        // The kit itself serves as the extension, since it implements BaseTunnelExt.
        return this;
    }

    @Override
    public final void isolateConnection(NvConnection connection) {
        if (config.debugMode) {
            smartRouting.isolateConnection((C) connection);
        }
    }

    @Override
    public final void setMonitor(MonitorService monitorService) {
        // Writes into the object returned by Monitor.getInstance(), not into a field of this kit.
        Monitor.getInstance().monitorService = monitorService;
    }

    @Override
    public final void setSmartRouting(ISmartRouting smartRouting) {
        this.smartRouting = smartRouting;
    }

    @Override
    public final void startRacing(List connectAddress) {
        Logger.e(logTag, "startRacing...");

        if (config.compressionEnabled) {
            smartRouting.startRacing(connectAddress);
        }
    }

    @Override
    public final void stopRacing() {
        Logger.e(logTag, "stopRacing...");

        if (config.compressionEnabled) {
            smartRouting.stopRacing();
        }
    }

    @Override
    public final void start() {
        // Cleared before preparation begins, so isConnected can turn true as soon as the first
        // connection exists.
        closed.set(false);

        // Looper.myLooper() is null on a thread without a looper, so such a thread also takes this
        // branch and prepares connections inline. Only the main thread hands the work to
        // ExecutorTask, which keeps preparation off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            connectionManager.prepareConnections();
        } else {
            ExecutorTask.instance.execute(new Runnable() {
                @Override
                public final void run() {
                    connectionManager.prepareConnections();
                }
            });
        }

        // Skipped when setNvHeartConnectionManager was given null.
        if (heartConnectionManager != null) {
            heartConnectionManager.start(config);
        }
    }

    @Override
    public final void close() {
        Logger.log(logTag, "close tunnel...");

        // closed is set first, so isConnected already returns false while connections close. The
        // overridden closeConnections then reports the tunnel down once the count reaches zero.
        closed.set(true);

        stopRacing();

        connectionManager.closeConnections();
    }

    @Override
    public final TunnelConfig getTunnelConfig() {
        return config;
    }

    @Override
    public final boolean isClosed() {
        return this.closed.get();
    }

    @Override
    public final boolean isConnected() {
        // Both conditions are required: a kit that has been closed reports false even while
        // connections are still tearing down.
        return !isClosed() && CollectionUtils.isNotEmpty(connectionManager.getNvConnections());
    }

    @Override
    public final void send(Object dataPackage) {
        // Passes null as the connection; SendRecvManager receives no target connection.
        sendRecvManager.send((SPackage) dataPackage, null);
    }

    @Override
    public final void send(Object dataPackage, Object connection) {
        sendRecvManager.send((SPackage) dataPackage, (C) connection);
    }

    @Override
    public final void cancel(Object dataPackage) {
        // A null package is ignored rather than passed to SendRecvManager.
        if (dataPackage != null) {
            sendRecvManager.cancel((SPackage) dataPackage);
        }
    }

    public final void closeConnection(C connection) {
        if (connection == null) {
            return;
        }

        if (config.connecting) {
            connection.close();
        }

        // softCloseConnection runs through the overridden manager method, so the tunnel state is
        // recomputed afterwards.
        connectionManager.softCloseConnection(connection);
    }

    @Override
    public final void closeConnection(NvConnection connection) {
        closeConnection((C) connection);
    }

    @Override
    public final void closeConnections() {
        connectionManager.closeConnections();
    }

    @Override
    public final List<SocketAddress> getAddressList() {
        return addressDelegate.getAddressList();
    }

    /**
     * Creates a connection through connectionCreator, announces it, attaches listeners and binds
     * it to the SendRecvManager, in that order.
     */
    public final C createConnection(SocketAddress socketAddress, NvConnectionListener<C> connectionListener) {
        ConnectionConfig connectionConfig = config.connectionConfig;
        // The identifier is written into the config.connectionConfig object itself, so every
        // connection this kit creates shares the same object.
        if (config.identifier != null) {
            connectionConfig.identifier = config.identifier;
        }

        C connection = dispatchCreateConnection(connectionConfig, socketAddress);
        // The creator is notified before any listener is attached, so the connection has no
        // listeners during that callback.
        dispatchConnectionCreated(connection);

        // The caller's listener is added before the kit's own forwarding listener.
        if (connectionListener != null) {
            connection.addConnectionListener(connectionListener);
        }

        // Forwards each connection event to connectionLifecycle through the dispatch methods.
        connection.addConnectionListener(new NvConnectionListener() {
            @Override
            public final void onConnectClosed(NvConnection connection) {
                dispatchConnectClosed(connection);
            }

            @Override
            public final void onConnectFailed(NvConnection connection, Throwable throwable) {
                dispatchConnectFailed(connection, throwable);
            }

            @Override
            public final void onConnectSuccess(NvConnection connection) {
                dispatchConnectSuccess(connection);
            }
        });

        // One SendRecvManager handles both directions for every connection, matching the delegates
        // set in the constructor.
        connection.sendHandler = sendRecvManager;
        connection.recvHandler = sendRecvManager;
        connection.smartRoutingEnabled = config.smartRoutingEnabled;

        return connection;
    }

    // smart routing

    @Override
    public final List<SocketAddress> getHorseRacingAddress() {
        // Returns null whenever config.compressionEnabled is false, the same flag that gates
        // startRacing and stopRacing.
        if (config.compressionEnabled) {
            return smartRouting.getHorseRacingAddress();
        }

        return null;
    }

    @Override
    public final List<IsolationIP> getIsolationIPs() {
        // Returns null whenever config.debugMode is false, the same flag that gates
        // isolateConnection.
        if (config.debugMode) {
            return smartRouting.getIsolationIPs();
        }

        return null;
    }

    /**
     * The on* callbacks from here on take events from SendRecvManager, connections and the
     * manager, and forward each unchanged to its dispatch* method.
     */
    @Override
    public final void onError(Throwable throwable) {
        dispatchResultError(throwable);
    }

    @Override
    public final void onConnectionCreated(NvConnection connection) {
        dispatchConnectionCreated((C) connection);
    }

    @Override
    public final void onConnectClosed(NvConnection nvConnection) {
        dispatchConnectClosed(nvConnection);
    }

    @Override
    public final void onDataReceived(Object dataPackage, Object connection, int length) {
        dispatchResultDataReceived(dataPackage, connection, length);
    }

    @Override
    public final void onConnectFailed(NvConnection nvConnection, Throwable throwable) {
        dispatchConnectFailed(nvConnection, throwable);
    }

    @Override
    public final void onProcessStart(Object dataPackage, Object connection, byte type) {
        dispatchProcessStart(dataPackage, connection, type);
    }

    @Override
    public final void onProcessFailed(Object dataPackage, Object connection, byte type) {
        dispatchProcessFailed(dataPackage, connection, type);
    }

    @Override
    public final void onProcessCompleted(Object dataPackage, Object connection, long time, int connectCount, byte value) {
        dispatchProcessCompleted(dataPackage, connection, time, connectCount, value);
    }

    @Override
    public final void onSendError(Throwable throwable) {
        dispatchSendError(throwable);
    }

    @Override
    public final void onSendReady(Object dataPackage) {
        dispatchSendReady(dataPackage);
    }

    @Override
    public final void onSendStart(Object dataPackage, Object connection) {
        dispatchSendStart(dataPackage, connection);
    }

    @Override
    public final boolean onSendIntercept(Object dataPackage, Object connection) {
        // Returns false when no sendLifecycle is set.
        return dispatchInterceptSend(dataPackage, connection);
    }

    @Override
    public final void onSendFailed(Object dataPackage, SendException sendException) {
        dispatchSendFailed(dataPackage, sendException);
    }

    @Override
    public final void onSendCompleted(Object dataPackage, Object connection) {
        dispatchSendCompleted(dataPackage, connection);
    }

    @Override
    public final void onError(Object dataPackage, SendException sendException) {
        dispatchResultSendError(dataPackage, sendException);
    }

    @Override
    public final Object onSendSelectConnection(Object dataPackage) {
        // Returns null when no sendLifecycle is set.
        return dispatchSendSelectConnection(dataPackage);
    }

    @Override
    public final void onTunnelStateChanged(boolean connected) {
        dispatchTunnelStateChanged(connected);
    }

    @Override
    public final NvConnection onCreateConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress) {
        return dispatchCreateConnection(connectionConfig, socketAddress);
    }

    /**
     * Calls connectionLifecycle directly, with the same effect as dispatchConnectSuccess.
     */
    @Override
    public final void onConnectSuccess(NvConnection c) {
        if (connectionLifecycle != null) {
            connectionLifecycle.onConnectSuccess((C) c);
        }
    }

    /**
     * An overload typed for C that is not part of any interface, so only callers holding a C reach
     * it.
     */
    public final void onConnectFailed(C c, Throwable throwable) {
        if (connectionLifecycle != null) {
            connectionLifecycle.onConnectFailed(c, throwable);
        }
    }

    /**
     * From here to the end, each dispatch* method casts the untyped package and connection to
     * SPackage, RPackage or C, and calls its delegate only when that delegate is non-null.
     */
    @Override
    public final void dispatchTunnelStateChanged(boolean connected) {
        if (tunnelLifecycle != null) {
            tunnelLifecycle.onTunnelStateChanged(connected);
        }
    }

    @Override
    public final C dispatchCreateConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress) {
        // Returns null when no connectionCreator is set.
        if (connectionCreator != null) {
            return (C) connectionCreator.onCreateConnection(connectionConfig, socketAddress);
        }

        return null;
    }

    /**
     * The typed form; the NvConnection overload below casts and delegates here.
     */
    public final void dispatchConnectionCreated(C connection) {
        if (connectionCreator != null) {
            connectionCreator.onConnectionCreated(connection);
        }
    }

    @Override
    public final void dispatchConnectionCreated(NvConnection connection) {
        dispatchConnectionCreated((C) connection);
    }

    @Override
    public final void dispatchConnectSuccess(NvConnection connection) {
        if (connectionLifecycle != null) {
            connectionLifecycle.onConnectSuccess((C) connection);
        }
    }

    @Override
    public final void dispatchConnectClosed(NvConnection connection) {
        if (connectionLifecycle != null) {
            connectionLifecycle.onConnectClosed((C) connection);
        }
    }

    @Override
    public final void dispatchConnectFailed(NvConnection connection, Throwable throwable) {
        if (connectionLifecycle != null) {
            connectionLifecycle.onConnectFailed((C) connection, throwable);
        }
    }

    /**
     * senderResult gets two onError forms: this one for a bare throwable, and
     * dispatchResultSendError for a failure tied to a package.
     */
    @Override
    public final void dispatchResultError(Throwable throwable) {
        if (senderResult != null) {
            senderResult.onError(throwable);
        }
    }

    @Override
    public final void dispatchSendError(Throwable throwable) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendError(throwable);
        }
    }

    @Override
    public final void dispatchSendReady(Object dataPackage) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendReady((SPackage) dataPackage);
        }
    }

    @Override
    public final boolean dispatchInterceptSend(Object dataPackage, Object connection) {
        // Short-circuits to false when no sendLifecycle is set, so the package is never passed to
        // it.
        return sendLifecycle != null && sendLifecycle.onSendIntercept((SPackage) dataPackage, (C) connection);
    }

    @Override
    public final Object dispatchSendSelectConnection(Object dataPackage) {
        return sendLifecycle != null ? sendLifecycle.onSendSelectConnection((SPackage) dataPackage) : null;
    }

    @Override
    public final void dispatchSendStart(Object dataPackage, Object connection) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendStart((SPackage) dataPackage, (C) connection);
        }
    }

    @Override
    public final void dispatchSendFailed(Object dataPackage, SendException e) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendFailed((SPackage) dataPackage, e);
        }
    }

    @Override
    public final void dispatchSendCompleted(Object dataPackage, Object connection) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendCompleted((SPackage) dataPackage, (C) connection);
        }
    }

    @Override
    public final void dispatchResultDataReceived(Object packageData, Object connection, int dataLength) {
        // Received data is cast to RPackage, while every send path uses SPackage.
        if (senderResult != null) {
            senderResult.onDataReceived((RPackage) packageData, (C) connection, dataLength);
        }
    }

    @Override
    public final void dispatchResultSendError(Object dataPackage, SendException sendException) {
        if (senderResult != null) {
            senderResult.onError((SPackage) dataPackage, sendException);
        }
    }

    @Override
    public final void dispatchProcessStart(Object dataPackage, Object connection, byte type) {
        if (sendProcessLifecycle != null) {
            sendProcessLifecycle.onProcessStart((SPackage) dataPackage, (C) connection, type);
        }
    }

    @Override
    public final void dispatchProcessCompleted(Object dataPackage, Object connection, long costTime, int connectRetryCount, byte value) {
        // The cost time, retry count and result value pass through unchanged.
        if (sendProcessLifecycle != null) {
            sendProcessLifecycle.onProcessCompleted((SPackage) dataPackage, (C) connection, costTime, connectRetryCount, value);
        }
    }

    @Override
    public final void dispatchProcessFailed(Object dataPackage, Object connection, byte type) {
        if (sendProcessLifecycle != null) {
            sendProcessLifecycle.onProcessFailed((SPackage) dataPackage, (C) connection, type);
        }
    }
}
