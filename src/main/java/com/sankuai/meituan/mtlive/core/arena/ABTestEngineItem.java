/*
 * Arena item for the engine pre-init experiment key. Group membership is decided by comparing a
 * fixed group name with getStrategy; since that returns null, both checks yield false. The final
 * detail-strategy override also returns null, so subclasses cannot supply one.
 */
package com.sankuai.meituan.mtlive.core.arena;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

public class ABTestEngineItem extends AbstractArenaEngineItem {

    @Override
    public final String getAreanKey() {
        return ArenaConstants.ABEngineConstants.ABAreanKey;
    }

    @Override
    public final String getStrategy() {
        return null;
    }

    /**
     * 对照组
     */
    @Override
    public final boolean isHitBase() {
        return ArenaConstants.ABEngineConstants.baseStorategy.equals(getStrategy());
    }

    /**
     * 实验组
     */
    @Override
    public final boolean isHitTest() {
        return ArenaConstants.ABEngineConstants.testStrategy.equals(getStrategy());
    }

    @Override
    public final ABTestStrategy getABTestDetailStrategy() {
        return null;
    }

}
