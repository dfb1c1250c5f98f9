/*
 * Draws a filled background rectangle and, over it, a horizontal gradient band whose position
 * follows an animation progress value. The gradient is rebuilt from the current width and band
 * ratio in onSizeChanged and in the color and width setters. startShimmer runs an endless 0-to-1
 * animator whose updates store progress and schedule a redraw, and onDraw turns progress into a
 * translation of the gradient. The animator is cancelled by stopShimmer and on detach; corners are
 * rounded by clipping to an outline.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * 用于输入框闪烁动画和背景的自定义视图。
 * 此视图绘制一个可自定义颜色的背景和一个在其上移动的闪烁条，
 * 创建一种动态效果。
 * <p>
 * 使用 {@link #setShimmerColor(int)} 设置闪烁颜色，
 * 使用 {@link #setBackgroundColor(int)} 设置静态背景颜色。
 */
public class ShimmerView extends View {

    /**
     * 应用于闪烁渐变的画笔。
     */
    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 用于绘制背景的画笔。
     */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 用于变换闪烁渐变效果的矩阵。
     */
    private final Matrix gradientMatrix = new Matrix();

    /**
     * Null until the view first has a non-zero size; onDraw skips the band while it is null.
     */
    @Nullable
    private LinearGradient gradient;

    @Nullable
    private ValueAnimator animator;

    /**
     * 当前动画进度（从0到1）。
     */
    private float shimmerProgress = 0f;

    /**
     * 闪烁条本身的颜色（渐变的高亮部分）。
     */
    private int shimmerColor = 0x99FFFFFF;

    /**
     * 闪烁条宽度占总宽度的比例（0.1-1.0）。
     */
    private float shimmerWidth = 0.25f;

    /**
     * 标记动画当前是否正在运行。
     */
    private boolean isAnimating = false;

    /**
     * 闪烁条宽度（像素）。
     */
    private float shimmerBandWidthPx = 0f;

    /**
     * 视图的背景颜色。
     */
    private int backgroundColor = 0x0D000000;

    /**
     * 圆角半径（像素）。<=0表示使用方形角。
     */
    private float cornerRadiusPx = 0f;

    public ShimmerView(Context context) {
        super(context);
        init(context);
    }

    public ShimmerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShimmerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化画笔并设置默认的背景颜色。
     */
    private void init(Context context) {
        // 设置填充样式并启用抖动以获得更平滑的渐变。
        shimmerPaint.setStyle(Paint.Style.FILL);
        shimmerPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
    }

    /**
     * 在动画更新时记录进度并触发视图重绘。
     */
    private void onAnimationUpdate(ValueAnimator animation) {
        // ofFloat supplies Float values, so the cast unboxes; values run from 0 to 1 linearly
        // within each cycle.
        shimmerProgress = (float) animation.getAnimatedValue();
        // 在下一帧请求重绘。
        postInvalidateOnAnimation();
    }

