/*
 * Collects the previous run's exit record from the system on Android 11 and later when the main
 * process starts, and reports it as an ExitInfoEvent. Records from a foreground, non-user exit are
 * reported at once and, for some reasons, also sent to the crash reporter. Other records are
 * reported after an 8 second delay. ANR and native crash records also have their trace copied to a
 * file on a Jarvis executor and uploaded, and the event carries the URL built for that file. The
 * current pid is stored under KEY_PID so that the next launch can query the process that ran
 * before it, and foreground and background callbacks write that pid's last state for the next
 * launch to read.
 */
package com.meituan.metrics.exitinfo;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.task.ThreadManager;
import com.meituan.android.common.metricx.utils.StoreUtils;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.crashreporter.CrashReporterManager;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.cache.MetricsCacheManager;
import com.meituan.metrics.common.GlobalKeeper;
import com.meituan.metrics.laggy.anr.AnrSLA;
import com.meituan.metrics.laggy.anr.MetricsAnrManager;
import com.meituan.metrics.model.ExitInfoEvent;
import com.meituan.shadowsong.mss.MssCompletedCallback;
import com.meituan.shadowsong.mss.UploadManager;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.common.utils.IOUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExitInfoManager implements AppBus.OnBackgroundListener, AppBus.OnForegroundListener {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * manager to another thread.
     */
    public static volatile ExitInfoManager instance;
    /**
     * Captured when the manager is built and used as the prefix of every last_state value.
     */
    public int pid = android.os.Process.myPid();
    /**
     * Stays empty until loadLastInfo replaces it with the stored value, or with "nil" when nothing
     * is stored.
     */
    public String lastPageTrack = "";
    public String lastResumeActivity = "";
    // whether the last exit info has been loaded from storage
    public AtomicBoolean lastInfoLoaded = new AtomicBoolean(false);
    /**
     * Created on the first getStorage call and reused after that; it is the same CIPS_LAST_INFO
     * store that loadLastInfo reads.
     */
    public CIPStorageCenter storage;

    public ExitInfoManager() {
    }

    public static ExitInfoManager getInstance() {
        if (instance == null) {
            synchronized (ExitInfoManager.class) {
                if (instance == null) {
                    instance = new ExitInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the context is null, when the SDK is below R, when there are no records,
     * when no record's process name matches the current process, or when any call throws. A match
     * is also stored in GlobalKeeper together with the given pid.
     */
    public final ApplicationExitInfo getLastExitInfo(Context context, int pid) {
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // A maximum of 1 asks only for the most recent record of that pid.
                List<ApplicationExitInfo> infoList = am.getHistoricalProcessExitReasons(context.getPackageName(), pid, 1);
                if (infoList.isEmpty()) {
                    XLog.log("ExitInfoManager", "infoList is empty");
                    return null;
                }
                String currentProcess = ProcessUtils.getCurrentProcessName(context);
                for (ApplicationExitInfo info : infoList) {
                    if (TextUtils.equals(currentProcess, info.getProcessName())) {
                        GlobalKeeper.pid = pid;
                        GlobalKeeper.exitInfo = info;
                        return info;
                    }
                }
            } catch (Throwable throwable) {
                XLog.logWarning("ExitInfoManager", throwable.getMessage());
            }
        }
        return null;
    }

    /**
     * Works only in the main process; other processes return at once and never reach the AnrSLA
     * report. When no record is handled, because the SDK is below R, the config is missing, no
     * name matches or a call throws, AnrSLA is reported at the end. When a record is handled,
     * reportExitInfo makes that report itself.
     */
    @SuppressLint("WrongConstant")
    public final void uploadExitInfo(Context context) {
        boolean isStat = false;
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // Throws when there is no config; the catch below then skips all collection, and
                // isStat stays false.
                Objects.requireNonNull(Metrics.getInstance().getConfig());
                CIPStorageCenter storage = CIPStorageCenter.instance(context, "metrics_exit_info", 2);
                // The stored pid is read before it is overwritten with the current pid, so it
                // names the previous run, or is 0 on the first run.
                int pid = storage.getInteger("KEY_PID", 0);
                storage.setInteger("KEY_PID", android.os.Process.myPid());

                // without a stored pid, look through the latest 10 records
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // For example, a stored 1234 queries up to 1 record for pid 1234, while 0 leaves
                // the query unfiltered by pid, and the loop picks the first record whose process
                // name matches.
                List<ApplicationExitInfo> infoList = am.getHistoricalProcessExitReasons(context.getPackageName(),
                        pid, pid == 0 ? 10 : 1);
                // This return leaves the whole method, so both the cleanup below and the AnrSLA
                // report at the end are skipped.
                if (infoList.isEmpty()) {
                    return;
                }
                String currentProcess = ProcessUtils.getCurrentProcessName(context);
                //当前采集数据仅上报最近一次退出原因
                for (ApplicationExitInfo info : infoList) {
                    if (!TextUtils.equals(currentProcess, info.getProcessName())) {
                        continue;
                    }
                    // This is the pid stored by the previous run, not the current one, and it is 0
                    // when nothing was stored.
                    GlobalKeeper.pid = pid;
                    GlobalKeeper.exitInfo = info;
                    // False only if the previous process's last callback was onBackground; for
                    // example, pid 1234 with last_state "1234_0" gives false. The value is only
                    // logged.
                    boolean notLastBackground = !(pid + "_0").equals(getStorage().getString("last_state", ""));

                    // Only records from a foreground exit that the user did not request or stop
                    // are reported at once and considered for the crash reporter.
                    if (info.getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && info.getReason() != ApplicationExitInfo.REASON_USER_REQUESTED
                            && info.getReason() != ApplicationExitInfo.REASON_USER_STOPPED) {
                        reportExitInfo(info);
                        if (shouldReportCrash(info)) {
                            CrashReporterManager.getInstance().reportExitInfo(info);
                        }
                    } else {
                        // Reports after 8000 ms through ReportExitInfoTask; this path never goes
                        // to the crash reporter.
                        ThreadManager.getInstance().schedule(new ReportExitInfoTask(this, info), 8000L);
                    }

                    // Marks the record as handled so that the AnrSLA report at the end is not made
                    // a second time.
                    isStat = true;
                    XLog.e("ExitInfoManager", "checkFOOM:%b, last not in background:%b", false, notLastBackground);
                    // Only the first matching record is handled, even when the query returned up
                    // to 10.
                    break;
                }
                //检测清理
                TrimMemRecorder instance = TrimMemRecorder.getInstance();
                // Runs whether or not a record matched. Files in the trim-memory directory whose
                // names lack the current pid are deleted on the clean executor.
                File file = CIPStorageCenter.requestFilePath(context, instance.baseName, null);
                if (file.exists()) {
                    instance.cleanExecutor.submit(new TrimMemRecorder.DeleteOtherProcessFilesTask(instance, file));
                }
            } catch (Throwable throwable) {
                XLog.logError("ExitInfoManager", "uploadExitInfo failed: ", throwable);
            }
        }
        if (!isStat) {
            AnrSLA.getInstance().report();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public final void reportExitInfo(ApplicationExitInfo exitInfo) {
        String traceUrl = null;
        if (exitInfo.getReason() == ApplicationExitInfo.REASON_ANR
                || exitInfo.getReason() == ApplicationExitInfo.REASON_CRASH_NATIVE) {
            traceUrl = uploadExitTrace(exitInfo);
            if (exitInfo.getReason() == ApplicationExitInfo.REASON_ANR) {
                MetricsAnrManager.instance.handleExitInfo(exitInfo);
            }
        }
        ExitInfoEvent event = new ExitInfoEvent(exitInfo, traceUrl);
        MetricsCacheManager.getInstance().report(event);
        AnrSLA.getInstance().report();
        XLog.log("Metricx", "report ExitInfoEvent. Exit reason: " + exitInfo.getReason());
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public final String uploadExitTrace(ApplicationExitInfo exitInfo) {
        try {
            InputStream traceStream = exitInfo.getTraceInputStream();
            if (traceStream == null) {
                return null;
            }
            // For example, an ANR gives "exitTrace_<deviceId>_<millis>.txt".
            String fileName = "exitTrace_" + Internal.appEnvironment.getDeviceId() + "_" + System.currentTimeMillis();
            // native crash traces are stored without an extension
            if (exitInfo.getReason() != ApplicationExitInfo.REASON_CRASH_NATIVE) {
                fileName = fileName + ".txt";
            }
            String traceUrl = "https://files.example/v1/BUCKET_ID/simple-perf/" + fileName;
            XLog.d("Metricx", "Exit Trace url", traceUrl);
            // The stream passes to the task, which copies it to a file and uploads it off this
            // thread.
            Jarvis.obtainExecutor().execute(new SaveExitTraceTask(fileName, traceStream));
            return traceUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true for initialization failure, excessive resource use, low memory and dependency
     * death, and false for every reason not checked here, such as ANR, crash or exit_self.
     * Unknown, signaled and other exits depend on the device brand and the record's description.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final boolean shouldReportCrash(ApplicationExitInfo info) {
        int reason = info.getReason();
        if (reason == ApplicationExitInfo.REASON_UNKNOWN) {
            String description = info.getDescription();
            // An unknown exit is reported unless, on one brand, the description shows a prelaunch
            // kill.
            return !(Build.BRAND.toUpperCase().contains("HUAWEI")
                    && description != null
                    && description.contains("iAwareF[AdvancedKiller](prelaunched)"));
        }
        if (reason == ApplicationExitInfo.REASON_INITIALIZATION_FAILURE
                || reason == ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE) {
            return true;
        }
        if (reason == ApplicationExitInfo.REASON_SIGNALED) {
            // Signaled exits are dropped on that same brand and reported on all others.
            return !Build.BRAND.toUpperCase().contains("HUAWEI");
        }
        if (reason == ApplicationExitInfo.REASON_LOW_MEMORY
                || reason == ApplicationExitInfo.REASON_DEPENDENCY_DIED) {
            return true;
        }
        if (reason != ApplicationExitInfo.REASON_OTHER) {
            return false;
        }
        String description = info.getDescription();
        // A null or empty description counts as reportable.
        if (TextUtils.isEmpty(description)) {
            return true;
        }
        // Exits caused by a change to the install-packages permission are not reported.
        if (description.contains("REQUEST_INSTALL_PACKAGES changed.")) {
            return false;
        }
        String brand = Build.BRAND.toUpperCase();
        if (brand.contains("HUAWEI")) {
            return !description.startsWith("empty for");
        }
        if (!brand.contains("OPPO")) {
            return true;
        }
        // On a second brand, an exit is dropped when the description says the current process was
        // stopped from another pid, for example "stop com.x due to from pid" for process com.x.
        return !description.contains(String.format("stop %s due to from pid",
                ProcessUtils.getCurrentProcessName(ContextProvider.getInstance().getContext())));
    }

    @Override
    public final void onBackground() {
        getStorage().setString("last_state", pid + "_0");
    }

    @Override
    public final void onForeground() {
        // Writes "<pid>_1", which the next launch reads as "not in background".
        getStorage().setString("last_state", pid + "_1");
    }

    public final CIPStorageCenter getStorage() {
        if (storage == null) {
            storage = CIPStorageCenter.instance(ContextProvider.getInstance().getContext(), "CIPS_LAST_INFO", 2);
        }
        return storage;
    }

    /**
     * compareAndSet lets only the first caller read storage; later calls do nothing. Missing keys
     * become "nil".
     */
    public final void loadLastInfo() {
        if (lastInfoLoaded.compareAndSet(false, true)) {
            CIPStorageCenter last = CIPStorageCenter.instance(ContextProvider.getInstance().getContext(), "CIPS_LAST_INFO", 2);
            lastPageTrack = last.getString("last_page_track", "nil");
            lastResumeActivity = last.getString("last_resume_activity", "nil");
        }
    }

    /**
     * Returns "nil" also when the stored value is empty.
     */
    public final String getLastResumeActivity() {
        loadLastInfo();
        if (TextUtils.isEmpty(lastResumeActivity)) {
            return "nil";
        }
        return lastResumeActivity;
    }

    /**
     * Below R every code gives "unknown"; codes outside 1 to 13 also give "unknown", while, for
     * example, 6 gives "anr".
     */
    @SuppressLint("SwitchIntDef")
    public final String getReasonName(int reason) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return "unknown";
        }
        switch (reason) {
            case 1:
                return "exit_self";
            case 2:
                return "signaled";
            case 3:
                return "low_memory";
            case 4:
                return "reason_crash";
            case 5:
                return "crash_native";
            case 6:
                return "anr";
            case 7:
                return "initialization_failure";
            case 8:
                return "permission_change";
            case 9:
                return "excessive_resource_usage";
            case 10:
                return "user_requested";
            case 11:
                return "user_stopped";
            case 12:
                return "dependency_died";
            case 13:
                return "other";
            default:
                return "unknown";
        }
    }

    /**
     * Runs reportExitInfo later for records that uploadExitInfo schedules rather than reports at
     * once.
     */
    static class ReportExitInfoTask implements Runnable {
        public final ExitInfoManager manager;
        public final ApplicationExitInfo info;

        @Override
        public final void run() {
            manager.reportExitInfo(info);
        }

        public ReportExitInfoTask(ExitInfoManager manager, ApplicationExitInfo info) {
            this.manager = manager;
            this.info = info;
        }
    }

    /**
     * Copies the trace stream into a file named fileName under the exitTrace store directory, then
     * hands the file to UploadManager.
     */
    static class SaveExitTraceTask implements Runnable {
        public final String fileName;
        public final InputStream traceStream;

        @Override
        public final void run() {
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                File dir = StoreUtils.getStoreDir(ContextProvider.getInstance().getContext(), "exitTrace");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                bufferedInputStream = new BufferedInputStream(traceStream);
                // Copies in 8 KB chunks until read returns -1 at the end of the stream, or 0.
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    bufferedOutputStream.write(buffer, 0, read);
                }
                bufferedOutputStream.flush();
                // The upload starts only after the flush, so the file on disk is complete.
                UploadManager.getInstance().upload(file, new TraceUploadCallback(file));
            } catch (Throwable th) {
                IOUtils.close(bufferedInputStream);
                IOUtils.close(bufferedOutputStream);
                return;
            }
            IOUtils.close(bufferedInputStream);
            IOUtils.close(bufferedOutputStream);
        }

        public SaveExitTraceTask(String fileName, InputStream traceStream) {
            this.fileName = fileName;
            this.traceStream = traceStream;
        }

        /**
         * Deletes the local trace file after a successful upload.
         */
        static class TraceUploadCallback implements MssCompletedCallback {
            public final File file;

            @Override
            public final void onSuccess() {
                XLog.log("Metricx", "Exit Trace Upload Success");
                FileUtils.deleteFile(file.getAbsolutePath());
            }

            public TraceUploadCallback(File file) {
                this.file = file;
            }

            @Override
            public final void onFailure() {
                // After a failed upload the file stays on disk.
                XLog.log("Metricx", "Exit Trace Upload Failed");
            }
        }
    }
}
