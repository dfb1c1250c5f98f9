/*
 * Holds an access key, a secret key and a test-mode flag, copied from a Builder at construction.
 * baseUrl keeps its default value, and the constructor does not set cardVerifyService.
 */
package com.meituan.android.edfu.cardscanner.netservice;

public class NetService {

    public String baseUrl = "http://ar.vision.test.example/";

    public String accessKey;

    public String secretKey;

    public boolean testMode;

    public CardVerifyService cardVerifyService;

    public NetService(Builder builder) {
        accessKey = builder.accessKey;
        secretKey = builder.secretKey;
        testMode = builder.testMode;
    }


    public static class Builder {
        public String accessKey;

        public String secretKey;

        public boolean testMode;

    }
}
