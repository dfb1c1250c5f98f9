package com.meituan.android.common.locate.lifecycle;

import com.sankuai.android.jarvis.Jarvis;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds callbacks for application-level foreground and background transitions.
 */
public class LocateBus {
    /**
     * Runs the async foreground and background notifiers off the UI thread.
     */
    public final ExecutorService executor = Jarvis.newSingleThreadExecutor("Locate-AppBus");
    /**
     * Static, so it is shared by all bus instances. It is set by ActivityLifecycleListener and
     * stays false until the first activity start is seen.
     */
    public static volatile boolean inForeground;
    public final ConcurrentLinkedQueue<BackgroundCallback> postAsyncBgCallbacks = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<BackgroundCallback> postUiBgCallbacks = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<ForegroundCallback> asyncForegroundCallbacks = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<ForegroundCallback> uiForegroundCallbacks = new ConcurrentLinkedQueue<>();
    /**
     * Number of started activities that have not yet stopped. It is updated from activity
     * lifecycle callbacks.
     */
    public int activityCount = 0;

    /**
     * Guards against a second ActivityLifecycleListener, which would count every start and stop
     * twice.
     */
    public final AtomicBoolean callbacksRegistered = new AtomicBoolean(false);

    /**
     * @return The singleton instance of {@link LocateBus}.
     */
    public static LocateBus getInstance() {
        return LocateBusHolder.instance;
    }

    /**
     * The holder class delays creating the instance until it is first used.
     */
    public static class LocateBusHolder {
        public static LocateBus instance = new LocateBus();
    }

    /**
     * Dispatches Callback based on app state (foreground or background).
     *
     * Background callbacks are only dispatched when we are in the background
     * Foreground callbacks are only dispatched when we are in the foreground
     *
     * @param callback - The callback that implements Foreground or Background
     *                 interfaces
     *
     * @see BackgroundCallback
     * @see ForegroundCallback
     */
    final public void dispatch(Object callback) {
        // While inForeground is false, only background callbacks run. While it is true, only
        // foreground callbacks run. Any throw is logged, not rethrown.
        try {
            if (callback instanceof BackgroundCallback && !inForeground) {
                ((BackgroundCallback) callback).invoke();
            }

            if (callback instanceof ForegroundCallback && inForeground) {
                ((ForegroundCallback) callback).invoke();
            }
        } catch (Throwable t) {
            LocateLogger.log("LocateBus "+ t.getLocalizedMessage(), 2);
        }
    }


    /**
     * Marker type: callbacks of this type go to the UI-thread queue instead of the executor queue.
     */
    public interface UiForegroundCallback extends ForegroundCallback {}

    public interface ForegroundCallback {
        void invoke();
    }

    public interface UiBackgroundCallback extends BackgroundCallback {}

    public interface BackgroundCallback {
        void invoke();
    }
}
