/*
 * Runs one consumer loop that takes queued log models and, for each one, writes a log line to
 * file, flushes the file manager, or starts an upload of the log files for a date. Producers add
 * models to writeQueue and call notifyWaiter to wake the loop, which waits on waitLock while there
 * is no work. When the VIP switch is on, pendingQueue is also drained, ahead of writeQueue.
 * Uploads run one at a time on sendExecutor. While sendStatus is 10001, new SEND models are held
 * in cachedQueue under statusLock, and the upload's error callback moves them back to writeQueue
 * when it reports 10002.
 */
package com.dianping.networklog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.core.DateUtils2;
import com.dianping.networklog.core.FileUtils2;
import com.dianping.networklog.core.LogFileCleaner;
import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.core.LoganEnvironment;
import com.dianping.networklog.core.ProcessName;
import com.dianping.networklog.file.FileManagerProvider;
import com.dianping.networklog.stats.LoganReporter;
import com.dianping.networklog.stats.Monitor2;
import com.dianping.networklog.stats.MonitorReporter;

import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The consumer thread calls processLogAction from run(). lastSpaceCheckTime, hasDiskSpace and the
 * VIP index counter are changed without any lock, so they only stay consistent when a single
 * thread processes models at a time.
 */
class LogDispatcher implements Runnable {
    /**
     * Main input queue shared with producers. Cached SEND models are also put back here after an
     * upload reports 10002.
     */
    public final ConcurrentLinkedQueue<NetworkLogModel> writeQueue;
    /**
     * Provides the context and a ConnectivityManager, created on first use, that sendLogToNet uses
     * to decide whether the device is on Wi-Fi.
     */
    public final NetworkInfoHelper networkInfoHelper;
    //等待队列
    public ConcurrentLinkedQueue<NetworkLogModel> pendingQueue;
    //通知
    @VisibleForTesting
    public volatile boolean isWaiting;
    /**
     * Monitor for both the consumer's wait and notifyWaiter. The queues are checked again inside
     * it, so a model added after the polls but before the wait is not missed.
     */
    public final Object waitLock = new Object();
    /**
     * Guards sendStatus, the choice between sending and caching, and the callback's requeue of
     * cachedQueue. Without it, a SEND could be cached just after the callback had already drained
     * the cache.
     */
    public final Object statusLock = new Object();
    /**
     * Holds SEND models that arrive while sendStatus is 10001. Only the upload error callback
     * empties it, and only when that callback reports 10002.
     */
    public final ConcurrentLinkedQueue<NetworkLogModel> cachedQueue = new ConcurrentLinkedQueue<>();

    /**
     * Receives what=273 messages with a status in arg1 and a string in obj. These cover both
     * refused uploads (-105) and the status reports from upload tasks.
     */
    public final Handler uiHandler;
    @VisibleForTesting
    public final ExecutorService sendExecutor = Jarvis.newSingleThreadExecutor("LoganSend");
    @VisibleForTesting
    public FileManagerProvider logWriter;
    /**
     * Starts at 0, so the first WRITE always runs the quota check.
     */
    public long lastSpaceCheckTime;
    /**
     * Holds the cached result of isOverQuota. When it is false, WRITE models are not written; the
     * drop is reported and a note is logged instead.
     */
    public boolean hasDiskSpace;
    public final NetSender uploader;

    /**
     * Set to 10001 just before a task is submitted. It is then overwritten by whatever code the
     * task's error callback reports.
     */
    @VisibleForTesting
    public int sendStatus;


    public LogDispatcher(ConcurrentLinkedQueue<NetworkLogModel> writeQueue, NetworkInfoHelper networkInfoHelper, Handler uiHandler, NetSender uploader) {
        this.writeQueue = writeQueue;
        logWriter = new FileManagerProvider();
        this.networkInfoHelper = networkInfoHelper;
        this.uiHandler = uiHandler;
        this.uploader = uploader;
    }

