/*
 * Declares the outline of a Closeable disk cache: nested Entry, Editor and Snapshot types and a
 * cleanup Callable. A static initializer looks up the UTF-8 charset without keeping it. Editor's
 * FaultHidingOutputStream is a FilterOutputStream whose write, close and flush forward to the
 * wrapped stream and catch IOException, so none of them declares a checked exception.
 */
package com.sankuai.common.utils;

import java.io.Closeable;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

public final class DiskLruCache implements Closeable {
    static {
        Charset.forName("UTF-8");
    }

    /**
     * Synchronized with an empty body, so calling it has no effect however often it is called.
     */
    public final synchronized void close() throws IOException {
    }

    public final class Entry {
    }

    public final class Editor {

        /**
         * Its methods leave out OutputStream's throws IOException clause, so callers need no try
         * block.
         */
        public class FaultHidingOutputStream extends FilterOutputStream {
            protected FaultHidingOutputStream() {
                super(null);
            }

            public final void write(int oneByte) {
                try {
                    this.out.write(oneByte);
                    return;
                } catch (IOException e) {
                    throw null;
                }
            }

            public final void write(byte[] buffer, int offset, int length) {
                try {
                    this.out.write(buffer, offset, length);
                    return;
                } catch (IOException e) {
                    throw null;
                }
            }

            public final void close() {
                try {
                    this.out.close();
                    return;
                } catch (IOException e) {
                    throw null;
                }
            }

            public final void flush() {
                try {
                    this.out.flush();
                    return;
                } catch (IOException e) {
                    throw null;
                }
            }
        }
    }

    public final class Snapshot implements Closeable {
        public final void close() {
            throw null;
        }
    }

    static class CleanupCallable implements Callable {
        CleanupCallable() {
        }

        public final Object call() throws Exception {
            throw null;
        }
    }
}
