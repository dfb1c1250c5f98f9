/*
 * Draws a circular face-capture mask over a camera preview: it fills the preview with a background
 * color everywhere except a circular hole, and around the hole draws a 330-degree track arc with a
 * gradient progress arc over it. The constructor picks the background color and four gradient
 * stops from theme attributes and the UI config JSON, with later sources replacing earlier ones.
 * updateBounds must run once the preview has a size and before draw, which reads the clip rect and
 * hole path it builds. The two animate methods drive the progress angle and pass each frame to the
 * caller's update listener, while sweepAngle itself is written only when an animation ends or is
 * cancelled.
 */
package com.meituan.android.yoda.widget.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.util.Utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraFaceMaskCircle extends CameraFaceMask {
    public Paint paint;
    public RectF clipBounds;
    public Path maskPath;
    public SweepGradient sweepGradient;
    public RectF arcBounds = null;
    /**
     * Degrees of the gradient progress arc, measured from the bottom of the circle; the track
     * behind it spans 330.
     */
    public float sweepAngle = 0.0F;
    /**
     * Cleared here only in the completion animation's end listener.
     */
    public AtomicBoolean animating = new AtomicBoolean(false);
    public int ringColor = -16777216;
    public float radiusPadding = Utils.c(20.0F);
    public ValueAnimator animator;
    /**
     * Defaults, replaced by the theme attribute values whenever the styled attributes can be
     * obtained.
     */
    public int[] gradientColors = new int[]{0xFFFFD000,0xFFFFE82E,0xFFFFCD00,0xFFFFBD00};
    public int backgroundColor = Color.WHITE;
    /**
     * Snapshot taken by saveBackgroundColor and put back by restoreBackgroundColor; restoring
     * without a prior save yields white.
     */
    public int savedBackgroundColor = Color.WHITE;

    public CameraFaceMaskCircle(ViewGroup viewGroup, CameraSurfacePreview preview) {
        // Held weakly so the mask does not keep the parent view group alive.
        this.viewRef = new WeakReference<>(viewGroup);
        this.preview = preview;
        this.uiConfig = UIConfigEntrance.a().getUIConfig();
        paint = new Paint();
        paint.setAntiAlias(true);
        // The value may come with or without a leading '#', so "FF8800" is parsed as "#FF8800";
        // any parse failure falls back to white.
        JSONObject backgroundColorObject = UIConfigEntrance.a().getUIConfig();
        if (backgroundColorObject != null && backgroundColorObject.has("backgroundColor")) {
            try {
                String backgroudColor = backgroundColorObject.getString("backgroundColor");
                backgroundColor = Color.parseColor(backgroudColor.startsWith("#") ? backgroudColor : "#" + backgroudColor);
            }
            catch (Exception e) {
                e.printStackTrace();
                backgroundColor = Color.WHITE;
            }
        }
        // The paint is shared by all drawing, and draw sets color, style, stroke and shader
        // itself, so these values only matter until the first draw.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
        // Attributes missing from the theme keep the listed defaults; the TypedArray is recycled
        // once the four stops are read.
        TypedArray gradientColorStyledAttrs = preview.getContext().getTheme().obtainStyledAttributes(null, R.styleable.CameraSurfacePreview, 0, 0);
        if (gradientColorStyledAttrs != null) {
            int colorStart = gradientColorStyledAttrs.getColor(R.styleable.CameraSurfacePreview_yodaFaceDetectionFrameGradientColorStart, 0xFFFFD000);
            int colorQuarter = gradientColorStyledAttrs.getColor(R.styleable.CameraSurfacePreview_yodaFaceDetectionFrameGradientColorQuarter, 0xFFFFE82E);
            int colorThird = gradientColorStyledAttrs.getColor(R.styleable.CameraSurfacePreview_yodaFaceDetectionFrameGradientColorThird, 0xFFFFCD00);
            int colorEnd = gradientColorStyledAttrs.getColor(R.styleable.CameraSurfacePreview_yodaFaceDetectionFrameGradientColorEnd, 0xFFFFBD00);
            gradientColors = new int[]{colorStart, colorQuarter, colorThird, colorEnd};
            gradientColorStyledAttrs.recycle();
        }
        // Order of precedence: theme colors, then the common theme color, then a lone pColor1,
        // then all four pColorN together; each later match replaces the whole array.
        JSONObject uiConfig = UIConfigEntrance.a().getUIConfig();
        if (uiConfig != null) {
            if (UIConfigEntrance.a().hasTransCommonThemeColor()) {
                // A result of -1 leaves the earlier gradient untouched.
                int commonColor = Utils.p(UIConfigEntrance.a().getCommonThemeColor(), 1);
                if (commonColor != -1) {
                    gradientColors = new int[]{commonColor,commonColor,commonColor,commonColor};
                }
            }
            if (uiConfig.has("pColor1")) {
                String color1 = null;
                try {
                    color1 = uiConfig.getString("pColor1");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // If pColor1 is empty or unparsable, calcColor stays 0 and all four stops become 0
                // instead of keeping earlier colors.
                int calcColor = 0;
                if (!TextUtils.isEmpty(color1)) {
                    try {
                        calcColor = Color.parseColor(color1.startsWith("#") ? color1 : "#" + color1);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                gradientColors = new int[]{calcColor, calcColor, calcColor, calcColor};
            }
            // Each stop is parsed on its own, so one bad value does not spoil the others:
            // "#112233", "445566", "", "zz" yields two parsed colors followed by 0 and 0.
            if (uiConfig.has("pColor1") && uiConfig.has("pColor2") && uiConfig.has("pColor3") && uiConfig.has("pColor4")) {
                int pColor1 = 0;
                int pColor2 = 0;
                int pColor3 = 0;
                int pColor4 = 0;
                try {
                    String pColorstr1 = uiConfig.getString("pColor1");
                    String pColorstr2 = uiConfig.getString("pColor2");
                    String pColorstr3 = uiConfig.getString("pColor3");
                    String pColorstr4 = uiConfig.getString("pColor4");
                    if (!TextUtils.isEmpty(pColorstr1)) {
                        try {
                            pColor1 = Color.parseColor(pColorstr1.startsWith("#") ? pColorstr1 : "#" + pColorstr1);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(pColorstr2)) {
                        try {
                            pColor2 = Color.parseColor(pColorstr2.startsWith("#") ? pColorstr2 : "#" + pColorstr2);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(pColorstr3)) {
                        try {
                            pColor3 = Color.parseColor(pColorstr3.startsWith("#") ? pColorstr3 : "#" + pColorstr3);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(pColorstr4)) {
                        try {
                            pColor4 = Color.parseColor(pColorstr4.startsWith("#") ? pColorstr4 : "#" + pColorstr4);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                gradientColors = new int[]{pColor1, pColor2, pColor3, pColor4};
            }
        } else if (UIConfigEntrance.a().hasTransCommonThemeColor()) {
            int commonColor = Utils.p(UIConfigEntrance.a().getCommonThemeColor(), 1);
            if (commonColor != -1) {
                gradientColors = new int[]{commonColor,commonColor,commonColor,commonColor};
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Clipping to the preview and then removing the circle path makes the full-size fill below
        // cover everything except the face hole.
        canvas.save();
        canvas.clipRect(clipBounds);
        canvas.clipPath(maskPath, Region.Op.DIFFERENCE);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, this.preview.getWidth(), this.preview.getHeight(), paint);
        // Centered on the hole center: for a 1000x2000 preview, x = 500 and y = 2000*0.18 +
        // 1000*0.878/2 = 360 + 439 = 799. Both this and arcBounds are built once and updateBounds
        // does not rebuild them.
        if (sweepGradient == null) {
            sweepGradient = new SweepGradient(preview.getWidth() / 2.0f, preview.getHeight() * getCenterYRatio()
                    + preview.getWidth() * getArcSizeRatio() / 2, gradientColors, null);
        }
        if (arcBounds == null) {
            // A square of side width*0.878 with its top at height*0.18, grown by 20 on each side
            // so the stroke sits outside the hole: for 1000x2000, 61..939 by 360..1238 becomes
            // 41..959 by 340..1258.
            RectF halfBound = new RectF(preview.getWidth() / 2.0f - preview.getWidth() * getArcSizeRatio() / 2,
                    preview.getHeight() * getCenterYRatio(),
                    preview.getWidth() / 2.0f - preview.getWidth() * getArcSizeRatio() / 2 + preview.getWidth() * getArcSizeRatio(),
                    preview.getHeight() * getCenterYRatio() + preview.getWidth() * getArcSizeRatio());
            arcBounds = new RectF(halfBound.left - 20.0f, halfBound.top - 20.0f,
                    halfBound.right + 20.0f,
                    halfBound.bottom + 20.0f);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setShader(null);
        canvas.save();
        // Rotate so the arcs start at the bottom of the circle
        canvas.rotate(90, preview.getWidth() / 2.0f, preview.getHeight() * getCenterYRatio() + preview.getWidth() * getArcSizeRatio() / 2);
        // Track first, then the progress arc over it; both start at 0, which after the rotation is
        // the bottom, and leave a 30-degree gap before it.
        paint.setColor(0x55000000);
        paint.setShader(null);
        canvas.drawArc(arcBounds, 0, 330.0f, false, paint);
        paint.setColor(Color.BLACK);
        paint.setShader(sweepGradient);
        canvas.drawArc(arcBounds, 0, sweepAngle, false, paint);
        // Undoes the rotation; the shader is cleared afterwards so later uses of the shared paint
        // do not inherit the gradient.
        canvas.restore();
        paint.setShader(null);
    }

    @Override
    public final void animateSweepTo(float sweep, final ValueAnimator.AnimatorUpdateListener updateListener) {
        // A request made while any animation runs is dropped, not queued.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Runs linearly for 200 ms from the current angle; going from 0 to 90, the listener sees
        // values from 0 to 90, and sweepAngle becomes 90 only at end or cancel.
        animator = ValueAnimator.ofFloat(sweepAngle, sweep);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                CameraFaceMaskCircle.this.sweepAngle = sweep;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                CameraFaceMaskCircle.this.sweepAngle = sweep;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    @Override
    public final void animateCompletion(float startSweep, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {
        // Unlike animateSweepTo, a running animation is cancelled, which fires its cancel listener
        // and sets sweepAngle to that animation's target before this one starts.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Fills up to the full 330-degree track in 100 ms; with a repeat count of 0 the reverse
        // mode never takes effect.
        animator = ValueAnimator.ofFloat(startSweep, 330.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(100);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(0);
        animator.addUpdateListener(updateListener);
        animator.start();
        // The caller's listener is added before the internal one, so its onAnimationEnd runs
        // first.
        animator.addListener(listener);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Dropping the update listeners stops further frames reaching the caller; the
                // angle is then pinned at 330 and the preview redrawn.
                CameraFaceMaskCircle.this.animator.cancel();
                CameraFaceMaskCircle.this.animator.removeAllUpdateListeners();
                CameraFaceMaskCircle.this.sweepAngle = 330.0f;
                CameraFaceMaskCircle.this.preview.invalidate();
                CameraFaceMaskCircle.this.animating.set(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * No reset behavior for the circle mask.
     */
    @Override
    public final void reset() {
    }

    /**
     * No stop behavior for the circle mask.
     */
    @Override
    public final void stop() {
    }

    @Override
    public final void updateBounds() {
        // The hole has radius width*0.878/2 and its center sits one radius below height*0.18, so
        // its top touches that line; it shares its center with the gradient and the rotation in
        // draw.
        clipBounds = new RectF(0, 0, preview.getWidth(), preview.getHeight());
        maskPath = new Path();
        maskPath.addCircle(preview.getWidth() / 2.0f,
                preview.getHeight() * getCenterYRatio() + preview.getWidth() * getArcSizeRatio() / 2,
                preview.getWidth() * getArcSizeRatio() / 2, Path.Direction.CW);
    }

    @Override
    public final void setClickListener(View.OnClickListener clickListener) {
        bindClickListener(clickListener);
    }

    /**
     * Returns the fixed padding, not the hole's radius.
     */
    @Override
    public final float getRadius() {
        return radiusPadding;
    }

    @Override
    public final int getRingColor() {
        return ringColor;
    }

    @Override
    public final void restoreBackgroundColor() {
        backgroundColor = savedBackgroundColor;
    }

    @Override
    public final void saveBackgroundColor() {
        savedBackgroundColor = backgroundColor;
    }

    @Override
    public final void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * draw in this class never reads this value.
     */
    @Override
    public final float getArcStartRatio() {
        return 120;
    }

    /**
     * draw centers horizontally at half the width and does not use this ratio.
     */
    @Override
    public final float getCenterXRatio() {
        return 0.494f;
    }

    @Override
    public final float getCenterYRatio() {
        return 0.18f;
    }

    /**
     * Fraction of the preview width used both as the hole diameter and as the arc square's side
     * before padding.
     */
    @Override
    public final float getArcSizeRatio() {
        return 0.878f;
    }
}
