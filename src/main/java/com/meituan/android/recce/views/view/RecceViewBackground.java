/*
 * Lets a plain View carry a RecceViewBackgroundDrawable that takes background colour, border and
 * corner-radius settings. The drawable is created on the first setter that needs it, and any
 * background already on the view is kept above it in a layer. Sizes are converted from dp to
 * pixels unless they are Yoga's undefined value.
 */
package com.meituan.android.recce.views.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.facebook.yoga.YogaConstants;
import com.meituan.android.recce.utils.PixelUtil;
import com.meituan.android.recce.views.base.rn.viewmanager.ICommonViewStyle;

public class RecceViewBackground implements ICommonViewStyle {

    private View mView;
    private @Nullable
    RecceViewBackgroundDrawable mRecceBackgroundDrawable;

    public RecceViewBackground(View view) {
        this.mView = view;
    }


    /**
     * Creation happens only once; later calls return the same drawable, even if the view's
     * background has been replaced since.
     */
    public RecceViewBackgroundDrawable getOrCreateReactViewBackground() {
        if (mRecceBackgroundDrawable == null) {
            mRecceBackgroundDrawable = new RecceViewBackgroundDrawable(mView.getContext());
            Drawable backgroundDrawable = mView.getBackground();
            // The background is cleared before a new one is set. When an existing background is
            // found, it is wrapped in a two-layer drawable with the Recce drawable first, so it is
            // drawn underneath, and the old background second.
            ViewCompat.setBackground(mView, null);
            if (backgroundDrawable == null) {
                ViewCompat.setBackground(mView, mRecceBackgroundDrawable);
            } else {
                LayerDrawable layerDrawable =
                        new LayerDrawable(new Drawable[]{mRecceBackgroundDrawable, backgroundDrawable});
                ViewCompat.setBackground(mView, layerDrawable);
            }
        }
        return mRecceBackgroundDrawable;
    }

    @Override
    public void setBackgroundColor(int color) {
        // A transparent colour does not create a drawable; once a drawable exists, though,
        // transparent is passed on so an earlier colour can be cleared.
        if (color == Color.TRANSPARENT && mRecceBackgroundDrawable == null) {
            // don't do anything, no need to allocate RecceViewBackgroundDrawable for transparent
            // background
        } else {
            getOrCreateReactViewBackground().setColor(color);
        }
    }

    public void setBorderColor(int position, float rgb, float alpha) {
        getOrCreateReactViewBackground().setBorderColor(position, rgb, alpha);
    }

    @Override
    public void setBorderRadius(float borderRadius) {
        // An undefined value is passed through unconverted, so the drawable can tell an unset
        // radius apart from a size in pixels.
        float radius =
                YogaConstants.isUndefined(borderRadius)
                        ? borderRadius
                        : PixelUtil.dpToPx(borderRadius);
        getOrCreateReactViewBackground().setRadius(radius);
    }

    @Override
    public void setBorderWidth(int position, float width) {
        float widthInPx =
                YogaConstants.isUndefined(width)
                        ? width
                        : PixelUtil.dpToPx(width);
        getOrCreateReactViewBackground().setBorderWidth(position, widthInPx);
    }

    @Override
    public void setBorderColor(int position, @Nullable Integer color) {
        // The colour is split into RGB and alpha parts. For example, 0x80FF0000 gives rgb
        // 16711680.0 (0xFF0000) and alpha 128.0; null sets both to UNDEFINED.
        float rgb = (color == null) ? YogaConstants.UNDEFINED : (float) ((int) color & 0x00FFFFFF);
        float alpha = (color == null) ? YogaConstants.UNDEFINED : (float) ((int) color >>> 24);
        getOrCreateReactViewBackground().setBorderColor(position, rgb, alpha);
    }

    @Override
    public void setBorderRadius(float borderRadius, int position) {
        float radius =
                YogaConstants.isUndefined(borderRadius)
                        ? borderRadius
                        : PixelUtil.dpToPx(borderRadius);
        getOrCreateReactViewBackground().setRadius(radius, position);
    }

    @Override
    public void setBorderStyle(@Nullable String style) {
        getOrCreateReactViewBackground().setBorderStyle(style);
    }
}
