/*
 * Maps lifecycle events to NeoPlugin callbacks. Each shared constant holds a code from 0 to 6, and
 * execute switches on that code to call the matching plugin method. This lets NeoPluginManager
 * hand a single object to runOnPlugins for every lifecycle event.
 */
package com.meituan.android.neohybrid.neo;

import java.util.Objects;

public final class LifecycleExecutor implements NeoPluginManager.PluginExecutor {
    public static final LifecycleExecutor CREATE = new LifecycleExecutor(0);
    public static final LifecycleExecutor BACK_PRESSED = new LifecycleExecutor(1);
    public static final LifecycleExecutor PAUSE = new LifecycleExecutor(2);
    public static final LifecycleExecutor RESUME = new LifecycleExecutor(3);
    public static final LifecycleExecutor STOP = new LifecycleExecutor(4);
    public static final LifecycleExecutor DESTROY = new LifecycleExecutor(5);
    /**
     * NONE (code 6), like any code outside 0 to 5, calls no plugin method.
     */
    public static final LifecycleExecutor NONE = new LifecycleExecutor(6);

    public final int code;

    public LifecycleExecutor(int code) {
        this.code = code;
    }

    @Override
    public final void execute(NeoPlugin plugin) {
        switch (this.code) {
            case 0:
                plugin.onCreate();
                return;
            case 1:
                plugin.onBackPressed();
                return;
            case 2:
                plugin.onPause();
                return;
            case 3:
                plugin.onResume();
                return;
            case 4:
                plugin.onStop();
                return;
            case 5:
                plugin.onDestroy();
                return;
            default:
                // Only a null check here; runOnPlugins never passes a null plugin.
                Objects.requireNonNull(plugin);
        }
    }
}
