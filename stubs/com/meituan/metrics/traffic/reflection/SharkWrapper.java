// Stand-in for Metrics' Shark (NVNetwork) traffic hook: the Shark tunnel's traffic is not hooked here, so the builder passes unchanged.
package com.meituan.metrics.traffic.reflection;

public class SharkWrapper {
    public static <T> T a(T builder) {
        return builder;
    }

    public static <T> T wrapBuilder(T builder) {
        return builder;
    }
}
