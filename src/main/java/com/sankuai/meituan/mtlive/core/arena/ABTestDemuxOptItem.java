/*
 * Arena item for the demux optimization experiment key; both group checks compare a fixed group
 * name with getStrategy, which returns null, so neither group counts as hit.
 */
package com.sankuai.meituan.mtlive.core.arena;

public class ABTestDemuxOptItem extends AbstractArenaEngineItem {
    @Override
    public final String getAreanKey() {
        return ArenaConstants.ABDemuxOptConstants.ABAreanKey;
    }

    @Override
    public final String getStrategy() {
        return null;
    }

    @Override
    public final boolean isHitTest() {
        // Calling equals on the constant rather than on the strategy keeps a null strategy from
        // throwing; it just yields false.
        return ArenaConstants.ABDemuxOptConstants.testStrategy.equals(getStrategy());
    }

    @Override
    public final boolean isHitBase() {
        return ArenaConstants.ABDemuxOptConstants.baseStorategy.equals(getStrategy());
    }
}
