/*
 * Serializes work across threads and processes. The constructor opens a shared lock file, takes a
 * static ReentrantLock for threads, then tries up to three times for an exclusive FileLock on that
 * file for processes. When the file lock is obtained, both locks stay held until release, which
 * must then be called on the same thread. When it is not, the thread lock is given back at once
 * and fileLock stays null. A thread that already holds the thread lock skips locking entirely.
 */
package com.meituan.android.common.metricx.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.sankuai.common.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;

public class ProcessLock {

    public final RandomAccessFile lockFile;
    public FileLock fileLock;
    public final FileChannel fileChannel;
    public static final ReentrantLock threadLock = new ReentrantLock();

    public ProcessLock(Context context) throws IOException {
        // Every instance resolves the same storage path, so all of them contend for one file.
        File cacheFile =CIPStorageCenter.requestFilePath(context, "mtplatform", "/kitefly/metrics_traffic.lock", CIPStorageConfig.DEFAULT_CONFIG);
        // 若文件不存在则新建
        if (!cacheFile.exists()) {
            cacheFile.getParentFile().mkdirs();
            cacheFile.createNewFile();
        }
        this.lockFile = new RandomAccessFile(cacheFile, "rw");

        this.fileChannel = lockFile.getChannel();
        if (this.fileChannel == null) {
            return;
        }
        FileLock fileLock = null;
        boolean isTryLockSuccess = false;
        // 尝试获取 sLock
        if (!threadLock.isHeldByCurrentThread()) {
            // 声明线程锁的 owner
            XLog.log("ProcessLock","sLock 获取成功");

            threadLock.lock();
            int tryCount = 0;

            // 最多尝试 3 次获取进程锁
            try {
                while (tryCount < 3) {
                    tryCount++;
                    try {
                        // tryLock returns null while another process holds the lock, leading to a
                        // 10 ms pause; an exception is logged, skips the pause and still uses up
                        // one of the three attempts.
                        fileLock = fileChannel.tryLock();
                        isTryLockSuccess = fileLock != null;
                        if (isTryLockSuccess) {
                            XLog.log("ProcessLock","进程锁获取成功");
                            break;
                        }
                        Thread.sleep(10);
                    } catch (Exception exception) {
                        XLog.logThrowable("ProcessLock", "进程锁获取失败，error:", exception);
                    }
                }
            } catch (Throwable throwable) {
                // If anything escapes the retry loop, the thread lock is released before
                // rethrowing so that it is not left held without a file lock.
                if (!isTryLockSuccess) {
                    threadLock.unlock();
                    XLog.log("ProcessLock", "未成功获取进程锁，释放sLock");
                }
                throw throwable;
            }
            // 未成功获取进程锁，手动释放 sLock
            if (!isTryLockSuccess) {
                threadLock.unlock();
                XLog.log("ProcessLock", "未成功获取进程锁，释放sLock");
            }
            // Stays null on failure, which tells release not to unlock the thread lock.
            this.fileLock = fileLock;
            // 完成获取，记录 owner，若非当前线程调用 close，会执行失败
            XLog.logWithValue("ProcessLock", "cacheLock:", fileLock);
        } else {
            XLog.log("ProcessLock","sLock 获取失败, 已被当前线程持有");
        }
    }

    /**
     * Releases the file lock if it is still valid, then unlocks the thread lock only when a file
     * lock was recorded. The channel and the file are closed in every case.
     */
    public final void release() throws IOException {
        if (fileLock != null) {
            // 若 cacheLock 还有效，则释放
            try {
                if (fileLock.isValid()) {
                    fileLock.release();
                    XLog.log("ProcessLock", "close cacheLock 释放成功");
                } else {
                    XLog.log("ProcessLock", "close cacheLock 释放失败，cacheLock无效");
                }
            } catch (IOException ex) {
                XLog.logWithValue("ProcessLock", "close cacheLock 释放失败，error: ", ex.getLocalizedMessage());
            }
            // 若当前线程持有，则释放
            try {
                // Throws IllegalMonitorStateException when called from a thread other than the
                // constructing one; the exception is logged and the thread lock stays held.
                threadLock.unlock();
                XLog.log("ProcessLock", "close sLock 释放成功");
            } catch (IllegalMonitorStateException ex) {
                XLog.logThrowable("ProcessLock", "close sLock 释放失败，error:", ex);
            }
        } else {
            XLog.log("ProcessLock", "close cacheLock 为空，无需释放");
        }
        IOUtils.closeQuietly(this.fileChannel);
        IOUtils.closeQuietly(this.lockFile);
    }

}
