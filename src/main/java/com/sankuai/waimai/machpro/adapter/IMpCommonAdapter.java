/*
 * Lets the host app supply fonts by name, the current time in milliseconds and an activity's
 * status bar height.
 */
package com.sankuai.waimai.machpro.adapter;

import android.app.Activity;
import android.graphics.Typeface;

/**
 * MpCommon库的App侧的实现适配层接口
 */
public interface IMpCommonAdapter {

    Typeface getTypeface(String fontName);
    long getCurrentTimeMillis();

    int getStatusBarHeight(Activity activity);

}
