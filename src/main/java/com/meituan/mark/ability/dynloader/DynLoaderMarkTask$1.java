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
    public final long c() {
        return NumberUtils.c(Mark.environment.userId(), 0L);
    }

    @Override
    public final String a() {
        return Mark.environment.buildChannel();
    }

    @Override
    public final String b() {
        return Mark.environment.uuid();
    }
}
