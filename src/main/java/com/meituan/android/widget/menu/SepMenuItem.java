package com.meituan.android.widget.menu;

/**
 * @Link com.meituan.android.widget.menu.MenuItem
 * 分隔线布局
 */
public class SepMenuItem implements MenuItem {

}
