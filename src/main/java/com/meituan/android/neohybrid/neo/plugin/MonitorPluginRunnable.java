/*
 * Runnable that, when run, calls MonitorPlugin.checkWhiteScreen on the held monitor for every type
 * value, since case 0 and default share one branch.
 */
package com.meituan.android.neohybrid.neo.plugin;

public final class MonitorPluginRunnable implements Runnable {
    public final int type;
    public final MonitorPlugin monitor;

    public MonitorPluginRunnable(MonitorPlugin monitor, int type) {
        this.type = type;
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
            default:
                MonitorPlugin.checkWhiteScreen(monitor);
                break;
        }
    }
}
