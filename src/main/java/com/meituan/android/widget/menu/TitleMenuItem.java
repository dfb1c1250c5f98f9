/*
 * Marker type that MenuView detects with instanceof to lay out a title row with titlePaint.
 */
package com.meituan.android.widget.menu;

public class TitleMenuItem implements MenuItem {

}
