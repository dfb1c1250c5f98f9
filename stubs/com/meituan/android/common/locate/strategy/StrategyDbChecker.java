// Stands in for the legacy locate SDK's check of businesses that skip the location database (none without remote config).
package com.meituan.android.common.locate.strategy;

import android.content.Context;

public final class StrategyDbChecker {
    private static final StrategyDbChecker INSTANCE = new StrategyDbChecker();

    public static StrategyDbChecker getInstance() {
        return INSTANCE;
    }

    public boolean shouldSkip(Context context, String bizKey) {
        return false;
    }
}
