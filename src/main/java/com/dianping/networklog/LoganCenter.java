/*
 * Central entry point for writing and uploading logs. A singleton owns two lock-free queues
 * drained by a LogDispatcher thread: cacheLogQueue for normal writes, import entries and send or
 * flush commands, and warnCacheLogQueue for tagged warn entries. checkContextAndInit must run once
 * a context exists. On a background thread it decides whether the process may log, then either
 * starts the dispatcher or clears pendingInit and the queue. Until that decision, producers keep
 * queueing; afterwards a null dispatcher makes writes and sends return early.
 */
package com.dianping.networklog;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import dianping.com.nvlinker.NVLinker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.LogSwitches;
import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.core.LoganPreferences;
import com.dianping.networklog.core.ProcessName;
import com.dianping.networklog.core.SamplingUtils;
import com.dianping.networklog.stats.LoganReporter;

public class LoganCenter {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile LoganCenter instance;
    /**
     * The same queue object is passed to LogDispatcher in startLoganThread. Producers on any
     * thread add to it and then wake the dispatcher.
     */
    public final ConcurrentLinkedQueue<NetworkLogModel> cacheLogQueue;
    /**
     * Set by the first successful checkContextAndInit, so its init body runs at most once.
     */
    public final AtomicBoolean contextChecked;
    @VisibleForTesting
    public LogDispatcher loganThread;
    @VisibleForTesting
    public volatile boolean pendingInit;
    public Context context;
    /**
     * These timestamps limit the notices for a missing dispatcher and full queues to one per 60 s
     * each. Because they start at construction time, the first such notice can appear only a
     * minute later.
     */
    public final AtomicLong lastNullThreadLogTime;
    public final AtomicLong lastCacheFullTime;

    public final AtomicLong lastWarnCacheFullTime;

    /**
     * Warn-entry queue, handed to the dispatcher as its pendingQueue by the first warn write that
     * finds that field unset.
     */
    public final ConcurrentLinkedQueue<NetworkLogModel> warnCacheLogQueue;

    @VisibleForTesting
    public LoganCenter() {
        cacheLogQueue = new ConcurrentLinkedQueue<>();
        contextChecked = new AtomicBoolean();
        pendingInit = true;
        lastNullThreadLogTime = new AtomicLong(DateUtils2.currentTimeMillis());
        lastCacheFullTime = new AtomicLong(DateUtils2.currentTimeMillis());
        lastWarnCacheFullTime = new AtomicLong(DateUtils2.currentTimeMillis());

        warnCacheLogQueue = new ConcurrentLinkedQueue<>();
    }

    public static LoganCenter getInstance() {
        if (instance == null) {
            synchronized (LoganCenter.class) {
                if (instance == null) {
                    instance = new LoganCenter();
                }
            }
        }
        return instance;
    }

    public final void checkContextAndInit() {
        final Context context = Logan.getContext();
        // compareAndSet flips the flag only for the first call that has a non-null context. A call
        // before a context exists returns without setting it, so a later call can still
        // initialise.
        if (context == null || !contextChecked.compareAndSet(false, true)) {
            return;
        }
        this.context = context;
        // Process checks and dispatcher startup run off the calling thread.
        Jarvis.newThread("LoganCenter.checkContext", new Runnable() {
            @Override
            public final void run() {
                String processName = ProcessName.getProcessName(context);
                try {
                    if (!isProcessEnabled(context)) {
                        LogUtils2.logDebug("LoganCenter", "LoganCenter -> checkContext 当前进程不可用: processName - " + processName);
                        // With pendingInit false and loganThread null, later writes return early.
                        // The entries gathered while waiting are discarded.
                        pendingInit = false;
                        cacheLogQueue.clear();
                        return;
                    }
                    startLoganThread(context);
                    Logan.initEnd = true;
                } catch (Exception e) {
                    LogUtils2.logDebug("LoganCenter", "LoganCenter -> checkContext 初始化失败: processName - " + processName + "; e - " + e.getMessage());
                    pendingInit = false;
                    cacheLogQueue.clear();
                }
            }
        }).start();

    }

