/*
 * Keeps the background state of a RecceViewGroup in a RecceViewBackgroundListDrawable that is
 * created the first time a setter runs. Any existing background is kept above it in a layer, and
 * the layout direction is set once from the context's RTL setting. Every size is converted from dp
 * to pixels without checking for an undefined value.
 */
package com.meituan.android.recce.views.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.meituan.android.recce.utils.I18nUtil;
import com.meituan.android.recce.utils.PixelUtil;
import com.meituan.android.recce.views.base.rn.viewmanager.ICommonViewStyle;

public class RecceViewStateBackground implements ICommonViewStyle {

    private RecceViewGroup mRecceViewGroup;

    private @Nullable
    RecceViewBackgroundListDrawable mRecceViewBackgroundListDrawable;

    public RecceViewStateBackground(RecceViewGroup recceViewGroup) {
        this.mRecceViewGroup = recceViewGroup;
    }

    /**
     * Returns null if no view group was given; otherwise the same drawable is returned every time
     * once it has been created.
     */
    public RecceViewBackgroundListDrawable getOrCreateRecceViewBackground() {
        // Backgrounds are set through the group's updateBackgroundDrawable rather than through
        // ViewCompat; it is cleared first, and any existing background becomes the top layer.
        if (this.mRecceViewBackgroundListDrawable == null && this.mRecceViewGroup != null) {
            mRecceViewBackgroundListDrawable = new RecceViewBackgroundListDrawable(mRecceViewGroup.getContext());
            Drawable backgroundDrawable = mRecceViewGroup.getBackground();
            mRecceViewGroup.updateBackgroundDrawable(null);
            if (backgroundDrawable == null) {
                mRecceViewGroup.updateBackgroundDrawable(mRecceViewBackgroundListDrawable);
            } else {
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{mRecceViewBackgroundListDrawable, backgroundDrawable});
                mRecceViewGroup.updateBackgroundDrawable(layerDrawable);
            }
            // The direction is only resolved when the drawable is created, so a later change to
            // RTL does not update it.
            I18nUtil instance = I18nUtil.getInstance();
            boolean isRtl = instance.isRtl(mRecceViewGroup.getContext());
            mRecceViewBackgroundListDrawable.setResolvedLayoutDirection(
                    isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        return this.mRecceViewBackgroundListDrawable;
    }

    @Override
    public void setBorderColor(int i, @Nullable Integer num) {
        // MEASURED_SIZE_MASK (0x00FFFFFF) keeps the RGB part and >>> 24 gives the alpha. For
        // example, 0xFF00FF00 gives 65280.0 and 255.0; null gives NaN for both.
        getOrCreateRecceViewBackground().setBorderColor(i, (num == null) ? Float.NaN : (float) (Integer.valueOf(num).intValue() & ViewCompat.MEASURED_SIZE_MASK), (num == null) ? Float.NaN : (float) (Integer.valueOf(num).intValue() >>> 24));
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setBorderRadius(float borderRadius, int borderType) {
        // Unlike RecceViewBackground, the radius is always converted with dpToPx and never checked
        // for an undefined value.
        float radius = PixelUtil.dpToPx(borderRadius);
        getOrCreateRecceViewBackground().setRadius(radius, borderType);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setBorderRadius(float borderRadius) {
        float radius = PixelUtil.dpToPx(borderRadius);
        getOrCreateRecceViewBackground().setRadius(radius);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Every colour creates the drawable, including transparent.
        getOrCreateRecceViewBackground().setColor(color);
    }

    @Override
    public void setBorderStyle(@Nullable String style) {
        getOrCreateRecceViewBackground().setBorderStyle(style);
    }

    @Override
    public void setBorderWidth(int position, float width) {
        float widthInPx = PixelUtil.dpToPx(width);
        getOrCreateRecceViewBackground().setBorderWidth(position, widthInPx);
    }
}
