/*
 * Extends the platform horizontal scroll view with page snapping, tracking of drag and scroll
 * state, a softened edge bounce, and a way to stop another component's view from intercepting
 * touches. Each touch first passes through dispatchTouchEvent, which can swallow it while a snap
 * runs. It then reaches onTouchEvent, which records velocity and the drag flags and, on release,
 * either snaps to a page or checks for scroll end. onScrollChanged arms isScrolling, and
 * computeScroll calls checkScrollEnd on every frame, so the listener hears onScrollEnd once per
 * scroll.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.DisplayMetricsHelper;

import java.lang.reflect.Field;

public class MPHorizontalScrollView extends HorizontalScrollView {

    /**
     * Read once when the class loads; used as the over-scroll distance when bounces are enabled.
     */
    public static final int screenWidth = DisplayMetricsHelper.displayMetrics.widthPixels;
    public boolean isDragging = false;
    public boolean isScrolling = false;
    public boolean scrollEnabled = true;
    public boolean bouncesEnabled = false;
    public boolean pagingEnabled = false;
    public boolean isSmoothScrolling;
    public boolean isSnapping;
    /**
     * Taken from the superclass by reflection and may be null; while null, checkScrollEnd never
     * reports an end and no end-drag report is sent on release.
     */
    public OverScroller scroller;
    public final VelocityHelper velocityHelper = new VelocityHelper();
    public MPScrollListener scrollListener;
    public View contentView;
    public boolean continuousScroll = false;
    public String disallowInterceptComponentId;
    public MPContext context;
    public boolean listenerScrollEndDrag = false;

    public MPHorizontalScrollView(MPContext context) {
        super(context.getContext());
        this.context = context;
        scroller = getScrollerFromParent();
    }

    /**
     * Any reflection failure, or a field value that is not an OverScroller, gives null instead of
     * throwing.
     */
    private OverScroller getScrollerFromParent() {
        try {
            Field field = HorizontalScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Object value = field.get(this);
            return value instanceof OverScroller ? (OverScroller) value : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fires only on the change from scrolling to stopped, and clears isScrolling so that later
     * computeScroll frames do not fire again until onScrollChanged re-arms it.
     */
    public final void checkScrollEnd() {
        if (!isDragging && isScrolling && scroller != null && scroller.isFinished()) {
            isScrolling = false;
            isSnapping = false;
            if (scrollListener != null) {
                scrollListener.onScrollEnd();
            }
        }
    }

    /**
     * A page is one full view width, padding included.
     */
    private int getSnapInterval() {
        return getWidth();
    }

    /**
     * contentView must be set first or this throws; for example, width 1080, no padding and
     * content 3240 give 2160.
     */
    private int getMaxScrollX() {
        int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentWidth = contentView.getWidth();
        return Math.max(0, contentWidth - visibleWidth);
    }

    /**
     * Predicts the fling's end with a throwaway OverScroller, then picks a page. Example with
     * width 1000, x 1300 and positive velocity: bigIndex 2, smallIndex 1, currentIndex 2, nearest
     * page 1. A predicted end of 1600 rounds to 2, which is greater than 1, so the target is 2000.
     * A predicted end of 1350 rounds to 1, so the view snaps back to 1000.
     */
    public final void snapToPage(int velocityX) {
        // fling 预测的终点 x
        double predictX;
        // 吸附间隔宽度
        double snapInterval = getSnapInterval();
        // 当前 x
        double currentX = getScrollX();
        // flingX过程的scroller
        OverScroller tempScroller = new OverScroller(getContext());
        // view最大滚动距离
        int maxScrollX = getMaxScrollX();
        // 可见宽度, 一半作为越界距离
        int maxFlingX = getWidth() - getPaddingLeft() - getPaddingRight();
        // flingX效果
        tempScroller.fling(
                getScrollX(), getScrollY(), velocityX, 0, 0, maxScrollX, 0, 0, maxFlingX / 2, 0);
        // 预测 flingX 吸附
        predictX = tempScroller.getFinalX();
        // 当前位置index, index如果大的index向上, 小的index向下取整

        int currentIndex = (int) (currentX / snapInterval);
        double bigIndex = Math.ceil(currentX / snapInterval);
        double smallIndex = Math.floor(currentX / snapInterval);
        // 当前位置距离哪个index近
        int multipleIndex = (int) Math.round(currentX / snapInterval);
        // flingX吸附预测位置
        int flingSnapIndex = (int) Math.round(predictX / snapInterval);
        if (velocityX > 0) {
            currentIndex = (int) bigIndex;
            // 当 currentX 正好等于一个整数时
            if (bigIndex == smallIndex) {
                currentIndex++;
            }
        } else if (velocityX < 0) {
            currentIndex = (int) smallIndex;
            if (smallIndex == bigIndex) {
                currentIndex--;
            }
        }
        // The view moves to the neighbouring page only when the predicted fling end rounds past
        // the page it started on; otherwise the nearest page wins.
        if (velocityX > 0 && multipleIndex < currentIndex && flingSnapIndex > smallIndex) {
            multipleIndex = currentIndex;
        } else if (velocityX < 0 && multipleIndex > currentIndex && flingSnapIndex < bigIndex) {
            multipleIndex = currentIndex;
        }
        double realX = multipleIndex * snapInterval;
        boolean needSnap = false;
        // A target at or ahead of x is skipped once the first child's end is already reached, so a
        // short last page is not pulled; this throws if there is no child.
        if (realX >= currentX) {
            View child = getChildAt(0);
            int deltaX = getScrollX();
            boolean hasReachedEnd = deltaX >= child.getMeasuredWidth() - getWidth();
            needSnap = !hasReachedEnd;
        } else {
            needSnap = true;
        }
        // Set even when no snap follows, so the release handling in onTouchEvent does not snap a
        // second time after fling already did.
        isSmoothScrolling = true;
        if (realX != currentX && needSnap) {
            isSnapping = true;
            smoothScrollTo((int) realX, getScrollY());
        }
        // The chosen target x is reported even if the view did not move.
        if (scrollListener != null && listenerScrollEndDrag) {
            scrollListener.onScrollEndDrag(velocityX, 0, (int) realX, 0);
        }
    }

    @Override
    public final void computeScroll() {
        // The superclass advances the scroller first, so isFinished reflects this frame.
        super.computeScroll();
        checkScrollEnd();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // On every event the named component is looked up, and its horizontal scroll view, else
        // its vertical one, else its own view group, is told not to intercept.
        if (!TextUtils.isEmpty(disallowInterceptComponentId)) {
            MPComponent component = context.getInstance().findComponentById(disallowInterceptComponentId);
            ViewGroup directionViewGroup = null;
            if (component instanceof MPScrollComponent) {
                MPScrollComponent scrollComponent = (MPScrollComponent) component;
                directionViewGroup = scrollComponent.horizontalScrollView;
                if( directionViewGroup == null) {
                    directionViewGroup = scrollComponent.verticalScrollView;
                }
            } else if (component != null && component.getView() instanceof ViewGroup) {
                directionViewGroup = (ViewGroup) component.getView();
            }
            if (directionViewGroup != null) {
                directionViewGroup.requestDisallowInterceptTouchEvent(true);
            }
        }
        // While a snap animation runs without continuous scroll, touches are consumed and not
        // delivered, so the snap cannot be interrupted; isSnapping is cleared in checkScrollEnd.
        if (isSnapping && !continuousScroll) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void fling(int velocityX) {
        // With paging on, the platform fling is replaced entirely by snapping.
        if (pagingEnabled) {
            snapToPage(velocityX);
        } else {
            super.fling(velocityX);
        }
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any position change, whether from touch, fling or snap, arms the end check.
        if (!isScrolling) {
            isScrolling = true;
        }
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so parents can handle it.
        if (!scrollEnabled) {
            return false;
        }
        if (scrollListener != null) {
            // Reported on every event, including release, before it is reset to false below.
            scrollListener.isDragging(true);
        }
        velocityHelper.trackMotion(ev);
        // The superclass runs first, so a fling raised on release has already called snapToPage
        // and set isSmoothScrolling before the switch below checks it.
        boolean result = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 手指触屏，停止滚动
                isSmoothScrolling = false;
                isDragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                isSmoothScrolling = false;
                isDragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollListener != null) {
                    scrollListener.isDragging(false);
                    // Outside paging, the end of the drag is reported with the scroller's current
                    // velocity and predicted final x; in paging mode snapToPage reports it
                    // instead.
                    if (!pagingEnabled && listenerScrollEndDrag && scroller != null) {
                        scrollListener.onScrollEndDrag((int) scroller.getCurrVelocity(), 0, scroller.getFinalX(), 0);
                    }
                }
                // 手指离开屏幕，处理滑动状态
                isDragging = false;
                // If no fling ran, the page is still chosen, using the tracked finger velocity.
                if (!isSmoothScrolling && pagingEnabled) {
                    snapToPage((int) velocityHelper.velocityX);
                } else {
                    checkScrollEnd();
                }
                break;
        }
        return result;
    }

    @Override
    public final boolean overScrollBy(
            int deltaX,
            int deltaY,
            int scrollX,
            int scrollY,
            int scrollRangeX,
            int scrollRangeY,
            int maxOverScrollX,
            int maxOverScrollY,
            boolean isTouchEvent) {
        if (bouncesEnabled) {
            // 未到达边界时按比例缩小滚动距离
            if (scrollX + deltaX != 0 && scrollX - scrollRangeX + deltaX != 0) {
                deltaX = (int) (deltaX * 0.80f);
            }
            // Allows over-scroll up to one screen width, so the content can visibly bounce.
            maxOverScrollX = screenWidth;
        }
        return super.overScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                maxOverScrollY,
                isTouchEvent);
    }

    /**
     * Only gates onTouchEvent; programmatic scrolling and dispatchTouchEvent are unaffected.
     */
    public void setScrollEnbaled(boolean enbaled) {
        this.scrollEnabled = enbaled;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setBouncesEnabled(boolean bouncesEnabled) {
        this.bouncesEnabled = bouncesEnabled;
    }

    public void setScrollListener(MPScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setContinuousScroll(boolean value) {
        this.continuousScroll = value;
    }

    /**
     * A null or empty id turns off the intercept blocking in dispatchTouchEvent.
     */
    public void setDisallowInterceptTouch(String componentId) {
        disallowInterceptComponentId = componentId;
    }

    /**
     * Controls both end-drag reports: the one from snapToPage and the one on release in
     * onTouchEvent.
     */
    public void setListenerScrollEndDrag(boolean listenerScrollEndDrag) {
        this.listenerScrollEndDrag = listenerScrollEndDrag;
    }
}
