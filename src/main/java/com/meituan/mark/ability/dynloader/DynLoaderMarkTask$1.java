package com.meituan.mark.ability.dynloader;

import com.meituan.android.loader.impl.DynParamsProvider;
import com.meituan.mark.baseline.Mark;
import com.sankuai.common.utils.NumberUtils;

/**
 * Each value is fetched from Mark.environment when requested, not captured at construction.
 */
class DynLoaderMarkTask$1 extends DynParamsProvider {
    public DynLoaderMarkTask$1() {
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
