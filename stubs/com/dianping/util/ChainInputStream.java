// Stands in for the SDK's stream that reads several streams one after another.
package com.dianping.util;

import java.io.IOException;
import java.io.InputStream;

public class ChainInputStream extends InputStream {
    public final InputStream[] streams;
    private int index;

    public ChainInputStream(InputStream... streams) {
        this.streams = streams;
    }

    @Override
    public int read() throws IOException {
        while (index < streams.length) {
            int b = streams[index].read();
            if (b >= 0) return b;
            index++;
        }
        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        while (index < streams.length) {
            int n = streams[index].read(b, off, len);
            if (n > 0) return n;
            index++;
        }
        return -1;
    }

    @Override
    public int available() throws IOException {
        int n = 0;
        for (int i = index; i < streams.length; i++) n += streams[i].available();
        return n;
    }

    @Override
    public void close() throws IOException {
        for (InputStream s : streams) s.close();
    }
}
