package com.dianping.networklog.file;

import android.content.Context;
import android.util.Pair;

import com.dianping.networklog.SendAction;

import java.io.File;
import java.util.List;

/**
 * Storage backend for log writes; FileManagerProvider picks the implementation per process and
 * config.
 */
public interface FileManager {

    /**
     * Sets up directories and the protocol that the write, flush and collect methods rely on.
     */
    void init(final Context context);

    void writeLog(final String s);

    /**
     * 日志写入路由接口
     *
     * @param type          内部日志类型
     * @param logType       业务方设置日志type
     * @param log           日志内容
     * @param logMs         日志时间
     * @param localMs       本地时间
     * @param threadName    日志线程名
     * @param threadId      日志线程id
     * @param isMainThread  日志线程是否是主线程
     * @param nativeExtra   原生额外信息
     */
    int writeLogWithType(int type, int logType, String log, long logMs, long localMs, String threadName, long threadId, int isMainThread, String nativeExtra, long clearLogIndex);

    /**
     * 日志写入路由接口
     *
     * @param logType       业务方设置日志type
     * @param log           日志内容
     * @param logMs         日志时间
     * @param localMs       本地时间
     * @param threadName    日志线程名
     * @param threadId      日志线程id
     * @param isMainThread  日志线程是否是主线程
     * @param nativeExtra   原生额外信息
     */
    int writeLogWithName(int logType, String log, long logMs, long localMs, String threadName, long threadId, int isMainThread, String nativeExtra, long clearLogIndex);

    String getLoganVersion();

    String getLogRootDir();

    void flush();

    boolean isOverQuota();

    /**
     * Gathers the given day's logs into send folders and returns the folders and the moved files.
     */
    Pair<List<File>, List<SendAction.FileInfo>> openAll(final String date);
}
