// Stands in for the Pike SDK's client config: the business id and the client's alias (callers of one release set
// a/b and build with a(), callers of another set bizId/token and build with build()).
package com.dianping.sdk.pike;

public class PikeConfig {
    public final String bizId;
    public final String alias;
    public final String token;
    /** Runs the client's receiver callbacks when set (else the main thread). */
    public final java.util.concurrent.ExecutorService executor;

    PikeConfig(Builder builder) {
        this.bizId = builder.a != null ? builder.a : builder.bizId;
        this.alias = builder.b;
        this.token = builder.token;
        this.executor = builder.executor != null ? builder.executor : builder.d;
    }

    public static class Builder {
        public String a;
        public String b;
        public String bizId;
        public String token;
        public java.util.concurrent.ExecutorService executor;
        /** The executor (obfuscated name). */
        public java.util.concurrent.ExecutorService d;
        /** Extra values of the business (not sent anywhere here). */
        public java.util.Map<String, String> c;

        public PikeConfig a() {
            return new PikeConfig(this);
        }

        public PikeConfig build() {
            return new PikeConfig(this);
        }
    }
}
