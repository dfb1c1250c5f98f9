/*
 * Adapts an untyped tunnel core to typed connections T, outgoing data D and results R, and passes
 * each event on to optional listener fields. attach wires it up: it becomes the core's connection
 * creator, connection lifecycle and tunnel lifecycle delegate. It also builds a BaseTransmitter
 * whose send, process and result callbacks come back through this adapter. Incoming Object
 * callbacks are cast and routed to overridable typed hooks or to final dispatch methods, and each
 * of these calls a listener only if it is set. Methods that delegate to coreDelegate need attach
 * to have run first, while send and cancel do nothing until then.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.codec.Packer;
import com.dianping.nvtunnelkit.codec.UnPacker;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.core.DataUpdater;
import com.dianping.nvtunnelkit.core.INvConnectionManager;
import com.dianping.nvtunnelkit.exception.SendException;

import java.net.SocketAddress;
import java.util.List;

/**
 * T : TunnelConnection
 * D : SenderData ( Send-Data )
 * R : ReceiverData ( Receive-Data )
 * HD : Holder-Data Which Will Be Send
 * HR : Holder-Result Which Will Be Receive
 */
public abstract class NvTunnelCoreBaseAdapter<T extends TunnelKitConnection, D, R, HD extends DataUpdater<? super HD>, HR> implements NvTunnelCoreDelegate, Packer.Generator<T, D, HD>, UnPacker.Generator<T, HR, R> {

    /**
     * Core set by attach; start, close, address and state queries use it with no null check.
     */
    public NvTunnelCoreDelegate<T, ? super HD, HR> coreDelegate;

    /**
     * Built by attach; until then sending, cancelling and connection open/close notices to it are
     * skipped.
     */
    public BaseTransmitter<T, D, R, ? super HD, HR> transmitter;

    /**
     * Listener fields from the setters below; any may be null, and then its callbacks are simply
     * not forwarded.
     */
    public IConnectionCreator<T> connectionCreator;

    public IConnectionLifecycle<T> connectionLifecycle;

    public ISendLifecycle<T, D> sendLifecycle;

    public ISendProcessLifecycle<T, D> sendProcessLifecycle;

    public ISenderResult<T, D, R> senderResult;

    public ITunnelLifecycle tunnelLifecycle;

    /**
     * The holder delegate a subclass hands over at construction; null when none was given.
     */
    public HolderDelegate<HD, D> holderDelegate;

    /**
     * Leaves holderDelegate null; attach gets its own holder delegate argument.
     */
    public NvTunnelCoreBaseAdapter() {
    }

    public NvTunnelCoreBaseAdapter(HolderDelegate<HD, D> holderDelegate) {
        this.holderDelegate = holderDelegate;
    }

    @Override
    public void start() {
        coreDelegate.start();
    }

    @Override
    public void cancel(Object flag) {
        // The flag is passed through as the D to cancel, so it must be the same object that was
        // sent.
        if (transmitter != null) {
            transmitter.cancel((D) flag);
        }
    }

    @Override
    public NvConnection onCreateConnection(ConnectionConfig config, SocketAddress serverAddress) {
        return createConnection(config, serverAddress);
    }

    @Override
    public final void onConnectionCreated(NvConnection conn) {
        if (transmitter != null) {
            transmitter.onConnectionOpened((T) conn);
        }
    }

    @Override
    public void onConnectSuccess(NvConnection conn) {
        // Forwards to the typed overload, which subclasses may override; the same pattern holds
        // for the other typed hooks below.
        onConnectSuccess((T) conn);
    }

    @Override
    public void onConnectFailed(NvConnection conn, Throwable t) {
        onConnectFailed((T) conn, t);
    }

    @Override
    public void onConnectClosed(NvConnection conn) {
        onConnectClosed((T) conn);
    }

    @Override
    public void onSendReady(Object data) {
        // Unlike onSendStart, this skips any typed hook and goes straight to the listener, as do
        // the error and failure callbacks below.
        dispatchSendReady((D) data);
    }

