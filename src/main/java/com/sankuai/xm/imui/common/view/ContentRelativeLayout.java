/*
 * Caps a RelativeLayout's measured width at a fraction of the screen width. The fraction comes
 * from a styled attribute that defaults to 0.68, and maxWidthEnabled switches the cap off without
 * losing the value.
 */
package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.sankuai.xm.imui.R;

public class ContentRelativeLayout extends RelativeLayout {

    /**
     * Width cap in pixels; 0 or less means no cap.
     */
    public int maxWidth = 0;

    public boolean maxWidthEnabled = true;

    public ContentRelativeLayout(Context context) {
        this(context, null);
    }

    public ContentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.xm_sdk_msg_content);

        // On a 1080 px wide screen the default gives (int)(1080 × 0.68) = 734, truncated from
        // 734.4.
        float ratio = a.getFloat(R.styleable.xm_sdk_msg_content_msgContentWidthRatio, 0.68f);
        setMaxWidthWithRatio(ratio);

        a.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxWidthEnabled && maxWidth > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (width > maxWidth) {
                width = maxWidth;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setMaxWidthWithRatio(float ratio) {
        // Non-positive ratios are ignored and leave the previous cap in place.
        if (ratio <= 0) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        maxWidth = (int) (dm.widthPixels * ratio);
    }

    public void setMaxWidth(int maxWidth) {
        // Sets an absolute pixel cap, bypassing the ratio; 0 disables capping.
        this.maxWidth = maxWidth;
    }

    public void setMaxWidthRate(float ratio) {
        setMaxWidthWithRatio(ratio);
    }
}
