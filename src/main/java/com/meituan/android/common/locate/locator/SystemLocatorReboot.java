/*
 * Watches a SystemLocator and restarts it in response to messages on a handler bound to
 * FakeMainThread's looper. Message 1 schedules message 0 after an interval taken from
 * LocatorConfig. Message 0 restarts the locator if isRebootNeeded holds and switches later
 * scheduling to the alternate interval; otherwise it drops any queued message 0. Message 2
 * restarts the locator only if more than rebootTimeoutMs has elapsed since lastRebootTime. The
 * constructor registers this instance with MessageTypeProvider.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.platform.logs.LogStateHolder;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.LocatorConfig;
import com.meituan.android.common.locate.strategy.StrategyManager;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;

import java.lang.ref.WeakReference;

class SystemLocatorReboot {
    /**
     * Starts true and is cleared when message 0 restarts the locator.
     */
    public boolean active;
    public Context context;
    public Handler handler;
    /**
     * Compared against SystemClock.elapsedRealtime(), so it must be a value from that same clock.
     */
    public long lastRebootTime;
    public SystemLocator locator;
    /**
     * Chooses getIntervalMs (true) or getAltIntervalMs (false) when message 1 schedules message 0;
     * message 0's restart sets it to false.
     */
    public boolean useDefaultInterval;

    public static class RebootHandler extends Handler {
        /**
         * The handler holds its owner weakly so queued messages do not keep it alive; once the
         * owner is collected, every message is ignored.
         */
        public final WeakReference<SystemLocatorReboot> ownerRef;

        public RebootHandler(@NonNull Looper looper, SystemLocatorReboot systemLocatorReboot) {
            super(looper);
            this.ownerRef = new WeakReference<>(systemLocatorReboot);
        }

        @Override // android.os.Handler
        public final void handleMessage(@NonNull Message msg) {
            try {
                SystemLocatorReboot systemLocatorReboot = this.ownerRef.get();
                if (systemLocatorReboot == null) {
                    return;
                }
                int i = msg.what;
                if (i != 0) {
                    if (i != 1) {
                        // Message 2, for example with rebootTimeoutMs 30000 and lastRebootTime
                        // 100000, restarts the locator at elapsed time 130001 but not at 130000;
                        // unlike message 0 it does not touch rebootCount or the interval choice.
                        if (i == 2 && systemLocatorReboot.isRebootNeeded() && SystemClock.elapsedRealtime() - systemLocatorReboot.lastRebootTime > LocatorConfig.getInstance(systemLocatorReboot.context).rebootTimeoutMs) {
                            LocateLogger.log("SystemLocator::reboot", 2);
                            systemLocatorReboot.locator.stop();
                            systemLocatorReboot.locator.start();
                            return;
                        }
                        return;
                    }
                    // Message 1 only schedules the restart check; the interval is chosen when the
                    // message is handled, so config changes made before then are used.
                    sendEmptyMessageDelayed(0, systemLocatorReboot.useDefaultInterval ? systemLocatorReboot.getIntervalMs() : systemLocatorReboot.getAltIntervalMs());
                    return;
                }
                // Message 0 brackets stop and start with LogStateHolder.rebooting and counts each
                // restart in rebootCount.
                if (systemLocatorReboot.isRebootNeeded()) {
                    LocateLogger.log("SystemLocator::reboot", 2);
                    LogStateHolder.getInstance().rebooting = true;
                    systemLocatorReboot.locator.stop();
                    systemLocatorReboot.active = false;
                    systemLocatorReboot.useDefaultInterval = false;
                    systemLocatorReboot.locator.start();
                    LogStateHolder logStateHolder = LogStateHolder.getInstance();
                    logStateHolder.rebootCount++;
                    logStateHolder.rebooting = false;
                    return;
                }
                systemLocatorReboot.cancelPendingReboot();
            } catch (Exception e) {
                LogUtils.log(new StringBuilder("SystemLocatorRebootHandler handleMessage error: ").append(e.getLocalizedMessage()).toString());
            }
        }
    }

    public SystemLocatorReboot(SystemLocator locator, Context context) {
        Handler defaultHandler;
        // All messages are handled serially on FakeMainThread's looper, not on the caller's
        // thread.
        defaultHandler = new RebootHandler(FakeMainThread.getInstance().getLooper(), this);
        this.handler = defaultHandler;
        this.useDefaultInterval = true;
        this.active = true;
        this.locator = locator;
        this.context = context;
        MessageTypeProvider.getInstance().systemLocatorReboot = this;
    }

    public final void cancelPendingReboot() {
        if (this.handler.hasMessages(0)) {
            this.handler.removeMessages(0);
        }
    }

    /**
     * In mode 1 the interval scales with speed, but never drops below altMinIntervalMs; for
     * example, a speed factor of 3 with altFactor 2000 gives 6000, and an altMinIntervalMs of
     * 10000 raises that to 10000. Every other mode returns the fixed intervalMs.
     */
    public final long getAltIntervalMs() {
        int i = LocatorConfig.getInstance(this.context).mode;
        if (i != 0) {
            if (i != 1) {
                return LocatorConfig.getInstance(this.context).intervalMs;
            }
            return Math.max(StrategyManager.getInstance().getSpeedFactor() * LocatorConfig.getInstance(this.context).altFactor, LocatorConfig.getInstance(this.context).altMinIntervalMs);
        }
        return LocatorConfig.getInstance(this.context).intervalMs;
    }

    /**
     * Same rule as getAltIntervalMs but with factor and minIntervalMs: in mode 1 the result is
     * max(speed factor × factor, minIntervalMs), otherwise intervalMs.
     */
    public final long getIntervalMs() {
        int i = LocatorConfig.getInstance(this.context).mode;
        if (i != 0) {
            if (i != 1) {
                return LocatorConfig.getInstance(this.context).intervalMs;
            }
            return Math.max(StrategyManager.getInstance().getSpeedFactor() * LocatorConfig.getInstance(this.context).factor, LocatorConfig.getInstance(this.context).minIntervalMs);
        }
        return LocatorConfig.getInstance(this.context).intervalMs;
    }

    /**
     * Returns false without a locator; the active flag comes from the config read through
     * AppContextProvider's context rather than this.context.
     */
    public final boolean isRebootNeeded() {
        SystemLocator systemLocator = this.locator;
        if (systemLocator == null) {
            return false;
        }
        return systemLocator.isEnabled() && LocatorConfig.getInstance(AppContextProvider.getContext()).active;
    }
}
