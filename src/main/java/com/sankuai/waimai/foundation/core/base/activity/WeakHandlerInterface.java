/*
 * Posts runnables tied to a lifecycle, immediately or delayed, and removes them all.
 */
package com.sankuai.waimai.foundation.core.base.activity;

public interface WeakHandlerInterface {
    void postLifeCircleBoundRunnable(Runnable runnable);
    void postLifeCircleBoundRunnableDelayed(Runnable runnable, long delayMillis);
    void clearAllRunnable();
}
