/*
 * Builds and positions a draggable floating call window inflated from video_floating_view, with a
 * card container and two edge arrows. The constructor sets a first position 12 dp from the left
 * and 105 dp down minus the status bar. initPosition measures the parent, or the display as a
 * fallback, moves the window to the right side, and posts a task that reads the view size after
 * layout. snapToEdge reads position, floatingWidth and the screen sizes and animates through
 * FloatingWindowAnimListener. Touches go to FloatingWindowTouchListener, attached by
 * setTouchListeners.
 */
package com.meituan.longcat.android.call;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.meituan.longcat.android.R;

/**
 * 小窗模式浮窗管理器
 * <p>
 * 负责：
 * - 浮窗视图创建与隐藏
 * - 吸边动画
 * - 半隐藏模式
 * - 触摸监听的设置
 * - 屏幕尺寸与位置初始化
 */
public class FloatingWindowManager {

    /** 关联的根容器 */
    public final ViewGroup parent;
    public final Context context;

    /** 是否正在展示 */
    public boolean showing = false;


    // ==================== 视图组件 ====================

    public View floatingView;
    public CardView container;
    public RelativeLayout leftArrow;
    public RelativeLayout rightArrow;
    /** 视频、语音、状态三种浮窗内容，同一时刻只显示一种 */
    public View videoLayout;
    public View audioLayout;
    public View statusLayout;

    // ==================== 位置状态 ====================

    public Point position;
    /**
     * Taken from the parent in initPosition, or from DisplayMetrics when the parent reports zero.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Stays 0 until the task posted in initPosition runs after layout.
     */
    public int floatingWidth;
    public int floatingHeight;

    /** 顶部边界 */
    public int topLimit;
    /** 底部边界 */
    public int bottomLimit;

    // ==================== 拖拽状态 ====================

    /** 系统最小滑动距离阈值 */
    public final int touchSlop;
    public int downRawX;
    public int downRawY;
    public int touchDownX;
    public int touchDownY;
    public int viewStartX;
    public int viewStartY;
    public boolean dragged = false;

    // ==================== 构造 ====================

