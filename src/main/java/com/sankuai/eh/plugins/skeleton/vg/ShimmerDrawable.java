/*
 * Paints a gradient band that sweeps across whatever is already drawn beneath it, set up from an
 * optional JSON object. The constructor reads the config into the fields and paint, then builds an
 * endlessly repeating 0-to-1 animator but does not start it. onBoundsChange must run with a
 * non-empty size before anything appears, because it creates the gradient shader. After that, each
 * draw turns the animator's current fraction into a rotation and offset for the shader, so only
 * the band moves while the same rectangle is filled every frame.
 */
package com.sankuai.eh.plugins.skeleton.vg;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.motion.b_2;
import com.google.gson.JsonElement;
import com.sankuai.eh.component.service.utils.JSON;
import com.sankuai.eh.plugins.skeleton.util.SKTParser;

import java.util.HashMap;

public class ShimmerDrawable extends Drawable {
    public static final int DEFAULT_FLAG;

    /**
     * Registered as the update listener on the animator the constructor builds.
     */
    public final b_2 updateListener = new b_2(this, 6);

    public final Paint paint = new Paint();
    /**
     * Holds the bounds' size with its origin at 0,0; draw fills exactly this rectangle.
     */
    public final Rect rect = new Rect();
    /**
     * Reset and rebuilt on every draw from the angle and the animated offset.
     */
    public final Matrix matrix = new Matrix();

    /**
     * Share of the drawable's width that the gradient spans; 0.5 on a 400px width gives a 200px
     * band, and CLAMP stretches the end colors beyond it.
     */
    public float widthRatio = 0.5f;
    /**
     * Milliseconds per sweep; a non-null config replaces it, passing 2500 as the default, so 1800
     * only applies when conf is null.
     */
    public int duration = 1800;
    /**
     * Degrees the gradient is rotated about the rectangle's center in draw.
     */
    public float angle = 30f;
    /**
     * The two arrays are replaced independently from config. LinearGradient rejects mismatched
     * arrays, so onBoundsChange spaces the colors evenly when the lengths differ.
     */
    public int[] colors = new int[]{0x00ffffff, 0x50ffffff, 0x50ffffff, 0x00ffffff};
    /**
     * Color stops from 0 to 1, matched to colors by index.
     */
    public float[] positions = new float[]{0f, 0.4f, 0.6f, 1f};
    public ValueAnimator animator;

    static {
        DEFAULT_FLAG = 0;
    }

