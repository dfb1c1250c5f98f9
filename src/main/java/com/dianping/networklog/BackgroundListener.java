/*
 * Reacts to the app moving between foreground and background. On entering background it writes an
 * import entry, saves log indexes and copies the switch, report-time and reported-size maps from
 * LogSwitches into SharedPreferences. It then persists the warn index when warn logging is on, and
 * may queue a FLUSH command for the dispatcher thread. On both transitions it refreshes config
 * and, when VIP reporting is enabled and registered, drives VipReporter: a report on Wi-Fi when
 * backgrounded, a new VipReportTask when foregrounded.
 */
package com.dianping.networklog;

import android.content.Context;
import android.content.SharedPreferences;

import dianping.com.nvlinker.NVLinker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.dianping.networklog.core.LogIndex;
import com.dianping.networklog.core.LogSwitches;
import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.core.LoganPreferences;

class BackgroundListener implements NVLinker.AppBackgroundStateListener {

    /**
     * Center whose cacheLogQueue and dispatcher receive the import entry and the flush command.
     */
    public final LoganCenter owner;

    public BackgroundListener(LoganCenter center) {
        owner = center;
    }

    @Override
    public final void onBackgroundStateChanged(boolean isBackground) {
        if (isBackground) {
            owner.writeImportLog("app enter background");
            LogIndex.saveLogIndex();
            ConcurrentHashMap<Integer, Boolean> overSizeSwitches = LogSwitches.overSizeSwitches;

            // The preference write is skipped when all three maps are empty, so no editor is
            // opened for nothing.
            if (!overSizeSwitches.isEmpty() || !LogSwitches.lastReportTimes.isEmpty() || !LogSwitches.reportedSizes.isEmpty()) {
                if (LogSwitches.isContextReady()) {
                    Context context = Logan.getContext();
                    SharedPreferences.Editor editor = null;
                    if (context != null) {
                        SharedPreferences preferences = LoganPreferences.getPrefs(context);
                        if (preferences != null) {
                            editor = preferences.edit();
                        }
                    }
                    // The editor stays null when there is no context or no preferences, and then
                    // nothing is persisted. All three maps go into one editor and are committed
                    // together by a single apply, which writes asynchronously.
                    if (editor != null) {
                        for (Map.Entry<Integer, Boolean> entry : overSizeSwitches.entrySet()) {
                            // Switch keys are integers and are mapped to preference key strings;
                            // the other two maps already use string keys.
                            editor.putBoolean(LogSwitches.getSwitchKey(entry.getKey()), entry.getValue());
                        }

                        for (Map.Entry<String, Long> entry : LogSwitches.lastReportTimes.entrySet()) {
                            editor.putLong(entry.getKey(), entry.getValue());
                        }

                        for (Map.Entry<String, Long> entry : LogSwitches.reportedSizes.entrySet()) {
                            editor.putLong(entry.getKey(), entry.getValue());
                        }
                        editor.apply();
                    }
                }
            }

            if (LoganConfig2.isWarnEnabled()) {
                LogIndexManager.getInstance().index.persistIndex();
            }

            if (LoganConfig2.enableBackgroundFlush) {
                // Any failure while queuing the flush is swallowed, so the VIP logic below still
                // runs.
                try {
                    LogDispatcher dispatcher = owner.loganThread;
                    // The flush is also queued while init is pending and no dispatcher exists yet,
                    // so it waits for the dispatcher to start. With neither a dispatcher nor a
                    // pending init it is dropped. Only a live dispatcher is woken.
                    if (dispatcher != null || owner.pendingInit) {
                        NetworkLogModel flushModel = new NetworkLogModel();
                        flushModel.action = NetworkLogModel.NetworkAction.FLUSH;
                        owner.cacheLogQueue.add(flushModel);
                        if (dispatcher != null) {
                            dispatcher.notifyWaiter();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        // Runs on both transitions, right before vipReportEnable is read.
        LoganConfig2.registerHornConfig();
        if (LoganConfig2.vipReportEnable && VipReporter.registered && Logan.getContext() != null) {
            LogUtils2.logDebug("LoganVipReporter", "onBackgroundStateChanged isBackground：" + isBackground);
            if (isBackground) {
                VipReporter.foreground = false;
                // A background report runs at once only on Wi-Fi, and any delayed report is
                // cancelled first.
                if (VipReporter.isWifi()) {
                    VipReporter.cancelDelayedReport();
                    VipReporter.performReport(true);
                }
            } else {
                VipReporter.foreground = true;
                VipReporter.scheduler.execute(new VipReportTask());
            }
        }
    }
}
