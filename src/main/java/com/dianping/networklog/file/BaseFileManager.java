/*
 * Shared base for managers that keep log files in per-process folders under one storage root and
 * hand the actual writing to a protocol proxy. init must run first: it resolves the folders, seeds
 * the current day, registers a status listener, opens the protocol, and trims and prunes old data.
 * Before a write, the rollover checks compare the protocol's current length with a limit; past it,
 * the active day file is flushed, renamed to the next numbered shard, trimmed and reopened.
 * openAll moves one day's files from every process folder into new send_ folders for upload.
 */
package com.dianping.networklog.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.OnLoganProtocolStatus;
import com.dianping.networklog.SendAction;
import com.dianping.networklog.config2.LogType;
import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.LogFileCleaner;
import com.dianping.networklog.core.LogIndex;
import com.dianping.networklog.core.LogSwitches;
import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.core.LoganEnvironment;
import com.dianping.networklog.core.ProcessName;
import com.dianping.networklog.protocol.LoganProtocolProxy;
import com.dianping.networklog.stats.LoganReporter;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseFileManager implements FileManager {
    private static final String TAG = "BaseFileManager";
    private static final String LOG_TAG = "BaseFileManager";

    /**
     * 当前日志文件根目录  log/
     */
    public File logRootDir;

    /**
     * 当前日志文件存储位置 log/processName
     */
    public File logDir;

    /**
     * 当前日志缓存存储位置 cache/processName
     */
    public File cacheDir;

    /**
     * Empty until init runs; collectMainFiles uses it as the prefix of the names of files it
     * moves.
     */
    public String processName = "";
    /**
     * Only a non-main process reacts to status -4030 in the listener.
     */
    public boolean isMainProcess;
    /**
     * Formatted date of the day being written; day files are named after it, and
     * MainFileManager.rolloverDay advances it.
     */
    public String currentDay;
    /**
     * Time of the last day rollover (today's start after init), in ms.
     */
    public long lastRolloverTime;

    /**
     * Kept so the trimLogDirKeepMain calls made after init can reach it.
     */
    public Context context;
    /**
     * Throttles the listener's re-trim to one per 60 000 ms; it starts at 0, so the first -4030
     * status always qualifies.
     */
    public volatile long lastWarnTime;

    /**
     * Set by init; most methods use it without a null check, so they require init first, except
     * flush.
     */
    public LoganProtocolProxy protocol;

    @Override
    public final void init(final Context context) {
        this.context = context;
        this.processName = ProcessName.getProcessName(context);
        this.isMainProcess = ProcessUtils.isMainProcess(context);
        // Each process writes to its own tree, for example <root>/log/com.app:push and
        // <root>/cache/com.app:push for process com.app:push.
        String logDirName = "log" + File.separator + processName;
        String cacheDirName = "cache" + File.separator + processName;
        File rootDir = CIPStorageCenter.requestFilePath(context, "bfe_logan", null);
        logDir = new File(rootDir, logDirName);
        logDir.mkdirs();
        cacheDir = new File(rootDir, cacheDirName);
        cacheDir.mkdirs();
        // Parent of every process's log folder; openAll and isOverQuota work on it, not on logDir.
        logRootDir = new File(rootDir, "log");

        // Seeding with today's millis keeps rolloverDay from rotating again today.
        lastRolloverTime = DateUtils2.getTodayMillis();
        currentDay = DateUtils2.formatCurrentDate();

        protocol = LoganProtocolProxy.getInstance();
        // Forwards every write status to Logan; in a non-main process, status -4030 also logs a
        // note and reruns trimAll.
        protocol.setStatusListener(new OnLoganProtocolStatus() {
            @Override
            public final void loganProtocolStatus(String cmd, int statusCode) {
                Logan.onListenerLogWriteStatus(cmd, statusCode);
                // Example: with lastWarnTime 1 000 000 and now 1 050 000, the 50 000 ms gap only
                // forwards the status; at 1 060 001 the re-trim runs.
                if (!isMainProcess && statusCode == -4030
                        && DateUtils2.currentTimeMillis() - lastWarnTime > 60000L) {
                    lastWarnTime = DateUtils2.currentTimeMillis();
                    writeLog("子进程触发写满后，可写大小更新");
                    trimAll();
                }
            }
        });
        String dId = LoganEnvironment.getDeviceId(context);
        // The protocol opens with currentDay and the subclass's total budget, so currentDay has to
        // be set before this call.
        protocol.init(cacheDir.getAbsolutePath(), logDir.getAbsolutePath(), getTotalSize(), dId, currentDay);


        // Runs after protocol.init because trimAll pushes per-type maximum lengths into the
        // protocol.
        trimAll();
        // Only the main process deletes the folders networklog_v3, networklog_v4 and
        // logan_cache_v4 and, when enabled, cleans the cache root that all processes share.
        if (ProcessUtils.isMainProcess(context)) {
            File loganV3Dir = new File(rootDir, "networklog_v3");
            LogFileCleaner.deleteRecursively(loganV3Dir);

            File dir = new File(rootDir, "networklog_v4");
            LogFileCleaner.deleteRecursively(dir);

            dir = new File(rootDir, "logan_cache_v4");
            LogFileCleaner.deleteRecursively(dir);

            if (LoganConfig.deleteSubProcessOldDirsEnabled) {
                dir = new File(rootDir, "cache");
                LogFileCleaner.cleanCacheDir(dir);
            }
        }
        if (LoganConfig2.isWarnEnabled()) {
            // Removes this process's log files older than today's start minus the retention; with
            // saveTimeMillis of 604 800 000 (seven days), anything before that day's start goes.
            LogFileCleaner.deleteFilesOlderThan(logDir, lastRolloverTime - LoganConfig.saveTimeMillis);
        }
        LogFileCleaner.trimLogDirKeepMain(context, getLogRootDir());
    }

    /**
     * Writes an internal line as type 1, with now as both timestamps and the next log index; when
     * the VIP warn switch is on, it also sends the line to Logan.WARN under logan-import.
     */
    @Override
    public final void writeLog(String log) {
        protocol.writeLogEntry(1, log, DateUtils2.currentTimeMillis(), DateUtils2.currentTimeMillis(), "LoganThread",
                0, 0, null, LogIndex.nextLogIndex());

        LoganConfig2.registerHornConfig();
        if (LoganConfig2.warnVipEnable) {
            Logan.WARN("logan-import", log, 1, null);
        }
    }

    /**
     * Returns true only when LogFileCleaner.getAvailableBytes(logRootDir) exceeds
     * LoganConfig.minFreeSpace; equal values give false.
     */
    @Override
    public final boolean isOverQuota() {
        return LogFileCleaner.getAvailableBytes(logRootDir) > LoganConfig.minFreeSpace;
    }

    /**
     * Returns the send folders it created and the files it moved. On a failed listing or an
     * exception, it returns whatever was gathered up to that point.
     */
    @Override
    public final Pair<List<File>, List<SendAction.FileInfo>> openAll(final String openDay) {
        List<SendAction.FileInfo> sendFiles = new ArrayList<>();
        List<File> sendDirs = new ArrayList<>();

        // Buffered entries have to reach disk before the files that hold them are renamed.
        flushProtocol();
        // Rotation uses currentDay, not openDay, so only today's active files become numbered
        // shards before collection.
        for (LogType size : LoganConfig.typeSpaceLimits.values()) {
            rotateFile(getTypeDir(size.type), currentDay);
        }

        // Type -1 covers the default folder as well as the configured per-type folders.
        rotateFile(getTypeDir(-1), currentDay);
        LoganConfig2.registerHornConfig();
        if (LoganConfig2.warnVipEnable) {
            rotateFile(getWarnFile(), currentDay);
        }

        try {
            // listFiles returns null when the root is missing or cannot be read; the empty result
            // is returned then.
            File[] files = logRootDir.listFiles();
            if (files == null) {
                return new Pair<>(sendDirs, sendFiles);
            }
            for (final File file : files) {
                File[] names = file.listFiles();
                // Empty folders, and plain files whose listing is null, get no send folder.
                if (!isEmptyFiles(names)) {
                    // Named after the current millisecond, for example send_123456789; several
                    // process folders in one pass may share the name but sit under different
                    // parents.
                    File sendDir =
                            new File(
                                    file, String.format(Locale.getDefault(), "send_%d", DateUtils2.currentTimeMillis()));
                    sendDir.mkdirs();

                    sendDirs.add(sendDir);

                    String fileName = file.getName();
                    List<SendAction.FileInfo> fileinfos;
                    // A folder named main (in any case) goes through collectMainFiles. Any other
                    // folder may hold both loose day files and subfolders, so both collectors run
                    // and their results are merged.
                    if ("main".equalsIgnoreCase(fileName)) {
                        fileinfos = collectMainFiles(names, openDay, sendDir);
                    } else {
                        fileinfos = collectFilesByName(fileName, names, openDay, sendDir);
                        sendFiles.addAll(fileinfos);
                        fileinfos = collectSubProcessFiles(fileName, names, openDay, sendDir);
                    }
                    sendFiles.addAll(fileinfos);
                }
            }

            LoganConfig2.registerHornConfig();
            // When the requested day is today and fixShardError is on, the protocol reopens
            // currentDay after rotation to reset its shard numbering.
            if (LoganConfig2.fixShardError && !TextUtils.isEmpty(currentDay) && currentDay.equals(openDay)) {
                LogUtils2.logDebug(TAG, "openAll 回捞的是当天日志，为了防止出现日志num混乱情况，openAll reset num");
                protocol.open(currentDay);
            }

            // Re-applies the size limits after rotation and the moves have changed what is on
            // disk.
            trimAll();
        } catch (Exception ignored) {
        }

        return new Pair<>(sendDirs, sendFiles);
    }

    /**
     * Moves the loose non-empty files whose names contain openDay into sendDir as <folder>_<name>.
     * For example, folder p with file D.2 and openDay D gives p_D.2. A file is returned only if
     * its rename succeeds; otherwise it stays in place.
     */
    @VisibleForTesting
    public final List<SendAction.FileInfo> collectFilesByName(
            String fileDumpName, File[] names, final String openDay, File sendDir) {
        List<SendAction.FileInfo> sendFiles = new ArrayList<>();
        try {
            for (File fileName : names) {
                String name = fileName.getName();
                // Earlier send folders are deleted only once empty; those still holding files from
                // a prior pass are kept. The current sendDir is skipped by name.
                if (name != null
                        && name.contains("send")
                        && !name.equalsIgnoreCase(sendDir.getName())) {
                    if (isEmptyFiles(fileName.listFiles())) {
                        fileName.delete();
                    }
                } else if (fileName.exists() || fileName.isFile()) {
                    // Zero-length files stay. The openDay test is a substring match, so D matches
                    // D, D.1, D.2 and so on.
                    if (fileName.length() > 0 && name.contains(openDay)) {
                        String extraName =
                                String.format(
                                        "%s_%s",
                                        fileDumpName,
                                        name);
                        File extraFile = new File(sendDir, extraName);
                        boolean result = fileName.renameTo(extraFile);
                        if (result) {
                            sendFiles.add(new SendAction.FileInfo(extraFile, fileDumpName, extraName));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return sendFiles;
    }

    /**
     * Handles the subfolders of a non-main process folder. Each matching non-empty file is moved
     * to sendDir as <folder>_<subfolder>_<name>, and every other file in the subfolder is deleted.
     * The subfolder is then deleted, which File.delete only does once it is empty.
     */
    @VisibleForTesting
    public final List<SendAction.FileInfo> collectSubProcessFiles(
            String fileDumpName, File[] names, final String openDay, File sendDir) {
        List<SendAction.FileInfo> sendFiles = new ArrayList<>();
        try {
            for (File fileName : names) {
                String name = fileName.getName();
                if (name != null
                        && name.contains("send")
                        && !name.equalsIgnoreCase(sendDir.getName())) {
                    if (isEmptyFiles(fileName.listFiles())) {
                        fileName.delete();
                    }
                } else if (!fileName.isFile()) {
                    File[] files = fileName.listFiles();
                    if (isEmptyFiles(files)) {
                        continue;
                    }
                    for (File file : files) {
                        if (!file.exists()) {
                            continue;
                        }
                        String name1 = file.getName();
                        if (file.length() > 0 && name1.contains(openDay)) {
                            String extraName =
                                    String.format(
                                            "%s_%s_%s",
                                            fileDumpName,
                                            fileName.getName(),
                                            name1);
                            File extraFile = new File(sendDir, extraName);
                            boolean result = file.renameTo(extraFile);
                            if (result) {
                                sendFiles.add(new SendAction.FileInfo(extraFile, fileDumpName, extraName));
                            }
                        }
                        // After a successful rename the old path is gone, so this only removes
                        // files that were not moved: empty ones, non-matching ones, or ones whose
                        // rename failed.
                        file.delete();
                    }
                    fileName.delete();
                }
            }
        } catch (Exception ignored) {
        }
        return sendFiles;
    }

    /**
     * Same walk as collectSubProcessFiles, but unmatched files and the subfolders are kept. Names
     * use this process's name rather than the folder's, for example p_type3_D.1.
     */
    @VisibleForTesting
    public final List<SendAction.FileInfo> collectMainFiles(File[] names, final String openDay, File sendDir) {
        List<SendAction.FileInfo> sendFiles = new ArrayList<>();
        try {
            for (File fileName : names) {
                String name = fileName.getName();
                if (name != null
                        && name.contains("send")
                        && !name.equalsIgnoreCase(sendDir.getName())) {
                    if (isEmptyFiles(fileName.listFiles())) {
                        fileName.delete();
                    }
                } else {
                    // Loose files list as null and are skipped by the empty check.
                    File[] files = fileName.listFiles();
                    if (isEmptyFiles(files)) {
                        continue;
                    }
                    for (File file : files) {
                        if (!file.exists()) {
                            continue;
                        }
                        String name1 = file.getName();
                        if (file.length() > 0 && name1.contains(openDay)) {
                            String extraName =
                                    String.format("%s_%s_%s", this.processName, fileName.getName(), name1);
                            File extraFile = new File(sendDir, extraName);
                            boolean result = file.renameTo(extraFile);
                            if (result) {
                                sendFiles.add(new SendAction.FileInfo(extraFile, this.processName, extraName));
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return sendFiles;
    }

    /**
     * Trims file to totalLength for currentDay with auto-extend off and returns totalLength minus
     * the cleaner's result. The caller passes that value to the protocol as the type's maximum
     * length.
     */
    public final long trimFiles(final int typeId, File file, long totalLength, long maxFileLength, boolean autoExtendEnabled) {
        return totalLength
                - LogFileCleaner.trimFilesToSize(
                        file,
                        currentDay,
                        totalLength,
                        false,
                        new Runnable() {
                            @Override
                            public void run() {
                                // A missing switch entry counts as off. While the switch is on,
                                // the write-full value is reported once and the switch is then
                                // turned off.
                                if (LogSwitches.overSizeSwitches.size() != 0
                                        && (LogSwitches.overSizeSwitches.get(typeId) == null
                                        ? false
                                        : LogSwitches.overSizeSwitches.get(typeId))) {
                                    LoganReporter.reportValue(
                                            "logan_loganType_input_write_full", typeId, -1L);
                                    LogSwitches.setSwitch(typeId, false);
                                }
                                // The oversize record is written each time the runnable runs,
                                // whatever the switch state.
                                writeLogRaw(typeId, typeId);
                            }
                        });
    }

    /**
     * Per-type shard limit that checkRolloverByType compares with the protocol's current length.
     */
    public abstract long getMaxFileSize(int type);

    public abstract File getTypeDir(int type);

    /**
     * Total byte budget handed to protocol.init.
     */
    public abstract int getTotalSize();

    /**
     * Records an oversize marker through the protocol, with now as both timestamps and the next
     * log index.
     */
    public final void writeLogRaw(int type, int logType) {
        protocol.reportOversize(type, logType, DateUtils2.currentTimeMillis(),
                DateUtils2.currentTimeMillis(), "LoganThread", 0, 0, null, LogIndex.nextLogIndex());
    }

    /**
     * Rolls dir over once the protocol's length for type exceeds the warn slice length. Lengths at
     * or below it return at once; with a slice of 1 048 576, a length of 1 048 576 stays and 1 048
     * 577 rolls. An exception silently skips the remaining steps.
     */
    public final void checkRollover(int type, int logType, File dir, String openDay) {
        try {
            long currentLength = protocol.getCurrentLength(type);
            if (currentLength <= LoganConfig2.getWarnSliceLength()) {
                return;
            }

            // Progress lines, with the highest shard index before and after rotation, are written
            // only for the older protocol implementation.
            if (!protocol.isNewImpl(type)) {
                int index = getMaxIndex(dir, openDay);
                LogUtils2.logDebug(TAG, LOG_TAG + " -> checkRollover 当前分片已写满: innerLogType - " + type
                        + " logType - " + logType + "; index - " + index + " 分片大小:" + LoganConfig2.getWarnSliceLength());
                writeLog(LOG_TAG + " -> checkRollover 当前分片已写满: innerLogType - " + type
                        + " logType - " + logType + "; index - " + index + " 分片大小:" + LoganConfig2.getWarnSliceLength());
            }

            // Flush, rename, trim, then reopen: pending bytes must land before the rename, and
            // limits are re-applied before the protocol opens space for logType.
            flushProtocol();
            rotateFile(dir, openDay);

            trimAll();
            protocol.openSpace(logType, openDay);

            if (!protocol.isNewImpl(type)) {
                int index = getMaxIndex(dir, openDay);
                LogUtils2.logDebug(TAG, LOG_TAG + " -> checkRollover 打开新的分片: " +
                        "innerLogType - " + type + " logType - " + logType + "; index - " + index);
                writeLog(LOG_TAG + " -> checkRollover 打开新的分片: " +
                        "innerLogType - " + type + " logType - " + logType + "; index - " + index);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same sequence as checkRollover, but the limit is getMaxFileSize(type) and the implementation
     * check uses the normalized type. After reopening, the log root is also trimmed while keeping
     * main.
     */
    public final void checkRolloverByType(int type, File dir, String openDay) {
        try {
            long maxFileSize = getMaxFileSize(type);
            long currentLength = protocol.getCurrentLength(type);
            if (currentLength <= maxFileSize) {
                return;
            }
            int innerType = LogSwitches.normalizeType(type);

            if (!protocol.isNewImpl(innerType)) {
                int index = getMaxIndex(dir, openDay);
                LogUtils2.logDebug(TAG, LOG_TAG + " -> checkRollover 当前分片已写满: logType - "
                        + type + "; index - " + index);
                writeLog(LOG_TAG + " -> checkRollover 当前分片已写满: logType - "
                        + type + "; index - " + index);
            }

            flushProtocol();
            rotateFile(dir, openDay);

            trimAll();
            protocol.openSpace(type, openDay);
            LogFileCleaner.trimLogDirKeepMain(context, getLogRootDir());

            if (!protocol.isNewImpl(innerType)) {
                int index = getMaxIndex(dir, openDay);
                LogUtils2.logDebug(TAG, LOG_TAG + " -> checkRollover 打开新的分片: " +
                        "logType - " + type + "; index - " + index);
                writeLog(LOG_TAG + " -> checkRollover 打开新的分片: " +
                        "logType - " + type + "; index - " + index);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Renames the active file <openDay> to <openDay>.<max+1>; with D, D.1 and D.3 present, D
     * becomes D.4. It does nothing when dir is null or no file named exactly openDay exists, and a
     * failed rename is ignored.
     */
    public final void rotateFile(File dir, String openDay) {
        if (dir == null) {
            return;
        }
        try {
            File day = new File(dir, openDay);
            if (day.exists()) {
                int index = getMaxIndex(dir, openDay);
                day.renameTo(new File(dir, openDay + "." + (index + 1)));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies each folder's size limit and pushes the results into the protocol.
     */
    public abstract void trimAll();

    // write file cache
    public final void flushProtocol() {
        protocol.flush();
    }

    @Override
    public final void flush() {
        if (protocol != null) {
            protocol.flush();
        }
    }

    @Override
    public final String getLoganVersion() {
        return protocol.getUploadKey();
    }

    /**
     * Used as a directory: rotateFile and getMaxIndex look inside it.
     */
    public final File getWarnFile() {
        return new File(logDir, "warn");
    }

    /**
     * Null covers listFiles on a plain file or after an I/O error.
     */
    public final boolean isEmptyFiles(File[] names) {
        return names == null || names.length == 0;
    }

    /**
     * Returns the largest number after the first dot among names that contain day, or 0 if there
     * is none; D.12 gives 12 and D.3.gz gives 3. A name whose second part is not a number throws,
     * which ends the scan with the maximum found so far.
     */
    public final int getMaxIndex(File rootDir, String day) {
        if (rootDir == null) {
            return 0;
        }
        int index = 0;
        try {
            File[] files = rootDir.listFiles();
            if (files == null || files.length < 1) {
                return 0;
            }
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.contains(day) && fileName.contains(".")) {
                    String[] fileSplits = fileName.split("\\.");
                    int tempIndex = Integer.parseInt(fileSplits[1]);
                    if (tempIndex > index) {
                        index = tempIndex;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return index;
    }

    @Override
    public final String getLogRootDir() {
        String path = "";
        if (logRootDir != null) {
            path = logRootDir.getAbsolutePath();
        }

        return path;
    }
}
