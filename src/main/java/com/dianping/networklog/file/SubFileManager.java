/*
 * Manages a sub-process's daily log files, taking its size limits from the
 * `LoganConfig.processSizeLimits` entry for its process name, or the "*" entry if the name has
 * none. Each write first calls `checkRolloverDay`, which closes out the ending day when the date
 * changes or the clock goes back. Rollover rotates the files, reopens `protocol` for the new
 * `currentDay`, and trims with `trimAll`. `trimAll` also sets the protocol's maximum file lengths,
 * and when warn logging is enabled it trims the separate warn file as well.
 */
package com.dianping.networklog.file;

import android.text.TextUtils;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.config2.LogFileRange;
import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.LogFileCleaner;
import com.dianping.networklog.core.LogSwitches;
import com.dianping.networklog.core.LogUtils2;

import java.io.File;

public class SubFileManager extends BaseFileManager {
  @Override
  public final long getMaxFileSize(int logType) {
    int size = 0;
    String processName = this.processName;
    boolean subProcessEnabled = LoganConfig.subProcessEnabled;
    // Returns 0 when the process name is empty or when neither the process nor "*" has an entry.
    // `logType` is never consulted, and the entry's `endTime` is truncated to int.
    if (!TextUtils.isEmpty(processName)) {
      // Fall back to the "*" entry when the process has no limits of its own
      if (LoganConfig.processSizeLimits.containsKey(processName)) {
        size = (int) LoganConfig.processSizeLimits.get(processName).endTime;
      } else if (LoganConfig.processSizeLimits.containsKey("*")) {
        size = (int) LoganConfig.processSizeLimits.get("*").endTime;
      }
    }

    return size;
  }

  @Override
  public final int getTotalSize() {
    // Uses the same lookup as `getMaxFileSize` but reads `startTime`, so the total budget and the
    // per-file floor both come from one entry.
    int size = 0;
    String processName = this.processName;
    boolean subProcessEnabled = LoganConfig.subProcessEnabled;
    if (!TextUtils.isEmpty(processName)) {
      if (LoganConfig.processSizeLimits.containsKey(processName)) {
        size = (int) LoganConfig.processSizeLimits.get(processName).startTime;
      } else if (LoganConfig.processSizeLimits.containsKey("*")) {
        size = (int) LoganConfig.processSizeLimits.get("*").startTime;
      }
    }

    return size;
  }

  @Override
  public final void trimAll() {
    File logDir = this.logDir;
    if (logDir != null) {
      long totalSize = getTotalSize();
      long maxSize = getMaxFileSize(-1);

      boolean isComplete = false;
      String processName = this.processName;
      boolean subProcessEnabled = LoganConfig.subProcessEnabled;
      if (!TextUtils.isEmpty(processName)) {
        if (LoganConfig.processSizeLimits.containsKey(processName)) {
          isComplete = LoganConfig.processSizeLimits.get(processName).complete;
        } else if (LoganConfig.processSizeLimits.containsKey("*")) {
          isComplete = LoganConfig.processSizeLimits.get("*").complete;
        }
      }

      // Trims the directory toward `totalSize` for `currentDay`; the callback lets the cleaner
      // query the protocol's current length while it works.
      long trimSize = LogFileCleaner.trimFilesToSize(
          logDir,
          currentDay,
          totalSize,
          isComplete,
          new Runnable() {
            public void run() {
              protocol.getCurrentLength(-1);
            }
          });
      // Example: with a total of 100, 30 trimmed and a max of 80, the remainder of 70 is raised to
      // 80 when the entry is complete; otherwise the limit stays 70.
      long remainSize = totalSize - trimSize;
      if (isComplete && remainSize <= maxSize) {
        remainSize = maxSize;
      }
      protocol.setMaxFileLength(-1, remainSize);
    }

    if (LoganConfig2.isWarnEnabled()) {
      File warnFile = getWarnFile();
      long totalSize = LoganConfig2.getWarnDayMaxLength();
      long sliceSize = LoganConfig2.getWarnSliceLength();
      // The warn file is trimmed with its own daily and slice budgets, and the result becomes the
      // limit for type 50001.
      long trimSize = trimFiles(50001, warnFile, totalSize, sliceSize, false);
      protocol.setMaxFileLength(50001, trimSize);
    }
  }

  public final void checkRolloverDay() {
    long now = DateUtils2.currentTimeMillis();
    // Rolls over when the clock moved back (now is not after the last rollover) or when the date
    // differs from currentDay, so the new day starts at midnight.
    boolean needRollover = now <= lastRolloverTime || !DateUtils2.formatCurrentDate().equals(currentDay);
    if (needRollover) {
      try {
        String rolloverTag = "SubFileManager -> checkRolloverDay: logType - ";
        LogUtils2.logDebug("SubFileManager", rolloverTag);
        writeLog(rolloverTag);

        // Rotation runs before `currentDay` is updated, so `rotateFile` receives the day that is
        // ending.
        LogSwitches.setNormalizedSwitch(99, true);
        rotateFile(logDir, currentDay);
        if (LoganConfig2.isWarnEnabled()) {
          LogSwitches.setSwitch(50001, true);
          rotateFile(getWarnFile(), currentDay);
        }

        // `lastRolloverTime` is set only here, so a failure before this point leaves the old day
        // in place and the next write tries the rollover again.
        currentDay = DateUtils2.formatCurrentDate();
        lastRolloverTime = now;
        flushProtocol();
        protocol.open(currentDay);

        // Trimming and deletion run after the protocol is reopened; files are removed when older
        // than the rollover time minus `saveTimeMillis`.
        trimAll();
        long deleteTime = lastRolloverTime - LoganConfig.saveTimeMillis;
        String deleteTag = "SubFileManager -> checkRolloverDay: deleteTime - ";
        LogUtils2.logDebug("SubFileManager", deleteTag + deleteTime);
        writeLog(deleteTag + deleteTime);
        LogFileCleaner.deleteFilesOlderThan(logDir, deleteTime);
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final int writeLogWithType(
      int logType,
      int loganProtocolStatus,
      String type,
      long timestamp,
      long localTimestamp,
      String path,
      long fileLength,
      int localFileLength,
      String thread,
      long threadId) {

    int ret = 0;
    // The day check must come first, so the per-type rollover and the write see the new
    // `currentDay`.
    checkRolloverDay();
    checkRollover(logType, loganProtocolStatus, getWarnFile(), currentDay);
    ret = protocol.writeLog2(
        logType, loganProtocolStatus, type, timestamp, localTimestamp, path, fileLength, localFileLength, thread, threadId);
    return ret;
  }

  @Override
  public final int writeLogWithName(
      int logType,
      String name,
      long timestamp,
      long localTimestamp,
      String path,
      long fileLength,
      int localFileLength,
      String thread,
      long threadId) {

    int ret = 0;
    checkRolloverDay();
    // Unlike `writeLogWithType`, this rolls over by type within `logDir` rather than against the
    // warn file.
    checkRolloverByType(logType, logDir, currentDay);
    ret = protocol.writeLogEntry(logType, name, timestamp, localTimestamp, path, fileLength, localFileLength, thread, threadId);
    return ret;
  }

  @Override
  public final File getTypeDir(int logType) {
    // Every log type shares the single process directory.
    return logDir;
  }
}
