package com.sankuai.meituan.library;

/**
 * Uses the same true/false contract as MainPage.onBackPressed.
 */
public interface OnBackPressedInterceptor {
    /**
     * 处理返回
     * @return true:表示页面内部处理了返回按钮点击事件
     *         false:表示页面内部不处理返回按钮点击事件，
     *         交由mainActivity调起父类的onBackPressed继续处理
     */
    boolean handleOnBackPressed();
}
