/*
 * Contract for one A/B experiment item: its key, strategy name, test and control group checks,
 * optional detailed strategy and parameter value, plus init and release hooks.
 */
package com.sankuai.meituan.mtlive.core.arena;

import androidx.annotation.Nullable;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

public interface IArenaItem {

    void init();

    void release();

    /**
     * 是否命中实验组
     */
    boolean isHitTest();

    /**
     * 是否命中对照组
     */
    boolean isHitBase();

    /**
     * 灰度信息
     */
    String getStrategy();

    /**
     * ab测试key
     */
    String getAreanKey();

    /**
     * 获取ab参数详细信息
     */
    @Nullable
    ABTestStrategy getABTestDetailStrategy();


    /**
     * 获取AB参数的值
     */
    Object getABTestParamValue();
}
