// Stands in for the Pike SDK's client config: the business id (a) and the client's alias (b).
package com.dianping.sdk.pike;

public class PikeConfig {
    public final String bizId;
    public final String alias;

    PikeConfig(Builder builder) {
        this.bizId = builder.a;
        this.alias = builder.b;
    }

    public static class Builder {
        public String a;
        public String b;

        public PikeConfig a() {
            return new PikeConfig(this);
        }
    }
}