    @VisibleForTesting
    public final void startLoganThread(Context context) {
        // The handler is bound to the main looper, so InitRunnable and upload status messages run
        // on the main thread.
        UploadStatusHandler uploadStatusHandler = new UploadStatusHandler(Looper.getMainLooper());
        // Later calls keep the existing dispatcher and start no second executor.
        if (loganThread == null) {
            loganThread = new LogDispatcher(cacheLogQueue, new NetworkInfoHelper(context),
                    uploadStatusHandler, NetSender.NetSenderHolder.INSTANCE);
            Jarvis.newSingleThreadExecutor("LoganCenter::LoganThread", "bfe_logan", 30L).execute(loganThread);
        }
        UploadStore store = UploadStore.UploadStoreHolder.INSTANCE;
        // Locking on the shared store makes the preference load happen once even when callers
        // race. ready marks it done.
        synchronized (store) {
            if (!store.ready) {
                store.prefs = LoganPreferences.getPrefs(context);
                store.load();
                store.ready = true;
            }
        }
        // Posted after the store is loaded, so InitRunnable's retry reads filled data.
        uploadStatusHandler.post(new InitRunnable(this, context, store));
    }

    /**
     * Import entries use type 1 and go straight into cacheLogQueue, without the empty-text,
     * dispatcher or capacity checks that writeLog applies. With warnVipEnable they are also copied
     * to the warn queue under the tag logan-import.
     */
    public final void writeImportLog(String log) {
        NetworkLogModel networkLogModel = LogEntryFactory.createLogEntry(1, log, null, DateUtils2.currentTimeMillis(), DateUtils2.currentTimeMillis());
        cacheLogQueue.add(networkLogModel);
        if (loganThread != null) {
            loganThread.notifyWaiter();
        }

        LoganConfig2.registerHornConfig();
        if (LoganConfig2.warnVipEnable) {
            this.writeWarnLog("logan-import", log, 1, null);
        }
    }

    public final void writeLog(String log, int loganType, String[] importantTags, long logTime, long localTime) {
        if (TextUtils.isEmpty(log)) {
            LogUtils2.logDebug("LoganCenter", "LoganCenter -> write log is empty");
            return;
        }
        // No dispatcher and no pending init means nothing will drain the queue in this process, so
        // the entry is dropped. At most one import notice per minute records it.
        if (loganThread == null && !pendingInit) {
            long currentTime = DateUtils2.currentTimeMillis();
            if (currentTime - lastNullThreadLogTime.get() > 60 * 1000L) {
                lastNullThreadLogTime.set(currentTime);
                LogUtils2.logDebug("LoganCenter", "LoganCenter -> write mLoganThread is null");
                writeImportLog("LoganCenter -> write mLoganThread is null");
            }
            return;
        }
        LoganReporter.reportDay("logan_loganType_input_write", loganType);

        // The first-seen time is recorded once for this type's key and once for the shared
        // availability key. BackgroundListener persists these entries when the app goes to
        // background.
        String reportKey = "logan_seperate_space_used_time" + LogSwitches.normalizeType(loganType);
        if (!LogSwitches.reportedSizes.containsKey(reportKey)) {
            LogSwitches.putSize(reportKey, DateUtils2.currentTimeMillis());
        }

        if (!LogSwitches.reportedSizes.containsKey("logan_seperate_space_available_time")) {
            LogSwitches.putSize("logan_seperate_space_available_time", DateUtils2.currentTimeMillis());
        }

        int expectedLength = log.length();
        // Example: with maxContentLength 1000, a 1500-char log keeps its first 1000 chars, so
        // isCut is true, expectedLength is 1500 and realInputLength is 1000. A limit of 0 or below
        // disables cutting.
        boolean isCut = LoganConfig.maxContentLength > 0 && expectedLength > LoganConfig.maxContentLength;
        String strToWrite = isCut ? log.substring(0, LoganConfig.maxContentLength) : log;
        int realInputLength = strToWrite.length();
        // Length metrics are reported only when tracking is on, logTypeUploadRate is positive and
        // the sampling check passes. The overlength event is added only for cut entries.
        boolean isForReport = LoganConfig.trackEnabled && ((LoganConfig.logTypeUploadRate <= 0) ? false : SamplingUtils.isSampled(LoganConfig.logTypeUploadRate));
        if (isForReport) {
            LogUtils2.logDebug("loganReportLogLength", "logType-" + loganType
                    + "; expectedLength-" + expectedLength
                    + "; realInputLength-" + realInputLength
                    + "; isCut-" + isCut);
            Map<String, Object> tags = new HashMap<>();
            tags.put("logType", loganType);
            tags.put("isCut", isCut ? 1 : 0);
            LoganReporter.report("logan_expected_length", tags, expectedLength, null);
            LoganReporter.report("logan_real_input_length", tags, realInputLength, null);
            if (isCut) {
                LoganReporter.report("logan_input_write_overlength", tags, -1L, null);
            }
        }
        // Entries beyond the queue capacity are dropped
        if (cacheLogQueue.size() < LoganConfig.maxQueueSize) {
            cacheLogQueue.add(LogEntryFactory.createLogEntry(loganType, strToWrite, importantTags, logTime, localTime));
            if (loganThread != null) {
                loganThread.notifyWaiter();
            }
        } else {
            // The drop itself is silent; at most one notice is written per 60 s. writeImportLog
            // skips the capacity check, so that notice is queued even though the queue is full.
            long currentTime = DateUtils2.currentTimeMillis();
            if (currentTime - lastCacheFullTime.get() > 60 * 1000L) {
                lastCacheFullTime.set(currentTime);
                LogUtils2.logDebug("LoganCenter", "LoganCenter -> write cacheLogQueue is full");
                writeImportLog("LoganCenter -> write 缓存队列已满，进行丢弃");
            }
        }
    }

