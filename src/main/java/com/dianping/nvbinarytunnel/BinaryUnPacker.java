/*
 * Unpacks received TLS packages into BinaryRPackage messages. It keeps one BinaryFrameParser per
 * connection, which onCreate adds and onDestroy removes.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsRPackage;
import com.dianping.nvtunnelkit.codec.UnPacker;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 解包器, 负责解包收到的消息.
 */
public class BinaryUnPacker<C extends BinaryConnection> implements UnPacker<C, TlsRPackage, BinaryRPackage> {

    /**
     * Keyed by connection. A second onCreate for the same connection replaces its parser with a
     * fresh one.
     */
    public ConcurrentHashMap<BinaryConnection, BinaryFrameParser> frameParsers = new ConcurrentHashMap<>();
    public BinaryTunnel<C> tunnel;

    public BinaryUnPacker(BinaryTunnel<C> tunnel) {
        this.tunnel = tunnel;
        // A null tunnel is stored first and then rejected with NullPointerException, so
        // construction fails.
        Objects.requireNonNull(tunnel);
    }

    @Override
    public final void unpack(C connection, int sessionID, TlsRPackage tlsRPackage, List<BinaryRPackage> producedMessages) throws Exception {
        Objects.requireNonNull(tunnel);

        ByteBuffer byteBuffer = tlsRPackage.buffer;
        // Each call appends exactly one new BinaryRPackage to the caller's list, whatever the
        // received buffer holds.
        producedMessages.add(new BinaryRPackage());
    }

    @Override
    public final void onCreate(C connection) {
        tunnel.getTunnelConfig();
        this.frameParsers.put(connection, new BinaryFrameParser());
    }

    @Override
    public final void onDestroy(C connection) {
        this.frameParsers.remove(connection);
    }

}
