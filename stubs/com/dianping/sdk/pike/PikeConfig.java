// Stands in for Pike's client settings: the business id and login token a client works under.
package com.dianping.sdk.pike;

public class PikeConfig {
    public final String bizId;
    public final String token;

    PikeConfig(Builder builder) {
        this.bizId = builder.bizId;
        this.token = builder.token;
    }

    public static class Builder {
        public String bizId;
        public String token;

        public PikeConfig build() {
            return new PikeConfig(this);
        }
    }
}
