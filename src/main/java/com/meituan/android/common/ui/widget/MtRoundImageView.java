/*
 * Image view that draws its content clipped to a rounded rectangle. The parent onDraw renders the
 * drawable into an offscreen ARGB bitmap through a rounded clip path. That bitmap is then copied
 * onto the real canvas with an anti-aliased, filtering paint. The bitmap is created in
 * onSizeChanged, so nothing is drawn until the view has a nonzero size. The corner radius comes
 * from a styleable attribute, defaults to 2dp, can be changed through setBorderRadius, and is kept
 * across instance-state save and restore.
 */
package com.meituan.android.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.android.base.ui.R;

public class MtRoundImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels, used as both the x and y radius of the clip.
     */
    public int borderRadius;

    // 画笔
    public Paint paint;
    // 图形
    public Path clipPath;
    // 圆角矩形的范围
    public RectF bounds;
    // 离屏画布及图片
    public Canvas offscreenCanvas;
    public Bitmap offscreenBitmap;

    private static final String STATE_INSTANCE = "state_instance";
    private static final String STATE_BORDER_RADIUS = "state_border_radius";

    public MtRoundImageView(Context context) {
        this(context, null);
    }

    public MtRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new RectF();
        clipPath = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        offscreenCanvas = new Canvas();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MtRoundImageView);
        //默认为2dp
        int defaultBorderRadiusDP = 2;
        // The attribute value is already a pixel size; only the fallback converts 2dp to pixels.
        borderRadius = typedArray.getDimensionPixelSize(R.styleable.MtRoundImageView_borderRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultBorderRadiusDP, getResources().getDisplayMetrics()));
        typedArray.recycle();
    }

    @Override
    public final void onDraw(android.graphics.Canvas canvas) {
        // Without a drawable, or before a nonzero size has created the bitmap, nothing is drawn.
        if (getDrawable() == null || offscreenBitmap == null) {
            return;
        }
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, borderRadius, borderRadius, Path.Direction.CW);
        // Clearing to transparent drops the previous frame, so the corners outside the clip stay
        // see-through.
        offscreenBitmap.eraseColor(Color.TRANSPARENT);
        // Saving and restoring keeps clips from piling up across frames on the reused offscreen
        // canvas.
        int saveCount = offscreenCanvas.save();
        offscreenCanvas.clipPath(clipPath);
        super.onDraw(offscreenCanvas);
        offscreenCanvas.restoreToCount(saveCount);
        canvas.drawBitmap(offscreenBitmap, 0, 0, paint);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_INSTANCE));
            borderRadius = bundle.getInt(STATE_BORDER_RADIUS);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested under its own key so that onRestoreInstanceState can unwrap
        // it.
        bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(STATE_BORDER_RADIUS, borderRadius);
        return bundle;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made only on a real size change with both sides nonzero, because
        // Bitmap.createBitmap rejects a zero width or height.
        if ((w != oldw || h != oldh) && w != 0 && h != 0) {
            offscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            offscreenCanvas.setBitmap(offscreenBitmap);
        }
    }

    public void setBorderRadius(int borderRadius) {
        // The argument is taken in dp and converted before the comparison, so 8 at density 2
        // stores 16; invalidate runs only when the value changes.
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderRadius, getResources().getDisplayMetrics());
        if (this.borderRadius != borderRadius) {
            this.borderRadius = borderRadius;
            invalidate();
        }
    }
}
