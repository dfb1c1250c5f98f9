/*
 * Runs uploads through a single shared manager. The constructor applies remote overrides from the
 * Horn cache to TunnelConfig, then builds the OkHttp client, a fixed-size thread pool and a
 * HandlerThread worker, and takes the shared CallbackHandler. StartUploadTask records a task in
 * uploadTasks and submits an UploadRunnable whose callback is this manager. Success, failure and
 * progress events are posted back to the worker thread through runOnHandler, where they are
 * forwarded to callbackHandler and finished tasks leave uploadTasks. uploadTasks is an
 * unsynchronized LinkedList; the code that changes it calls assertHandlerThread, which only logs
 * when not on the worker thread.
 */
package com.sankuai.statictunnel.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.statictunnel.LogAndMonitor.STLog;
import com.sankuai.statictunnel.LogAndMonitor.STMonitor;
import com.sankuai.statictunnel.Tunnel.OkHttpTunnel.OkClient;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.CallbackHandler;
import com.sankuai.statictunnel.download.DownloadManager;
import com.sankuai.statictunnel.download.TaskResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadManager implements UploadRunnable.Callback {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile UploadManager instance;
    public final TunnelConfig config;
    public final OkClient client;
    public final HandlerThread workerThread;
    public final CallbackHandler callbackHandler;
    public ThreadPoolExecutor executor;
    /**
     * Created lazily in runOnHandler and volatile for the same double-checked locking.
     */
    public volatile Handler handler;
    /**
     * Tasks that have been submitted and have not yet reported success or failure;
     * StartUploadTask's contains check keeps a task from being submitted twice.
     */
    public LinkedList uploadTasks = new LinkedList();

    public UploadManager(final TunnelConfig config) {
        // When the cached string is null or empty, no override is applied and config keeps the
        // values it came in with.
        String signal = Horn.accessCache("static_tunnel_sdk");
        STLog.logInfo("get horn config:" + signal);
        if (!TextUtils.isEmpty(signal)) {
            try {
                JSONObject object = new JSONObject(signal);
                JSONArray retryErrors = object.optJSONArray("retryErrors");
                // Empty entries in retryErrors are skipped; a missing array yields an empty list,
                // which still replaces config.retryCodeList.
                ArrayList<String> errorList = new ArrayList<>();
                if (retryErrors != null) {
                    for (int i = 0; i < retryErrors.length(); i++) {
                        String code = retryErrors.optString(i);
                        if (!TextUtils.isEmpty(code)) {
                            errorList.add(code);
                        }

                    }
                }
                config.retryCodeList = errorList;
                // These four settings are always overwritten when the JSON parses, falling back to
                // 0, 0.1, 0 retries and 102400 KB; the keys below change config only when present.
                config.retryCount = object.optInt("retryCount", 0);
                config.metricUploadSamplingRate = (float) object.optDouble("metric_upload_sampling_rate", 0.1F);
                config.sizeLimitKB = object.optInt("get_bytes_size_limit", 102400);


                // The has checks keep config's existing value for any key missing from the JSON.
                if (object.has("supportDownloadPriority")) {
                    config.supportDownloadPriority = object.optBoolean("supportDownloadPriority", false);
                }
                if (object.has("use_jarvis")) {
                    config.useJarvis = object.optBoolean("use_jarvis", false);
                }
                if (object.has("max_dispatcher_count")) {
                    config.dispatcherMaxConcurrent = object.optInt("max_dispatcher_count", 3);
                }
                if (object.has("progress_cache_size")) {
                    config.progressCacheSizeKB = object.optInt("progress_cache_size", 50);
                }
                if (object.has("progress_upload_cache_size")) {
                    config.progressUploadCacheSizeKB = object.optInt("progress_upload_cache_size", 1024);
                }
                if (object.has("enableHTTPDNS")) {
                    config.useHttpDns = object.optBoolean("enableHTTPDNS", true);
                }
                if (object.has("enableCDNRescue")) {
                    config.useCdnRecovery = object.optBoolean("enableCDNRescue", true);
                }
                if (object.has("maxConcurrentDownloads")) {
                    config.maxDownloadConcurrent = object.optInt("maxConcurrentDownloads", 25);
                }
                if (object.has("maxConcurrentUploads")) {
                    config.maxUploadConcurrent = object.optInt("maxConcurrentUploads", 25);
                }
                if (object.has("maxIdleConnections")) {
                    config.maxIdleConnections = object.optInt("maxIdleConnections", 8);
                }
                if (object.has("keepAliveDuration")) {
                    // Remote values are in seconds and config holds milliseconds: 300 becomes
                    // 300,000.
                    long tmp = object.optLong("keepAliveDuration", 300);
                    config.keepAliveDuration = TimeUnit.SECONDS.toMillis(tmp);
                }
                if (object.has("connectTimeout")) {
                    long tmp = object.optLong("connectTimeout", 20);
                    config.connectTimeout = TimeUnit.SECONDS.toMillis(tmp);
                }
                if (object.has("callTimeout")) {
                    long tmp = object.optLong("callTimeout", 0);
                    config.callTimeout = TimeUnit.SECONDS.toMillis(tmp);
                }
                if (object.has("timeForRequest")) {
                    long tmp = object.optLong("timeForRequest", 60);
                    // One key sets both read and write timeouts.
                    config.readTimeout = config.writeTimeout = TimeUnit.SECONDS.toMillis(tmp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                STLog.logException("get horn config error", e);
            }
        }

        // The client is built after the overrides, so Horn values such as timeouts and
        // connection-pool limits reach it.
        client = new OkClient();
        client.initClient(config);
        this.config = config;
        // The monitor is a shared singleton; its enabled flag and config are replaced with this
        // manager's.
        STMonitor monitor = STMonitor.getInstance();
        monitor.enabled = config.raptorUpload;
        monitor.config = config;

        this.workerThread = new HandlerThread("st_upload_worker");
        // The thread must be started before runOnHandler asks for its looper.
        this.workerThread.start();

        // Core and maximum size are equal and the queue is unbounded, so at most
        // maxUploadConcurrent uploads run at once and the rest wait in the queue.
        int dispatcherMaxConcurrency = config.maxUploadConcurrent;

        if (config.useJarvis) {
            this.executor = Jarvis.newThreadPoolExecutor("st_upload_jarvis", dispatcherMaxConcurrency, dispatcherMaxConcurrency,
                    60L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        } else {
            this.executor = new ThreadPoolExecutor(dispatcherMaxConcurrency, dispatcherMaxConcurrency,
                    60L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new UploadThreadFactory());
        }
        // With a 60 ms keep-alive, idle pool threads exit almost immediately and new ones are
        // created for later submissions.
        this.executor.allowCoreThreadTimeOut(true);

        // CallbackHandler is shared: the first manager to get here creates it with its own config,
        // and later ones reuse it.
        if (CallbackHandler.instance == null) {
            synchronized (CallbackHandler.class) {
                if (CallbackHandler.instance == null) {
                    CallbackHandler.instance = new CallbackHandler(config);
                }
            }
        }
        this.callbackHandler = CallbackHandler.instance;

        STLog.logInfo(new StringBuilder("UploadManager:").append(hashCode()).append(", config:").append(config.toString()).toString());

    }

    /**
     * The config argument is used only by the call that creates the instance; later calls return
     * the existing manager unchanged.
     */
    public static UploadManager getInstance(final TunnelConfig config) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(config);
                }
            }
        }

        return instance;
    }

    /**
     * Only logs an error; the calling code carries on even on the wrong thread.
     */
    public final void assertHandlerThread() {
        if (workerThread != Thread.currentThread()) {
            STLog.logError("UploadManager", "called must be in the handler thread.");
        }
    }

    /**
     * Runs inline when already on the worker thread, so such a runnable executes ahead of any
     * runnables already posted; otherwise it is queued on the worker looper.
     */
    public final void runOnHandler(final Runnable run) {
        if (workerThread == Thread.currentThread()) {
            run.run();
        } else {
            if (handler == null) {
                synchronized (this) {
                    if (handler == null) {
                        handler = new Handler(workerThread.getLooper());
                    }
                }
            }
            handler.post(run);
        }
    }

    /**
     * Start events are not forwarded to the caller's callback.
     */
    @Override
    public final void onStart(UploadTask task) {
    }

    @Override
    public final void onSuccess(final UploadTask task, final TaskResult result) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                assertHandlerThread();
                // The caller is notified before the task leaves uploadTasks, and both happen on
                // the worker thread.
                callbackHandler.notifySuccess(task.callback, result);
                uploadTasks.remove(task);
            }
        });
    }


    @Override
    public final void onProgress(final UploadTask task, final long progress, final long max) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                // max is narrowed to int: a length above 2,147,483,647 does not fit. Progress does
                // not touch uploadTasks, so no thread check is made.
                callbackHandler.notifyProgress(task.callback, progress, (int) max);
            }
        });

    }

    @Override
    public final void onFail(final UploadTask task, final TaskResult result) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                assertHandlerThread();
                callbackHandler.notifyFailure(task.callback, result);
                uploadTasks.remove(task);
            }
        });
    }

    /**
     * Submits one upload; it reads and writes uploadTasks, so it is expected to run on the worker
     * thread.
     */
    static class StartUploadTask implements Runnable {
        public final UploadManager manager;
        public final UploadTask task;

        public StartUploadTask(UploadManager uploadManager, UploadTask uploadTask) {
            this.manager = uploadManager;
            this.task = uploadTask;
        }

        @Override
        public final void run() {
            UploadTask task = this.task;
            // started is set before the contains check, so a given task object gets through this
            // method at most once.
            if (task.started) {
                return;
            }
            task.started = true;
            UploadManager uploadManager = this.manager;
            uploadManager.assertHandlerThread();
            if (uploadManager.uploadTasks.contains(task)) {
                return;
            }
            uploadManager.uploadTasks.add(task);
            UploadRunnable uploadRunnable = new UploadRunnable(uploadManager.client, task, uploadManager.config);
            // Routes the runnable's events back to this manager's onSuccess, onFail and
            // onProgress.
            uploadRunnable.callback = uploadManager;
            try {
                // execute can throw, for example when a new pool thread cannot be created.
                uploadManager.executor.execute(uploadRunnable);
                STLog.logInfo("Task:" + task.hashCode() + " was added to upload map, runnable:" + uploadRunnable.hashCode());
            } catch (Throwable th) {
                th.printStackTrace();
                Exception exc = new Exception("execute fail, may OOM");
                String str = new StringBuilder("Task:").append(task.hashCode()).append(" execute fail, msg:").append(th.getMessage()).toString();
                TaskResult.Builder builder = new TaskResult.Builder();
                builder.valid = false;
                builder.exception = exc;
                builder.code = -5106;
                TaskResult build = new TaskResult(builder);
                STLog.logException(str, exc);
                uploadManager.assertHandlerThread();
                uploadManager.callbackHandler.notifyFailure(task.callback, build);
                uploadManager.uploadTasks.remove(task);
            }
        }
    }

    static class CanceledTaskMessage implements Runnable {

        @Override
        public final void run() {
            new StringBuilder().append("canceled task :");
            throw null;
        }
    }

    /**
     * Names threads st_upload#1, st_upload#2 and so on; used only when Jarvis is off.
     */
    static class UploadThreadFactory implements ThreadFactory {
        /**
         * The count never resets, so threads recreated after the idle timeout get new, higher
         * numbers.
         */
        public AtomicInteger threadCount;

        public UploadThreadFactory() {
            this.threadCount = new AtomicInteger(0);
        }

        @Override
        public final Thread newThread(Runnable r) {
            return new Thread(r, new StringBuilder("st_upload#").append(this.threadCount.incrementAndGet()).toString());
        }
    }
}
