/*
 * Menu entry carrying a price string, which MenuView measures with the content paint.
 */
package com.meituan.android.widget.menu;

public class ContentMenuItem implements MenuItem {

    public String price;
}
