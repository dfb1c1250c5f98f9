// Stands in for Recce's view group: a view whose children the UI manager lays out, with background and border styles, pressed color, overflow clipping and backface visibility.
package com.meituan.android.recce.views.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.meituan.android.recce.props.gens.BackfaceVisibility;
import com.meituan.android.recce.props.gens.Overflow;
import com.meituan.android.recce.views.anim.RecceAnim;
import com.meituan.android.recce.views.anim.RecceAnimSetter;
import com.meituan.android.recce.views.base.rn.viewmanager.ICommonViewStyle;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceCommonStyleSetter;

public class RecceViewGroup extends ViewGroup implements RecceCommonStyleSetter, RecceAnimSetter {
    private final RecceViewStateBackground background = new RecceViewStateBackground(this);
    private final RecceAnim anim = new RecceAnim();
    private Overflow overflow = Overflow.visible;
    private boolean removeClippedSubviews;
    private BackfaceVisibility backfaceVisibility = BackfaceVisibility.visible;

    public RecceViewGroup(Context context) {
        super(context);
        setClipChildren(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // children are placed by the UI manager
    }

    @Override
    public ICommonViewStyle getCommonStyleDelegate() {
        return background;
    }

    @Override
    public RecceAnim getAnimDelegate() {
        return anim;
    }

    public void updateBackgroundDrawable(Drawable drawable) {
        super.setBackground(drawable);
    }

    public void setPressedBackgroundColor(int color) {
        background.getOrCreateRecceViewBackground().setPressedColor(color);
        setClickable(true);
    }

    public void setOverflow(Overflow overflow) {
        this.overflow = overflow;
        setClipChildren(overflow != Overflow.visible);
        invalidate();
    }

    public Overflow getOverflow() {
        return overflow;
    }

    public void setBackfaceVisibility(BackfaceVisibility visibility) {
        backfaceVisibility = visibility;
    }

    public BackfaceVisibility getBackfaceVisibility() {
        return backfaceVisibility;
    }

    public void setRemoveClippedSubviews(boolean removeClippedSubviews) {
        this.removeClippedSubviews = removeClippedSubviews;
    }

    public boolean getRemoveClippedSubviews() {
        return removeClippedSubviews;
    }
}
