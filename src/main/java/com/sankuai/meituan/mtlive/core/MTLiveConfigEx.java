/*
 * Wraps a live config behind a Builder whose only state is a config instance created along with
 * the builder. A nested provider class implements the config-provider getters for UUID, app id,
 * user id, located city and debug flag.
 */
package com.sankuai.meituan.mtlive.core;

import com.sankuai.meituan.mtliveqos.common.LiveConfigProvider;

public class MTLiveConfigEx {

    public static class Builder {
        public MTLiveConfigEx config = new MTLiveConfigEx();
        public Builder() {


        }

        static class DefaultLiveConfigProvider implements LiveConfigProvider {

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
    }
}
