// Stands in for the babel cache's disk cache: each entry is valueCount files key.0 .. key.N under the directory, written through an Editor and read through a Snapshot.
package com.dianping.babel.cache.disklrucache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class DiskLruCache {
    public final File directory;
    public final int valueCount;

    public DiskLruCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }

    /**
     * appVersion and maxSize are ignored: no journal is kept and nothing is ever evicted, unlike
     * the library, which trims entries once maxSize is passed.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskLruCache(directory, valueCount);
    }

    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /** The entry's values, or null when it is missing or incomplete. */
    public synchronized Snapshot get(String key) throws IOException {
        InputStream[] streams = new InputStream[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i);
            if (!f.isFile()) {
                for (int j = 0; j < i; j++) {
                    streams[j].close();
                }
                return null;
            }
            streams[i] = new FileInputStream(f);
        }
        return new Snapshot(streams);
    }

    /**
     * Always hands out a new Editor, where the library returns null while the entry already has an
     * editor open.
     */
    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            removed |= file(key, i).delete();
        }
        return removed;
    }

    public class Snapshot {
        public final InputStream[] inputStreams;

        Snapshot(InputStream[] inputStreams) {
            this.inputStreams = inputStreams;
        }

        public String getString(int index) throws IOException {
            InputStream in = inputStreams[index];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Writes go to temporary files that commit moves into place. */
    public class Editor {
        public final String key;

        Editor(String key) {
            this.key = key;
        }

        private File temp(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        public void set(int index, String value) throws IOException {
            try (OutputStream out = newOutputStream(index)) {
                out.write((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            }
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(temp(index));
        }

        /**
         * Indexes with no temporary file are skipped, where the library throws when a newly
         * created entry lacks a value for an index.
         */
        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File t = temp(i);
                    if (t.isFile() && !t.renameTo(file(key, i))) {
                        throw new IOException("cannot commit " + key);
                    }
                }
            }
        }

        public void abort() {
            for (int i = 0; i < valueCount; i++) {
                temp(i).delete();
            }
        }
    }
}
