/*
 * Wires up background-exception tracking at startup and records each exception raised while the
 * app is in background. init() makes itself the callback of StateChangeMonitor and subscribes that
 * monitor to foreground, background, activity lifecycle, crash and ANR events. It also starts
 * StateManager when needed, queues the launch check and registers the manual-scene broadcast
 * receiver. onException() then updates the stored state through a StateManager editor.
 */
package com.meituan.metrics.common;

import android.content.Context;
import android.content.IntentFilter;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BgExceptionReporter;
import com.meituan.metrics.laggy.MetricsLaggyManager;
import com.meituan.metrics.laggy.anr.MetricsAnrManager;
import com.meituan.snare.Snare;

import java.util.concurrent.TimeUnit;

public class BgExceptionManager implements StateChangeMonitor.ExceptionCallback {

    public static final BgExceptionManager instance = new BgExceptionManager();

    public StateChangeMonitor.BgExceptionBroadcastReceiver receiver;

    public final void init() {
        try {
            XLog.log("Metrics.BgExp", "BgExceptionManager init");
            StateChangeMonitor stateChangeMonitor = StateChangeMonitor.instance;
            stateChangeMonitor.callback = this;
            AppBus.getInstance().addForegroundListener(stateChangeMonitor, false);
            AppBus.getInstance().addBackgroundListener(stateChangeMonitor, false);
            AppBus.getInstance().addActivityLifeCycleListener(stateChangeMonitor);
            Snare.instance.addCrashCallback(stateChangeMonitor);
            MetricsAnrManager.instance.anrCallbacks.add(stateChangeMonitor);
            StateManager manager = StateManager.instance;
            // StateManager is initialized, handed to the laggy detector and started only when it
            // is not already enabled.
            if (!manager.enabled) {
                manager.init();
                MetricsLaggyManager.getInstance().laggyDetector.stateManager = manager;
                manager.startMonitor();
            }
            // The launch check goes on the monitor's single-thread scheduler; lifecycle tasks that
            // run before it sets initialized simply return.
            stateChangeMonitor.scheduler.schedule(new StateChangeMonitor.LaunchCheckTask(stateChangeMonitor), 0L, TimeUnit.MILLISECONDS);
            Context context = ContextProvider.getInstance().getContext();
            receiver = new StateChangeMonitor.BgExceptionBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.meituan.metrics.Bg_Exception");
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onException(long timestamp, StateChangeMonitor.ExceptionEnum exceptionEnum) {
        // Exceptions raised while the app is in foreground are not counted.
        if (AppBus.isForeground) {
            return;
        }

        StateManager.Editor editor = StateManager.instance.newEditor();
        long exceptionCnt = editor.getLong(StateKey.BG_EXP_CNT, 0L);
        XLog.logFormat("Metrics.BgExp", "onException: typeStr %s", exceptionEnum.name());
        editor.put(StateKey.BG_EXP_CNT, ++exceptionCnt);
        editor.put(StateKey.EXIT_TYPE, exceptionEnum.name());
        editor.put(StateKey.EXCEPTION_TIME, timestamp);
        // A page clear is reported immediately with time formatting; other types are only stored,
        // for the next launch check to pick up.
        if (exceptionEnum == StateChangeMonitor.ExceptionEnum.PAGE_CLEAR) {
            editor.flushAsync();
            BgExceptionReporter.instance.report(editor.getJsonCopy(), StateChangeMonitor.instance.reportCallback);
        } else {
            editor.flush();
        }
    }
}
