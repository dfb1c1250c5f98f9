package com.meituan.mark.ability.dynloader;

import android.app.Application;

import com.meituan.android.loader.impl.DynLoaderInit;
import com.meituan.android.soloader.SoLoader;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

/**
 * 动态模块加载 SDK 初始化类
 */
@MarkLaunchTask
public class DynLoaderMarkTask extends MarkTask {
    @Override
    public final void execute(Application application) {
        // Runs on every call, outside the init guard below.
        SoLoader.c(application);
        DynLoaderMarkTask$1 provider = new DynLoaderMarkTask$1();
        // Double-checked under DynLoaderInit.g; e and f are set only after both calls return, so a
        // throw leaves e false and a later run retries.
        if (!DynLoaderInit.e) {
            synchronized (DynLoaderInit.g) {
                if (!DynLoaderInit.e) {
                    DynLoaderInit.d(application, provider);
                    DynLoaderInit.c();
                    DynLoaderInit.e = true;
                    DynLoaderInit.f = true;
                }
            }
        }
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final boolean isAnchor() {
        return true;
    }
}
