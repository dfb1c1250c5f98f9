/*
 * Adapter that plugs the TLS connection, packer and unpacker into NvTunnelCoreBaseAdapter and
 * relays send and receive events outward. Intercept, start and completed hooks are forwarded to
 * the sendLifecycle field, and received data to senderResult. Each of these fields is read once
 * into a local and skipped when null. Failures and errors go to the base class's dispatch methods.
 * Each call returns a fresh TlsPacker or TlsUnPacker, and SPackageHolderDelegate makes holders for
 * sent packages as empty SPackages.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.codec.Packer;
import com.dianping.nvtunnelkit.codec.UnPacker;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.kit.ISendLifecycle;
import com.dianping.nvtunnelkit.kit.ISenderResult;
import com.dianping.nvtunnelkit.kit.NvTunnelCoreBaseAdapter;
import com.dianping.nvtunnelkit.kit.RPackage;
import com.dianping.nvtunnelkit.kit.SPackage;
import com.dianping.nvtunnelkit.kit.TunnelKitConnection;
import com.dianping.nvtunnelkit.logger.LogTagUtils;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Objects;

public class TlsTunnel<C extends TlsConnection> extends NvTunnelCoreBaseAdapter<C, TlsSPackage, TlsRPackage, SPackage, RPackage> {

    static {
        // Calls LogTagUtils.getTag with the class name once at class load; the returned tag is not
        // kept.
        LogTagUtils.getTag(TlsTunnel.class.getSimpleName());
    }


    //针对不同的协议实现不同的 Holder
    public TlsTunnel() {
        super(new SPackageHolderDelegate());
    }

    @Override
    public final C createConnection(ConnectionConfig config, SocketAddress remoteSocketAddress) {
        // Relies on the base implementation. A null result throws NullPointerException from
        // requireNonNull, and a non-TlsConnection result throws ClassCastException.
        TlsConnection connection = (TlsConnection) super.createConnection(config, remoteSocketAddress);
        Objects.requireNonNull(connection);
        return (C) connection;
    }

    /**
     * 生成具体创建的连接
     */
    @Override
    public final NvConnection onCreateConnection(ConnectionConfig config, SocketAddress remoteSocketAddress) {
        // Also delegates to the base createConnection instead of building a connection here, with
        // the same cast and null check.
        TlsConnection connection = (TlsConnection) super.createConnection(config, remoteSocketAddress);
        Objects.requireNonNull(connection);
        return connection;
    }

    public final void onSendReady(TlsSPackage sPackage) {
        dispatchSendReady(sPackage);
    }

    @Override
    public final boolean onSendIntercept(TlsSPackage sPackage, C c) {

        // Reading the field into a local makes the null check and the call use the same object
        // even if sendLifecycle changes meanwhile. With no listener, nothing is intercepted.
        ISendLifecycle<C, TlsSPackage> sendLifecycle = TlsTunnel.this.sendLifecycle;
        if (sendLifecycle != null) {
            return sendLifecycle.onSendIntercept(sPackage, c);
        }

        return false;
    }

    @Override
    public final void onSendStart(TlsSPackage sPackage, C c) {

        ISendLifecycle<C, TlsSPackage> sendLifecycle = TlsTunnel.this.sendLifecycle;
        if (sendLifecycle != null) {
            sendLifecycle.onSendStart(sPackage, c);
        }
    }

    @Override
    public final void onSendCompleted(TlsSPackage sPackage, C c) {
        ISendLifecycle<C, TlsSPackage> sendLifecycle = TlsTunnel.this.sendLifecycle;
        if (sendLifecycle != null) {
            sendLifecycle.onSendCompleted(sPackage, c);
        }
    }

    /**
     * onSendFailed goes through dispatchSendFailed, whereas onError with a package and
     * SendException uses dispatchResultSendError.
     */
    public final void onSendFailed(TlsSPackage sPackage, SendException e) {
        dispatchSendFailed(sPackage, e);
    }

    @Override
    public final void onDataReceived(TlsRPackage tlsRPackage, C c, int i) {
        // The connection and the integer i are passed on unchanged.
        ISenderResult<C, TlsSPackage, TlsRPackage> senderResult = TlsTunnel.this.senderResult;
        if (senderResult != null) {
            senderResult.onDataReceived(tlsRPackage, c, i);
        }

    }

    @Override
    public final void onSendError(Throwable throwable) {
        dispatchSendError(throwable);
    }

    public final void onError(TlsSPackage sPackage, SendException e) {
        dispatchResultSendError(sPackage, e);
    }

    @Override
    public final void onError(Throwable throwable) {
        dispatchResultError(throwable);
    }

    @Override
    public final Packer<C, TlsSPackage, SPackage> getPacker() {
        // A new packer per call. Its onCreate and onDestroy keep no state, so separate instances
        // behave alike.
        return new TlsPacker();
    }

    @Override
    public final UnPacker<C, RPackage, TlsRPackage> getUnPacker() {
        return new TlsUnPacker();
    }

    static class SPackageHolderDelegate implements NvTunnelCoreBaseAdapter.HolderDelegate<SPackage, TlsSPackage> {
        SPackageHolderDelegate() {
        }

        @Override
        public SPackage newHolder(TlsSPackage tlsSPackage) {
            // The holder starts with a null buffer and takes nothing from tlsSPackage.
            return new SPackage((ByteBuffer)null);
        }
    }
}
