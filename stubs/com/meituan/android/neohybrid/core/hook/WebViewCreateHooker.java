// Stands in for NeoHybrid's WebView creation hook: state of the first WebView (0 none, 1 creating, 2 created) and tasks waiting for it.
package com.meituan.android.neohybrid.core.hook;

import java.util.List;

public final class WebViewCreateHooker {
    private static final WebViewCreateHooker INSTANCE = new WebViewCreateHooker();

    public volatile int state;
    public List<Runnable> pendingTasks;

    public static WebViewCreateHooker getInstance() {
        return INSTANCE;
    }

    /** Marks the WebView created and runs the waiting tasks. */
    public synchronized void onCreated() {
        state = 2;
        if (pendingTasks != null) {
            for (Runnable task : pendingTasks) {
                task.run();
            }
            pendingTasks = null;
        }
    }
}
