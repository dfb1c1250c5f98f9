// Stands in for the barcode scanner SDK's configuration: the cat app id its reports carry.
package com.meituan.android.edfu.mbar.util;

public final class MbarConfig {
    public final int a;

    public MbarConfig(Builder builder) {
        a = builder.a;
    }

    public static final class Builder {
        public int a;
    }
}
