/*
 * Text view that sweeps a bright band across its text by installing a LinearGradient on the text
 * paint and moving it with a matrix on each draw. The gradient is built in onSizeChanged once the
 * width is known and rebuilt in setTextColor, and updateShader installs it only while both enabled
 * and running are true. onDraw advances the band and schedules the next frame, so the animation is
 * a self-sustaining redraw loop that ends when a flag turns off. The ftv_flashEnabled attribute
 * sets the initial state, which setFlashEnabled and stopFlash change later.
 */
package com.meituan.longcat.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.longcat.android.R;

public class FlashTextView extends AppCompatTextView {

    /**
     * Created together with the gradient on the first nonzero width; onDraw treats a null value as
     * "not ready" and draws plain text.
     */
    public Matrix shaderMatrix;
    public LinearGradient gradient;
    /**
     * Horizontal offset of the gradient in pixels, cycling between -viewWidth and just over 2 *
     * viewWidth.
     */
    public int translateX = 0;
    public int viewWidth = 0;
    public boolean running = true;
    public boolean enabled = true;

    public FlashTextView(Context context) {
        this(context, null);
    }

    public FlashTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FlashTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.textViewStyle);
        // 关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (attrs != null) {
            // Styled attributes fall back to the theme's textViewStyle when the layout gives no
            // value.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlashTextView, android.R.attr.textViewStyle, 0);
            try {
                // The default is enabled. The TypedArray is recycled even if reading throws.
                enabled = a.getBoolean(R.styleable.FlashTextView_ftv_flashEnabled, true);
            } finally {
                a.recycle();
            }
        }

        // 如果未启用，则设置running为false
        if (!enabled) {
            running = false;
        }
    }

    /**
     * Only setFlashEnabled(true) after a disable sets running back to true, so setFlashEnabled(true)
     * does not restart a flash stopped while still enabled.
     */
    public final void stopFlash() {
        running = false;
        updateShader();
        invalidate(); // 强制重绘
    }

    public final void updateShader() {
        // With a null shader the text paint draws in its plain text colour, which is how a stopped
        // or disabled view looks.
        if (gradient != null && enabled && running) {
            getPaint().setShader(gradient);
        } else {
            getPaint().setShader(null);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 只有在开启且正在运行时才绘制动画
        if (!running || !enabled || shaderMatrix == null || gradient == null) return;

        // 每帧推进 1/20 宽度
        translateX += viewWidth / 20;

        // 超出两倍宽度后回到 -width 重新开始
        if (translateX > viewWidth * 2) {
            // Example at width 400: the offset climbs 20 per frame to 820, then jumps to -400,
            // moving the band off the left edge before it sweeps again.
            translateX = -viewWidth;
        }

        shaderMatrix.setTranslate(translateX * 1.0f, 0);
        gradient.setLocalMatrix(shaderMatrix);

        // Scheduling happens only after the early return above, so clearing running or enabled
        // ends the loop at the next draw.
        this.postInvalidateDelayed(30); // 30ms (~33fps) interval
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // The null check makes this build the gradient and matrix once; later size changes update
        // viewWidth only.
        if (w > 0 && shaderMatrix == null) {
            //渐变颜色：基色 + 高光色 + 基色
            final int baseColor = getCurrentTextColor();
            final int LIGHT_ARGB = 0xFFCCCCCC;

            int mLinearGradientColors[] = {
                    baseColor,
                    baseColor,
                    LIGHT_ARGB,
                    baseColor,
                    baseColor
            };

            //各颜色位置：高光位于中间 0.5f
            float mLinearGradientPositions[] = {
                    0.0f,
                    0.2f,
                    0.5f,
                    0.8f,
                    1.0f
            };

            //LinearGradient，渐变效果
            gradient = new LinearGradient(0.0f, 0.0f, 1.0f * viewWidth, 0.0f,
                    mLinearGradientColors, mLinearGradientPositions, Shader.TileMode.CLAMP);
            shaderMatrix = new Matrix();
        }
        // Runs on every size change so the paint matches the current enabled and running flags
        // even before the gradient exists.
        updateShader();
    }

    public void setFlashEnabled(boolean enabled) {
        // Repeating the current value returns early, so a flash stopped while enabled stays
        // stopped.
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (!enabled) {
            running = false;
        } else {
            running = true;
        }
        updateShader();
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // 更新渐变颜色
        if (viewWidth > 0 && shaderMatrix != null) {
            final int baseColor = color;
            final int LIGHT_ARGB = 0xFFCCCCCC;

            int mLinearGradientColors[] = {
                    baseColor,
                    baseColor,
                    LIGHT_ARGB,
                    baseColor,
                    baseColor
            };

            float mLinearGradientPositions[] = {
                    0.0f,
                    0.2f,
                    0.5f,
                    0.8f,
                    1.0f
            };

            // The rebuilt gradient has no local matrix until the next onDraw call sets the current
            // offset on it.
            gradient = new LinearGradient(0.0f, 0.0f, 1.0f * viewWidth, 0.0f,
                    mLinearGradientColors, mLinearGradientPositions, Shader.TileMode.CLAMP);
        }
        updateShader();
        invalidate();
    }
}
