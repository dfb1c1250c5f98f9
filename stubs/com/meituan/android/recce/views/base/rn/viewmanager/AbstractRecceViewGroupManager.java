// Stands in for Recce's view manager of view groups: children are added, read and removed by index; layout comes from the shadow tree.
package com.meituan.android.recce.views.base.rn.viewmanager;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;

public abstract class AbstractRecceViewGroupManager<T extends ViewGroup>
        extends AbstractRecceBaseViewManager<T, RecceShadowNodeImpl> {

    @Override
    public Class<? extends RecceShadowNodeImpl> getShadowNodeClass() {
        return RecceShadowNodeImpl.class;
    }

    @Override
    public RecceShadowNodeImpl createShadowNodeInstance() {
        return new RecceShadowNodeImpl();
    }

    public void addView(T parent, View child, int index) {
        parent.addView(child, index);
    }

    public int getChildCount(T parent) {
        return parent.getChildCount();
    }

    public View getChildAt(T parent, int index) {
        return parent.getChildAt(index);
    }

    public void removeViewAt(T parent, int index) {
        parent.removeViewAt(index);
    }

    public void removeAllViews(T parent) {
        parent.removeAllViews();
    }

    public boolean needsCustomLayoutForChildren() {
        return false;
    }
}
