/*
 * Holds an outgoing byte buffer and a flag that starts false, and can take on another package's
 * buffer.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.core.DataUpdater;

import java.nio.ByteBuffer;

public class SPackage implements DataUpdater<SPackage> {

    public boolean flag = false;

    public ByteBuffer buffer;

    public SPackage(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void _update(SPackage data) {
        // Only the buffer reference is taken, so both packages share one buffer, and flag keeps
        // its own value.
        buffer = data.buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

}
