package com.sankuai.waimai.mach.recycler;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.cache.CacheException;

import java.util.Map;

public class MachLogicList {

    /**
     * Reports a template load result; both callback arguments are declared non-null.
     */
    public interface Callback {
        void onSuccess(@NonNull MachTemplate machTemplate);
        void onFailure(@NonNull CacheException cacheException);
    }

    /**
     * Pre-render listener: one call per item that renders, then a result map of errors keyed by
     * item.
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
         * Synchronized, so concurrent calls on one task run one at a time.
         */
        public final synchronized void execute() {
            throw null;
        }
    }
}
