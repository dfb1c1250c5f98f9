/*
 * Shimmer effect for skeleton shapes: a looping 0-to-1 animator records its fraction and
 * invalidates the view each frame, and applyShimmer sets a horizontal gradient on a shape's paint,
 * slid across the view by that fraction. Gradients are cached per paint color and share one
 * matrix.
 */
package com.meituan.android.mrn.component.skeleton.anim;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;
import android.view.View;

public class MrnSkeletonNeonAnim extends MrnSkeletonAnim {

    public Matrix mMatrix = new Matrix();
    public SparseArray<LinearGradient> mShaderCache = new SparseArray<>();
    /**
     * Latest animated fraction in [0, 1], read by applyShimmer to place the gradient.
     */
    public float mFraction;

    public MrnSkeletonNeonAnim(View view) {
        super(view);
    }

    @Override
    public final ValueAnimator createAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        // One sweep lasts 2600 ms and restarts from 0 until stop cancels it.
        valueAnimator.setDuration(2600);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        return valueAnimator;
    }

    @Override
    public final void onUpdate(ValueAnimator animation) {
        mFraction = animation.getAnimatedFraction();
        mView.postInvalidate();
    }

    // RGB各通道减去6*factor得到稍暗的颜色, alpha固定为不透明
    public final int shiftColor(int color, int factor) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Channels stop at zero: red 3 with factor 1 gives 0.
        r -= (6 * factor);
        r = Math.max(r, 0);
        g -= (6 * factor);
        g = Math.max(g, 0);
        b -= (6 * factor);
        b = Math.max(b, 0);

        // Alpha is forced to 0xff, so any transparency in the input color is dropped.
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    public final void applyShimmer(RectF currentRectF, Paint basePaint) {
        // Shapes taller than an eleventh of the screen height (integer division, e.g. 2200 px
        // gives 200) get no shader and keep a flat fill.
        if (currentRectF.height() > mView.getContext().getResources().getDisplayMetrics().heightPixels / 11) {
            basePaint.setShader(null);
            return;
        }

        // Keyed by paint color, so shapes of one color share a gradient object; its matrix is
        // reset on every call before use.
        LinearGradient linearGradient = mShaderCache.get(basePaint.getColor(), null);
        if (linearGradient == null) {
            // Stops run base, darker by 6, by 12, by 12, by 6, base, evenly spaced because
            // positions are null.
            Shader mShader = new LinearGradient(0, mView.getMeasuredHeight(), mView.getMeasuredWidth(), mView.getMeasuredHeight(),
                    new int[]{basePaint.getColor(),
                            shiftColor(basePaint.getColor(), 1),
                            shiftColor(basePaint.getColor(), 2),
                            shiftColor(basePaint.getColor(), 2),
                            shiftColor(basePaint.getColor(), 1),
                            basePaint.getColor()
                    }, null, Shader.TileMode.CLAMP);
            mMatrix.setTranslate((float) (-1.3 * mView.getMeasuredWidth()), 0);
            mShader.setLocalMatrix(mMatrix);
            basePaint.setShader(mShader);
            mShaderCache.put(basePaint.getColor(), (LinearGradient) mShader);
        } else {
            // Offset -1.3w + 2.6w times fraction sweeps from -1.3w to +1.3w; for width 1000 and
            // fraction 0.5 it is 0. The first call for a color always uses the start offset.
            mMatrix.setTranslate((float) (-1.3 * mView.getMeasuredWidth() + 2.6 * mView.getMeasuredWidth() * mFraction), 0);
            linearGradient.setLocalMatrix(mMatrix);
            basePaint.setShader(linearGradient);
        }
    }
}
