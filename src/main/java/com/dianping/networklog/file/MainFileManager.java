/*
 * Main-process manager that keeps logs under this process's log directory, split into one folder
 * per space-limited type, a common folder and a warn folder. Each write first checks for a day
 * change; a change rotates every folder's day file, re-enables the type switches, reopens the
 * protocol for the new day and prunes old files. It then checks the target folder's size before
 * handing the entry to the protocol. trimAll recomputes each folder's allowed length and passes it
 * to the protocol, so the limits follow config at every trim.
 */
package com.dianping.networklog.file;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.config2.LogType;
import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.LogFileCleaner;
import com.dianping.networklog.core.LogSwitches;
import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.stats.LoganReporter;

import java.io.File;
import java.util.Locale;

public class MainFileManager extends BaseFileManager {

    /**
     * Returns totalLength minus the cleaner's result. With auto-extend on, a value at or below
     * maxFileLength is raised to it: total 10 000, cleaner result 9 500 and max 1 000 give 500,
     * raised to 1 000.
     */
    @VisibleForTesting
    public final long trimTypeFiles(final int typeId, File fileDir, long totalLength,
                       long maxFileLength, boolean autoExtendEnabled) {
        long trimLength = totalLength
                - LogFileCleaner.trimFilesToSize(
                        fileDir,
                        currentDay,
                        totalLength,
                        autoExtendEnabled,
                        new Runnable() {
                            @Override
                            public void run() {
                                // Reports only while the switch is on, then turns it off, so each
                                // type reports once until rolloverDay turns it back on.
                                if (LogSwitches.isSwitchOn(typeId)) {
                                    LoganReporter.reportValue(
                                            "logan_loganType_input_write_full", typeId, -1L);
                                    // Minutes elapsed since the stored start marks: (now - stored
                                    // ms) / 1000 / 60, so 7 200 000 ms gives 120. The used-time
                                    // key is per normalized code; the available-time key is
                                    // shared.
                                    int reportMachineCode = LogSwitches.normalizeType(typeId);
                                    LoganReporter.reportValue(
                                            "logan_seperate_space_used_time",
                                            reportMachineCode,
                                            (DateUtils2.currentTimeMillis()
                                                    - LogSwitches.getSize(
                                                    "logan_seperate_space_used_time"
                                                            + reportMachineCode))
                                                    / 1000
                                                    / 60);
                                    LoganReporter.reportValue(
                                            "logan_seperate_space_available_time",
                                            reportMachineCode,
                                            (DateUtils2.currentTimeMillis()
                                                    - LogSwitches.getSize(
                                                    "logan_seperate_space_available_time"))
                                                    / 1000
                                                    / 60);
                                    LogSwitches.setNormalizedSwitch(typeId, false);
                                }
                                // The oversize record is written on every run, even when the
                                // switch was already off.
                                writeLogRaw(LogSwitches.normalizeType(typeId), typeId);
                            }
                        });
        if (autoExtendEnabled && (trimLength <= maxFileLength)) {
            trimLength = maxFileLength;
        }
        return trimLength;
    }

    @Override
    public final File getTypeDir(int logType) {
        String typeDir =
                LoganConfig.isTypeSpaceLimited(logType)
                        ? String.format(Locale.getDefault(), "type%d", logType)
                        : "common";
        File ret = null;
        try {
            ret = new File(logDir, typeDir);
        } catch (Exception ignored) {
        }
        return ret;
    }

    @Override
    public final void trimAll() {
        for (LogType type : LoganConfig.typeSpaceLimits.values()) {
            if (LoganConfig.separateCloganEnabled) {
                File dir = getTypeDir(type.type);
                if (dir != null) {
                    long trimSize =
                            trimTypeFiles(
                                    type.type, dir, type.size, type.maxSize, type.trimEnabled);
                    protocol.setMaxFileLength(type.type, trimSize);
                }
            }
        }
        File dir = getTypeDir(-1);
        if (dir != null) {
            long trimSize = trimTypeFiles(
                    -1,
                    dir,
                    getTotalSize(),
                    LoganConfig.shardFileSize,
                    LoganConfig.loopShardingEnabled);
            protocol.setMaxFileLength(-1, trimSize);
        }
        if (LoganConfig2.isWarnEnabled()) {
            long trimSize = trimFiles(
                    50001,
                    getWarnFile(),
                    LoganConfig2.getWarnDayMaxLength(),
                    LoganConfig2.getWarnSliceLength(),
                    false);
            protocol.setMaxFileLength(50001, trimSize);
        }
    }

