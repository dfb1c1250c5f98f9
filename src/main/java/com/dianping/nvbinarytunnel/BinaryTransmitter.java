/*
 * Transmitter built with null arguments to its parent. Each createDataUpdater call returns a new
 * TlsSPackage over the shared one-byte emptyBuffer. A non-null argument that is not a
 * BinarySPackage makes the cast throw ClassCastException.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsSPackage;
import com.dianping.nvtunnelkit.core.DataUpdater;
import com.dianping.nvtunnelkit.kit.BaseTransmitter;

import java.nio.ByteBuffer;

public class BinaryTransmitter<C extends BinaryConnection> extends BaseTransmitter {
    public static final ByteBuffer emptyBuffer = ByteBuffer.allocate(1);

    protected BinaryTransmitter() {
        super(null, null, null);
    }

    @Override
    public final DataUpdater createDataUpdater(Object o) {
        BinarySPackage binarySPackage = (BinarySPackage) o;
        return new TlsSPackage(emptyBuffer);
    }

}
