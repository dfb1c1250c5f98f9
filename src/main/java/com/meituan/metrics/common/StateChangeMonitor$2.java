package com.meituan.metrics.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BgExceptionReporter;
import com.meituan.metrics.exitinfo.ExitInfoManager;

import java.util.List;

import org.json.JSONObject;

/**
 * Launch check. Reads the state saved by the previous process, decides how that process ended,
 * reports if it ever went to background, then resets state and sets initialized.
 */
class StateChangeMonitor$2 implements Runnable {
    public final StateChangeMonitor monitor;

    public StateChangeMonitor$2(StateChangeMonitor stateChangeMonitor) {
        this.monitor = stateChangeMonitor;
    }

    @Override
    public void run() {
        // Set first, so background scans and the pid comparison below use the current pid.
        this.monitor.pid = android.os.Process.myPid();
        Context context = ContextProvider.getInstance().getContext();
        StateManager.Editor editor = StateManager.instance.new Editor(true);
        long pid = editor.getLong(StateKey.LAST_PID, -1L);
        long inBackground = editor.getLong(StateKey.LAST_IN_BG, -1L);
        long bgToFgCnt = editor.getLong(StateKey.BG_TO_FG_CNT, -1L);
        long exceptionTime = editor.getLong(StateKey.EXCEPTION_TIME, -1L);
        long lastBgTime = editor.getLong(StateKey.LAST_BG_TIME, -1L);
        int lastPid = (int) pid;
        // Exit info cached in GlobalKeeper is reused only when it belongs to the previous pid.
        // Otherwise it is looked up.
        this.monitor.exitInfo = GlobalKeeper.pid == lastPid ? GlobalKeeper.exitInfo : null;
        if (this.monitor.exitInfo == null) {
            StateChangeMonitor stateChangeMonitor = this.monitor;
            stateChangeMonitor.exitInfo = ExitInfoManager.getInstance().getLastExitInfo(context, lastPid);
        }
        // With no stored exception time, the launch time is used and saved.
        if (exceptionTime == -1) {
            exceptionTime = System.currentTimeMillis();
            editor.put(StateKey.EXCEPTION_TIME, exceptionTime);
        }
        if (lastBgTime != -1) {
            // Seconds from going to background to the exception, so 125,000 ms apart gives 125.
            editor.put(StateKey.BG_EXP_DUR, (exceptionTime - lastBgTime) / 1000);
        }
        XLog.logFormat("Metrics.BgExp", "onAppInit: %s", editor.getJsonString());
        // No stored pid means no previous run was recorded.
        if (pid == -1) {
            XLog.log("Metrics.BgExp", "onAppInit: first start");
            StateManager.instance.resetState();
            this.monitor.initialized = true;
        } else if (StateChangeMonitor.isDurationExpired(this.monitor, editor.getLong(StateKey.LAST_BG_TIME, -1L))) {
            StateManager.instance.resetState();
            XLog.log("Metrics.BgExp", "onAppInit: duration expired");
            this.monitor.initialized = true;
        } else {
            String exceptionType = editor.getString(StateKey.EXIT_TYPE, "null");
            // Any stored type other than these three, including "null", becomes FOOM.
            if (!"ANR".equals(exceptionType) && !"JAVA_CRASH".equals(exceptionType) && !"NATIVE_CRASH".equals(exceptionType)) {
                editor.put(StateKey.EXIT_TYPE, StateChangeMonitor.ExceptionEnum.FOOM.name());
            }
            // A different pid means the previous process ended. With the same pid, the exit info
            // checks are skipped.
            if (pid != this.monitor.pid) {
                if (inBackground == 1) {
                    // A previous process in background with no exit info, or running below API 30,
                    // is discarded without a report.
                    if (this.monitor.exitInfo == null) {
                        StateManager.instance.resetState();
                        this.monitor.initialized = true;
                        return;
                    } else if (Build.VERSION.SDK_INT >= 30) {
                        int reason = this.monitor.exitInfo.getReason();
                        boolean isVoluntary = false;
                        // These three reasons mark USER_KILL. Any other reason sets BG_EXP_CNT to
                        // 1.
                        if (reason == 10 || reason == 11 || reason == 1) {
                            isVoluntary = true;
                        }
                        if (isVoluntary) {
                            editor.put(StateKey.EXIT_TYPE, StateChangeMonitor.ExceptionEnum.USER_KILL.name());
                            XLog.log("Metrics.BgExp", "onAppInit: last exit is voluntary.");
                        } else {
                            editor.put(StateKey.BG_EXP_CNT, 1);
                            XLog.log("Metrics.BgExp", "onAppInit: find exception exit");
                        }
                        editor.put(StateKey.EXP_REASON, this.monitor.exitInfo.getReason());
                        // getPss is in kilobytes, so 2048 is stored as 2,097,152 bytes.
                        editor.put(StateKey.APP_PSS, this.monitor.exitInfo.getPss() * 1024);
                        editor.put(StateKey.IMPORTANCE, this.monitor.exitInfo.getImportance());
                        editor.put(StateKey.DESCRIPTION, this.monitor.exitInfo.getDescription());
                    } else {
                        StateManager.instance.resetState();
                        this.monitor.initialized = true;
                        return;
                    }
                } else {
                    XLog.log("Metrics.BgExp", "onAppInit: fg exit");
                }
            }
            // Reports only if the previous run went to background at least once. An absent counter
            // reads as -1.
            if (bgToFgCnt < 1) {
                XLog.log("Metrics.BgExp", "onAppInit: never enter bg");
            } else {
                JSONObject jsonObject = editor.getJsonCopy();
                try {
                    //判断是否存在bg lifecycle
                    int isPullAlive;
                    // isPullAlive is 0 when a running task exists, 1 when none does, and -1
                    // without a context or ActivityManager. It is added only to the report copy.
                    if (context != null) {
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        if (activityManager != null) {
                            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                            if (tasks != null && !tasks.isEmpty()) {
                                isPullAlive = 0;
                            } else {
                                isPullAlive = 1;
                            }
                        } else {
                            isPullAlive = -1;
                        }
                    } else {
                        isPullAlive = -1;
                    }
                    XLog.log("Metrics.BgExp", "checkAndReportPullAlive: isPullAlive: " + isPullAlive);
                    jsonObject.put(StateKey.getKeyString(StateKey.IS_PULL_ALIVE), isPullAlive);
                    if (isPullAlive == 1) {
                        // When no task exists, the exit info timestamp replaces the exception time
                        // in the report.
                        jsonObject.put(StateKey.getKeyString(StateKey.EXCEPTION_TIME), this.monitor.exitInfo.getTimestamp());
                    }
                } catch (Throwable t) {
                }
                // Sent even if the block above threw.
                BgExceptionReporter.instance.report(jsonObject, this.monitor.reportCallback);
                XLog.logFormat("Metrics.BgExp", "onAppInit: to report: %s", jsonObject.toString());
            }
            // State is reset after every checked launch, so the next launch starts clean.
            StateManager.instance.resetState();
            this.monitor.initialized = true;
        }
    }
}
