package com.sankuai.meituan.mtlive.core;

import com.sankuai.meituan.mtliveqos.common.LiveConfigProvider;

/**
 * Every getter throws NullPointerException, because throwing null raises one, so no getter returns
 * a value.
 */
class MTLiveConfigEx$Builder$1 implements LiveConfigProvider {

    @Override
    public final String getUUID() {
        throw null;
    }

    @Override
    public final int getRaptorAppId() {
        throw null;
    }

    @Override
    public final String getUserId() {
        throw null;
    }

    @Override
    public final String getLocatedCityName() {
        throw null;
    }

    @Override
    public final boolean isDebug() {
        throw null;
    }
}