    @Override
    public void onSendStart(Object data, Object conn) {
        onSendStart((D) data, (T) conn);
    }

    @Override
    public void onSendCompleted(Object data, Object conn) {
        onSendCompleted((D) data, (T) conn);
    }

    @Override
    public void onSendError(Throwable t) {
        dispatchSendError(t);
    }

    @Override
    public void onSendFailed(Object data, SendException exception) {
        dispatchSendFailed((D) data, exception);
    }

    @Override
    public void onProcessStart(Object data, Object conn, byte currState) {
        onProcessStart((D) data, (T) conn, currState);
    }

    @Override
    public void onProcessCompleted(Object data, Object conn, long startTime, int cost, byte currState) {
        onProcessCompleted((D) data, (T) conn, startTime, cost, currState);
    }

    @Override
    public final void onProcessFailed(Object data, Object conn, byte currState) {
        // Final and dispatched directly, so subclasses cannot step into a processing failure
        // before the listener sees it.
        dispatchProcessFailed((D) data, (T) conn, currState);
    }

    @Override
    public void onDataReceived(Object data, Object conn, int parseCost) {
        onDataReceived((R) data, (T) conn, parseCost);
    }

    @Override
    public void onError(Object data, SendException exception) {
        dispatchResultSendError((D) data, exception);
    }

    @Override
    public void onError(Throwable t) {
        dispatchResultError(t);
    }

    @Override
    public void onTunnelStateChanged(boolean isOpen) {
        dispatchTunnelStateChanged(isOpen);
    }

    @Override
    public final List<SocketAddress> getAddressList() {
        return coreDelegate.getAddressList();
    }

    @Override
    public final void setSendLifecycleDelegate(ISendLifecycle select) {
        this.sendLifecycle = select;
    }

    @Override
    public final void setSendProcessLifecycleDelegate(ISendProcessLifecycle lifecycle) {
        this.sendProcessLifecycle = lifecycle;
    }

    @Override
    public final void setConnectionCreatorDelegate(IConnectionCreator creator) {
        this.connectionCreator = creator;
    }

    @Override
    public final INvConnectionManager<T> getINvConnectionManager() {
        return coreDelegate.getINvConnectionManager();
    }

    @Override
    public final void setConnectionLifecycleDelegate(IConnectionLifecycle con) {
        this.connectionLifecycle = con;
    }

    @Override
    public final void setSenderResultDelegate(ISenderResult result) {
        this.senderResult = result;
    }

    @Override
    public final void setTunnelLifecycleDelegate(ITunnelLifecycle connectionStateChangeListener) {
        this.tunnelLifecycle = connectionStateChangeListener;
    }

    @Override
    public final void dispatchTunnelStateChanged(boolean isOpen) {
        if (tunnelLifecycle != null) {
            tunnelLifecycle.onTunnelStateChanged(isOpen);
        }
    }

    @Override
    public final void dispatchConnectSuccess(NvConnection conn) {
        if (connectionLifecycle != null) {
            connectionLifecycle.onConnectSuccess((T) conn);
        }
    }

    @Override
    public final void dispatchConnectFailed(NvConnection conn, Throwable t) {
        if (connectionLifecycle != null) {
            connectionLifecycle.onConnectFailed((T) conn, t);
        }
    }

    @Override
    public final void dispatchConnectClosed(NvConnection conn) {
        if (connectionLifecycle != null) {
            connectionLifecycle.onConnectClosed((T) conn);
        }
    }

