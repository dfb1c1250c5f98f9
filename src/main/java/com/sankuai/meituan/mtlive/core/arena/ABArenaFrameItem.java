/*
 * Arena item for the first-screen experiment key; getStrategy returns null, so comparing the fixed
 * group names against it makes both isHitBase and isHitTest return false.
 */
package com.sankuai.meituan.mtlive.core.arena;

public class ABArenaFrameItem extends AbstractArenaEngineItem {
    @Override
    public final String getAreanKey() {
        return ArenaConstants.ABFrameConstants.ABAreanKey;
    }

    @Override
    public final String getStrategy() {
        return null;
    }

    @Override
    public final boolean isHitBase() {
        return ArenaConstants.ABFrameConstants.baseStorategy.equals(getStrategy());
    }

    @Override
    public final boolean isHitTest() {
        return ArenaConstants.ABFrameConstants.testStrategy.equals(getStrategy());
    }
}
