/*
 * Holds a received ByteBuffer together with a sequence number, both fixed at construction.
 */
package com.dianping.nvtlstunnel;

import java.nio.ByteBuffer;

public class TlsRPackage {

    final public ByteBuffer buffer;
    final public long sequenceNumber;

    public TlsRPackage(ByteBuffer buffer, long sequenceNumber) {
        this.buffer = buffer;
        this.sequenceNumber = sequenceNumber;
    }

}
