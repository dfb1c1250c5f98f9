/*
 * Scrolls an NSCScrollView with an animation so that a child view lying too low in the viewport
 * moves up, then reports either completion or that no scroll was needed. Callers fill in a Builder
 * with the two views, two margin ratios and two optional callbacks, then call startAutoScroll.
 * That call builds the scroller, measures both views with ViewLayoutCalculation and works out a
 * scroll distance capped by the scrollable range. A linear ValueAnimator then drives scrollTo
 * frame by frame. The scroll view's scrollable flag is checked on every frame.
 */
package com.meituan.android.cashier.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.meituan.android.cashier.utils.ViewLayoutCalculation;
import com.meituan.android.paybase.utils.AppUtils;
import com.meituan.android.paycommon.lib.utils.ViewUtils;

public class NSCAutoScroller {

    public final NSCScrollView scrollView;
    public final View scrolledView;
    /**
     * Fractions of the scroll view's height, measured from its top, that set the trigger line
     * (top) and the resting line (bottom) for the child's top edge.
     */
    public final float topMarginRatio;
    public final float bottomMarginRatio;
    public final Runnable onScrollEnd;
    public final Runnable onNoScroll;

    public NSCAutoScroller(NSCAutoScroller.Builder builder) {
        scrollView = builder.scrollView;
        scrolledView = builder.scrolledView;
        topMarginRatio = builder.topMarginRatio;
        bottomMarginRatio = builder.bottomMarginRatio;
        onScrollEnd = builder.onScrollEnd;
        onNoScroll = builder.onNoScroll;
        // The parent-child check runs only in debug builds, so release builds accept unrelated
        // views and simply compute from their positions.
        if (AppUtils.isDebug() && !ViewUtils.isChildView(scrollView, scrolledView)) {
            throw new IllegalArgumentException(
                    "scrolledView is <" + scrolledView + "> , not scrollView's <" + scrollView + "> child");
        }
    }

    public static class Builder {

        public NSCScrollView scrollView;
        public View scrolledView;
        public Runnable onScrollEnd;
        public Runnable onNoScroll;
        public float topMarginRatio;
        public float bottomMarginRatio;

        public final void startAutoScroll() {
            final NSCAutoScroller scroller = new NSCAutoScroller(this);
            // Stays -1 unless every check below passes, which routes all early cases to
            // onNoScroll.
            int diff = -1;
            if (scroller.scrollView != null && scroller.scrolledView != null) {
                final ViewLayoutCalculation layCalScrollView = ViewLayoutCalculation.of(scroller.scrollView);
                final ViewLayoutCalculation layCalScrolledView = ViewLayoutCalculation.of(scroller.scrolledView);
                // Example: a scroll view with top 100 and height 1000, with ratios 0.3 and 0.6,
                // gives topMargin 400 and bottomMargin 700.
                final int topMargin = (int) (layCalScrollView.top + scroller.topMarginRatio * layCalScrollView.height);
                final int bottomMargin = (int) (layCalScrollView.top + scroller.bottomMarginRatio * layCalScrollView.height);
                // Scrolling happens only when the child's top is below topMargin and also below
                // bottomMargin; with the numbers above, a child top of 900 gives an offset of 200.
                if (layCalScrolledView.top > topMargin) {
                    int offset = layCalScrolledView.top - bottomMargin;
                    if (offset > 0) {
                        // 可滚动的最大距离，内容不足一屏时为-1
                        int maxDiff = scroller.scrollView != null && scroller.scrollView.getChildCount() == 1
                                ? scroller.scrollView.getChildAt(0).getHeight() - scroller.scrollView.getHeight() : -1;
                        // A range of zero or less becomes -1, so Math.min yields a negative diff
                        // and the no-scroll path runs; a 2000 px child in a 1000 px view allows
                        // 1000, so diff = min(200, 1000) = 200.
                        maxDiff = maxDiff > 0 ? maxDiff : -1;
                        diff = Math.min(offset, maxDiff);
                    }
                }
            }
            if (diff <= 0) {
                if (scroller.onNoScroll != null) {
                    scroller.onNoScroll.run();
                }
                return;
            }
            // Gives a fixed speed of 3 px per millisecond with integer division: 200 px animates
            // over 66 ms.
            int time = diff / 3;
            final ValueAnimator animator = ValueAnimator.ofInt(scroller.scrollView.getScrollY(),
                    scroller.scrollView.getScrollY() + diff);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(
                    animation -> {
                        // Clearing scrollable mid-animation cancels it. ValueAnimator.cancel still
                        // delivers onAnimationEnd, so onScrollEnd runs on a cancelled scroll as
                        // well.
                        if (!scroller.scrollView.scrollable) {
                            animator.cancel();
                        } else {
                            // The animated value is an absolute scrollY running from the starting
                            // offset to the starting offset plus diff. Horizontal scroll is kept
                            // as it is.
                            int scroll = (Integer) animation.getAnimatedValue();
                            scroller.scrollView.scrollTo(scroller.scrollView.getScrollX(), scroll);
                            scroller.scrollView.invalidate();
                        }
                    });
            animator.setDuration(time);
            animator.start();
            if (scroller.onScrollEnd != null) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        scroller.onScrollEnd.run();
                    }
                });
            }
        }
    }
}
