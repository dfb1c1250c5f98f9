/*
 * Outgoing package that keeps its buffer in buffer2, so getBuffer returns whatever the constructor
 * or the latest _update stored there.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtunnelkit.kit.SPackage;

import java.nio.ByteBuffer;

public class BinarySPackage extends SPackage {
    public ByteBuffer buffer2;

    public BinarySPackage(ByteBuffer buffer) {
        super(buffer);
        this.buffer2 = buffer;
    }

    @Override
    public final void _update(SPackage spackage) {
        this.buffer2 = spackage.getBuffer();
    }

    @Override
    public final ByteBuffer getBuffer() {
        return this.buffer2;
    }
}
