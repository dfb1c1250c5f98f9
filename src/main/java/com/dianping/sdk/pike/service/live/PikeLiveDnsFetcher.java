/*
 * Supplies HTTP DNS fetch settings for the live tunnel: always enabled, with its timeout derived
 * from the shared core config.
 */
package com.dianping.sdk.pike.service.live;

import com.dianping.nvlbservice.IHttpDnsFetcher;
import com.dianping.sdk.pike.PikeCoreConfig;

class PikeLiveDnsFetcher extends IHttpDnsFetcher {

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final int getTimeout() {
        // Scales the seconds setting by 1000, so a value of 3 gives 3000.
        return PikeCoreConfig.httpDnsTimeoutSeconds * 1000;
    }

    @Override
    public final String getUrl() {
        throw null;
    }

}