    /**
     * Queues a tagged warn entry when the tag passes the per-process biz filter. Both tag and log
     * must be non-empty.
     */
    public final void writeWarnLog(String tag, String log, int importantTag, String[] logTags) {
        if (TextUtils.isEmpty(log) || TextUtils.isEmpty(tag)) {
            LogUtils2.logDebug("LoganCenter", "LoganCenter -> writeWarnLog log is empty or bizId is empty");
            return;
        }
        // Once the process is ruled out, warn entries already queued are discarded along with this
        // one.
        if (loganThread == null && !pendingInit) {
            LogUtils2.logDebug("LoganCenter", "LoganCenter -> writeWarnLog mLoganThread 不可用，子进程不可用:" + log);

            if (!warnCacheLogQueue.isEmpty()) {
                warnCacheLogQueue.clear();
            }

            return;
        }
        String reportKey = "logan_loganType_input_write-" + tag;
        BizIdLogTask task = new BizIdLogTask(tag);
        // The per-tag counter task runs inline only when LogSwitches.updateTimestamp accepts the
        // key. The task then applies its own sampling before reporting.
        if (!TextUtils.isEmpty(reportKey) && LogSwitches.updateTimestamp(reportKey)) {
            LogUtils2.logDebug("loganReportWithDay", "dayKey-" + reportKey + "; isMain-" + ProcessUtils.isMainProcess(Logan.getContext()));
            task.run();
        }

        LoganConfig2.registerHornConfig();
        boolean isForFilter;
        if (!TextUtils.isEmpty(tag)) {
            Context configContext = LoganConfig2.appContext;
            if (configContext == null) {
                // Without a context the entry is queued and filtered later
                LogUtils2.logDebug("LoganNewConfig", "context is null，Logan还没初始化，所以需要先把数据添加到队列中，等待队列逻辑过滤");
                isForFilter = true;
            } else {
                String processName = ProcessName.getProcessName(configContext);
                // An entry is kept only when the process name is known and isBizWarnAllowed
                // permits this tag for it. The index manager is initialised with the config
                // context before the entry is queued.
                if (TextUtils.isEmpty(processName) || !LoganConfig2.isBizWarnAllowed(processName, tag)) {
                    isForFilter = false;
                } else {
                    LogIndexManager.getInstance().init(LoganConfig2.appContext);
                    isForFilter = true;
                }
            }
        } else {
            isForFilter = false;
        }

        if (isForFilter) {
            // Capacity is warnMaxQueue; beyond it entries are dropped.
            if (warnCacheLogQueue.size() < LoganConfig2.warnMaxQueue) {
                boolean useThreadPid = LoganConfig.useThreadPid;
                String threadName = Thread.currentThread().getName();
                // The id is the OS thread id when useThreadPid is set, otherwise the Java thread
                // id.
                long threadId = useThreadPid ? android.os.Process.myTid() : Thread.currentThread().getId();
                int mainThread = Looper.getMainLooper() == Looper.myLooper() ? 1 : 0;
                NetworkLogModel networkLogModel = new NetworkLogModel();
                networkLogModel.action = NetworkLogModel.NetworkAction.WRITE;
                WriteAction writeAction = new WriteAction();
                writeAction.index = 0L;
                writeAction.log = log;
                writeAction.time = DateUtils2.currentTimeMillis();
                writeAction.localTime = System.currentTimeMillis();
                writeAction.logType = importantTag;
                writeAction.mainThreadFlag = mainThread;
                writeAction.threadId = threadId;
                writeAction.threadName = threadName;
                writeAction.extraTags = logTags;
                writeAction.flag = true;
                writeAction.tag = tag;
                networkLogModel.writeAction = writeAction;
                warnCacheLogQueue.add(networkLogModel);

                LogDispatcher dispatcher = loganThread;
                if (dispatcher != null) {
                    // The warn queue is attached to the dispatcher on the first warn write after
                    // the dispatcher exists. Entries queued before that stay in the queue until
                    // then.
                    if (dispatcher.pendingQueue == null && warnCacheLogQueue != null) {
                        dispatcher.pendingQueue = warnCacheLogQueue;
                    }
                    dispatcher.notifyWaiter();
                }

            } else {
                long currentTime = DateUtils2.currentTimeMillis();
                // Throttled like writeLog. The notice goes through writeImportLog, which may call
                // back here with warnVipEnable. The inner call finds the queue still full but
                // lastWarnCacheFullTime just set, so it does not notify again.
                if (currentTime - lastWarnCacheFullTime.get() > 60 * 1000L) {
                    lastWarnCacheFullTime.set(currentTime);
                    LogUtils2.logDebug("LoganCenter", "LoganCenter -> write warnCacheLogQueue is full");
                    writeImportLog("LoganCenter -> write warnCacheLogQueue 缓存队列已满，进行丢弃");
                }
            }
        } else {
            LogUtils2.logDebug("LoganCenter", "LoganCenter -> writeWarnLog bizId 过滤 " + log);
        }
    }

