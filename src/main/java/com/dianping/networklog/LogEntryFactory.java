/*
 * Builds a write request for the logging pipeline. It records the calling thread's name and id,
 * and whether it runs on the main looper. It draws the next sequence index and packs these with
 * the caller's text, tags and time into a WriteAction. That WriteAction is attached to a
 * NetworkLogModel marked as a WRITE action.
 */
package com.dianping.networklog;

import android.os.Looper;

import com.dianping.networklog.core.LogIndex;

final class LogEntryFactory {

    public static NetworkLogModel createLogEntry(final int logType, String log, String[] tags, long time, long rawLogSize) {
        String threadName = Thread.currentThread().getName();
        long threadId = LoganConfig.useThreadPid ? android.os.Process.myTid() : Thread.currentThread().getId();
        // Comparing loopers makes the flag 1 only when called on the main thread.
        int mainThreadFlag = Looper.getMainLooper() == Looper.myLooper() ? 1 : 0;
        NetworkLogModel logModal = new NetworkLogModel();
        logModal.action = NetworkLogModel.NetworkAction.WRITE;

        WriteAction writeAction = new WriteAction();
        writeAction.index = LogIndex.nextLogIndex();
        writeAction.log = log;
        writeAction.time = time;
        writeAction.localTime = rawLogSize;
        writeAction.logType = logType;
        writeAction.mainThreadFlag = mainThreadFlag;
        writeAction.threadId = threadId;
        writeAction.threadName = threadName;
        writeAction.extraTags = tags;

        logModal.writeAction = writeAction;
        return logModal;
    }
}
