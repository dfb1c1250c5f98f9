/*
 * Arena item for the log-report-on-new-thread experiment. The test-group check first asks the
 * PlayController singleton whether the feature switch is on, and the && short-circuits so the
 * strategy comparison runs only when it is. With getStrategy returning null, both the control and
 * test checks end up false.
 */
package com.sankuai.meituan.mtlive.core.arena;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;
import com.sankuai.meituan.mtlive.core.horn.PlayController;

public class ABTestLogReportOnNewThreadConfig extends AbstractArenaEngineItem {
    @Override
    public final String getAreanKey() {
        return ArenaConstants.ABLogReportOnNewThreadConstants.ABAreanKey;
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
        return ArenaConstants.ABLogReportOnNewThreadConstants.baseStorategy.equals(getStrategy());
    }

    /**
     * 实验组
     */
    @Override
    public final boolean isHitTest() {
        // 开关关闭时不命中实验组
        return PlayController.getInstance().enableKsReportOnNewThread()
                && ArenaConstants.ABLogReportOnNewThreadConstants.testStrategy.equals(getStrategy());
    }

    @Override
    public final ABTestStrategy getABTestDetailStrategy() {
        return null;
    }

}
