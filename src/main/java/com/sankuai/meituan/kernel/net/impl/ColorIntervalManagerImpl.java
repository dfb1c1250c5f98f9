/*
 * Tracks tagged time spans called color intervals, which are closed explicitly, by tag, or by a
 * timer. The manager creates ColorIntervalImpl objects. open registers an interval in the
 * manager's concurrent set, notifies NetController and the listeners as the TunnelConfig switches
 * allow, and schedules a timeout close on a shared single-thread executor. close runs once per
 * interval: it removes the interval from the set and reports the open and close times to the
 * listeners. The executor and the listener list are static, loaded lazily and shared by all
 * managers.
 */
package com.sankuai.meituan.kernel.net.impl;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.kernel.net.controller.NetController;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;
import com.sankuai.meituan.retrofit2.ext.ColorInterval;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ColorIntervalManagerImpl implements ColorInterval.ColorIntervalManager {

    /**
     * The set is backed by a ConcurrentHashMap so closeByTag and getColorIntervals can iterate
     * while other threads add or remove entries. Since equals is not overridden, two intervals
     * with the same tag are separate entries.
     */
    public final Set<ColorIntervalImpl> intervals = Collections.newSetFromMap(new ConcurrentHashMap<ColorIntervalImpl, Boolean>());

    public static class ColorIntervalImpl implements ColorInterval.IColorInterval {
        public final String tag;
        public final ColorIntervalManagerImpl manager;
        public long openTime;
        /**
         * Once true it stays true, so a closed interval cannot be reopened.
         */
        public volatile boolean closed = false;

        public ColorIntervalImpl(String tag, ColorIntervalManagerImpl manager) {
            this.tag = tag;
            this.manager = manager;
        }

        @Override
        public final synchronized void close(String reason) {
            // A timeout that fires after a manual close, or a second closeByTag, does nothing.
            if (closed) return;
            closed = true;
            if (TunnelConfig.isNetControllerEnabled()) {
                NetController.getInstance().closeColorInterval(tag);
            }
            // Example: an interval opened at 1000 ms and closed at 1500 ms reports onClose(tag,
            // reason, 1000, 1500). If it is closed without ever being opened, openTime is still 0.
            long now = System.currentTimeMillis();
            manager.intervals.remove(this);
            if (TunnelConfig.isColorTagReportEnabled()) {
                // The listeners are loaded on first use. If the loader returns an empty list, it
                // is asked again on the next open or close.
                if (listeners.isEmpty()) {
                    listeners = ServiceLoader.getServiceInstances(ColorInterval.ColorIntervalListener.class, null, null);
                }
                for (ColorInterval.ColorIntervalListener l : listeners) {
                    l.onClose(tag, reason, openTime, now);
                }
            }
        }

        @Override
        public final synchronized void open(long maxTime) {
            //带延迟关闭
            if (closed) return;
            if (TunnelConfig.isNetControllerEnabled()) {
                NetController.getInstance().openColorInterval(tag);
            }
            if (TunnelConfig.isColorTagReportEnabled()) {
                if (listeners.isEmpty()) {
                    listeners = ServiceLoader.getServiceInstances(ColorInterval.ColorIntervalListener.class, null, null);
                }
                for (ColorInterval.ColorIntervalListener l : listeners) {
                    l.onOpen(tag);
                }
            }
            // Registered even when no switch is on, so getColorIntervals lists the tag until it is
            // closed.
            manager.intervals.add(this);
            openTime = System.currentTimeMillis();
            // Double-checked on the class lock with a volatile field, so all intervals share one
            // executor thread.
            if (delayedExecutor == null) {
                synchronized (ColorIntervalManagerImpl.class) {
                    if (delayedExecutor == null) {
                        delayedExecutor = Jarvis.newSingleThreadScheduledExecutor("ColorIntervalDelayedExecutor");
                    }
                }
            }
            delayedExecutor.schedule(new Runnable() {
                @Override
                public final void run() {
                    // The timer closes the interval only if reporting is enabled when it fires;
                    // otherwise the interval stays open until it is closed another way.
                    if (TunnelConfig.isColorTagReportEnabled()) {
                        close("timeout");
                    }
                }
            }, maxTime, TimeUnit.MILLISECONDS);
        }
    }

    public static volatile ScheduledExecutorService delayedExecutor = null;
    public static List<ColorInterval.ColorIntervalListener> listeners = Collections.emptyList();

    @Override
    public final ColorInterval.IColorInterval createInterval(String tag) {
        return new ColorIntervalImpl(tag, this);
    }

    @Override
    public final void closeByTag(String tag, String reason) {
        // A null or empty tag is ignored instead of matching anything.
        if (tag == null || tag.isEmpty()) return;
        // Each matching interval removes itself from the set inside close. The concurrent set
        // allows this during iteration, and every interval with an equal tag is closed.
        for (ColorIntervalImpl i : intervals) {
            if (tag.equals(i.tag)) {
                i.close(reason);
            }
        }
    }

    @Override
    public final List<String> getColorIntervals() {
        // Duplicate tags collapse into one entry, and the order of the returned list is
        // unspecified.
        HashSet<String> tags = new HashSet<>();
        for (ColorIntervalImpl i : intervals) {
            tags.add(i.tag);
        }
        return new ArrayList<>(tags);
    }
}
