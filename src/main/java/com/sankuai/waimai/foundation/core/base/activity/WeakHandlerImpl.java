/*
 * Posts runnables through a TakeoutWeakHandler that is created on first use, and keeps a weak
 * reference to each runnable so they can be removed together later. Both post methods first record
 * the runnable, then create the handler if needed, then post a wrapped version of the runnable.
 * clearAllRunnable walks the recorded references and passes each runnable that is still reachable
 * to the handler's removeCallbacks.
 */
package com.sankuai.waimai.foundation.core.base.activity;

import com.sankuai.waimai.foundation.core.utils.TakeoutWeakHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 持有Activity 的声明周期的，Handler
 *
 */
public class WeakHandlerImpl implements WeakHandlerInterface {

    /**
     * Null until the first post. clearAllRunnable depends on it existing, which holds because the
     * list only gains entries inside the post methods, and they create the handler.
     */
    public TakeoutWeakHandler weakHandler;

    public ArrayList runnableRefs;

    /**
     * Creates the list on first access, so callers never get null. Entries are weak references, so
     * a runnable the garbage collector has reclaimed gives null from get() and is skipped.
     */
    public final List<WeakReference<Runnable>> getRunnableRefs() {
        if (runnableRefs == null) {
            runnableRefs = new ArrayList();
        }
        return runnableRefs;
    }

    @Override
    public final void postLifeCircleBoundRunnable(Runnable runnable) {
        getRunnableRefs().add(new WeakReference<>(runnable));
        if (weakHandler == null) {
            weakHandler = new TakeoutWeakHandler();
        }
        weakHandler.handler.post(weakHandler.wrapRunnable(runnable));
    }

    @Override
    public final void postLifeCircleBoundRunnableDelayed(Runnable runnable, long delayMillis) {
        getRunnableRefs().add(new WeakReference<>(runnable));
        if (weakHandler == null) {
            weakHandler = new TakeoutWeakHandler();
        }
        weakHandler.handler.postDelayed(weakHandler.wrapRunnable(runnable), delayMillis);
    }

    @Override
    public final void clearAllRunnable() {
        List<WeakReference<Runnable>> list = getRunnableRefs();
        if (list.size() > 0) {
            for (WeakReference<Runnable> ref : list) {
                Runnable runnable = ref.get();
                if (runnable != null) {
                    weakHandler.removeCallbacks(runnable);
                }
            }
        }
    }
}
