/*
 * Tracks foreground and background switches, activity resumes and destroys, crashes, ANRs and
 * named scenes to work out how the app last left the background, and persists this through
 * StateManager editors. On going to background it saves the last page, the time, the page stack
 * and the current scene. On returning it checks whether that page was resumed or destroyed
 * meanwhile and, if so, raises a page clear. At startup LaunchCheckTask reads the previous run's
 * state and exit info, classifies the exit, reports it when the app had been in background, then
 * resets the state. Lifecycle work runs on one single-thread scheduler and waits for the
 * initialized flag that the launch check sets.
 */
package com.meituan.metrics.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BgExceptionReporter;
import com.meituan.metrics.exitinfo.ExitInfoManager;
import com.meituan.metrics.laggy.ThreadStackEntity;
import com.meituan.metrics.laggy.anr.AnrCallback;
import com.meituan.metrics.util.AppUtils;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.snare.CrashCallback;
import com.sankuai.android.jarvis.Jarvis;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 根据应用前后台、退出信息，判断异常退出类型
 */
public class StateChangeMonitor extends CrashCallback implements AnrCallback, AppBus.OnBackgroundListener, AppBus.OnForegroundListener, Application.ActivityLifecycleCallbacks {
    /**
     * Single shared monitor; BgExceptionManager wires this instance, so the lifecycle state and
     * callbacks live here.
     */
    public static final StateChangeMonitor instance = new StateChangeMonitor();

    /**
     * Active scenes, most recent first and without duplicates; every read or write holds the
     * StateChangeMonitor.class lock, which the static synchronized onEnterScene also takes. Scenes
     * from the broadcast carry the manual prefix and survive ordinary page resumes.
     */
    public static LinkedList<String> sceneList = new LinkedList<>();

    /**
     * Last scene bookkeeping error from onExitScene, copied into BG_ERROR on each background
     * transition; "null" means none has been recorded.
     */
    public static String bgError = "null";

    /**
     * Set once onForeground detects a page clear; nothing here resets it, so later foreground
     * checks return early and at most one page clear is raised per process.
     */
    public boolean pageCleared = false;

    public String currentPage = "null";
    /**
     * Wall-clock time of the latest resume, -1 until one happens; compared against the saved
     * background time.
     */
    public long resumeTime = -1L;

    public String destroyedPage = "null";
    /**
     * Wall-clock time of the latest destroy, compared the same way for the destroyed page.
     */
    public long destroyTime = -1L;

    /**
     * Saved as APP_LAST_PAGE when going to background; null or empty is stored as "null".
     */
    public String resumedPage;

    public ExceptionCallback callback;

    /**
     * Current process id, filled in by LaunchCheckTask; while it is -1 the onBackground process
     * scan matches nothing.
     */
    public int pid = -1;

    /**
     * Becomes true once a running-process scan takes over 200 ms, and then disables the scan for
     * the rest of the process.
     */
    public boolean slowBgCheck = false;

    /**
     * Set when an excluded page resumes, so that onActivityDestroyed can pop the scene once
     * AssistActivity or OauthLoginActivity goes away.
     */
    public boolean exitScenePending = false;

    /**
     * Formats epoch-millisecond fields as date strings just before a report is sent.
     */
    public BgExceptionReporter.ReportCallback reportCallback = new ReportTimeFormatter();

    /**
     * Exit info of the previous run, looked up by LaunchCheckTask; null when none is found.
     */
    public ApplicationExitInfo exitInfo;

    /**
     * Moves the scene to the front, and removing it first keeps each entry unique: for example,
     * [b, a] entering a gives [a, b]. Empty or null scenes are ignored, but the list is still
     * logged.
     */
    public synchronized static void onEnterScene(String scene) {
        if (!TextUtils.isEmpty(scene)) {
            sceneList.remove(scene);
            sceneList.addFirst(scene);
        }
        XLog.logFormat("Metrics.BgExp", "onEnterScene-list: %s", sceneList);
    }

    /**
     * Set by LaunchCheckTask on each of its finishing paths; foreground and background tasks do
     * nothing until then, so they never act on state the launch check has not yet processed and
     * reset.
     */
    public volatile boolean initialized;

    /**
     * One worker thread runs the launch check and all foreground and background tasks in order, so
     * their StateManager edits do not interleave with each other.
     */
    public ScheduledExecutorService scheduler = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");

