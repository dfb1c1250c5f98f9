/*
 * Listens for app background changes and, on entering the background, queues a `PrefsFlushTask` on
 * `Monitor2.executor`; foreground changes do nothing.
 */
package com.dianping.networklog.stats;

import dianping.com.nvlinker.NVLinker;

class AppBackgroundListener implements NVLinker.AppBackgroundStateListener {
    public final Monitor2 owner;

    public AppBackgroundListener(Monitor2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onBackgroundStateChanged(boolean isBackground) {
        if (isBackground) {
            Monitor2 monitor = owner;
            Monitor2.executor.execute(new PrefsFlushTask(monitor));
        }
    }
}
