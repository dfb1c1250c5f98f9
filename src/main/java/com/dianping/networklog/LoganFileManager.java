/*
 * Manages the on-disk side of logging: it lays out per-process log and cache directories, rolls
 * the active file over at each day boundary and whenever a type's file grows past its size cap,
 * and gathers finished files for upload. init must run first, since it sets the directories, the
 * protocol proxy, rolloverDay and logFileName that every other method reads. writeLogWithName
 * checks the day and the size before handing each entry to the protocol. Rotation renames the
 * active file to "<logFileName>.<n+1>", and openAll moves those files into a fresh send directory.
 */
package com.dianping.networklog;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.config2.LogType;
import com.dianping.networklog.file.FileManager;
import com.dianping.networklog.stats.LoganReporter;
import com.dianping.networklog.protocol.LoganProtocolProxy;
import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.LogFileCleaner;
import com.dianping.networklog.core.LogIndex;
import com.dianping.networklog.core.LogSwitches;
import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.core.LoganEnvironment;
import com.dianping.networklog.core.ProcessName;
import com.meituan.android.cipstorage.CIPStorageCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoganFileManager implements FileManager {

    @VisibleForTesting
    public Context context;
    @VisibleForTesting
    public File logDir;
    /**
     * Per-process cache directory, passed to the protocol at init.
     */
    @VisibleForTesting
    public File cacheDir;
    /**
     * Parent "log" directory shared by all processes, so trimming and openAll cover every
     * process's subdirectory.
     */
    @VisibleForTesting
    public File logRoot;
    @VisibleForTesting
    public LoganProtocolProxy protocol;
    /**
     * Value from DateUtils2.getTodayMillis() for the day currently being written; a write at or
     * before it, or 86400000 ms or more after it, starts a new day.
     */
    @VisibleForTesting
    public long rolloverDay;

    /**
     * Name of today's active file in every type directory; rotated files reuse it with a numeric
     * suffix.
     */
    @VisibleForTesting
    public String logFileName;

    @Override
    @VisibleForTesting
    public final void init(final Context context) {
        this.context = context;
        final String processName = ProcessName.getProcessName(this.context);
        String logDirName = "log" + File.separator + processName;
        String cacheDirName = "cache" + File.separator + processName;
        File externalDir = CIPStorageCenter.requestFilePath(context, "bfe_logan", null);
        logDir = new File(externalDir, logDirName);
        logDir.mkdirs();
        cacheDir = new File(externalDir, cacheDirName);
        cacheDir.mkdirs();
        // Only the root's path is kept here; it is not created, because each process creates its
        // own child directory above.
        logRoot = new File(externalDir, "log");

        rolloverDay = DateUtils2.getTodayMillis();
        logFileName = DateUtils2.formatCurrentDate();
        protocol = LoganProtocolProxy.getInstance();
        protocol.statusListener = new OnLoganProtocolStatus() {
            @Override
            public void loganProtocolStatus(String msg, int callbackType) {
                Logan.onListenerLogWriteStatus(msg, callbackType);
            }
        };
        String deviceId = LoganEnvironment.getDeviceId(context);
        // The common space size comes from getCommonSize, so the separation flags in LoganConfig
        // must be set before init.
        protocol.init(cacheDir.getAbsolutePath(), logDir.getAbsolutePath(), getCommonSize(), deviceId, logFileName);

        File oldLoganDir1 = new File(externalDir, "networklog_v3");
        LogFileCleaner.deleteRecursively(oldLoganDir1);

        File oldLoganDir2 = new File(externalDir, "networklog_v4");
        LogFileCleaner.deleteRecursively(oldLoganDir2);

        File oldLoganDir3 = new File(externalDir, "logan_cache_v4");
        LogFileCleaner.deleteRecursively(oldLoganDir3);

        LogFileCleaner.trimLogDir(context, getLogRootDir());
    }

    @Override
    public final int writeLogWithName(int logType, String content, long traceId, long currentTimestamp, String threadName, long threadId, int isMainThread, String fileIndex, long nextFileIndex) {

        long current = DateUtils2.currentTimeMillis();
        // 当前时间不在当天范围内时切换到新的一天
        if (!(current > rolloverDay && rolloverDay + 86400000L > current)) {
            try {
                LogUtils2.logDebug("LoganFileManager", "LoganFileManager -> checkRolloverDay: logType - ");
                writeLog("LoganFileManager -> checkRolloverDay: logType - ");
                // Each limited type's file is rotated only when separate clogan is enabled, but
                // every type's write switch is reopened for the new day, since updateFileSize may
                // have closed it.
                for (LogType logTypeLimit : LoganConfig.typeSpaceLimits.values()) {
                    if (LoganConfig.separateCloganEnabled) {
                        rotateFile(logTypeLimit.type);
                    }
                    LogSwitches.setNormalizedSwitch(logTypeLimit.type, true); //新的一天打开开关
                }

                LogSwitches.setNormalizedSwitch(99, true);
                // The common file is always rotated; -1 maps to the "common" directory in
                // getTypeDir.
                rotateFile(-1);
                logFileName = DateUtils2.formatCurrentDate();
                rolloverDay = DateUtils2.getTodayMillis();

                // The new name and day must be set, and the old data flushed, before open() so
                // that the protocol starts today's file under the new name.
                flushProtocol();
                protocol.open(logFileName);

                updateAllFileSizes();

                // Files in this process's log directory older than saveTimeMillis before the new
                // day's start are deleted. Any failure in the rollover is swallowed and the write
                // below still goes ahead.
                long minuteTime = rolloverDay - LoganConfig.saveTimeMillis;
                LogUtils2.logDebug("LoganFileManager", "LoganFileManager -> checkRolloverDay: deleteTime - " + minuteTime);
                writeLog("LoganFileManager -> checkRolloverDay: deleteTime - " + minuteTime);
                LogFileCleaner.deleteFilesOlderThan(logDir, minuteTime);
                LogFileCleaner.trimLogDir(context, getLogRootDir());
            } catch (Exception e) {
                //ignore
            }
        }

        try {
            // Limited types use their own maxSize; all others share shardFileSize.
            long maxSize = LoganConfig.isTypeSpaceLimited(logType) ? LoganConfig.typeSpaceLimits.get(logType).maxSize : LoganConfig.shardFileSize;
            long currentSize = protocol.getCurrentLength(logType);
            // Once the protocol's current length exceeds the cap, the file is flushed and rotated,
            // the size limits are recomputed, and a fresh space is opened under the same name. The
            // index is logged before and after only for types not on the new implementation.
            if (currentSize > maxSize) {
                int normalizedType = LogSwitches.normalizeType(logType);
                if (!protocol.isNewImpl(normalizedType)) {
                    int index = getMaxFileIndex(logType);
                    LogUtils2.logDebug("LoganFileManager", "LoganFileManager -> checkRollover 当前分片已写满: logType - " + logType + "; index - " + index);
                    writeLog("LoganFileManager -> checkRollover 当前分片已写满: logType - " + logType + "; index - " + index);
                }

                flushProtocol();
                rotateFile(logType);
                updateAllFileSizes();
                protocol.openSpace(logType, logFileName);

                LogFileCleaner.trimLogDir(context, getLogRootDir());

                if (!protocol.isNewImpl(normalizedType)) {
                    int index = getMaxFileIndex(logType);
                    LogUtils2.logDebug("LoganFileManager", "LoganFileManager -> checkRollover 打开新的分片: logType - " + logType + "; index - " + index);
                    writeLog("LoganFileManager -> checkRollover 打开新的分片: logType - " + logType + "; index - " + index);
                }

            }
        } catch (Exception e) {
            // ignore
        }
        // The entry is written even when the day or size checks failed; the protocol's return
        // value is passed straight back.
        return protocol.writeLogEntry(logType, content, traceId, currentTimestamp, threadName, threadId, isMainThread, fileIndex, nextFileIndex);
    }

    @Override
    public final int writeLogWithType(int logType, int normalizedType, String content, long traceId, long currentTimestamp, String threadName, long threadId, int isMainThread, String fileIndex, long nextFileIndex) {
        return 0;
    }

    @Override
    public final String getLogRootDir() {
        // Returns an empty string before init has set logRoot.
        return logRoot == null ? "" : logRoot.getAbsolutePath();
    }

    @Override
    public final void writeLog(String content) {
        // Internal diagnostic entry, written as type 1 with the current time as both traceId and
        // timestamp.
        protocol.writeLogEntry(1, content, DateUtils2.currentTimeMillis(), DateUtils2.currentTimeMillis(), "LoganThread", 0, 0, null, LogIndex.nextLogIndex());
    }

    @Override
    public final boolean isOverQuota() {
        // True when available bytes under the log root exceed LoganConfig.minFreeSpace.
        return LogFileCleaner.getAvailableBytes(logRoot) > LoganConfig.minFreeSpace;
    }

    /**
     * 获取日志类型对应的目录
     */
    @VisibleForTesting
    public final File getTypeDir(int logType) {
        // Limited types get "type<logType>", for example "type5"; everything else, including -1,
        // shares "common".
        String dirName = LoganConfig.isTypeSpaceLimited(logType) ? String.format(Locale.getDefault(), "type%d", logType) : "common";
        try {
            return new File(logDir, dirName);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void flush() {

    }

    @VisibleForTesting
    public final void flushProtocol() {
        protocol.flush();
    }

    @Override
    public final String getLoganVersion() {
        return protocol.getUploadKey();
    }

    @VisibleForTesting
    public final void rotateFile(int logType) {
        try {
            File dir = getTypeDir(logType);
            if (dir == null) {
                return;
            }
            File file = new File(dir, logFileName);
            if (file.exists()) {
                int index = getMaxFileIndex(logType);
                file.renameTo(new File(dir, logFileName + "." + (index + 1)));
            }
        } catch (Exception e) {
            // ignore
        }

    }

    /**
     * Returns the largest numeric suffix among files in the type directory whose names contain
     * logFileName and a dot, or 0 when the directory is empty or missing.
     */
    public final int getMaxFileIndex(int logType) {
        int index = 0;
        File[] files;
        try {
            File dir = getTypeDir(logType);
            if (dir == null) {
                return 0;
            }

            files = dir.listFiles();
            if (files == null || files.length < 1) {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }

        try {
            for (File file : files) {
                String name = file.getName();
                if (name.contains(logFileName) && name.contains(".")) {
                    // The text between the first and second dot is parsed, so "<logFileName>.3"
                    // yields 3. A parse failure stops the scan and keeps the maximum found so far.
                    String strIndex = name.split("\\.")[1];
                    int readIndex = Integer.parseInt(strIndex);
                    if (readIndex > index) {
                        index = readIndex;
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败时返回已找到的最大序号
        }
        return index;
    }

    /**
     * 更新全部文件大小
     */
    @VisibleForTesting
    public final void updateAllFileSizes() {
        for (LogType logTypeLimit : LoganConfig.typeSpaceLimits.values()) {
            if (LoganConfig.separateCloganEnabled) {
                updateFileSize(logTypeLimit.type, logTypeLimit.minSize, logTypeLimit.maxSize, logTypeLimit.loop);
            }
        }

        // 普通目录
        updateFileSize(-1, getCommonSize(), LoganConfig.shardFileSize, LoganConfig.loopShardingEnabled);
    }

    @VisibleForTesting
    public final int getCommonSize() {
        long commonSize = LoganConfig.maxLogFileSize;
        if (!LoganConfig.separateCloganEnabled && LoganConfig.separateTypeSpaceEnabled) {
            // 增加其他类型总可用空间
            for (LogType logTypeLimit : LoganConfig.typeSpaceLimits.values()) {
                commonSize += logTypeLimit.minSize;
            }
        }
        return (int) commonSize;
    }

    /**
     * 更新文件大小
     */
    @VisibleForTesting
    public final void updateFileSize(final int type, long min, long max, boolean loop) {
        File dir = getTypeDir(type);
        if (dir == null) {
            return;
        }
        // remainingSize is min minus what trimFilesToSize returns for this directory. The callback
        // may close the type's switch, report usage metrics once, and, on every call, notify the
        // protocol of the oversize.
        long remainingSize = min - LogFileCleaner.trimFilesToSize(dir, logFileName, min, loop, new Runnable() {
            @Override
            public void run() {
                // 写满时关闭该类型的写入开关，每天零点后会重新打开
                if (LogSwitches.isSwitchOn(type)) {
                    LoganReporter.reportValue("logan_loganType_input_write_full", type, -1);
                    int normalizedType = LogSwitches.normalizeType(type);
                    LoganReporter.reportValue("logan_seperate_space_used_time", normalizedType, (DateUtils2.currentTimeMillis() - LogSwitches.getSize("logan_seperate_space_used_time" + normalizedType)) / 1000 / 60);
                    LoganReporter.reportValue("logan_seperate_space_available_time", normalizedType, (DateUtils2.currentTimeMillis() -  LogSwitches.getSize("logan_seperate_space_available_time")) / 1000 / 60);
                    LogSwitches.setNormalizedSwitch(type, false); //关闭写入开关
                }
                int normalizedType = LogSwitches.normalizeType(type);
                protocol.reportOversize(normalizedType, type, DateUtils2.currentTimeMillis(), DateUtils2.currentTimeMillis(), "LoganThread", 0, 0, null, LogIndex.nextLogIndex());
            }
        });
        // Looping types get at least max. For example, with min 100 and a trim result of 40,
        // remainingSize is 60; with max 80, loop gives 80 and no loop gives 60.
        long fileSize = loop ? Math.max(remainingSize, max) : remainingSize;
        protocol.setMaxFileLength(type, fileSize);
    }

    @Override
    public final Pair<List<File>, List<SendAction.FileInfo>> openAll(String fileExtension) {
        // flush there, it finishes flush before openAll
        flushProtocol();
        List<SendAction.FileInfo> allFiles = new ArrayList<>();
        List<File> sendDirs = new ArrayList<>();
        for (LogType logTypeLimit : LoganConfig.typeSpaceLimits.values()) {
            rotateFile(logTypeLimit.type);
        }
        rotateFile(-1);
        try {
            // Each child of the log root is one process's directory, whose children are type
            // directories.
            File[] logDirs = logRoot.listFiles();
            if (logDirs == null) {
                return new Pair<>(sendDirs, allFiles);
            }


            // typeDirs is listed before the send directory is created, so the new send directory
            // is never scanned in this pass.
            for (File dir : logDirs) {
                File[] typeDirs = dir.listFiles();
                if (typeDirs == null) {
                    continue;
                }
                // Suffixed with the current millis so that earlier send directories stay distinct.
                String sendDirName = String.format(Locale.getDefault(), "send_%d", DateUtils2.currentTimeMillis());
                File sendDir = new File(dir, sendDirName);
                sendDir.mkdirs();
                sendDirs.add(sendDir);

                for (File typeDir : typeDirs) {

                    String typeDirName = typeDir.getName();
                    // Older send directories are skipped, and removed only if they are empty.
                    if (typeDirName.contains("send") && !typeDirName.equalsIgnoreCase(sendDirName)) {
                        File[] sendDirNames = typeDir.listFiles();
                        if (sendDirNames == null || sendDirNames.length == 0) {
                            // 删除空目录
                            typeDir.delete();
                        }
                        continue;
                    }

                    File[] files = typeDir.listFiles();
                    if (files == null) {
                        continue;
                    }

                    for (File file : files) {
                        String fileName = file.getName();
                        // Empty files are left in place.
                        if (file.length() <= 0) {
                            continue;
                        }
                        if (fileName.contains(fileExtension) && fileName.contains(".")) {
                            String newFileName = String.format("%s_%s_%s", dir.getName(), typeDir.getName(), fileName);
                            File newFile = new File(sendDir, newFileName);
                            boolean success = file.renameTo(newFile);
                            if (success) {
                                allFiles.add(new SendAction.FileInfo(newFile, dir.getName(), newFileName));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return new Pair<>(sendDirs, allFiles);
    }
}