    @Override
    public final int getTotalSize() {
        long totalSize = LoganConfig.maxLogFileSize;
        if (!LoganConfig.separateCloganEnabled && LoganConfig.separateTypeSpaceEnabled) {
            for (LogType size : LoganConfig.typeSpaceLimits.values()) {
                totalSize += size.size;
            }
        }
        return (int) totalSize;
    }

    @Override
    public final long getMaxFileSize(int logType) {
        return (LoganConfig.isTypeSpaceLimited(logType)) ? LoganConfig.typeSpaceLimits.get(logType).maxSize : LoganConfig.shardFileSize;
    }

    @VisibleForTesting
    public final void rolloverDay() {
        long nowTimestamp = DateUtils2.currentTimeMillis();
        boolean sameDayOfMillennium = nowTimestamp > lastRolloverTime && DateUtils2.formatCurrentDate().equals(currentDay);
        if (sameDayOfMillennium) {
            return;
        }
        try {
            LogUtils2.logDebug("MainFileManager", "MainFileManager -> checkRolloverDay:");
            writeLog("MainFileManager -> checkRolloverDay:");
            for (LogType type : LoganConfig.typeSpaceLimits.values()) {
                if (LoganConfig.separateCloganEnabled) {
                    rotateFile(getTypeDir(type.type), currentDay);
                }
                LogSwitches.setNormalizedSwitch(type.type, true);
            }
            // Normalized code 99 is re-enabled as well; SubFileRolloverTask reports under that
            // code.
            LogSwitches.setNormalizedSwitch(99, true);
            rotateFile(getTypeDir(-1), currentDay);
            if (LoganConfig2.isWarnEnabled()) {
                LogSwitches.setSwitch(50001, true); // 适配WARN日志的写满switch设置
                rotateFile(getWarnFile(), currentDay);
            }
            currentDay = DateUtils2.formatCurrentDate();
            lastRolloverTime = nowTimestamp;
            flushProtocol();
            // Reopens for the new day before trimAll, so the new limits apply to the fresh files.
            protocol.open(currentDay);

            trimAll();
            //use saveTimeMillis to delete files
            long deleteTime = lastRolloverTime - LoganConfig.saveTimeMillis;
            LogUtils2.logDebug("MainFileManager", "MainFileManager -> checkRolloverDay: deleteTime - " + deleteTime);
            writeLog("MainFileManager -> checkRolloverDay: deleteTime - " + deleteTime);
            //delete older files
            LogFileCleaner.deleteFilesOlderThan(logDir, deleteTime);
            LogFileCleaner.trimLogDirKeepMain(context, getLogRootDir());
        } catch (Exception ignored) {
        }
    }

    @Override
    public final int writeLogWithType(int type, int logType, String log, long logMs, long localMs, String threadName, long threadId, int isMainThread, String nativeExtra, long clearLogIndex) {
        rolloverDay();

        checkRollover(type, logType, getWarnFile(), currentDay);

        int bytesWritten = protocol.writeLog2(type, logType, log, logMs, localMs, threadName, threadId, isMainThread, nativeExtra, clearLogIndex);

        return bytesWritten;
    }

    @Override
    public final int writeLogWithName(int logType, String log, long logMs, long localMs, String threadName, long threadId, int isMainThread, String nativeExtra, long clearLogIndex) {
        rolloverDay();

        checkRolloverByType(logType, getTypeDir(logType), currentDay);
        int bytesWritten = protocol.writeLogEntry(logType, log, logMs, localMs, threadName, threadId, isMainThread, nativeExtra, clearLogIndex);

        return bytesWritten;
    }
}
