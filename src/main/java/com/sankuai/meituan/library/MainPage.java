/*
 * Contract each main tab page implements: it reports its MainPageType, may consume back presses
 * and reacts to skin color changes.
 */
package com.sankuai.meituan.library;

/**
 * DESC: 主要Tab项对外提供基础能力的规范
 *
 */
public interface MainPage {


    /**
     *
     * @return PageType
     */
    MainPageType getPageType();


    /**
     *
     * @return false:表示页面内部不处理返回按钮点击事件
     *         true:表示页面内部处理了返回按钮点击事件
     */
    boolean onBackPressed();

    void onSkinChanged(boolean isNight, String navTintColor,
                       String navBackgroundColor, String tabBackgroundColor);
}