    public ShimmerDrawable(JsonElement conf) {
        paint.setAntiAlias(true);
        // SRC_ATOP puts the gradient only where pixels already exist, so the band tints the
        // content below and leaves empty areas untouched; "composition" may replace it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        if (conf != null) {
            HashMap<String, JsonElement> cnf = (HashMap<String, JsonElement>) JSON.toMap(conf);
            // Config keys "d", "width" and "agl" supply duration, width ratio and angle, with the
            // field defaults passed as fallbacks.
            duration = JSON.getInt(cnf.get("d"), 2500);
            widthRatio = JSON.getFloat(cnf.get("width"), 0.5f);
            angle = (float) JSON.getFloat(cnf.get("agl"), 30f);

            if (cnf.containsKey("colors")) {
                String[] colors = JSON.fromJsonElement(cnf.get("colors"), String[].class);
                // A missing, null or empty array keeps the default colors.
                if (colors != null && colors.length > 0) {
                    int[] cl = new int[colors.length];
                    for (int i = 0; i < colors.length; i++) {
                        // Each string goes through SKTParser.parseColor with transparent white
                        // passed as its fallback.
                        cl[i] = (int) SKTParser.parseColor(colors[i], 0x00ffffff);
                    }
                    this.colors = cl;
                }
            }
            if (cnf.containsKey("steps")) {
                Float[] st = JSON.fromJsonElement(cnf.get("steps"), Float[].class);
                if (st != null && st.length > 0) {
                    float[] fl = new float[st.length];
                    for (int i = 0; i < st.length; i++) {
                        // Unboxing a null element here would throw NullPointerException.
                        fl[i] = st[i];
                    }
                    this.positions = fl;
                }
            }
            if (cnf.containsKey("composition")) {
                // Codes 1 to 17 pick a PorterDuff mode in switch order, with 10 passed as the
                // fallback (DST_ATOP); any code outside 1 to 17 gives CLEAR.
                int c = JSON.getInt(cnf.get("composition"), 10);
                PorterDuff.Mode mode;
                switch (c) {
                    case 1:
                        mode = PorterDuff.Mode.SRC;
                        break;
                    case 2:
                        mode = PorterDuff.Mode.DST;
                        break;
                    case 3:
                        mode = PorterDuff.Mode.SRC_OVER;
                        break;
                    case 4:
                        mode = PorterDuff.Mode.DST_OVER;
                        break;
                    case 5:
                        mode = PorterDuff.Mode.SRC_IN;
                        break;
                    case 6:
                        mode = PorterDuff.Mode.DST_IN;
                        break;
                    case 7:
                        mode = PorterDuff.Mode.SRC_OUT;
                        break;
                    case 8:
                        mode = PorterDuff.Mode.DST_OUT;
                        break;
                    case 9:
                        mode = PorterDuff.Mode.SRC_ATOP;
                        break;
                    case 10:
                        mode = PorterDuff.Mode.DST_ATOP;
                        break;
                    case 11:
                        mode = PorterDuff.Mode.XOR;
                        break;
                    case 12:
                        mode = PorterDuff.Mode.ADD;
                        break;
                    case 13:
                        mode = PorterDuff.Mode.MULTIPLY;
                        break;
                    case 14:
                        mode = PorterDuff.Mode.SCREEN;
                        break;
                    case 15:
                        mode = PorterDuff.Mode.OVERLAY;
                        break;
                    case 16:
                        mode = PorterDuff.Mode.DARKEN;
                        break;
                    case 17:
                        mode = PorterDuff.Mode.LIGHTEN;
                        break;
                    default:
                        mode = PorterDuff.Mode.CLEAR;
                }
                paint.setXfermode(new PorterDuffXfermode(mode));
            }
        }

        boolean isStarted = false;
        if (animator != null) {
            isStarted = animator.isStarted();
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        // RESTART makes every cycle jump back to the start position; the duration is clamped at 0
        // because ValueAnimator rejects negative durations.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(Math.max(duration, 0));
        animator.addUpdateListener(updateListener);
        if (isStarted) {
            animator.start();
        }
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // No shader exists until onBoundsChange has seen a non-zero size, so nothing is drawn
        // before then.
        if (paint.getShader() == null) {
            return;
        }
        // The tangent of a fixed 20 degrees, about 0.364, sets how far the band travels and does
        // not depend on the angle field.
        float angleRad = (float) Math.tan(Math.toRadians(20.0));

        float dx = rect.width() + angleRad * rect.height();
        float dy = angleRad * rect.height();
        float animatedValue = animator != null ? animator.getAnimatedFraction() : 0;
        float start = dy * -2.0f;
        // The offset runs from -2*dy to dx; on a 400x100 rect, dy is about 36.4, dx about 436.4
        // and start about -72.8, so a fraction of 0.5 gives tx of about 181.8.
        float tx = (dx - start) * animatedValue + start;
        float ty = 0;

        matrix.reset();
        // The translation comes after the rotation, so it moves the rotated gradient along the
        // screen's x axis.
        matrix.setRotate(angle, rect.width() / 2f, rect.height() / 2f);
        matrix.postTranslate(tx, ty);

        // Moving the shader rather than the rectangle keeps the filled area fixed while the band
        // slides through it.
        paint.getShader().setLocalMatrix(matrix);

        canvas.drawRect(rect, paint);
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        rect.set(0, 0, width, height);

        bounds = getBounds();
        width = bounds.width();
        height = bounds.height();
        // A zero width or height returns before any shader is made, so the paint keeps whatever
        // shader it already had.
        if (width == 0 || height == 0) {
            return;
        }

        float sWidth = width * widthRatio;
        // The gradient runs horizontally from x 0 to sWidth; rotation and offset are applied later
        // through the local matrix.
        LinearGradient shader = new LinearGradient(0, 0, sWidth, 0, colors,
                positions != null && positions.length == colors.length ? positions : null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    public final void setAlpha(int alpha) {

    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public final int getOpacity() {
        // Reported as translucent, matching the partly transparent default colors.
        return PixelFormat.TRANSLUCENT;
    }
}
