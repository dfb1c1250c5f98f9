/*
 * Input stream that opens its real stream lazily. Every read, skip and available call goes through
 * inputStream(), which calls the subclass's createStream on first use and keeps the result in is.
 * An IOException from createStream is stored in error and rethrown on every later call, so
 * creation is never retried. reset closes and drops the current stream so the next read gets a
 * fresh one from createStream; this is how markSupported can report true while mark stores
 * nothing.
 */
package com.dianping.nvnetwork.util;

import java.io.IOException;
import java.io.InputStream;

public abstract class WrapInputStream extends InputStream {
    public InputStream is;
    public IOException error;

    @Override
    public final int read() throws IOException {
        return inputStream().read();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return inputStream().read(buffer, offset, length);
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return inputStream().read(buffer);
    }

    @Override
    public final int available() throws IOException {
        return inputStream().available();
    }

    @Override
    public final void close() throws IOException {
        // Returning early here keeps close from creating a stream only to close it.
        if (is == null) {
            return;
        }

        inputStream().close();
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final void mark(int readlimit) {
    }

    @Override
    public final synchronized void reset() throws IOException {
        InputStream old = is;
        is = null;
        if (old != null) {
            old.close();
        }
    }

    public abstract InputStream createStream() throws IOException;

    public final synchronized InputStream inputStream() throws IOException {
        if (error != null) {
            throw error;
        }

        if (is == null) {
            try {
                is = createStream();
            } catch (IOException e) {
                error = e;
                throw error;
            }
        }

        return is;
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        return inputStream().skip(byteCount);
    }
}
