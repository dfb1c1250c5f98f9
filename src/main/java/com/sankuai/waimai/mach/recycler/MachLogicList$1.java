package com.sankuai.waimai.mach.recycler;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.log.MLog;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * Bundle-load callback that counts the latch down on both success and failure, so a failed load
 * still releases the waiting thread.
 */
class MachLogicList$1 implements MachBundleManager.Callback {
    public MachLogicList.MachBundleWrapper bundleWrapper;
    public CountDownLatch latch;

    @Override
    public final void onSuccess(@NonNull MachBundle response) {
        Objects.requireNonNull(bundleWrapper);
        latch.countDown();
    }

    @Override
    public final void onFailure(@NonNull CacheException cacheException) {
        // Counting down before logging releases the waiter even if logging throws.
        latch.countDown();
        MLog.d("MachLogicList", "异步加载失败" + cacheException.getMessage());
    }
}
