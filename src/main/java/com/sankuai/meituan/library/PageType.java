/*
 * Contract for a home page to report its type string, switch status bar darkness, react to its tab
 * being reselected and apply skin colors.
 */
package com.sankuai.meituan.library;

/**
 * DESC: 约定对外提供的主页能信息
 *
 */
public interface PageType {

    String getPageType();

    /**
     * 当前状态栏是否要设置成黑色
     */
    void homepageStatusbarChange(boolean showDarkStatusBar);

    void onCurrentTabReClick();

    void onSkinChanged(boolean isNight, String navTintColor,
                       String navBackgroundColor, String tabBackgroundColor, String leftStatusBarColor);
}