    @Override
    public void onForeground() {
        scheduler.schedule(new Runnable() {

            @Override
            public void run() {
                if (!initialized) {
                    XLog.log("Metrics.BgExp", "onForeground, not init return");
                    return;
                }

                // The background marker and last page are read before being cleared, so every
                // return after this point leaves the stored background state reset.
                StateManager.Editor editor = StateManager.instance.newEditor();

                long bg2Fg = editor.getLong(StateKey.LAST_IN_BG, -1);
                String lastPage = editor.getString(StateKey.APP_LAST_PAGE, "null");

                editor.put(StateKey.LAST_IN_BG, 0);
                editor.put(StateKey.APP_LAST_PAGE, "null");
                editor.put(StateKey.BG_SCENE, "");
                editor.put(StateKey.BG_ERROR, "null");
                editor.flushAsync();

                String jsonString = editor.getJsonString();

                if (pageCleared) {
                    XLog.log("Metrics.BgExp", "has find page cleared, return");
                    return;
                }

                long lastBgTime = editor.getLong(StateKey.LAST_BG_TIME, -1L);

                // A background stay longer than the configured threshold is treated as stale: the
                // whole state is reset and no page clear is checked.
                if (isDurationExpired(StateChangeMonitor.this, lastBgTime)) {
                    XLog.log("Metrics.BgExp", "duration expired, reset and return!");
                    StateManager.instance.resetState();
                    return;
                }

                XLog.logFormat("Metrics.BgExp", "toFg: %s", jsonString);

                // Only a return from a background stay recorded by onBackground, shown by marker
                // 1, is examined.
                if (bg2Fg == 1L) {
                    if ("null".equals(lastPage)) {
                        XLog.log("Metrics.BgExp", "toFg: bg2Fg empty page, return");
                        return;
                    }

                    if (lastBgTime == -1L) {
                        XLog.log("Metrics.BgExp", "lastBgTime == DEFAULT_DIGIT, abnormal!");
                        return;
                    }
                    //首先看一下last_page是否是前台退到后台的page
                    if (lastPage != null && lastPage.equals(currentPage)) {
                        //比较一下进入时间和退到后台时间
                        if (resumeTime > lastBgTime) {
                            // Example: the app went to background at t=1000 on page A and A
                            // resumed again at t=1500, so 1500 > 1000 marks the page cleared.
                            pageCleared = true;
                        }
                    }
                    // Otherwise the same comparison is made against the latest destroy: A
                    // destroyed at t=1200 after going to background at t=1000 also counts.
                    if (!pageCleared) {
                        //如果不是当前page 看看lastpage是否是当前产生新的destroy
                        if (lastPage.equals(destroyedPage)) {
                            if (destroyTime > lastBgTime) {
                                pageCleared = true;
                            }
                        }
                    }
                    if (pageCleared) {
                        // Reported with the current time; callback is used without a null check,
                        // so this relies on init() setting it before registering the listeners.
                        callback.onException(System.currentTimeMillis(), ExceptionEnum.PAGE_CLEAR);
                        XLog.log("Metrics.BgExp", "toFg: find page cleared");
                    }

                }
            }
        }, 0L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onAnrEvent(long threshold, String stack, List<ThreadStackEntity> entityList, ANR_DETECT_TYPE detectType, JSONObject extra) {
        // The callback is set by BgExceptionManager.init(); events that arrive while it is null
        // are dropped.
        if (callback != null) {
            callback.onException(threshold, ExceptionEnum.ANR);
            XLog.log("Metrics.BgExp", "onAnrEvent");
        }
    }

    @Override
    public void onCrashReport(String reason, boolean fromJava) {
        if (callback != null) {
            // The crash source picks the type: Java crashes map to JAVA_CRASH and all others to
            // NATIVE_CRASH.
            callback.onException(System.currentTimeMillis(), fromJava ? ExceptionEnum.JAVA_CRASH : ExceptionEnum.NATIVE_CRASH);
            XLog.logFormat("Metrics.BgExp", "onCrash isJava:%b", fromJava);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        String pageName;
        if (activity != null) {
            try {
                // A failed page-name lookup falls back to an empty name instead of breaking the
                // lifecycle callback.
                pageName = AppUtils.getPageName(activity, null);
            } catch (Throwable t) {
                pageName = "";
            }
        } else {
            pageName = "";
        }
        currentPage = pageName;
        resumeTime = System.currentTimeMillis();
        XLog.logFormat("Metrics.BgExp", "onResume: %s", resumedPage = currentPage);
        // Resuming an ordinary page ends the newest automatic scene; these five pages are
        // excluded, and resuming one of them only marks the exit as pending.
        if (!"com.tencent.connect.common.AssistActivity".equals(this.currentPage)
                && !"com.sankuai.meituan.oauth.OauthLoginActivity".equals(this.currentPage)
                && !"com.sankuai.android.share.ShareActivity".equals(this.currentPage)
                && !"com.meituan.passport.LoginActivity".equals(this.currentPage)
                && !"com.sankuai.meituan.mbc.dsp.DspActivity".equals(this.currentPage)) {
            synchronized (StateChangeMonitor.class) {
                // Manual scenes, recognised by their prefix, are kept here and leave the list only
                // through the broadcast's exit path.
                if (!sceneList.isEmpty() && !sceneList.getFirst().startsWith(StateKey.getKeyString(StateKey.MANUAL_PREFIX))) {
                    sceneList.removeFirst();
                    XLog.logFormat("Metrics.BgExp", "onResume-onExitScene-list: %s", sceneList);
                }
            }
        } else {
            exitScenePending = true;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        String pageName;
        if (activity != null) {
            try {
                pageName = AppUtils.getPageName(activity, null);
            } catch (Throwable t) {
                pageName = "";
            }
        } else {
            pageName = "";
        }
        destroyedPage = pageName;
        destroyTime = System.currentTimeMillis();
        XLog.logFormat("Metrics.BgExp", "onDestroy: %s", destroyedPage);
        // A scene is popped on destroy only after an excluded page has resumed.
        if (!exitScenePending) return;

        // Only these two of the five excluded pages pop a scene on destroy, and the front entry is
        // removed even if it is manual; for the other three, the pending flag stays set.
        if ("com.tencent.connect.common.AssistActivity".equals(destroyedPage)
                || "com.sankuai.meituan.oauth.OauthLoginActivity".equals(destroyedPage)) {
            synchronized (StateChangeMonitor.class) {
                if (!sceneList.isEmpty()) {
                    sceneList.removeFirst();
                }
                XLog.logFormat("Metrics.BgExp", "onDestroy-onExitScene-list: %s", sceneList);
            }
            exitScenePending = false;
        }
    }

    @Override
    public void onBackground() {
        scheduler.schedule(new Runnable() {

            @Override
            public void run() {
                if (!initialized) {
                    XLog.log("Metrics.BgExp", "onBackground, not init return");
                    return;
                }

                // A configured count of 0 falls back to 5 recent pages.
                int num = BgExceptionReporter.instance.callback.pageListSaveNum() == 0
                        ? 5 : BgExceptionReporter.instance.callback.pageListSaveNum();
                String pageStack = UserActionsProvider.getInstance().getRecentPages(true, num);
                // Brace groups are stripped from the page list, so "A{id=1},B{}" becomes "A,B"; a
                // null list is stored as an empty string.
                pageStack = pageStack != null ? pageStack.replaceAll("\\{[^}]*\\}", "") : "";

                StateManager.Editor editor = StateManager.instance.newEditor();
                long bgToFgCnt = editor.getLong(StateKey.BG_TO_FG_CNT, 0);
                editor.put(StateKey.APP_LAST_PAGE, TextUtils.isEmpty(resumedPage) ? "null" : resumedPage);
                // onForeground and LaunchCheckTask later use this time and marker 1 to tell that
                // the app was sent to background.
                editor.put(StateKey.LAST_BG_TIME, System.currentTimeMillis());
                editor.put(StateKey.LAST_IN_BG, 1);

                editor.put(StateKey.BG_TO_FG_CNT, bgToFgCnt + 1);
                editor.put(StateKey.APP_PAGE_STACK, pageStack.toString());
                synchronized (StateChangeMonitor.class) {
                    // Stores the front scene with the manual prefix removed, or an empty string
                    // when no scene is active.
                    editor.put(StateKey.BG_SCENE, sceneList.isEmpty() ? "" : sceneList.getFirst().startsWith(StateKey.getKeyString(StateKey.MANUAL_PREFIX)) ?
                            sceneList.getFirst().replaceFirst(StateKey.getKeyString(StateKey.MANUAL_PREFIX), "") : sceneList.getFirst());
                }
                editor.put(StateKey.BG_ERROR, bgError);
                // Saved before the process scan below starts.
                editor.flush();
                XLog.logFormat("Metrics.BgExp", "toBg: %s", editor.getJsonString());

                if (!slowBgCheck) {
                    long start = SystemClock.uptimeMillis();

                    // Looks for this process among foreground-importance entries and stores why it
                    // has that importance; only the first match is saved.
                    for (ActivityManager.RunningAppProcessInfo processInfo : ProcessUtil.getRunningProcesses(ContextProvider.getInstance().getContext())) {
                        if (processInfo != null
                                && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                && processInfo.pid == pid) {
                            StateManager.Editor reasonEditor = StateManager.instance.newEditor();
                            reasonEditor.put(StateKey.IMPORTANCE_REASON_CODE, processInfo.importanceReasonCode);
                            reasonEditor.put(StateKey.IMPORTANCE_REASON_PID, processInfo.importanceReasonPid);
                            if (processInfo.importanceReasonComponent != null) {
                                reasonEditor.put(StateKey.IMPORTANCE_REASON_COMPONENT, processInfo.importanceReasonComponent.getClassName());
                            }
                            reasonEditor.flushAsync();
                            break;
                        }
                    }
                    slowBgCheck = (SystemClock.uptimeMillis() - start) > 200L;
                }
            }
        }, 0L, TimeUnit.MILLISECONDS);
    }

    /**
     * Converts the threshold from minutes to milliseconds, so 30 gives 1,800,000 ms; a missing
     * time (-1) never counts as expired.
     */
    public static boolean isDurationExpired(StateChangeMonitor monitor, long lastBgTime) {
        long maxDuration = BgExceptionReporter.instance.callback.threshold() * 1000 * 60;
        return lastBgTime == -1L ? false : (System.currentTimeMillis() - lastBgTime > maxDuration);
    }

    public interface ExceptionCallback {
        void onException(long timestamp, StateChangeMonitor.ExceptionEnum exceptionEnum);
    }

    /**
     * Names are persisted as EXIT_TYPE strings, and LaunchCheckTask compares them as text, so
     * renaming a constant changes how stored exits are classified.
     */
    public enum ExceptionEnum {
        JAVA_CRASH,
        NATIVE_CRASH,
        ANR,
        FOOM,
        PAGE_CLEAR,
        USER_KILL,
        NULL
    }

    /**
     * Handles the manual-scene broadcast registered in BgExceptionManager.init(); the "flag" extra
     * chooses between entering and exiting a scene.
     */
    public static class BgExceptionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.meituan.metrics.Bg_Exception".equals(intent.getAction())) {
                // A missing flag extra is read as true, so such a broadcast starts a scene.
                boolean start = intent.getBooleanExtra("flag", true);
                String scene = intent.getStringExtra("scene");

                if (start) {
                    if (BgExceptionReporter.instance.enabled) {
                        // The manual prefix keeps the scene from being popped by ordinary page
                        // resumes.
                        String manualScene = StateKey.MANUAL_PREFIX + scene;
                        onEnterScene(manualScene);
                    }
                } else {
                    if (BgExceptionReporter.instance.enabled) {
                        String manualScene = StateKey.MANUAL_PREFIX + scene;
                        onExitScene(manualScene);
                    }
                }
            }
        }

        /**
         * Removes the scene wherever it sits in the list, not just at the front; empty input or an
         * empty list records an error in bgError instead.
         */
        private static void onExitScene(String scene) {
            synchronized (StateChangeMonitor.class) {
                if (TextUtils.isEmpty(scene)) {
                    bgError = "Scene is empty";
                } else if (sceneList.isEmpty()) {
                    bgError = "Scene list is empty";
                } else {
                    sceneList.remove(scene);
                    XLog.logFormat("Metrics.BgExp", "onExitScene-list: %s", sceneList);
                }
            }
        }
    }

    static class ReportTimeFormatter implements BgExceptionReporter.ReportCallback {

        @Override
        public void beforeReport(JSONObject report) {
            try {
                String lastBgTimeKey = StateKey.getKeyString(StateKey.LAST_BG_TIME);
                String updateTimeKey = StateKey.getKeyString(StateKey.UPDATE_TIME);
                String exceptionTimeKey = StateKey.getKeyString(StateKey.EXCEPTION_TIME);
                long bgTime = report.optLong(lastBgTimeKey, -1L);
                long updateTime = report.optLong(updateTimeKey, -1L);
                long exceptionTime = report.optLong(exceptionTimeKey, -1L);
                if (bgTime != -1) {
                    String bgTimeStr = TimeUtil.formatDateTime(bgTime);
                    report.remove(lastBgTimeKey);
                    report.put(lastBgTimeKey, bgTimeStr);
                }
                if (updateTime != -1) {
                    String updateTimeStr = TimeUtil.formatDateTime(updateTime);
                    report.remove(StateKey.getKeyString(StateKey.UPDATE_TIME));
                    report.put(updateTimeKey, updateTimeStr);
                }
                if (exceptionTime != -1) {
                    String exceptionTimeStr = TimeUtil.formatDateTime(exceptionTime);
                    report.remove(StateKey.getKeyString(StateKey.EXCEPTION_TIME));
                    report.put(exceptionTimeKey, exceptionTimeStr);
                }
            } catch (Throwable t) {
                XLog.log("Metrics.BgExp", "beforeReport exception " + t.getMessage());
            }
        }
    }

    /**
     * Runs once per launch on the scheduler to judge how the previous run ended, report it if
     * needed and reset the stored state.
     */
    static class LaunchCheckTask implements Runnable {
        public final StateChangeMonitor monitor;

        public LaunchCheckTask(StateChangeMonitor stateChangeMonitor) {
            this.monitor = stateChangeMonitor;
        }

        @Override
        public void run() {
            this.monitor.pid = android.os.Process.myPid();
            Context context = ContextProvider.getInstance().getContext();
            StateManager.Editor editor = StateManager.instance.new Editor(true);
            long pid = editor.getLong(StateKey.LAST_PID, -1L);
            long inBackground = editor.getLong(StateKey.LAST_IN_BG, -1L);
            long bgToFgCnt = editor.getLong(StateKey.BG_TO_FG_CNT, -1L);
            long exceptionTime = editor.getLong(StateKey.EXCEPTION_TIME, -1L);
            long lastBgTime = editor.getLong(StateKey.LAST_BG_TIME, -1L);
            int lastPid = (int) pid;
            // Exit info kept in GlobalKeeper is reused only when it belongs to the previous run's
            // pid; otherwise it is looked up through ExitInfoManager.
            this.monitor.exitInfo = GlobalKeeper.pid == lastPid ? GlobalKeeper.exitInfo : null;
            if (this.monitor.exitInfo == null) {
                StateChangeMonitor stateChangeMonitor = this.monitor;
                stateChangeMonitor.exitInfo = ExitInfoManager.getInstance().getLastExitInfo(context, lastPid);
            }
            // Without a recorded exception time, the launch time is used.
            if (exceptionTime == -1) {
                exceptionTime = System.currentTimeMillis();
                editor.put(StateKey.EXCEPTION_TIME, exceptionTime);
            }
            if (lastBgTime != -1) {
                // Background-to-exception duration in seconds: going to background at 1,000,000 ms
                // with the exception at 1,090,000 ms gives 90.
                editor.put(StateKey.BG_EXP_DUR, (exceptionTime - lastBgTime) / 1000);
            }
            XLog.logFormat("Metrics.BgExp", "onAppInit: %s", editor.getJsonString());
            // No saved pid means there is no previous run to judge, so the state is just reset.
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
                // Any stored type other than an ANR or crash, including a page clear, is rewritten
                // as FOOM.
                if (!"ANR".equals(exceptionType) && !"JAVA_CRASH".equals(exceptionType) && !"NATIVE_CRASH".equals(exceptionType)) {
                    editor.put(StateKey.EXIT_TYPE, StateChangeMonitor.ExceptionEnum.FOOM.name());
                }
                // A pid matching the current process skips the exit classification below.
                if (pid != this.monitor.pid) {
                    if (inBackground == 1) {
                        // Without exit info, or below API 30, a background exit is not classified,
                        // so the state is reset and nothing is reported.
                        if (this.monitor.exitInfo == null) {
                            StateManager.instance.resetState();
                            this.monitor.initialized = true;
                            return;
                        } else if (Build.VERSION.SDK_INT >= 30) {
                            int reason = this.monitor.exitInfo.getReason();
                            boolean isVoluntary = false;
                            // Reasons 1, 10 and 11 count as voluntary and become USER_KILL; any
                            // other reason records one background exception.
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
                            // PSS from the exit info is converted from kilobytes to bytes.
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
                // Exits are reported only when the previous run went to background at least once;
                // otherwise the state is reset without a report.
                if (bgToFgCnt < 1) {
                    XLog.log("Metrics.BgExp", "onAppInit: never enter bg");
                } else {
                    JSONObject jsonObject = editor.getJsonCopy();
                    try {
                        //判断是否存在bg lifecycle
                        int isPullAlive;
                        // isPullAlive is 0 when a running task exists, 1 when none does, and -1
                        // when the activity manager cannot be reached.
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
                            // For 1, the exit info timestamp replaces the exception time; any
                            // failure here is swallowed, and the report still goes out.
                            jsonObject.put(StateKey.getKeyString(StateKey.EXCEPTION_TIME), this.monitor.exitInfo.getTimestamp());
                        }
                    } catch (Throwable t) {
                    }
                    BgExceptionReporter.instance.report(jsonObject, this.monitor.reportCallback);
                    XLog.logFormat("Metrics.BgExp", "onAppInit: to report: %s", jsonObject.toString());
                }
                // Every path that reaches here ends by resetting the state and marking the monitor
                // initialized.
                StateManager.instance.resetState();
                this.monitor.initialized = true;
            }
        }
    }
}