    @Override
    public void run() {
        // If Logan has no context yet, the file manager is not initialised, but the loop still
        // starts.
        Context context = Logan.getContext();
        if (context != null) {
            logWriter.fileManager.init(context);
        }

        // This loop never ends. An InterruptedException from wait is swallowed and the next
        // iteration begins.
        while (true) {
            try {
                // Called on every iteration so that registration is retried while no horn instance
                // is available. Once registration has started, the call returns immediately.
                LoganConfig2.registerHornConfig();

                NetworkLogModel model ;
                if (LoganConfig2.warnVipEnable) {
                    // 支持vip队列与普通队列差异化
                    while (true) {
                        // pendingQueue can still be null if no producer has created it, so it is
                        // only polled when present.
                        if (pendingQueue != null ) {
                            // 优先从pendingQueue取出
                            model = pendingQueue.poll();
                        }else {
                            model = null;
                        }

                        if (model == null){
                            // 再次尝试从queue中取出
                            model = writeQueue.poll();
                        }

                        if (model == null) { //没数据就等新的数据
                            // isWaiting is false while this thread holds waitLock, and wait
                            // releases that lock. That is the only window in which notifyWaiter
                            // sends a notify. Both queues are re-checked here before waiting.
                            synchronized (waitLock) {
                                try {
                                    isWaiting = false;
                                    if (writeQueue.isEmpty() && (pendingQueue == null || pendingQueue.isEmpty())) {
                                        // A spurious or early wake-up just returns to the polls
                                        // above, so no extra condition loop is needed.
                                        waitLock.wait();
                                    }
                                } finally {
                                    isWaiting = true;
                                }
                            }
                        } else {
                            break;
                        }
                    }


                }else {
                    //读出要处理的数据
                    while (true) {
                        // In non-VIP mode pendingQueue is ignored entirely, even when it holds
                        // models.
                        model = writeQueue.poll();
                        if (model == null) { //没数据就等新的数据
                            synchronized (waitLock) {
                                try {
                                    isWaiting = false;
                                    if (writeQueue.isEmpty()) {
                                        waitLock.wait();
                                    }
                                } finally {
                                    isWaiting = true;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }

                // Reached only with a non-null model.
                processLogAction(model);

            } catch (InterruptedException ignored) {
            }
        }
    }


    /**
     * Validates the model, then dispatches on its action. A SEND needs fileName, sendDate and at
     * least one of taskId or unionId. A WRITE needs non-empty log text. A FLUSH needs nothing.
     * Anything else is dropped silently; for example, a SEND with a null taskId and an empty
     * unionId is ignored.
     */
    @VisibleForTesting
    public final void processLogAction(NetworkLogModel model) {
        boolean dataAvailable = false;
        //参数校验
        if ((model.action == NetworkLogModel.NetworkAction.SEND
                && model.sendAction != null
                && !(TextUtils.isEmpty(model.sendAction.fileName)
                    || TextUtils.isEmpty(model.sendAction.sendDate)
                    || (TextUtils.isEmpty(model.sendAction.taskId) && TextUtils.isEmpty(model.sendAction.unionId))))
                || (model.action == NetworkLogModel.NetworkAction.WRITE
                    && model.writeAction != null
                    && !TextUtils.isEmpty(model.writeAction.log))
                || model.action == NetworkLogModel.NetworkAction.FLUSH) {
            dataAvailable = true;
        }
        if (dataAvailable) {
            if (model.action == NetworkLogModel.NetworkAction.WRITE) {
                WriteAction logData = model.writeAction;
                // 两次检查磁盘空间的时间差超过一分钟，更新检查后的结果；否则用上次的检查结果
                if ((DateUtils2.currentTimeMillis() - lastSpaceCheckTime) > 60000L) {
                    hasDiskSpace = logWriter.fileManager.isOverQuota();
                    lastSpaceCheckTime = DateUtils2.currentTimeMillis();
                }

                if (!hasDiskSpace ) {
                    //  日志加埋点
                    LoganReporter.reportDay("logan_input_write_nospace", -1);

                    LogUtils2.logDebug("LoganThread", "LoganThread -> doWriteLog2File 磁盘已满");
                    // The log line itself is dropped, but a note about the full disk is still
                    // written through the same file manager.
                    logWriter.fileManager.writeLog("LoganThread -> doWriteLog2File 磁盘已满");
                }else {
                    String join = null;
                    // Tags are joined with "&", so [a, b] becomes "a&b". Null tags leave join
                    // null.
                    if (logData.extraTags != null) {
                        join = TextUtils.join("&", logData.extraTags);
                    }


                    if (LoganConfig.privacyFilterEnabled && LoganConfig.privacyFilterRules != null && LoganConfig.privacyFilterRules.size() > 0) {
                        // Rules run in list order, each replacing every match, so later rules see
                        // the output of earlier ones. A rule that throws is skipped and the rest
                        // still apply.
                        for (Pair<Pattern,String> p : LoganConfig.privacyFilterRules) {
                            try {
                                logData.log = p.first.matcher(logData.log).replaceAll(p.second);
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    boolean bizAllowed = false;
                    LoganConfig2.registerHornConfig();
                    // A VIP write needs the switch on, the model's flag set, and the tag
                    // whitelisted for the current process name. Flagged models that fail the
                    // whitelist go only to the debug log, never to the file.
                    if (LoganConfig2.warnVipEnable && logData.flag){
                        LoganConfig2.registerHornConfig();
                        if (!TextUtils.isEmpty(logData.tag) && LoganConfig2.appContext != null){
                            LogIndexManager.getInstance().init(LoganConfig2.appContext);
                            String processName = ProcessName.getProcessName(LoganConfig2.appContext );
                            if (!TextUtils.isEmpty(processName)){
                                bizAllowed = LoganConfig2.isBizWarnAllowed(processName, logData.tag);
                            }
                        }

                        if (bizAllowed){
                            LogIndexCounter producer = LogIndexManager.getInstance().index;
                            // 跨天时重置日志索引
                            if (LoganStorage.getStorageCenter() != null) {
                                long now = DateUtils2.currentTimeMillis();
                                long startOfDay = producer.lastIndexTime;
                                // The index restarts when now is at or before the stored day
                                // start, or at least 86400000 ms after it. For example, with
                                // lastIndexTime=1000 and now=86401000, the counter is set to 1 and
                                // the new day start is persisted.
                                if (now <= startOfDay || startOfDay + 86400000L <= now) {
                                    Logan.WARN("logan-import", "handleIndexTime->新的一天重置日志索引 startOfDay:" + producer.lastIndexTime
                                            + ",now:" + now + ",index:" + producer.logIndex.get(), 1, null);
                                    LogUtils2.logDebug("LogIndexProducer", "handleIndexTime: 新的一天" + now + ",startOfDay:"
                                            + producer.lastIndexTime + "，index:" + producer.logIndex.get());
                                    producer.lastIndexTime = DateUtils2.getTodayMillis();
                                    LoganStorage.getStorageCenter().setLong(producer.timeKey, producer.lastIndexTime);
                                    producer.logIndex.set(1L);
                                    producer.persistIndex();
                                }
                            }
                            // The model takes the current value and the counter advances, so the
                            // first log after a reset gets index 1.
                            long index = producer.logIndex.getAndIncrement();
                            // The stored counter is refreshed at most once every 200 ms, so the
                            // persisted value can lag behind indexes already handed out.
                            if (DateUtils2.currentTimeMillis() - producer.lastIndexWarnTime >= 200L) {
                                producer.lastIndexWarnTime = DateUtils2.currentTimeMillis();
                                if (LoganStorage.getStorageCenter() != null) {
                                    LoganStorage.getStorageCenter().setLong(producer.warnKey, producer.logIndex.get());
                                }
                            }
                            logData.index = index;

                            // VIP lines are written with type 50001, and the text is prefixed with
                            // "warn-", the process name and "-".
                            logWriter.fileManager.writeLogWithType(
                                    50001,
                                    logData.logType, "warn-" + ProcessName.getProcessName(Logan.getContext()) + "-" + logData.log,
                                    logData.time,
                                    logData.localTime,
                                    logData.threadName,
                                    logData.threadId,
                                    logData.mainThreadFlag,
                                    join,
                                    logData.index);

                        }else {
                            LogUtils2.logDebug("LoganThread", "LoganThread -> doWriteLog2File 忽略写入vip日志" + logData.tag + ",log:" + logData.log);
                        }
                    }else {
                        // Regular write path. The file manager's return code is passed to Monitor2
                        // as the write result.
                        int ret = logWriter.fileManager.writeLogWithName(logData.logType, logData.log,
                                logData.time,
                                logData.localTime,
                                logData.threadName,
                                logData.threadId,
                                logData.mainThreadFlag,
                                join,
                                logData.index);

                        // 上报监控
                        Monitor2.INSTANCE.reportWriteResult(logData.logType, ret);
                    }


                }
            } else if (model.action == NetworkLogModel.NetworkAction.SEND) {
                // This decision is made under statusLock, which pairs it with the callback's
                // requeue of cachedQueue.
                synchronized (statusLock) {
                    //归档时间没有结束的情况下，会放入缓存队列，等待归档结束后重新调用发送
                    if (sendStatus == 10001) {
                        // sendLogToNet sets 10001 when it submits an upload. A model cached here
                        // is replayed only after the callback reports 10002.
                        cachedQueue.add(model);
                    } else {
                        SendAction sendAction = model.sendAction;
                        sendLogToNet(sendAction);
                    }
                }
            } else if (model.action == NetworkLogModel.NetworkAction.FLUSH) {
                LogUtils2.logDebug("LoganThread", "LoganThread -> doFlushLog2File");
                if (logWriter != null ) {
                    logWriter.fileManager.flush();
                }

            }
        }
    }


    /**
     * Prepares and starts one upload. Unless sendType is 2, it first asks the server via
     * /logger/upload.query and stops with a -105 message if refused. It then fills in the file
     * list, a persisted device id, the Wi-Fi flag, the version, the total size and a file summary,
     * marks the action as uploading, and submits a LogUploadTask to sendExecutor.
     */
    @VisibleForTesting
    public final void sendLogToNet(SendAction action) {
        //上报的时候做一次上报检查
        if (action.sendType != 2) {
            HashMap<String, String> header = new HashMap<>();
            header.put("appId", String.valueOf(Logan.appid));
            header.put("unionId", action.unionId);
            if (!TextUtils.isEmpty(action.bizId)) {
                header.put("bizId", action.bizId);
            }
            header.put("fileDate", action.sendDate);
            LogUtils2.logDebug("LoganService", "LoganService -> permitsUpload: header - " + header.toString());
            String response = LoganHttpClient.InstanceHolder.instance.postRequest("/logger/upload.query", null, header);
            // 查询失败时默认允许上报
            boolean permitted;
            // An empty response, or JSON that cannot be parsed, counts as permitted. Only a parsed
            // code other than 200 refuses the upload.
            if (TextUtils.isEmpty(response)) {
                MonitorReporter.reportPv("logan/v2/query", 0, -500);
                permitted = true;
            } else {
                try {
                    LogUtils2.logDebug("LoganService", "LoganService -> permitsUpload: response - " + response);
                    int code = new JSONObject(response).optInt("code");
                    permitted = code == 200;
                    // The monitored value is the code itself when permitted and code + 1000
                    // otherwise, so 429 is reported as 1429. An empty response is reported as
                    // -500.
                    MonitorReporter.reportPv("logan/v2/query", 0, permitted ? code : code + 1000);
                } catch (JSONException ignored) {
                    permitted = true;
                }
            }
            if (!permitted) {
                LogUtils2.logDebug("LoganThread", "LoganThread -> doSendLog2Net 主动上报过于频繁，此次不允许上报");
                // A refusal is posted as what=273, arg1=-105 with the send date. sendStatus is
                // left unchanged, so caching does not start.
                Message msg = uiHandler.obtainMessage();
                msg.what = 273;
                msg.arg1 = -105;
                msg.obj = action.sendDate;
                uiHandler.sendMessage(msg);
                return;
            }
        }
        // Files are only listed when the caller gave no directories. openAll returns the
        // directories as first and the file infos as second.
        if (action.sendFileDir == null || action.sendFileDir.size() == 0) {
            Pair pair = logWriter.fileManager.openAll(action.sendDate);
            action.files = (List) pair.second;
            action.sendFileDir = (List) pair.first;
        }
        String deviceId = LoganEnvironment.deviceId;
        // Device id lookup order: the cached value, then the file from getLiiDir, then a new
        // random UUID that is written back to that file.
        if (deviceId == null) {
            FileInputStream fs = null;
            File file = LoganEnvironment.getLiiDir();
            if (file != null) {
                try {
                    fs = new FileInputStream(file);
                    int len = (int) file.length();
                    byte[] buf = new byte[len];
                    int offset = 0;
                    // read can return fewer bytes than requested, so offset advances until the
                    // full length is read or the stream ends.
                    while (len > 0) {
                        int realLen = fs.read(buf, offset, len);
                        if (realLen == -1) {
                            break;
                        }
                        offset += realLen;
                        len -= realLen;
                    }
                    // 读取不完整时不使用
                    if (len == 0) {
                        // Decoded with the platform default charset. An empty file yields an empty
                        // string and falls through to creating a new UUID.
                        deviceId = new String(buf);
                    }
                } catch (IOException ignored) {
                } finally {
                    FileUtils2.closeQuietly(fs);
                }
            }
            // Only a newly generated id is stored in LoganEnvironment.deviceId, even if writing it
            // to disk fails. An id read from the file is not cached, so the file is read again on
            // the next send.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                FileOutputStream fo = null;
                File outFile = LoganEnvironment.getLiiDir();
                if (outFile != null) {
                    try {
                        fo = new FileOutputStream(outFile);
                        fo.write(deviceId.getBytes());
                    } catch (IOException ignored) {
                    } finally {
                        FileUtils2.closeQuietly(fo);
                    }
                }
                LoganEnvironment.deviceId = deviceId;
            }
        }
        action.instanceId = deviceId;
        boolean isWifi;
        try {
            // The ConnectivityManager is looked up once and kept on the helper. Any failure in the
            // lookup or the query leaves isWifi false.
            if (networkInfoHelper.connectivityManager == null) {
                try {
                    networkInfoHelper.connectivityManager = (ConnectivityManager) networkInfoHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception ignored) {
                }
            }
            ConnectivityManager connectivityManager = networkInfoHelper.connectivityManager;
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            isWifi = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            isWifi = false;
        }
        action.isWifi = isWifi;
        //保存本地日志发送时候要用的版本信息
        action.secureKey = logWriter.fileManager.getLoganVersion();
        long fileSize = 0L;
        StringBuilder info = new StringBuilder();
        // Builds a summary of the form prefix:toKilobytes(size), joined by "|"; two files a and b
        // give "a:" + kb(a) + "|b:" + kb(b). Meanwhile the exact byte sizes are summed into
        // fileSize.
        for (SendAction.FileInfo fileInfo : action.files) {
            if (info.length() > 0) {
                info.append("|");
            }
            info.append(fileInfo.fileNamePrefix).append(":");
            long size = fileInfo.file.length();
            fileSize += size;
            info.append(LogFileCleaner.toKilobytes(size));
        }
        action.fileSize = fileSize;
        action.filesInfo = info.toString();

        LogUtils2.logDebug("LoganThread", "LoganThread -> doSendLog2Net: action - " + action.toString());
        logWriter.fileManager.writeLog("LoganThread -> doSendLog2Net: action - " + action.toString());

        // The action is marked as uploading before the task is submitted.
        UploadStore.UploadStoreHolder.INSTANCE.updateStatus(action, PendingLog.UploadState.UPLOAD_ING);

        LogUploadTask task = new LogUploadTask(action);
        // Each status the task reports is forwarded to the UI handler as what=273, with the status
        // in arg1 and the string in obj.
        task.listener = new Logan.OnLisenterUploadStatus() {
            @Override
            public void onLisenterUploadLogStatus(String s, int status) {
                Message msg = uiHandler.obtainMessage();
                msg.what = 273;
                msg.arg1 = status;
                msg.obj = s;
                uiHandler.sendMessage(msg);
            }
        };
        // Runs on the upload thread and records any code as sendStatus. Only 10002 moves the
        // cached SEND models back to writeQueue and wakes the consumer. Any other code also stops
        // caching, since sendStatus is no longer 10001, but leaves cachedQueue untouched.
        task.errorCallback = new UploadTask2.ErrorCallback() {
            @Override
            public void onError(int error) {
                synchronized (statusLock) {
                    sendStatus = error;
                    if (sendStatus == 10002) {
                        //成功之后，缓存队列的内容重新放入队列，继续走流程
                        writeQueue.addAll(cachedQueue);
                        cachedQueue.clear();
                        notifyWaiter();
                    }
                }
            }
        };
        // sendLogToNet is called from processLogAction while it holds statusLock, so the callback
        // cannot update sendStatus until this method returns. That keeps 10001 from overwriting a
        // result the callback has already recorded.
        sendStatus = 10001;
        sendExecutor.execute(task);

        // Reported once per upload while LoganEnvironment.fallbackIdUsed is set.
        if (LoganEnvironment.fallbackIdUsed) {
            MonitorReporter.reportPv("logan/v2/def_key_factor", 0, 1);
        }
    }

    /**
     * Called by producers after adding models. The unlocked check skips the lock when the consumer
     * is busy, and the second check under the lock confirms the consumer is inside wait, because
     * it sets isWaiting back to true before releasing waitLock.
     */
    public final void notifyWaiter() {
        if (!isWaiting) {
            synchronized (waitLock) {
                if (!isWaiting) {
                    waitLock.notify();
                }
            }
        }
    }
}
