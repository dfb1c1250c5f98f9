// Stands in for the legacy locate SDK's locate strategy holder.
package com.meituan.android.common.locate.strategy;

public final class LocateStrategy {
    private static final LocateStrategy INSTANCE = new LocateStrategy();

    public static LocateStrategy getInstance() {
        return INSTANCE;
    }
}
