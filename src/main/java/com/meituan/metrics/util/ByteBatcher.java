/*
 * Accumulates a byte count, hands the total to a FlushReceiver on flush, then resets it.
 */
package com.meituan.metrics.util;

/**
 * 累计字节数，flush 时回调 FlushReceiver 并清零
 */
public final class ByteBatcher {

    public final FlushReceiver receiver;
    public int pendingBytes = 0;

    public ByteBatcher(FlushReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Without a receiver, the pending count is kept rather than reset.
     */
    public final void flush() {
        FlushReceiver receiver = this.receiver;
        if (receiver != null) {
            receiver.receive(pendingBytes);
            pendingBytes = 0;
        }
    }

    public final void addBytes(int bytes) {
        // Negative counts are ignored; zero is accepted.
        if (bytes > -1) {
            pendingBytes += bytes;
        }
    }

    public interface FlushReceiver {
        void receive(int bytes);
    }
}
