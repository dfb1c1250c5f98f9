/*
 * Send package whose buffer can be swapped after creation. _update copies another package's buffer
 * into buffer3, and getBuffer returns buffer3 instead of the base buffer.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.kit.SPackage;

import java.nio.ByteBuffer;

/**
 * 用于提供各个外围传入的数据包给到实际的 sender
 */
public class TlsSPackage extends SPackage {

    public volatile ByteBuffer buffer3;

    public TlsSPackage(ByteBuffer buffer) {
        super(buffer);
        buffer3 = buffer;
    }

    @Override
    public final void _update(SPackage sPackage) {
        buffer3 = sPackage.getBuffer();
    }

    @Override
    public final ByteBuffer getBuffer() {
        return buffer3;
    }
}
