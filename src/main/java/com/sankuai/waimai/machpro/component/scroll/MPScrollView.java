/*
 * Extends ScrollView with page snapping, scroll-end reporting and coordination with enclosing
 * scroll containers. Touches flow through dispatchTouchEvent, then onInterceptTouchEvent, then
 * onTouchEvent. Along the way the view claims its enclosing MPScrollView or MPRecycleView, tracks
 * velocity with VelocityHelper, and on release either snaps through flingWithSnap or checks
 * whether scrolling has stopped. The flags isTouching, isScrolling, snapPending and snapAnimating
 * are shared across these methods. checkScrollEnd, driven by computeScroll, reports onScrollEnd to
 * the MPScrollListener once ScrollView's internal scroller is finished.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;
import android.widget.ScrollView;

import java.lang.reflect.Field;

import com.sankuai.waimai.machpro.component.list.MPRecycleView;
import com.sankuai.waimai.machpro.util.MPLog;

public class MPScrollView extends ScrollView {

    // ================== state variables ==================
    public boolean disallowIntercept;
    /**
     * When set, the next event reaching dispatchTouchEvent is rewritten to ACTION_DOWN and the
     * flag is cleared, so the rewrite happens once.
     */
    public boolean resetDownAction;
    public boolean isTouching = false;
    public boolean isScrolling = false;
    public boolean pagingEnabled = false;
    public boolean snapPending;
    /**
     * True while a snap smooth scroll runs. dispatchTouchEvent swallows touches during that time
     * unless continuousScroll is on, and checkScrollEnd clears it.
     */
    public boolean snapAnimating;
    public boolean scrollEnabled = true;
    /**
     * Cached lookup result for an enclosing MPScrollView: 0 not yet looked up, 1 found, 2 none. It
     * is never recomputed after the first dispatch.
     */
    public int parentScrollState = 0;

    // ================== outer props ==================
    public boolean continuousScroll = false;
    public boolean notifyScrollEndDrag = false;

    // ================== velocity helper ==================
    public final VelocityHelper velocityHelper = new VelocityHelper();

    // ================== view & parent ==================
    public View contentView;
    public MPScrollView parentScrollView;
    /**
     * Cached lookup result for an enclosing MPRecycleView: -1 not yet looked up, 0 none, 1 found.
     */
    public int recycleParentState = -1;

    public MPScrollListener scrollListener;
    public MPRecycleView parentRecycleView;
    /**
     * ScrollView's own scroller. If it is null, checkScrollEnd never reports an end and no
     * end-drag event is sent on release.
     */
    public OverScroller scroller;

    public MPScrollView(Context context) {
        super(context);
        scroller = getScrollerFromParent();
    }

    /**
     * Reads ScrollView's private mScroller field by reflection. Any failure, or a value that is
     * not an OverScroller, yields null.
     */
    private OverScroller getScrollerFromParent() {
        try {
            Field field = ScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Object value = field.get(this);
            return value instanceof OverScroller ? (OverScroller) value : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void setContinuousScroll(boolean continuous) {
        this.continuousScroll = continuous;
    }


    /**
     * One page equals the full view height, so page n starts at scrollY = n * getHeight().
     */
    private int getSnapInterval() {
        return getHeight();
    }

    /**
     * Needs contentView to be set first, since it is used without a null check. Example: content
     * 3000 px tall, view 1000 px, no padding, gives 3000 - 1000 = 2000.
     */
    private int getMaxScrollY() {
        View content = contentView;
        int contentHeight = content.getHeight();
        int scrollViewContentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        return Math.max(0, contentHeight - scrollViewContentHeight);
    }

    public void setContentView(View view) {
        this.contentView = view;
    }
    public void setScrollListener(MPScrollListener listener) {
        scrollListener = listener;
    }

    public void setListenerScrollEndDrag(boolean notifyScrollEndDrag) {
        this.notifyScrollEndDrag = notifyScrollEndDrag;
    }

    /**
     * Reports an end only while not touching and while a scroll is in progress. Clearing
     * isScrolling makes it fire once per scroll, until onScrollChanged sets the flag again.
     */
    public final void checkScrollEnd() {
        if (isTouching || !isScrolling) {
            return;
        }

        if (scroller != null && scroller.isFinished()) {
            isScrolling = false;
            snapAnimating = false;
            MPScrollListener listener = scrollListener;
            if (listener != null) {
                listener.onScrollEnd();
            }
        }
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setScrollEnbaled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * Called by a nested MPScrollView on every dispatch. It also forwards the request to
     * contentView so that content's ancestors stop intercepting.
     */
    public final void requestChildDisallowIntercept(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        View content = contentView;
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    public final void flingWithSnap(int velocityY) {
        int snapInterval = getSnapInterval();
        int startScrollY = getScrollY();

        // This separate scroller only predicts where a free fling would land (finalY). The visible
        // motion is done by smoothScrollTo below.
        OverScroller scroller = new OverScroller(getContext());

        int startX = getScrollX();
        int startY = getScrollY();
        int minX = 0;
        int minY = 0;
        int maxX = 0;
        int maxY = getMaxScrollY();
        int overscrollDistance = 0;
        int scrollViewContentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        int overscrollHeight = scrollViewContentHeight / 2;

        scroller.fling(startX, startY, 0, velocityY, minX, maxX, minY, maxY, overscrollDistance, overscrollHeight);
        int finalY = scroller.getFinalY();


        // Example with a height of 1000: a startScrollY of 1200 gives index 1.2, so floor 1,
        // ceiling 2, round 1. A positive fling landing at 1800 gives targetIndex 2, which is above
        // floor 1, so snapIndex becomes 2 and the view snaps to 2000.
        double currentIndex = (double) startScrollY / snapInterval;
        int floor = (int) Math.floor(currentIndex);
        int ceiling = (int) Math.ceil(currentIndex);
        int round = (int) Math.round(currentIndex);
        int targetIndex = (int) Math.round((double) finalY / snapInterval);
        // On an exact page boundary floor equals ceiling. Widening the range by one page in the
        // fling direction lets a fling still move to the next page.
        if (velocityY > 0 && ceiling == floor) {
            ceiling = floor + 1;
        } else if (velocityY < 0 && floor == ceiling) {
            floor = floor - 1;
        }
        int snapIndex = round;
        // Moves one page in the fling direction only if the predicted landing passes the current
        // page's near edge. Otherwise the view snaps to the nearest page.
        if (velocityY > 0 && snapIndex < ceiling && targetIndex > floor) {
            snapIndex = ceiling;
        } else if (velocityY < 0 && snapIndex > floor && targetIndex < ceiling) {
            snapIndex = floor;
        }


        double snapPosition = snapIndex * snapInterval;
        // snapPending marks that this gesture has already been snapped, which keeps the release
        // handling in onTouchEvent from snapping a second time.
        snapPending = true;
        // When already on the target page no animation starts, so snapAnimating stays false.
        if (snapPosition != startScrollY) {
            snapAnimating = true;
            smoothScrollTo(getScrollX(), (int) snapPosition);
        }

        MPScrollListener listener = scrollListener;
        if (listener != null && notifyScrollEndDrag) {
            listener.onScrollEndDrag(0, velocityY, 0, (int) snapPosition);
        }
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any scroll change, whether from a drag, a fling or code, marks scrolling so the next
        // checkScrollEnd can report its end.
        if (!isScrolling) {
            isScrolling = true;
        }
        MPScrollListener listener = scrollListener;
        if (listener != null) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    /**
     * Checks on every scroll computation whether an animated scroll has finished.
     */
    @Override
    public final void computeScroll() {
        super.computeScroll();
        checkScrollEnd();
    }

    /**
     * Snaps to a page when paging is enabled, otherwise flings normally.
     */
    @Override
    public final void fling(int velocityY) {
        boolean needSnap = pagingEnabled;
        if (needSnap) {
            flingWithSnap(velocityY);
        } else {
            super.fling(velocityY);
        }
    }

    /**
     * Touch intercept flow:
     * 1) If disallowIntercept is false, this view intercepts the touch stream.
     * 2) Otherwise, if an enclosing MPRecycleView exists, it is asked not to intercept,
     *    then ScrollView's own interception decides.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // disallowIntercept is initially false, but dispatchTouchEvent sets it true for each
        // non-MOVE event before this runs. Unconditional interception therefore applies only after
        // requestChildDisallowIntercept(false).
        if (!disallowIntercept) {
            return true;
        }

        // Look up an enclosing MPRecycleView once and keep it from taking the gesture.
        if (recycleParentState == -1) {
            recycleParentState = 0;
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof MPRecycleView) {
                    recycleParentState = 1;
                    parentRecycleView = (MPRecycleView) parent;
                    break;
                }
                parent = parent.getParent();
            }
        }

        if (recycleParentState == 1 && parentRecycleView != null) {
            parentRecycleView.requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Touch dispatch flow:
     * 1) On the first dispatch, the enclosing MPScrollView (if any) is looked up.
     *    If it exists, requestChildDisallowIntercept(true) is called on it.
     * 2) If resetDownAction is set, this event is turned into ACTION_DOWN.
     * 3) While a snap animation runs, events are consumed unless continuous scrolling is on.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The first dispatch walks the ancestors for the nearest MPScrollView and caches it. Every
        // later dispatch then tells that parent to let this view handle the gesture.
        if (parentScrollState == 0) {
            boolean hasParentScrollView = false;
            ViewParent parent = this.getParent();
            while (parent != null) {
                if (parent instanceof MPScrollView) {
                    hasParentScrollView = true;
                    parentScrollView = (MPScrollView) parent;
                    break;
                }
                parent = parent.getParent();
            }
            parentScrollState = hasParentScrollView ? 1 : 2;
        }

        if (parentScrollState == 1 && parentScrollView != null) {
            parentScrollView.requestChildDisallowIntercept(true);
        }

        if (resetDownAction) {
            ev.setAction(MotionEvent.ACTION_DOWN);
            resetDownAction = false;
        }

        // Every DOWN, UP or CANCEL, and any other non-MOVE action, re-enables the super path in
        // onInterceptTouchEvent.
        if (ev.getAction() != MotionEvent.ACTION_MOVE) {
            disallowIntercept = true;
        }

        // Returning true here consumes the event without passing it to children or onTouchEvent,
        // so the user cannot interrupt an ongoing snap.
        if (snapAnimating) {
            if (!continuousScroll) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Returning false before super means a disabled view neither drags nor flings.
        if (!scrollEnabled) {
            return false;
        }
        // Only logs pointers with an invalid id; the event is still processed.
        int pointerCount = ev.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            if (ev.getPointerId(i) == MotionEvent.INVALID_POINTER_ID) {
                MPLog.logDebug("MPScrollView invalid pointer " + i);
            }
        }

        // isDragging(true) is sent for every event, including UP, just before UP/CANCEL sends
        // isDragging(false).
        if (scrollListener != null) {
            scrollListener.isDragging(true);
        }

        velocityHelper.trackMotion(ev);

        // super runs first. A release fast enough for ScrollView to call fling reaches
        // flingWithSnap when paging, which sets snapPending, so only slower releases are snapped
        // below.
        boolean handledByScrollView = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                snapPending = false;
                isTouching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouching = false;
                if (scrollListener != null) {
                    scrollListener.isDragging(false);
                    if (!pagingEnabled && notifyScrollEndDrag) {
                        OverScroller scroller = this.scroller;
                        if (scroller != null) {
                            // Reports the velocity and final Y of the fling ScrollView just
                            // started from this release, if any.
                            scrollListener.onScrollEndDrag(0, (int) scroller.getCurrVelocity(), 0, this.scroller.getFinalY());
                        }
                    }
                }
                // Velocity from VelocityHelper is in pixels per millisecond, as computed with
                // units of 1.
                int velocityY = (int) velocityHelper.velocityY;
                boolean hasPendingSnap = snapPending;
                if (!hasPendingSnap && pagingEnabled) {
                    flingWithSnap(velocityY);
                } else {
                    checkScrollEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                snapPending = false;
                isTouching = true;
                break;
        }

        return handledByScrollView;
    }

}
