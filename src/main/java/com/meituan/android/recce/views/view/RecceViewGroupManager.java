/*
 * Manages the basic "RECView" container. It creates RecceViewGroup views and RecceShadowNodeImpl
 * shadow nodes, and passes prop visits from the clipping base manager on to view setters.
 * Subclasses such as the TTI manager call its createViewInstance to get the same view.
 */
package com.meituan.android.recce.views.view;

import androidx.annotation.NonNull;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.props.YGValueData;
import com.meituan.android.recce.props.gens.BackfaceVisibility;
import com.meituan.android.recce.props.gens.Overflow;
import com.meituan.android.recce.views.annotation.BaseView;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceClippingViewManager;

@BaseView
public class RecceViewGroupManager extends AbstractRecceClippingViewManager<RecceViewGroup> {

    public static final String RECCE_CLASS = "RECView";

    /**
     * The class returned here and the instance created below have to agree on the shadow node
     * type.
     */
    @Override
    public Class<? extends RecceShadowNodeImpl> getShadowNodeClass() {
        return RecceShadowNodeImpl.class;
    }

    @NonNull
    @Override
    public String getName() {
        return RECCE_CLASS;
    }

    @Override
    public RecceShadowNodeImpl createShadowNodeInstance() {
        return new RecceShadowNodeImpl();
    }

    @Override
    public RecceViewGroup createViewInstance(RecceContext context) {
        return new RecceViewGroup(context);
    }

    /**
     * The base manager's update hook runs first and the standard onAfterUpdateTransaction runs
     * after it, so both sets of post-update work happen.
     */
    @Override
    public void recceOnAfterUpdateTransaction(RecceViewGroup recceViewGroup) {
        super.recceOnAfterUpdateTransaction(recceViewGroup);
        onAfterUpdateTransaction(recceViewGroup);
    }

    /**
     * Extra data and the end value are ignored for this view.
     */
    @Override
    public void updateExtraData(@NonNull RecceViewGroup root, Object extraData) {
    }

    @Override
    public void visitEnd(RecceViewGroup reccePressableView, YGValueData object) {
    }

    /**
     * Accessible only toggles focusability here.
     */
    @Override
    public void visitAccessible(RecceViewGroup recceViewGroup, boolean object) {
        recceViewGroup.setFocusable(object);
    }

    @Override
    public void visitBackfaceVisibility(RecceViewGroup recceViewGroup, int object) {
        // The int code is converted to its enum through caseName before it is applied.
        BackfaceVisibility backfaceVisibility = BackfaceVisibility.caseName(object);
        recceViewGroup.setBackfaceVisibility(backfaceVisibility);
    }

    @Override
    public void visitData(RecceViewGroup recceViewGroup, String object) {
        super.visitData(recceViewGroup, object);
    }

    @Override
    public void visitOverflow(RecceViewGroup recceViewGroup, int overflow) {
        recceViewGroup.setOverflow(Overflow.caseName(overflow));
    }

    @Override
    public void visitPressedBackgroundColor(RecceViewGroup recceViewGroup, int pressedBackgroundColor) {
        recceViewGroup.setPressedBackgroundColor(pressedBackgroundColor);
    }
}
