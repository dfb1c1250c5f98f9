/*
 * Registers the content container used inside the horizontal scroll view. It creates a
 * RecceHorizontalScrollContainerView for each context and reports its name through getName.
 * Clipping behaviour comes from AbstractRecceClippingViewManager.
 */
package com.meituan.android.recce.views.scroll;

import androidx.annotation.NonNull;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.annotation.BaseView;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceClippingViewManager;

@BaseView
public class RecceHorizontalScrollContainerViewManager extends
        AbstractRecceClippingViewManager<RecceHorizontalScrollContainerView> {
    public static final String RECCE_CLASS = "RECAndroidHorizontalScrollContentView";

    @Override
    @NonNull
    public RecceHorizontalScrollContainerView createViewInstance(@NonNull RecceContext context) {
        return new RecceHorizontalScrollContainerView(context);
    }

    @Override
    public String getName() {
        return RECCE_CLASS;
    }
}
