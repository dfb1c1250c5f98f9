/*
 * Prepares SoLoader, then initialises DynLoaderInit with a MarkDynParamsProvider that supplies the
 * user id, channel, app key and uuid from Mark. The init calls run at most once: DynLoaderInit.e
 * is read before taking a lock on DynLoaderInit.g and again inside it, and e and f are set only
 * after d and c have returned.
 */
package com.meituan.mark.ability.dynloader;

import android.app.Application;

import com.meituan.android.loader.impl.DynLoaderInit;
import com.meituan.android.loader.impl.DynParamsProvider;
import com.meituan.android.soloader.SoLoader;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.common.utils.NumberUtils;

/**
 * 动态模块加载 SDK 初始化类
 */
@MarkLaunchTask
public class DynLoaderMarkTask extends MarkTask {
    @Override
    public final void execute(Application application) {
        SoLoader.c(application);
        MarkDynParamsProvider provider = new MarkDynParamsProvider();
        // The unlocked read skips the lock on later runs. The second read inside the lock stops a
        // thread that waited on it from repeating the init. If d or c throws, e stays false and a
        // later run tries again.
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

    static class MarkDynParamsProvider extends DynParamsProvider {
        public MarkDynParamsProvider() {
        }

        @Override
        public final long getUserId() {
            return NumberUtils.c(Mark.environment.userId(), 0L);
        }

        @Override
        public final String getChannelName() {
            return Mark.environment.buildChannel();
        }

        // The loader's app key is the app's DDD name, the name its delivery business is kept under.
        @Override
        public final String getAppKey() {
            return Mark.e.ddAppName();
        }

        public final String b() {
            return Mark.environment.uuid();
        }
    }
}
