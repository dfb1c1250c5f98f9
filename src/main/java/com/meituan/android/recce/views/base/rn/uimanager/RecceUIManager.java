/*
 * Declares the UI manager calls a root view needs: registering itself for an int tag, fetching the
 * event dispatcher, and updating root measure specs.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import android.view.View;

import androidx.annotation.UiThread;

import com.meituan.android.recce.views.annotation.ThreadConfined;

public interface RecceUIManager {

    @UiThread
    @ThreadConfined("UI")
     <T extends View> int addRootView(T rootView);

    <T> T getEventDispatcher();

    @UiThread
    @ThreadConfined("UI")
    public void updateRootLayoutSpecs(final int widthMeasureSpec, final int heightMeasureSpec, int rootViewTag);
}