    @Override
    public final void dispatchSendReady(Object data) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendReady((D) data);
        }
    }

    @Override
    public final Object dispatchSendSelectConnection(Object data) {
        // Null means no connection was chosen for this data.
        return sendLifecycle == null ? null : sendLifecycle.onSendSelectConnection((D) data);
    }

    @Override
    public final boolean dispatchInterceptSend(Object data, Object con) {
        // Short-circuits to false when no listener is set, so nothing is intercepted.
        return sendLifecycle != null && sendLifecycle.onSendIntercept((D) data, (T) con);
    }

    @Override
    public final void dispatchSendStart(Object data, Object con) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendStart((D) data, (T) con);
        }
    }

    @Override
    public final void dispatchSendCompleted(Object data, Object con) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendCompleted((D) data, (T) con);
        }
    }

    @Override
    public final void dispatchSendError(Throwable t) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendError(t);
        }
    }

    @Override
    public final void dispatchSendFailed(Object data, SendException exception) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendFailed((D) data, exception);
        }
    }

    @Override
    public final void dispatchProcessStart(Object data, Object con, byte currState) {
        if (sendProcessLifecycle != null) {
            sendProcessLifecycle.onProcessStart((D) data, (T) con, currState);
        }
    }

    @Override
    public final void dispatchProcessCompleted(Object data, Object con, long startTime, int cost, byte currState) {
        if (sendProcessLifecycle != null) {
            sendProcessLifecycle.onProcessCompleted((D) data, (T) con, startTime, cost, currState);
        }
    }

    @Override
    public final void dispatchProcessFailed(Object data, Object con, byte currState) {
        if (sendProcessLifecycle != null) {
            sendProcessLifecycle.onProcessFailed((D) data, (T) con, currState);
        }
    }

    @Override
    public final void dispatchResultDataReceived(Object data, Object con, int parseCost) {
        if (senderResult != null) {
            senderResult.onDataReceived((R) data, (T) con, parseCost);
        }
    }

    @Override
    public final void dispatchResultError(Throwable t) {
        if (senderResult != null) {
            senderResult.onError(t);
        }
    }

    @Override
    public final void dispatchResultSendError(Object data, SendException exception) {
        if (senderResult != null) {
            senderResult.onError((D) data, exception);
        }
    }

    @Override
    public final NvConnection dispatchCreateConnection(ConnectionConfig tunnelConfig, SocketAddress socketAddress) {
        // Asks the listener directly and does not go through an overridden createConnection.
        return connectionCreator == null ? null : connectionCreator.onCreateConnection(tunnelConfig, socketAddress);
    }

    @Override
    public final void dispatchConnectionCreated(NvConnection conn) {
        if (connectionCreator != null) {
            connectionCreator.onConnectionCreated((T) conn);
        }
    }

    public T createConnection(ConnectionConfig tunnelConfig, SocketAddress socketAddress) {
        // Default creation; returns null when no creator listener is set.
        return connectionCreator == null ? null : connectionCreator.onCreateConnection(tunnelConfig, socketAddress);
    }

    public void onConnectSuccess(T conn) {
        if (connectionLifecycle != null) {
            connectionLifecycle.onConnectSuccess(conn);
        }
    }

    public void onConnectFailed(T conn, Throwable t) {
        if (connectionLifecycle != null) {
            connectionLifecycle.onConnectFailed(conn, t);
        }
    }

    public void onConnectClosed(T conn) {
        // The transmitter learns of the close before the listener, so it is already up to date
        // when the listener runs.
        if (transmitter != null) {
            transmitter.onConnectionClosed(conn);
        }
        if (connectionLifecycle != null) {
            connectionLifecycle.onConnectClosed(conn);
        }
    }

    public void onDataReceived(R data, T conn, int parseCost) {
        if (senderResult != null) {
            senderResult.onDataReceived(data, conn, parseCost);
        }
    }

    public boolean onSendIntercept(D data, T con) {
        // False when no listener is set.
        return sendLifecycle != null && sendLifecycle.onSendIntercept(data, con);
    }

    public void onSendStart(D data, T con) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendStart(data, con);
        }
    }

    public void onSendCompleted(D data, T con) {
        if (sendLifecycle != null) {
            sendLifecycle.onSendCompleted(data, con);
        }
    }

    public void onProcessStart(D data, T con, byte currState) {
        if (sendProcessLifecycle != null) {
            sendProcessLifecycle.onProcessStart(data, con, currState);
        }
    }

    public void onProcessCompleted(D data, T con, long startTime, int cost, byte currState) {
        if (sendProcessLifecycle != null) {
            sendProcessLifecycle.onProcessCompleted(data, con, startTime, cost, currState);
        }
    }

    /**
     * Run once before use; running it again builds a new transmitter in place of the old one.
     */
    public final void attach(NvTunnelCoreDelegate<T, ? super HD, HR> core, HolderDelegate<HD, D> holderDelegate) {
        this.coreDelegate = core;
        ((BaseTunnelKit) core).connectionCreator = this;
        core.setConnectionLifecycleDelegate(this);
        this.coreDelegate.setTunnelLifecycleDelegate(this);
        // The transmitter wraps outgoing data into holders created by the given delegate
        BaseTransmitter baseTransmitter = new BaseTransmitter(core, this, this) {
            @Override
            public final DataUpdater createHolder(Object data) {
                // This reads the attach argument, which hides the field; a null argument throws
                // NullPointerException only when a holder is first created.
                return holderDelegate.newHolder((D) data);
            }
        };
        transmitter = baseTransmitter;
        // The transmitter's own listener slots point back to this adapter, so its events pass
        // through the hooks here before any user listener sees them.
        baseTransmitter.sendProcessLifecycle = this;
        baseTransmitter.sendLifecycle = this;
        baseTransmitter.senderResult = this;
    }

    @Override
    public T onSendSelectConnection(Object data) {
        // Null when no listener is set.
        return sendLifecycle == null ? null : sendLifecycle.onSendSelectConnection((D) data);
    }

    @Override
    public boolean onSendIntercept(Object data, Object conn) {
        return onSendIntercept((D) data, (T) conn);
    }

    /**
     * Sends over the given connection.
     */
    @Override
    public final void send(Object data, Object conn) {
        if (transmitter != null) {
            // No-op before attach; data and connection are cast unchecked to D and T.
            transmitter.send((D) data, (T) conn);
        }
    }

    /**
     * Sends without a preselected connection.
     */
    @Override
    public void send(Object data) {
        if (transmitter != null) {
            // Passes null as the connection, as no connection is chosen here.
            transmitter.send((D) data, null);
        }
    }

    @Override
    public void close() {
        // Like the other core calls, this throws NullPointerException if attach has not run.
        coreDelegate.close();
    }

    public final void closeConnection(T conn) {
        // Typed overload; the NvConnection version below casts and comes here.
        coreDelegate.closeConnection(conn);
    }

    @Override
    public final void closeConnection(NvConnection conn) {
        closeConnection((T) conn);
    }

    @Override
    public final void closeConnections() {
        coreDelegate.closeConnections();
    }

    @Override
    public final TunnelConfig getTunnelConfig() {
        return coreDelegate.getTunnelConfig();
    }

    @Override
    public final boolean isClosed() {
        return coreDelegate.isClosed();
    }

    @Override
    public final boolean isConnected() {
        return coreDelegate.isConnected();
    }

    @Override
    public final BaseTunnelExt<T> getTunnelExt() {
        // Walks down nested adapters to the innermost core; for example, adapter A over adapter B
        // over core C ends at C, and C is returned if it is a BaseTunnelExt.
        NvTunnelCoreDelegate<T, ? super HD, HR> delegate = this.coreDelegate;
        while (delegate instanceof NvTunnelCoreBaseAdapter) {
            delegate = ((NvTunnelCoreBaseAdapter) delegate).coreDelegate;
        }
        if (delegate instanceof BaseTunnelExt) {
            return (BaseTunnelExt<T>) delegate;
        }
        // Also returned when an inner adapter was never attached, since its null coreDelegate
        // fails the instanceof check.
        return null;
    }

    /**
     * Turns outgoing data D into the holder HD that the transmitter works with.
     */
    public interface HolderDelegate<HD, D> {
        HD newHolder(D data);
    }

}
