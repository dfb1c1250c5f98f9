/*
 * An ImageView whose measured height follows its width by a fixed ratio, taken from the theme's
 * fixedAspectRatioImage style or else from integer resource defaults.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;

import com.meituan.android.common.ui.R;

public class FixedAspectRatioImageView extends ImageView {

    public int aspectRatioWidth;
    public int aspectRatioHeight;

    public FixedAspectRatioImageView(Context context) {
        super(context, null, R.attr.fixedAspectRatioImage);

        Resources res = getResources();
        int widthDef = res.getInteger(R.integer.default_aspect_ratio_width);
        int heightDef = res.getInteger(R.integer.default_aspect_ratio_height);
        // With no AttributeSet, the ratio can only come from the default style attribute or from
        // the resource defaults.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.FixedAspectRatioImageView, R.attr.fixedAspectRatioImage, 0);
        aspectRatioWidth = a.getInt(R.styleable.FixedAspectRatioImageView_aspectRatioWidth, widthDef);
        aspectRatioHeight = a.getInt(R.styleable.FixedAspectRatioImageView_aspectRatioHeight, heightDef);
        a.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            // With no width constraint there is nothing to scale, so the view measures 0 by 0.
            setMeasuredDimension(0, 0);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height measure spec is ignored. Multiplying before dividing limits truncation: width
        // 300 at 4:3 gives 300*3/4=225. A zero aspectRatioWidth throws ArithmeticException.
        setMeasuredDimension(width, width * aspectRatioHeight / aspectRatioWidth);
    }

}
