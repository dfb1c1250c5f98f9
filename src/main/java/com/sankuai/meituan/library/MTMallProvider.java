/*
 * Supplies a Fragment and lets the host bind callbacks for tab fragment tags and status bar theme
 * changes.
 */
package com.sankuai.meituan.library;

import androidx.fragment.app.Fragment;

/**
 * Description 美团商城
 */
public interface MTMallProvider {

    /** 获取美团Mall对应的Fragment */
    Fragment get();

    void bindTabFragmentTagCallBack(TabFragmentTagCallBack tabFragmentTagCallBack);

    void bindStatusBarThemeCallBack(MTMallStatusBarThemeCallBack statusBarThemeCallBack);
}