    public FloatingWindowManager(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        this.floatingView = LayoutInflater.from(context).inflate(R.layout.video_floating_view, null);
        this.leftArrow = floatingView.findViewById(R.id.left_arrow_wrap);
        this.rightArrow = floatingView.findViewById(R.id.right_arrow_wrap);
        this.container = floatingView.findViewById(R.id.floating_view_container);
        this.videoLayout = floatingView.findViewById(R.id.video_view_container);
        this.audioLayout = floatingView.findViewById(R.id.audio_layout);
        this.statusLayout = floatingView.findViewById(R.id.status_layout);
        // 初始化位置状态
        position = new Point();
        position.x = dpToPx(12f);
        // Example at density 3 with a 72 px status bar: y = 315 - 72 = 243 px.
        position.y = dpToPx(105f) - getStatusBarHeight();
        // topLimit keeps the full 105 dp without subtracting the status bar, unlike the starting y
        // above.
        topLimit = dpToPx(105f);

        floatingView.setX(position.x);
        floatingView.setY(position.y);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 获取状态栏高度，取不到时返回 0
     */
    public final int getStatusBarHeight() {
        int result = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, which leaves the result at
        // 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // ==================== 浮窗隐藏 ====================

    public final void hide() {
        if (parent != null && floatingView != null && floatingView.getParent() != null) {
            try {
                // showing is cleared before removeView, so it reads false even if the removal
                // throws.
                this.showing = false;
                parent.removeView(floatingView);
            } catch (Exception e) {
                android.util.Log.e("FloatingWindowManager", "隐藏悬浮窗失败", e);
            }
        }
    }

    /**
     * 吸边动画：中心越过左右边缘时半隐藏到对应一侧，否则移动到最近的左边或右边边缘并限制在上下边界内。
     */
    public final void snapToEdge() {

        int centerX = position.x + floatingWidth / 2;
        // The center is past the left edge only after the window was moved more than half its
        // width beyond it; the right check mirrors this against screenWidth.
        boolean isTrackedLeft = (position.x + floatingWidth / 2) < 0;
        boolean isTrackedRight = (position.x + floatingWidth / 2) > screenWidth;
        if (isTrackedLeft) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
            // Moves x to -floatingWidth over 230 ms while showing the right arrow instead of the
            // left.
            ValueAnimator animator = ValueAnimator.ofInt(position.x, -floatingWidth);
            animator.setDuration(230L);
            animator.addUpdateListener(new FloatingWindowAnimListener(this, 0));
            animator.start();
        } else if (isTrackedRight) {
            rightArrow.setVisibility(View.GONE);
            leftArrow.setVisibility(View.VISIBLE);
            // Moves x to screenWidth over 230 ms while showing the left arrow instead of the
            // right.
            ValueAnimator animator = ValueAnimator.ofInt(position.x, screenWidth);
            animator.setDuration(230L);
            animator.addUpdateListener(new FloatingWindowAnimListener(this, 1));
            animator.start();

        } else {
            // Snaps to the nearer side: at density 3 with x 900, width 240 and screenWidth 1080,
            // the center 1020 is past 540, so targetX = 1080 - 240 - 36 = 804.
            int targetX = centerX < screenWidth / 2
                    ? dpToPx(12f)
                    : screenWidth - floatingWidth - dpToPx(12f);

            int targetY = position.y;
            // Vertical clamp: above 105 dp moves down to 105 dp; if the bottom passes screenHeight
            // minus 207 dp it moves up. For example, at density 3 with height 2400, window height
            // 360 and y 1500, 1860 > 1779 gives targetY 1419.
            if (position.y < dpToPx(105f)) {
                targetY = dpToPx(105f);
            } else if (position.y + floatingHeight > screenHeight - dpToPx(207f)) {
                targetY = screenHeight - dpToPx(207f) - floatingHeight;
            }
            ValueAnimator xAnimator = ValueAnimator.ofInt(position.x, targetX);
            xAnimator.setDuration(300L);
            xAnimator.setInterpolator(new DecelerateInterpolator());
            xAnimator.addUpdateListener(new FloatingWindowAnimListener(this, 2));
            ValueAnimator yAnimator = ValueAnimator.ofInt(position.y, targetY);
            yAnimator.setDuration(300L);
            yAnimator.setInterpolator(new DecelerateInterpolator());
            yAnimator.addUpdateListener(new FloatingWindowAnimListener(this, 3));
            // The x and y animators run together over the same 300 ms with deceleration.
            AnimatorSet set = new AnimatorSet();
            set.playTogether(xAnimator, yAnimator);
            set.start();

        }
    }

    // ==================== 触摸事件处理 ====================

    /**
     * 为浮窗主体和左右箭头设置触摸监听
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setTouchListeners() {
        // Listener kinds 0, 1 and 2 tell apart the body, the left arrow and the right arrow.
        container.setOnTouchListener(new FloatingWindowTouchListener(this, 0));
        leftArrow.setOnTouchListener(new FloatingWindowTouchListener(this, 1));
        rightArrow.setOnTouchListener(new FloatingWindowTouchListener(this, 2));
    }

    // ==================== 初始化 ====================

    /**
     * 初始化悬浮窗位置和尺寸
     */
    public final void initPosition() {
        // 等待布局完成后获取尺寸
        floatingView.post(new Runnable() {
            @Override
            public final void run() {
                FloatingWindowManager manager = FloatingWindowManager.this;
                manager.floatingWidth = manager.floatingView.getWidth();
                manager.floatingHeight = manager.floatingView.getHeight();
                // When initPosition runs on the main thread this task runs after it returns, so
                // screenHeight here is the value set below.
                manager.bottomLimit = manager.screenHeight - manager.dpToPx(207f) - floatingHeight;
            }
        });

        // 计算初始位置 - 使用父容器尺寸作为屏幕尺寸
        screenWidth = parent.getWidth();
        // Both are 0 if the parent has not been laid out yet, which triggers the fallback.
        screenHeight = parent.getHeight();
        // 兜底：如果父容器尺寸为0，使用DisplayMetrics
        if (screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        // floatingWidth is not measured yet here, so a fixed 84 dp width is used: at density 3 on
        // a 1080 px screen, x = 1080 - 36 - 252 = 792.
        this.position.x = screenWidth - dpToPx(12f) - dpToPx(84f);
        floatingView.setX(this.position.x);

    }

    // ==================== 工具方法 ====================


    /**
     * dp 转 px
     */
    public final int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, so 12 dp at density 2.75 gives 33 px.
        return Math.round(dp * density);
    }

}
