/*
 * Holds a set of page view listeners and one low-priority single-thread executor, created once per
 * instance.
 */
package com.meituan.android.base.analyse;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisThreadPriority;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;

public class PageViewMonitor {

    public final HashSet<PageViewListener> listeners = new HashSet<>();
    public final ExecutorService executor;

    public PageViewMonitor() {
        executor = Jarvis.newSingleThreadExecutor("baseanalyse-PageViewMonitor", JarvisThreadPriority.PRIORITY_LOW);
    }

}
