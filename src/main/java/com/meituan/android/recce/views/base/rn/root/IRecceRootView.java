/*
 * Declares what a root view must offer: starting the application, its view group, root tag,
 * business context and measure specs, and exception handling.
 */
package com.meituan.android.recce.views.base.rn.root;

import android.view.ViewGroup;

import com.meituan.android.recce.context.RecceContextCompat;

public interface IRecceRootView {

    void startRecceApplication();

    ViewGroup getRootViewGroup();

    void setRootViewTag(int rootViewTag);

    int getRootViewTag();

    void handleException(Throwable throwable);

    RecceContextCompat getRecceBusinessContext();

    int getWidthMeasureSpec();

    int getHeightMeasureSpec();
}