    /**
     * 根据视图的新大小和闪烁宽度重建渐变。
     */
    private void rebuildGradient(int w, int h) {
        // A zero-sized view keeps the previous gradient; otherwise, with the default ratio 0.25
        // and a 400 px width the band is 100 px, and the 1 px floor keeps it positive for very
        // narrow views.
        if (w <= 0 || h <= 0) return;
        // 计算闪烁条的像素宽度。
        shimmerBandWidthPx = Math.max(1f, w * shimmerWidth);
        // Transparent at both ends and shimmerColor at the midpoint, so the band fades in and out;
        // CLAMP extends the transparent ends, so nothing is painted outside the band.
        int[] colors = {0x00000000, shimmerColor, 0x00000000};
        float[] positions = {0f, 0.5f, 1f};
        // 创建一个描述闪烁条形状的线性渐变。
        gradient = new LinearGradient(0, 0, shimmerBandWidthPx, 0, colors, positions, Shader.TileMode.CLAMP);
        shimmerPaint.setShader(gradient);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rebuildGradient(w, h);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling here ends the infinite animator, whose update listener refers to this view.
        super.onDetachedFromWindow();
        // 停止动画。
        stopShimmer();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景层。
        if (getWidth() > 0 && getHeight() > 0) {
            // Drawn here rather than as a View background, because setBackgroundColor is
            // overridden without calling super; it comes first so the band is painted over it.
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        }

        // 如果渐变未初始化，则不绘制闪烁。
        if (gradient == null || shimmerBandWidthPx <= 0f) return;

        // 计算从左到右移动闪烁条的平移量。
        float dx = -shimmerBandWidthPx + shimmerProgress * (getWidth() + 2f * shimmerBandWidthPx);
        // The band's left edge moves from -band to width + band: with width 400 and band 100, dx =
        // -100 + 600 × progress, so progress 0 puts the band just off the left edge and progress 1
        // puts it at 500, past the right edge.
        gradientMatrix.reset();
        gradientMatrix.setTranslate(dx, 0);
        // The shader is the one held by shimmerPaint, so setting its local matrix moves the band
        // without rebuilding it.
        gradient.setLocalMatrix(gradientMatrix);

        // 在背景上方绘制变换后的闪烁渐变。
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
    }

    /**
     * 设置视图的背景颜色。
     *
     * @param color 背景的ARGB颜色。
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置视图的圆角半径。
     *
     * @param radiusPx 以像素为单位的角半径。<=0表示使用方形角。
     */
    public void setCornerRadiusPx(float radiusPx) {
        // Negative radii are clamped to 0, and an unchanged radius returns before touching the
        // outline.
        float newRadius = Math.max(0f, radiusPx);

        if (cornerRadiusPx == newRadius) return;
        cornerRadiusPx = newRadius;

        // 配置视图的大纲以应用圆角或移除它们。
        if (cornerRadiusPx > 0f) {
            setClipToOutline(true);
            // The provider reads cornerRadiusPx when the outline is queried, and leaves the
            // outline empty while the view has no size.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int w = view.getWidth(), h = view.getHeight();
                    if (w <= 0 || h <= 0) return;
                    outline.setRoundRect(0, 0, w, h, cornerRadiusPx);
                }
            });
            invalidateOutline();
        } else {
            setClipToOutline(false);
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            invalidateOutline();
        }
        invalidate();
    }

    /**
     * 设置闪烁条的颜色。这构成了渐变的高亮部分。
     *
     * @param color 闪烁条的ARGB颜色。
     */
    public void setShimmerColor(int color) {
        shimmerColor = color;
        // Before layout only the color is stored; onSizeChanged later builds the gradient with it.
        if (getWidth() > 0 && getHeight() > 0) {
            rebuildGradient(getWidth(), getHeight());
            invalidate();
        }
    }

    /**
     * 设置闪烁条的宽度，表示为视图总宽度的一部分。
     *
     * @param ratio 比例，会被限制在0.1到1（全宽）之间。
     */
    public void setShimmerWidth(float ratio) {
        shimmerWidth = Math.max(0.1f, Math.min(1f, ratio));
        if (getWidth() > 0 && getHeight() > 0) {
            rebuildGradient(getWidth(), getHeight());
            invalidate();
        }
    }

    /**
     * 开始闪烁动画。
     *
     * @param durationMs 一次闪烁周期的持续时间（毫秒）。
     */
    public void startShimmer(long durationMs) {
        // 停止任何现有动画。
        stopShimmer();
        // stopShimmer above ensures only one animator updates progress at a time.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator()); // 平滑移动
        animator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        animator.setRepeatMode(ValueAnimator.RESTART); // 每个周期重新开始
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.start();
        isAnimating = true;
    }

    /**
     * 停止闪烁动画。
     */
    public void stopShimmer() {
        if (animator != null) {
            // Progress is not reset, so onDraw keeps drawing the band frozen at its last position.
            animator.cancel();
            animator = null;
        }
        isAnimating = false;
    }
}
