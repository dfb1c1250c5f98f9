/*
 * Arena item for the connection-stage TCP timeout experiment key. Test and control checks compare
 * fixed group names with getStrategy, which returns null, so both yield false; the final
 * detail-strategy override returns null as well.
 */
package com.sankuai.meituan.mtlive.core.arena;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

public class ABTestTcpTimeoutItem extends AbstractArenaEngineItem {
    @Override
    public final String getAreanKey() {
        return ArenaConstants.AbTimeoutConstants.ABAreanKey;
    }

    @Override
    public final String getStrategy() {
        return null;
    }

    @Override
    public final boolean isHitTest() {
        return ArenaConstants.AbTimeoutConstants.testStrategy.equals(getStrategy());
    }

    @Override
    public final boolean isHitBase() {
        return ArenaConstants.AbTimeoutConstants.baseStorategy.equals(getStrategy());
    }

    @Override
    public final ABTestStrategy getABTestDetailStrategy() {
        return null;
    }
}
