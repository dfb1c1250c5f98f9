/*
 * Transmitter base for the TLS tunnel. Every updater it creates is a new SPackage around one
 * shared one-byte placeholder buffer, and the protected constructor passes null for all three base
 * arguments.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.core.DataUpdater;
import com.dianping.nvtunnelkit.kit.BaseTransmitter;
import com.dianping.nvtunnelkit.kit.SPackage;

import java.nio.ByteBuffer;

public class TlsTransmitter<C extends TlsConnection> extends BaseTransmitter {


    public static final ByteBuffer placeholderBuffer = ByteBuffer.allocate(1);

    @Override
    public final DataUpdater createUpdater(Object sPackage) {

        // 固定使用一个占位 buffer 承接
        return new SPackage(placeholderBuffer);
    }

    protected TlsTransmitter() {
        super(null, null, null);
    }

}
