// Stands in for the network SDK's pool of byte buffers: returned buffers are handed out again, smallest fit first.
package com.dianping.nvnetwork.util;

import java.util.ArrayList;
import java.util.List;

public class ByteArrayPool {
    private final List<byte[]> buffers = new ArrayList<>();
    private final int sizeLimit;
    private int currentSize;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /** A buffer of at least len bytes. */
    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buf = buffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffers.remove(i);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        int i = 0;
        while (i < buffers.size() && buffers.get(i).length < buf.length) {
            i++;
        }
        buffers.add(i, buf);
        currentSize += buf.length;
        while (currentSize > sizeLimit && !buffers.isEmpty()) {
            currentSize -= buffers.remove(0).length;
        }
    }
}
