/*
 * Frame layout that clips its background and children to a rounded rectangle and can stroke a
 * border over them. The constructor converts dp defaults and reads theme attributes, and each
 * setter changes state and schedules a redraw. onSizeChanged sets contentRect to the view bounds.
 * Both draw and dispatchDraw rebuild clipPath from contentRect and either radii or radius, then
 * clip to it.
 */
package com.meituan.android.pt.mtsuggestion.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.meituan.android.pt.mtsuggestion.R;

public class SuggestionRoundFrameLayout extends FrameLayout {

    public RectF borderRect;
    public RectF contentRect;
    public Paint borderPaint;
    public Path clipPath;

    public boolean hasBorder = false;
    public int borderWidth = 1;
    public int borderColor = 0x407F7F7F;

    /**
     * Uniform corner radius in pixels. It shapes the clip only when radii is null, and the border
     * stroke always uses it.
     */
    public int radius = 0;
    public Radius radii;

    public SuggestionRoundFrameLayout(Context context) {
        super(context);
        // The 1 dp default border is converted to pixels first, so at density 2 borderWidth
        // becomes 2 and the zero radius stays 0; these pixel values serve as fallbacks for the
        // attribute reads below.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, displayMetrics);
        this.radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, displayMetrics);

        // With a null attribute set, values come only from the theme, and any attribute not found
        // keeps the pixel default computed above.
        TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.SuggestionRoundFrameLayout);
        this.radius = typedArray.getDimensionPixelSize(R.styleable.SuggestionRoundFrameLayout_rfl_radius, radius);
        this.borderWidth = typedArray.getDimensionPixelOffset(R.styleable.SuggestionRoundFrameLayout_rfl_borderWidth, borderWidth);
        this.hasBorder = typedArray.getBoolean(R.styleable.SuggestionRoundFrameLayout_rfl_border, hasBorder);
        this.borderColor = typedArray.getColor(R.styleable.SuggestionRoundFrameLayout_rfl_borderColor, borderColor);
        typedArray.recycle();

        this.contentRect = new RectF();
        this.borderRect = new RectF();
        this.clipPath = new Path();
        this.borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The paint is configured last so that updatePaint reads the final borderColor and
        // borderWidth.
        updatePaint();
    }

    /**
     * Copies borderColor and borderWidth into the shared paint; any code that changes either must
     * call it before the next draw.
     */
    public final void updatePaint() {
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * The value is taken as pixels with no dp conversion. postInvalidate schedules a redraw and
     * may be called off the UI thread.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        postInvalidate();
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        postInvalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        updatePaint();
        postInvalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        updatePaint();
        postInvalidate();
    }

    public void setRadii(Radius radii) {
        this.radii = radii;
        postInvalidate();
    }

    /**
     * Rebuilt on every draw pass so it follows the latest contentRect, radii and radius.
     * Per-corner radii take priority over the uniform radius.
     */
    public final void updateClipPath() {
        clipPath.reset();
        if (radii != null && radii.getDirectionCWValue() != null) {
            clipPath.addRoundRect(contentRect, radii.getDirectionCWValue(), Path.Direction.CW);
        } else {
            clipPath.addRoundRect(contentRect, radius, radius, Path.Direction.CW);
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        updateClipPath();
        // Children are clipped inside a save and restore pair, so the border drawn afterwards is
        // not cut by this clip.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);

        // A stroke is centred on its rectangle, so insetting by half the width keeps it inside
        // contentRect. For example, width 2 on a 100 by 50 view gives 1, 1, 99, 49.
        if (hasBorder) {
            //圆角可能被背景色覆盖，所有边框需要后绘制
            borderRect.left = contentRect.left + borderWidth / 2f;
            borderRect.top = contentRect.top + borderWidth / 2f;
            borderRect.right = contentRect.right - borderWidth / 2f;
            borderRect.bottom = contentRect.bottom - borderWidth / 2f;
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        updateClipPath();
        // This clips the whole view, background included, to the same path; dispatchDraw then
        // clips the children again within it.
        int countSaved = canvas.save();

        canvas.clipPath(clipPath);
        super.draw(canvas);

        canvas.restoreToCount(countSaved);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // contentRect is set only here, so it stays empty until the first size change. From then
        // on it spans the full view, from 0, 0 to w, h.
        if (w != oldW || h != oldH) {
            contentRect.left = 0;
            contentRect.top = 0;
            contentRect.bottom = h;
            contentRect.right = w;
        }
    }
}
