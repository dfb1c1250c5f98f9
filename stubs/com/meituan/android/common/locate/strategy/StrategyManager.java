// Stand-in for the locate SDK's strategy manager (speed-based strategies served by the maker's config server): a constant speed factor of 1.
package com.meituan.android.common.locate.strategy;

public class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public long getSpeedFactor() {
        return 1L;
    }
}
