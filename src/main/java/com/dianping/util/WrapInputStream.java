/*
 * InputStream that opens its real source only on first use and forwards every read, skip and
 * available call to it. inputStream() calls openStream once and caches the result; an open failure
 * is cached too and rethrown on each later call without retrying. reset closes and drops the
 * current source so the next read reopens it from the start, which is how mark and reset work here
 * whatever the mark limit.
 */
package com.dianping.util;

import java.io.IOException;
import java.io.InputStream;

public abstract class WrapInputStream extends InputStream {
    public IOException error;
    public InputStream stream;

    public abstract InputStream openStream() throws IOException;

    public final synchronized InputStream inputStream() throws IOException {
        if (this.error != null) {
            throw this.error;
        }
        if (this.stream == null) {
            try {
                this.stream = openStream();
            } catch (IOException e) {
                this.error = e;
                throw e;
            }
        }
        return this.stream;
    }

    @Override
    public final int read() throws IOException {
        return inputStream().read();
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return inputStream().read(b);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        return inputStream().read(b, off, len);
    }

    @Override
    public final long skip(long n) throws IOException {
        return inputStream().skip(n);
    }

    @Override
    public final int available() throws IOException {
        return inputStream().available();
    }

    @Override
    public final void close() throws IOException {
        // Returns early when nothing was opened, so closing never calls openStream just to close
        // the result.
        if (this.stream == null) {
            return;
        }
        inputStream().close();
    }

    @Override
    public final void mark(int readlimit) {
    }

    @Override
    public final synchronized void reset() throws IOException {
        InputStream old = this.stream;
        this.stream = null;
        if (old != null) {
            old.close();
        }
    }

    @Override
    public final boolean markSupported() {
        return true;
    }
}
