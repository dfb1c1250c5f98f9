// Stands in for the Shark tunnel of the maker's long-link protocol: keeps connections and sessions; no tunnel server here, so a send reports "not connected".
package com.dianping.nvnetwork.tnold;

import android.content.Context;

import com.dianping.nvnetwork.TNCallback;
import com.dianping.nvnetwork.TNRequest;
import com.dianping.nvnetwork.TNSession;
import com.dianping.nvnetwork.TNTunnelConfig;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.conn.NvConnectionListener;
import com.dianping.nvtunnelkit.core.INvConnectionManager;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.kit.AddressDelegate;
import com.dianping.nvtunnelkit.kit.ConnectionManager;
import com.dianping.nvtunnelkit.kit.ISendLifecycle;
import com.dianping.nvtunnelkit.kit.TunnelConfig;
import com.dianping.nvtunnelkit.kit.TunnelKitConnection;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TNTunnel<C extends TNBaseConnection> extends TNBaseTunnel {
    public final Context context;
    public final TNTunnelConfig tnTunnelConfig;
    public final TunnelConfig tunnelConfig;
    public final AddressDelegate addressDelegate;
    public final ConnectionManager connectionManager = new ConnectionManager(null);
    /** Picks the connection for a request when set. */
    public ISendLifecycle requestProxy;
    public TNCallback callback;
    /** Sessions in flight, by request id. */
    public final Map<String, SessionExtend> sessionMap = new ConcurrentHashMap<>();
    public final ConnectionFactory<C> connectionFactory = new ConnectionFactory<C>() {
        @Override
        public C create(InetSocketAddress address, NvConnectionListener listener) {
            C connection = (C) createConnection(tunnelConfig == null ? null : tunnelConfig.connectionConfig, address);
            connection.addConnectionListener(listener);
            connection.prepare();
            return connection;
        }
    };

    public TNTunnel(Context context, TNTunnelConfig tnTunnelConfig, TunnelConfig tunnelConfig, AddressDelegate addressDelegate) {
        this.context = context;
        this.tnTunnelConfig = tnTunnelConfig;
        this.tunnelConfig = tunnelConfig;
        this.addressDelegate = addressDelegate;
    }

    public INvConnectionManager<C> getINvConnectionManager() {
        return connectionManager;
    }

    public TunnelKitConnection createConnection(ConnectionConfig config, SocketAddress address) {
        return new TNTunnelConnection(config, address);
    }

    public NvConnection onCreateConnection(ConnectionConfig config, SocketAddress address) {
        return createConnection(config, address);
    }

    public void start() {
    }

    public void close() {
        connectionManager.closeConnections();
        sessionMap.clear();
    }

    public C onSendSelectConnection(TNRequest request) {
        return connectionManager.getNvConnections().isEmpty() ? null : (C) connectionManager.getNvConnections().get(0);
    }

    /** No connection ever opens here: the session fails at once through the callback. */
    public void send(TNRequest request) {
        TNSession session = new TNSession(request);
        C connection = onSendSelectConnection(request);
        if (connection == null || !connection.isConnected()) {
            if (callback != null) {
                callback.onError(session, new SendException("tunnel not connected"));
            }
            return;
        }
        SessionExtend extend = new SessionExtend(session);
        session.connection = connection;
        if (request.id != null) {
            sessionMap.put(request.id, extend);
        }
        onSendStart(request, connection);
    }

    public void cancel(TNRequest request) {
        if (request != null && request.id != null) {
            sessionMap.remove(request.id);
        }
    }

    public void onSendStart(TNRequest request, C connection) {
        if (callback != null) {
            callback.onSendStart(new TNSession(request), connection == null ? null : connection.getAddressIp());
        }
    }

    public void onProcessStart(TNRequest request, C connection, byte process) {
    }

    public void onProcessCompleted(TNRequest request, C connection, long durationTime, int status, byte process) {
    }

    public void onConnectSuccess(C connection) {
        connectionManager.onConnectSuccess(connection);
    }

    public void onTunnelStateChanged(boolean connected) {
    }

    /** Makes a connection to one address and starts connecting it. */
    public interface ConnectionFactory<C> {
        C create(InetSocketAddress address, NvConnectionListener listener);
    }

    /** A session in flight with what the tunnel keeps about it. */
    public static class SessionExtend {
        public final TNSession session;

        public SessionExtend(TNSession session) {
            this.session = session;
        }
    }
}
