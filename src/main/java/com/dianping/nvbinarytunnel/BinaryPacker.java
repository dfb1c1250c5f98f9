/*
 * Turns an outgoing BinarySPackage into a TlsSPackage for the TLS layer below. The tunnel
 * reference must be non-null or pack throws NullPointerException, and the create and destroy hooks
 * do nothing.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsSPackage;
import com.dianping.nvtunnelkit.codec.Packer;

import java.nio.ByteBuffer;
import java.util.Objects;

public class BinaryPacker<C extends BinaryConnection> implements Packer<C, BinarySPackage, TlsSPackage> {

    public static final ByteBuffer emptyBuffer = ByteBuffer.allocate(1);
    public BinaryTunnel<C> tunnel;

    public BinaryPacker(BinaryTunnel<C> tunnel) {
        this.tunnel = tunnel;
    }

    @Override
    public final TlsSPackage pack(C connection, BinarySPackage binarySPackage) throws Exception {
        Objects.requireNonNull(tunnel);

        // The package's current buffer is wrapped as it is, with no framing added; this is
        // buffer2, which _update may have replaced.
        ByteBuffer buffer = binarySPackage.buffer2;
        return new TlsSPackage(buffer);
    }

    @Override
    public final void onCreate(C connection) {

    }

    @Override
    public final void onDestroy(C connection) {

    }
}
