/*
 * Arena item for the decoder pre-create experiment key; group checks compare fixed group names
 * with getStrategy, which returns null, so both report false.
 */
package com.sankuai.meituan.mtlive.core.arena;

public class ABTestPreDecodeItem extends AbstractArenaEngineItem {
    @Override
    public final String getAreanKey() {
        return ArenaConstants.ABPreDecodeConstants.ABAreanKey;
    }

    @Override
    public final String getStrategy() {
        return null;
    }

    @Override
    public final boolean isHitTest() {
        // Equals is called on the constant, so the null strategy gives false instead of a
        // NullPointerException.
        return ArenaConstants.ABPreDecodeConstants.testStrategy.equals(getStrategy());
    }

    @Override
    public final boolean isHitBase() {
        return ArenaConstants.ABPreDecodeConstants.baseStorategy.equals(getStrategy());
    }

}
