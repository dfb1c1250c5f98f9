/*
 * Runs a subclass-supplied operation while holding an exclusive lock on a file, so processes that
 * lock the same path take turns. runWithFileLock opens the file from getLockFilePath, locks its
 * channel, then calls performOperation, and afterwards releases any lock taken and closes the
 * channel and file. A lock failure is answered with onLockFailed and a throwing operation with
 * onOperateFailed. The config switch isLockRetry picks between a path that retries deadlock errors
 * and a path that tries locking once.
 */
package com.meituan.android.loader.impl;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

abstract class ProcessSafeOperateAbstract<T> {

    public ProcessSafeOperateAbstract() {
    }

    /**
     * Checked exceptions from close are swallowed, but RuntimeException is rethrown, so a null
     * argument still surfaces as NullPointerException; that is why callers check channel for null
     * first.
     */
    public final void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {

        }
    }


    /**
     * IOException escapes only when opening the file or releasing the lock fails; lock and
     * operation errors become hook results instead.
     */
    public final T runWithFileLock() throws IOException {

        // The switch is read on every call, not cached here.
        if (DynLoaderInit.getHornConfig().isLockRetry()) {
            String fileLockPath = getLockFilePath();
            File lockFile = new File(fileLockPath);
            // Mode rw creates the file when it is absent; this open sits outside the try blocks,
            // so its failure propagates and no hook runs.
            RandomAccessFile raf = new RandomAccessFile(lockFile, "rw");
            FileChannel channel = null;
            FileLock lock = null;
            T t = null;
            IOException lockFailure = null;
            boolean operateFailed = false;
            try {
                try {
                    channel = raf.getChannel();
                    // 死锁时最多重试3次，第4次仍失败则抛出，走加锁失败的降级逻辑
                    for (int i = 0; i < 4; i++) {
                        try {
                            lock = channel.lock();
                            // The loop ends only here with the lock held, or by a throw, because
                            // on i == 3 the retry branch is excluded.
                            break;
                        } catch (IOException e) {
                            DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform lock error, times " + i);
                            if (i == 3) {
                                // Reported here only on the last attempt; every rethrown error is
                                // also reported by the outer catch.
                                ThrowableReporter.reportThrowable(e);
                            }
                            String message = e.getMessage();
                            // Trace: attempts 0, 1 and 2 that fail with the deadlock message sleep
                            // 20 ms and retry; attempt 3, or any other IOException, is rethrown
                            // and ends in onLockFailed, after at most 3 sleeps, about 60 ms.
                            if (message != null && message.contains("Resource deadlock would occur") && i < 3) {
                                try {
                                    Thread.sleep(20L);
                                } catch (InterruptedException ignored) {

                                }
                            } else {
                                throw e;
                            }
                        }
                    }
                    // Operation errors, Errors included, are caught here so the outer catch cannot
                    // treat them as lock failures.
                    try {
                        t = performOperation();
                    } catch (Throwable throwable) {
                        DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform operate error. Detail:"
                                + throwable.getMessage());
                        ThrowableReporter.reportThrowable(throwable);
                        operateFailed = true;
                    }
                } catch (Throwable throwable) {
                    DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform lock error..");
                    ThrowableReporter.reportThrowable(throwable);
                    t = onLockFailed();
                }
            } finally {
                // Release comes before closing so that a release error can be caught, recorded and
                // rethrown.
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        lockFailure = e;
                        DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform release error..");
                        ThrowableReporter.reportThrowable(lockFailure);
                    }
                }
                if (channel != null) {
                    closeQuietly(channel);
                }
                closeQuietly(raf);
                // A release failure overrides any result, even a successful one, and is thrown
                // only after the channel and file are closed.
                if (lockFailure != null) {
                    throw lockFailure;
                }
            }
            // Checked after the finally block, so onOperateFailed runs with the lock already
            // released.
            if (operateFailed) {
                DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract return lockFailure, finally");
                return onOperateFailed();
            } else {
                return t;
            }
        } else {
            String fileLockPath = getLockFilePath();
            File lockFile = new File(
                    fileLockPath);
            RandomAccessFile raf = new RandomAccessFile(lockFile, "rw");
            FileChannel channel = null;
            FileLock lock = null;
            T t = null;
            IOException lockFailure = null;
            boolean operateFailed = false;
            try {
                try {
                    channel = raf.getChannel();
                    // Single attempt: any lock error goes straight to the outer catch and
                    // onLockFailed.
                    lock = channel.lock();
                    try {
                        t = performOperation();
                    } catch (Throwable throwable) {
                        DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform operate error. Detail:"
                                + throwable.getMessage());
                        ThrowableReporter.reportThrowable(throwable);
                        operateFailed = true;
                    }
                } catch (Throwable throwable) {
                    DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform lock error..");
                    ThrowableReporter.reportThrowable(throwable);
                    t = onLockFailed();
                }
            } finally {
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        lockFailure = e;
                        DynLoaderUtils.log(">>>>ProcessSafeOperateAbstract perform release error..");
                        ThrowableReporter.reportThrowable(lockFailure);
                    }


                }
                if (channel != null) {
                    closeQuietly(channel);
                }
                closeQuietly(raf);
                if (lockFailure != null) {
                    throw lockFailure;
                }

            }
            if (operateFailed) {
                return onOperateFailed();
            } else {
                return t;
            }

        }
    }

    /**
     * Result when performOperation throws; called after the lock is released and the file closed.
     */
    public abstract T onOperateFailed();

    /**
     * Path of the lock file; every process that must take turns has to return the same path.
     */
    public abstract String getLockFilePath();

    /**
     * Result when getting the channel or the lock throws; called while no lock is held.
     */
    public abstract T onLockFailed();

    /**
     * Work done under the lock; its result is returned unless releasing the lock fails.
     */
    public abstract T performOperation();

}
