/*
 * Arena item for the audio-gain experiment key with no strategy name; it reports fixed membership,
 * always the control group and never the test group.
 */
package com.sankuai.meituan.mtlive.core.arena;

//音量增益AB测试
public class ABTestAudioGainItem extends AbstractArenaEngineItem {
    @Override
    public final String getAreanKey() {
        return ArenaConstants.ABAudioGainConstants.ABAreanKey;
    }

    @Override
    public final String getStrategy() {
        return null;
    }

    @Override
    public final boolean isHitTest() {
        return false;
    }

    @Override
    public final boolean isHitBase() {
        return true;
    }
}