    /**
     * Queues one SEND command per usable date on cacheLogQueue. It runs only in the main process,
     * with a non-empty unionId and at least one date; a missing unionId or date writes an import
     * notice instead.
     */
    public final void sendLog(String tempDate[], String unionId, boolean isBackground, int maxReadSize, int delFileBeforeSend, boolean isForce, boolean isRetry, String extra, LoganEnvironment environment, String bizId, List<String> filesPaths, long receivePushTime) {
        if (TextUtils.isEmpty(unionId) || tempDate == null || tempDate.length == 0) {
            LogUtils2.logDebug("LoganCenter", "LoganCenter -> send 日期或 unionId 参数为空");
            writeImportLog("LoganCenter -> send 日期或 unionId 参数为空");
            return;
        }

        if (!ProcessUtils.isMainProcess(context)) {
            LogUtils2.logDebug("LoganCenter", "LoganCenter -> send 非主进程");
            return;
        }

        if (loganThread == null && !pendingInit) {
            LogUtils2.logDebug("LoganCenter", "LoganCenter -> send mLoganThread 不可用");
            writeImportLog("LoganCenter -> send mLoganThread 不可用");
            return;
        }
        for (String date : tempDate) {
            if (TextUtils.isEmpty(date)) {
                continue;
            }
            // A date that parses below 1 is logged and skipped. Each other date gets its own
            // SendAction, whose fileName is the parsed millisecond value as text.
            long timeTemp = DateUtils2.parseTimeMillis(date);
            NetworkLogModel networkLogModel;
            if (timeTemp < 1L) {
                LogUtils2.logDebug("DataTransformUtils", "DataTransformUtils -> transformSendNetworkLogModel 上传日志非法: tempDate - " + date);
                networkLogModel = null;
            } else {
                networkLogModel = new NetworkLogModel();
                SendAction sendAction = new SendAction();
                // With send type 2 and NVLinker.a set, unionId comes from NVLinker.e() instead of
                // the argument. taskId always keeps the argument.
                if (delFileBeforeSend == 2 && NVLinker.a) {
                    sendAction.unionId = NVLinker.e();
                } else {
                    sendAction.unionId = unionId;
                }
                sendAction.fileName = "" + timeTemp;
                sendAction.taskId = unionId;
                sendAction.sendType = delFileBeforeSend;
                sendAction.isForce = isForce;
                sendAction.maxFileSize = maxReadSize;
                sendAction.isMustWifi = isBackground;
                sendAction.sendDate = date;
                sendAction.isRetry = isRetry;
                sendAction.source = extra;
                sendAction.environment = environment;
                sendAction.bizId = bizId;
                sendAction.receivePushTime = receivePushTime;
                if (filesPaths != null && filesPaths.size() > 0) {
                    ArrayList<File> fileDirs = new ArrayList<>();
                    ArrayList<SendAction.FileInfo> fileEntries = new ArrayList<>();
                    // For each path that is a non-empty directory, the directory is recorded,
                    // along with every existing file in it. Each FileInfo gets the name of the
                    // directory's parent. A failure on one path is ignored, and the loop moves on.
                    for (String path : filesPaths) {
                        try {
                            File dir = new File(path);
                            if (dir.exists() && dir.isDirectory()) {
                                File[] files = dir.listFiles();
                                if (files != null && files.length != 0) {
                                    fileDirs.add(dir);
                                    for (File file : files) {
                                        if (file.exists()) {
                                            String name = file.getName();
                                            fileEntries.add(new SendAction.FileInfo(file, dir.getParentFile().getName(), name));
                                        }
                                    }
                                } else {
                                    // Empty directories are removed
                                    dir.delete();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    sendAction.files = fileEntries;
                    sendAction.sendFileDir = fileDirs;
                }
                networkLogModel.action = NetworkLogModel.NetworkAction.SEND;
                networkLogModel.sendAction = sendAction;
            }
            if (networkLogModel != null) {
                LogUtils2.logDebug("LoganCenter", "LoganCenter -> send 回捞/上报 数据添加到队列中 networkLogModel - " + networkLogModel.toString());
                writeImportLog("LoganCenter -> send 回捞/上报 数据添加到队列中");
                cacheLogQueue.add(networkLogModel);
                if (loganThread != null) {
                    loganThread.notifyWaiter();
                }
            }
        }
        // With printCallStack set and send type 1 or 3, the current stack trace is written to
        // debug output and also as a type-1 log entry.
        if (LoganConfig.printCallStack && (delFileBeforeSend == 1
                || delFileBeforeSend == 3)) {
            Throwable e = new Throwable();
            LogUtils2.logDebug("LoganCenter", Log.getStackTraceString(e));
            writeLog(Log.getStackTraceString(e), 1, null, DateUtils2.currentTimeMillis(), DateUtils2.currentTimeMillis());
        }
    }

    @VisibleForTesting
    public final boolean isProcessEnabled(Context context) {
        boolean enabled = false;
        if (!ProcessUtils.isMainProcess(context)) {
            String processName = ProcessName.getProcessName(context);
            if (LoganConfig.subProcessLimitEnabled) {
                if (LoganConfig.subProcessEnabled) {
                    enabled = LoganConfig.processSizeLimits.containsKey("*") || LoganConfig.processSizeLimits.containsKey(processName);
                }
            } else {
                if (LoganConfig.subProcessEnabled) {
                    enabled = LoganConfig.enabledProcesses.contains("*") || LoganConfig.enabledProcesses.contains(processName);
                }
            }
        } else {
            enabled = true;
        }
        return enabled;
    }

}
