package com.meituan.met.mercury.load.core;

import androidx.annotation.GuardedBy;

import com.sankuai.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class DDDProcessLock {
    public final String path;

    @GuardedBy("this")
    public File file;
    @GuardedBy("this")
    public FileOutputStream stream;
    @GuardedBy("this")
    public FileChannel channel;
    @GuardedBy("this")
    public FileLock lock;

    /**
     * Up to 6 attempts with 10 ms sleeps, so about 60 ms of retrying before giving up.
     */
    private static final int TRY_LOCK_COUNT = 6;
    /**
     * Matched as a substring of the exception message; any other IOException is rethrown at once.
     */
    private static final String FILE_CHANNEL_DEADLOCK_TIPS = "Resource deadlock would occur";

    public DDDProcessLock(String path) {
        this.path = path;
    }

    public final void acquire() throws IOException {
        file = new File(path);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // The stream opens the file for writing without truncating it, which the exclusive
        // channel lock requires.
        stream = new FileOutputStream(file, true);
        channel = stream.getChannel();
        int tryLockCount = 0;
        while (tryLockCount < TRY_LOCK_COUNT) {
            try {
                lock = channel.lock();
                if (channel.size() > 0) {
                    // The holder unlinked this file before unlocking it; reopen the path and wait on that.
                    lock.close();
                    lock = null;
                    IOUtils.b(channel);
                    IOUtils.b(stream);
                    stream = new FileOutputStream(file, true);
                    channel = stream.getChannel();
                    continue;
                }
                return;
            } catch (IOException e) {
                String msg = e.getMessage();
                if (msg != null && msg.contains(FILE_CHANNEL_DEADLOCK_TIPS)) {
                    //Resource dead lock would occur, sleep and retry
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ex) {
                        //ignore
                    }
                    tryLockCount++;
                } else {
                    throw e;
                }
            }
        }
        // Reached only after every attempt hit the deadlock error; stream and channel stay open
        // until release.
        throw new IOException("FileLock failed: (end retry)");
    }

    public final void release() {
        try {
            if (file != null && file.exists()) {
                if (file.delete() && lock != null) {
                    // Marks the unlinked file so a process already waiting on it reopens the path.
                    channel.write(ByteBuffer.wrap(new byte[]{1}));
                }
            }
        } catch (Exception e) {
            //ignore
        }
        // Still null when acquire failed, so closing is skipped.
        if (lock != null) {
            try {
                //non-null if lock success
                lock.close();
            } catch (IOException e) {
                //ignore
            }
        }
        IOUtils.b(channel);
        IOUtils.b(stream);
        lock = null;
        channel = null;
        stream = null;
    }
}
