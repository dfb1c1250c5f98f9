/*
 * Holds the callback and worker types used around list pre-rendering. Template loads report either
 * a MachTemplate or a CacheException through Callback, and pre-rendering reports each item that
 * renders plus a final map from items to errors through PreRenderCallBack. BundleLoadLatchCallback
 * connects an asynchronous bundle load to a waiting thread through a shared CountDownLatch that
 * both outcomes release.
 */
package com.sankuai.waimai.mach.recycler;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.log.MLog;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public class MachLogicList {

    public interface Callback {
        void onSuccess(@NonNull MachTemplate machTemplate);
        void onFailure(@NonNull CacheException cacheException);
    }

    /**
     * onItemRenderSuccess is per item, while onCompleted carries results keyed by item, with a
     * MachPreRenderError value for each item it reports.
     */
    public interface PreRenderCallBack {
        /**
         * 预渲染全部结束
         */
        void onCompleted(Map<MachLogicListItem, MachPreRenderError> result);

        /**
         * 每次Item预渲染成功
         */
        void onItemRenderSuccess(MachLogicListItem item);
    }

    public class PreRenderRunnable implements Runnable {
        @Override
        public final void run() {}
    }
    public class PreRenderItemRunnable implements Runnable {
        @Override
        public final void run() {}
    }

    public static class MachBundleWrapper {
    }

    public static class MachPreRenderError {
    }

    public static class RenderTask {
        /**
         * Synchronized, so concurrent execute calls on the same RenderTask run one after another.
         */
        public final synchronized void execute() {
            throw null;
        }

        static class RenderTaskRunner implements Runnable {
            public MachLogicList.RenderTask task;

            @Override
            public final void run() {
                // The task field must be assigned before this runner is run; a null task ends run
                // with a NullPointerException.
                Objects.requireNonNull(task);
                throw null;
            }
        }
    }

    /**
     * bundleWrapper and latch are plain public fields, so the creator must set both before the
     * load can call back.
     */
    static class BundleLoadLatchCallback implements MachBundleManager.Callback {
        public MachLogicList.MachBundleWrapper bundleWrapper;
        public CountDownLatch latch;

        @Override
        public final void onSuccess(@NonNull MachBundle response) {
            // bundleWrapper must be set before onSuccess fires; if it is null, a
            // NullPointerException is thrown here before the latch is counted down.
            Objects.requireNonNull(bundleWrapper);
            latch.countDown();
        }

        @Override
        public final void onFailure(@NonNull CacheException cacheException) {
            // The latch is counted down on failure as well, so a waiting thread is released on
            // either outcome; the error is only logged.
            latch.countDown();
            MLog.d("MachLogicList", "异步加载失败" + cacheException.getMessage());
        }
    }

    static class NoOpRunnable implements Runnable {
        @Override
        public final void run() {
        }
    }
}
