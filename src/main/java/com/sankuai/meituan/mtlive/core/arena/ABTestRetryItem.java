/*
 * Arena item for the player retry experiment key. Each group check compares a fixed group name
 * with getStrategy; because that returns null, both yield false, and the final detail-strategy
 * override also returns null.
 */
package com.sankuai.meituan.mtlive.core.arena;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

/**
 * 播放器重试优化
 */
public class ABTestRetryItem  extends AbstractArenaEngineItem {
    @Override
    public final String getAreanKey() {
        return ArenaConstants.AbRetryOptimizeConstants.ABAreanKey;
    }

    @Override
    public final String getStrategy() {
        return null;
    }

    @Override
    public final boolean isHitTest() {
        return ArenaConstants.AbRetryOptimizeConstants.testStrategy.equals(getStrategy());
    }

    @Override
    public final boolean isHitBase() {
        return ArenaConstants.AbRetryOptimizeConstants.baseStorategy.equals(getStrategy());
    }

    @Override
    public final ABTestStrategy getABTestDetailStrategy() {
        return null;
    }
}
