// Stands in for the Horn SDK's per-file lock: one instance per lock path, held across threads and processes.
package com.meituan.android.common.horn2.storage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;

public class ProcessLock {
    public static final WeakValueHashMap<String, ProcessLock> instances = new WeakValueHashMap<>();

    public final String lockPath;
    private final ReentrantLock threadLock = new ReentrantLock();
    private RandomAccessFile file;
    private FileLock fileLock;

    private ProcessLock(String lockPath) {
        this.lockPath = lockPath;
    }

    public static ProcessLock obtain(String lockPath) {
        synchronized (instances) {
            ProcessLock lock = instances.get(lockPath);
            if (lock == null) {
                lock = new ProcessLock(lockPath);
                instances.refs.put(lockPath, instances.new WeakReferenceWithKey(lockPath, lock, instances.queue));
            }
            return lock;
        }
    }

    public void lock() throws IOException {
        threadLock.lock();
        if (threadLock.getHoldCount() > 1) {
            return;
        }
        try {
            File f = new File(lockPath);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            file = new RandomAccessFile(f, "rw");
            fileLock = file.getChannel().lock();
        } catch (IOException | RuntimeException e) {
            close();
            threadLock.unlock();
            throw e;
        }
    }

    public void unlock() {
        if (!threadLock.isHeldByCurrentThread()) {
            return;
        }
        if (threadLock.getHoldCount() == 1) {
            close();
        }
        threadLock.unlock();
    }

    private void close() {
        try {
            if (fileLock != null) {
                fileLock.release();
            }
            if (file != null) {
                file.close();
            }
        } catch (IOException ignored) {
        }
        fileLock = null;
        file = null;
    }
}
