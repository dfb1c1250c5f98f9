/*
 * Declares what other modules may ask of the bottom tab bar, from animating it out or in to its
 * height, tab indexes, current tab and visibility. It extends MTTabStatusProvider and redeclares
 * that check so the tab name may be null.
 */
package com.sankuai.meituan.library;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Description 底tab模块对外提供能力接口
 */
public interface GroupBottomModuleProvider extends MTTabStatusProvider {

    /**
     * 隐藏tab
     */
    void animateHideTab();

    /**
     * 显示tab
     */
    void animateShowTab();

    /**
     * 获取底tab的高度
     */
    int getTabHeight();

    /**
     * 获取Tab Index
     *
     * @param tabName
     */
    int getTabIndex(String tabName);

    /**
     * 获取当前Tab名称
     */
    String getCurrentTabName();

    /**
     * 获取视频tab开关开关状态
     */
    boolean getVideoTabSwitchState();

    /**
     * 判断底tab是否可见
     */
    boolean tabFinallyVisible();


    /**
     * The hide flag selects whether the given activity's system bars are hidden.
     */
    void hideSystemBar(Activity activity, boolean hide);

    void updateNavigationBarColor(Activity activity, Bundle bundle, boolean showTab);

    /**
     * 当前页面是否在分包主页面栈顶
     */
    boolean isMainPageTopStack();

    /**
     * 检验Tab状态
     * @param tabName 待检验的tabName
     */
    @Override
    boolean checkTabStatusWithTabName(@Nullable String tabName);
}
