/*
 * Draws a translucent mask over the whole view with a rounded-rectangle hole cut out of it, then
 * strokes short bracket-shaped marks at the hole's four corners. setHoleParams reads a Builder and
 * rebuilds the hole path, the corner path and the stroke paint. onDraw paints only once all three
 * exist, so nothing is drawn before the first setHoleParams call. The Builder's rect must be set,
 * because setHoleParams reads its edges directly.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class HoleMaskView extends FrameLayout {

    /**
     * Colour that fills everything outside the hole. It is replaced on each setHoleParams call.
     */
    public int maskColor;
    public Path clipPath; //洞的区域
    public Path strokePath; //描边
    public Paint paint;

    public HoleMaskView(@NonNull Context context) {
        this(context, null);
    }

    public HoleMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default. Without this call the mask and the brackets would
        // never be painted.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipPath != null && strokePath != null && paint != null) {
            // save and restore limit the DIFFERENCE clip to the mask fill. The corner strokes lie
            // inside the hole, so if the clip were still active they would be clipped away.
            canvas.save();
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE); //抠出一个洞
            canvas.drawColor(maskColor);
            canvas.restore();
            canvas.drawPath(strokePath, paint);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setHoleParams(Builder builder) {
        RectF rect = builder.rect;
        float radius = builder.cornerRadius;
        int strokeWidth = builder.strokeWidth;
        int strokeColor = builder.strokeColor;
        maskColor = builder.maskColor;

        if (clipPath == null) {
            clipPath = new Path();
        }
        clipPath.reset();
        // The hole outline is clockwise, with the same radius on both axes at every corner.
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);

        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);


        if (strokePath == null) {
            strokePath = new Path();
        }
        // With strokeWidth 6 the offset is 3, so a stroke centred on the inset line ends flush
        // with the rect edge. An odd width such as 5 gives 2, because the shift truncates.
        int offset = strokeWidth >> 1; //strokeWidth除以2的整数位移,为什么要除以2.因为我们画的是STROKE的路径,所以要往里面缩进下
        float left = rect.left + offset;
        float top = rect.top + offset;
        float right = rect.right - offset;
        float bottom = rect.bottom - offset;
        strokePath.reset();
        // Length in pixels of the straight arm that runs past each end of a corner arc.
        float majorLength = 10;

        //左上
        strokePath.moveTo(left, top + radius + majorLength);
        strokePath.lineTo(left, top + radius);
        // Top-left corner, as an example: the path runs from (left, top+radius+10) up to (left,
        // top+radius), sweeps 90 degrees from 180 to (left+radius, top), then runs to
        // (left+radius+10, top). Each moveTo starts a separate bracket, so no line joins one
        // corner to the next. This arcTo overload takes plain floats and needs API 21, hence the
        // annotation.
        strokePath.arcTo(left, top, left + 2 * radius, top + 2 * radius, 180, 90, true);
        strokePath.lineTo(left + radius + majorLength, top);
        //右上
        strokePath.moveTo(right - radius - majorLength, top);
        strokePath.lineTo(right - radius, top);
        strokePath.arcTo(right - 2 * radius, top, right, top + 2 * radius, 270, 90, true);
        strokePath.lineTo(right, top + radius + majorLength);
        //右下
        strokePath.moveTo(right, bottom - radius - majorLength);
        strokePath.lineTo(right, bottom - radius);
        strokePath.arcTo(right - 2 * radius, bottom - 2 * radius, right, bottom, 0, 90, true);
        strokePath.lineTo(right - radius - majorLength, bottom);
        //左下
        strokePath.moveTo(left + radius + majorLength, bottom);
        strokePath.lineTo(left + radius, bottom);
        strokePath.arcTo(left, bottom - 2 * radius, left + 2 * radius, bottom, 90, 90, true);
        strokePath.lineTo(left, bottom - radius - majorLength);
    }

    /**
     * A plain parameter holder with no defaults applied. setHoleParams copies its values, so
     * changing the fields later has no effect until it is passed in again.
     */
    public static class Builder {
        public RectF rect;            //洞的区域
        public float cornerRadius;    //洞的圆角
        public int strokeWidth;       //洞描边px
        public int strokeColor;       //描边颜色
        public int maskColor;     //半透颜色
    }
}
