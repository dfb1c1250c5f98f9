/*
 * Reads size, min size, padding and margin attributes from XML and scales each one to the current
 * screen with the factors held in AutoFitHelper. The scaled px values are stored in its fields.
 * The first instance built with a non-null context and attrs also loads the display metrics and
 * factors into that shared helper, and every later instance reuses those first values.
 * applyLayoutParams writes width, height and margins into layout params. applyToView writes
 * padding, min sizes and a scaled text size onto the view. Both skip any field still at
 * Integer.MAX_VALUE.
 */
package com.meituan.android.paybase.screen;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.android.paybase.R;

public class AutoFitHandleAttrs {

    /**
     * Each field holds a value read with getLayoutDimension and then scaled, or Integer.MAX_VALUE
     * when the attribute was not given.
     */
    public int width;
    public int height;
    public int minWidth;
    public int minHeight;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;

    public AutoFitHandleAttrs(Context context, AttributeSet attrs) {
        // Without context or attrs every field is marked as not set. Applying this object then
        // leaves padding, margins and sizes as they are.
        if (context == null || attrs == null) {
            width = height = minWidth = minHeight = paddingLeft = paddingRight = paddingTop = paddingBottom = marginLeft = marginRight = marginTop = marginBottom = Integer.MAX_VALUE;
            return;
        }

        AutoFitHelper helper = AutoFitHelper.getInstance();
        // Metrics are read only once per process, and later instances keep using these numbers
        // even if the display size changes afterwards.
        if (!helper.metricsLoaded) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            helper.screenWidth = metrics.widthPixels;
            helper.screenHeight = metrics.heightPixels;
            helper.density = metrics.density;

            helper.metricsLoaded = true;

            // scale factors relative to a 750 x 1334 px design drawn at density 2
            if (helper.density > 0) {
                // 2 / density is float division. For example, a 1080 x 1920 px screen at density 3
                // gives 1080 * 2/3 / 750 = 0.96 and 1920 * 2/3 / 1334 ≈ 0.96. When density is 0
                // both factors stay 0, and scaling passes sizes through unchanged.
                helper.widthScale = helper.screenWidth * (2 / helper.density) / 750;
                helper.heightScale = helper.screenHeight * (2 / helper.density) / 1334;
            }
        }

