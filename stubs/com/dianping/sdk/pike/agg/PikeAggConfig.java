// Stands in for the Pike SDK's aggregate-channel client config.
package com.dianping.sdk.pike.agg;

import java.util.Map;


public class PikeAggConfig {
    public final String bizId;
    public final String alias;
    public final Map<String, String> extraInfo;

    PikeAggConfig(Builder b) {
        bizId = b.bizId;
        alias = b.alias;
        extraInfo = b.extraInfo;
    }

    public static class Builder {
        String bizId;
        String alias;
        Map<String, String> extraInfo;

        public Builder bzId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder alias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder extraInfo(Map<String, String> extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public PikeAggConfig build() {
            return new PikeAggConfig(this);
        }
    }
}
