// Stands in for the legacy locate SDK's test-environment switch: off.
package com.meituan.android.common.locate.cache;

public final class TestEnvConfig {
    public static volatile boolean enabled;

    private TestEnvConfig() {
    }
}