        // Attributes come from the paybase_Precent styleable, whose indices name the android size,
        // padding and margin attributes read below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.paybase_Precent);
        if (typedArray != null) {

            // width height
            width = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_layout_width, Integer.MAX_VALUE);
            // getLayoutDimension returns the MAX_VALUE default when the attribute is missing, so
            // only given values are scaled. match_parent arrives as -1; with factor 0.96 it
            // becomes -0.96, which scaleWidth turns back into -1.
            if (isSpecified(width)) {
                width = AutoFitHelper.getInstance().scaleWidth(width);
            }
            height = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_layout_height, Integer.MAX_VALUE);
            if (isSpecified(height)) {
                height =  AutoFitHelper.getInstance().scaleHeight(height);
            }

            // min width min height
            minWidth = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_minWidth, Integer.MAX_VALUE);
            if (isSpecified(minWidth)) {
                minWidth = AutoFitHelper.getInstance().scaleWidth(minWidth);
            }
            minHeight = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_minHeight, Integer.MAX_VALUE);
            if (isSpecified(minHeight)) {
                minHeight =  AutoFitHelper.getInstance().scaleHeight(minHeight);
            }

            // padding left top right bottom
            int padding = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_padding, Integer.MAX_VALUE);

            paddingLeft = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_paddingLeft, Integer.MAX_VALUE);
            // A side's own padding wins over android:padding. Either way, left and right use the
            // width factor and top and bottom use the height factor. For example, padding 20 with
            // factors of about 0.96 gives 19 on every side (19.2 rounded).
            if (isSpecified(paddingLeft)) {
                paddingLeft = AutoFitHelper.getInstance().scaleWidth(paddingLeft);
            } else if (isSpecified(padding)){
                paddingLeft = padding;
                paddingLeft = AutoFitHelper.getInstance().scaleWidth(paddingLeft);
            }

            paddingRight = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_paddingRight, Integer.MAX_VALUE);
            if (isSpecified(paddingRight)) {
                paddingRight = AutoFitHelper.getInstance().scaleWidth(paddingRight);
            } else if (isSpecified(padding)){
                paddingRight = padding;
                paddingRight = AutoFitHelper.getInstance().scaleWidth(paddingRight);
            }

            paddingTop = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_paddingTop, Integer.MAX_VALUE);
            if (isSpecified(paddingTop)) {
                paddingTop = AutoFitHelper.getInstance().scaleHeight(paddingTop);
            } else if (isSpecified(padding)){
                paddingTop = padding;
                paddingTop = AutoFitHelper.getInstance().scaleHeight(paddingTop);
            }

            paddingBottom = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_paddingBottom, Integer.MAX_VALUE);
            if (isSpecified(paddingBottom)) {
                paddingBottom = AutoFitHelper.getInstance().scaleHeight(paddingBottom);
            } else if (isSpecified(padding)){
                paddingBottom = padding;
                paddingBottom = AutoFitHelper.getInstance().scaleHeight(paddingBottom);
            }

            // margin left top right bottom
            int margin = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_layout_margin, Integer.MAX_VALUE);

            marginLeft = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_layout_marginLeft, Integer.MAX_VALUE);
            // Margins follow the same rule as padding: the side's own layout_margin attribute
            // comes first, then layout_margin. Left and right are scaled by the width factor, top
            // and bottom by the height factor.
            if (isSpecified(marginLeft)) {
                marginLeft = AutoFitHelper.getInstance().scaleWidth(marginLeft);
            } else if (isSpecified(margin)){
                marginLeft = margin;
                marginLeft = AutoFitHelper.getInstance().scaleWidth(marginLeft);
            }

            marginRight = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_layout_marginRight, Integer.MAX_VALUE);
            if (isSpecified(marginRight)) {
                marginRight = AutoFitHelper.getInstance().scaleWidth(marginRight);
            } else if (isSpecified(margin)){
                marginRight = margin;
                marginRight = AutoFitHelper.getInstance().scaleWidth(marginRight);
            }

            marginTop = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_layout_marginTop, Integer.MAX_VALUE);
            if (isSpecified(marginTop)) {
                marginTop = AutoFitHelper.getInstance().scaleHeight(marginTop);
            } else if (isSpecified(margin)){
                marginTop = margin;
                marginTop = AutoFitHelper.getInstance().scaleHeight(marginTop);
            }

            marginBottom = typedArray.getLayoutDimension(R.styleable.paybase_Precent_android_layout_marginBottom, Integer.MAX_VALUE);
            if (isSpecified(marginBottom)) {
                marginBottom = AutoFitHelper.getInstance().scaleHeight(marginBottom);
            } else if (isSpecified(margin)){
                marginBottom = margin;
                marginBottom = AutoFitHelper.getInstance().scaleHeight(marginBottom);
            }
        }

        // The TypedArray goes back to the framework here and must not be read afterwards.
        typedArray.recycle();
    }

    /**
     * Writes the stored width, height and margins into the given params; a null argument is
     * ignored.
     */
    public final void applyLayoutParams(ViewGroup.LayoutParams layoutParams) {

        if (layoutParams == null) {
            return;
        }

        // A size is replaced only when the params already hold a fixed value, so WRAP_CONTENT and
        // MATCH_PARENT in the params win over the attribute. For example, params width 200 and
        // stored width 192 become 192.
        if (isSpecified(width) && layoutParams.width != width && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.width = width;
        }
        if (isSpecified(height) && layoutParams.height != height && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = height;
        }

        // Margins apply only to MarginLayoutParams, and a side without a stored value keeps its
        // current margin.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {

            final int idealLeft = isSpecified(marginLeft) ? marginLeft : ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
            final int idealTop = isSpecified(marginTop) ? marginTop : ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
            final int idealRight = isSpecified(marginRight) ? marginRight : ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
            final int idealBottom = isSpecified(marginBottom) ? marginBottom : ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(idealLeft, idealTop, idealRight, idealBottom);
        }
    }

    /**
     * Sets padding, text size and min sizes on the view. Sides without a stored padding keep the
     * view's current padding.
     */
    public final void applyToView(View view) {

        // padding left top right bottom
        int finalPaddingLeft = isSpecified(paddingLeft) ? paddingLeft : view.getPaddingLeft();
        int finalPaddingTop = isSpecified(paddingTop) ? paddingTop : view.getPaddingTop();
        int finalPaddingRight = isSpecified(paddingRight) ? paddingRight : view.getPaddingRight();
        int finalPaddingBottom = isSpecified(paddingBottom) ? paddingBottom : view.getPaddingBottom();
        view.setPadding(finalPaddingLeft, finalPaddingTop, finalPaddingRight, finalPaddingBottom);

        // text size
        if (view instanceof TextView) {
            TextView textView = (TextView)view;
            AutoFitHelper helper = AutoFitHelper.getInstance();
            float textSize = textView.getTextSize();
            // Text uses the height factor only. The size is read back from the view on every call,
            // so each call scales it again: two calls with 0.96 take 28 px to about 25.8 px.
            if (helper.screenHeight > 0 && helper.heightScale > 0) {
                textSize *= helper.heightScale;
            }
            // The scaled size is set back in px. For example, 28 px with scale 0.96 becomes
            // 26.88 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // min width min height
        if (isSpecified(minWidth)) {
            // Min sizes are set only when given; otherwise the view's own minimum stays.
            view.setMinimumWidth(minWidth);
        }
        if (isSpecified(minHeight)) {
            view.setMinimumHeight(minHeight);
        }
    }

    // Integer.MAX_VALUE marks an attribute that was not set
    public final boolean isSpecified(int measure) {
        return measure != Integer.MAX_VALUE;
    }
}
