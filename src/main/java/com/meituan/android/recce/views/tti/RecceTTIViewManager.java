/*
 * Manages a view group named "RECTTIView" that marks a context's time-to-interactive data as ready
 * when the view is created, and stores the view's self value in that data as an extra tag.
 */
package com.meituan.android.recce.views.tti;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContextCompat;
import com.meituan.android.recce.views.annotation.BaseView;
import com.meituan.android.recce.views.view.RecceViewGroup;
import com.meituan.android.recce.views.view.RecceViewGroupManager;

@BaseView
public class RecceTTIViewManager extends RecceViewGroupManager {

    public static final String RECCE_CLASS = "RECTTIView";

    @Override
    public RecceViewGroup createViewInstance(RecceContext context) {
        // If compat exists, a NotReady status becomes Ready and any earlier extra tag is cleared;
        // after that, the view is built exactly as a plain RecceViewGroup.
        RecceContextCompat compat = context.compat;
        if (compat != null) {
            TTIData ttiData = compat.ttiData;
            if (ttiData.getTtiStatus() == TTIData.TTIStatus.NotReady) {
                ttiData.setTtiStatus(TTIData.TTIStatus.Ready);
            }
            ttiData.setExtraTag(null);
        }
        return super.createViewInstance(context);
    }

    @Override
    public void visitSelfValue(RecceViewGroup recceViewGroup, String object) {
        // Assumes the view's context is a RecceContext; if the context or its compat is missing,
        // the value is dropped.
        RecceContext recceContext = (RecceContext) recceViewGroup.getContext();
        if (recceContext != null) {
            RecceContextCompat recceContextCompat = recceContext.compat;
            if (recceContextCompat != null) {
                recceContextCompat.ttiData.setExtraTag(object);
            }
        }
    }

    @Override
    public String getName() {
        return RECCE_CLASS;
    }

}
