/*
 * Pairs an activity with its toolbar in two public fields set by the constructor.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class ToolbarHelper {

    public Activity activity;
    public Toolbar toolbar;

    public ToolbarHelper(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }
}
