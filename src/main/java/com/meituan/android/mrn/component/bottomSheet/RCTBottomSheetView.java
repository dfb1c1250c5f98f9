/*
 * Implements a bottom sheet container that keeps its first child's top at the view height minus
 * currentHeight, and moves it between hidden, half-expanded, expanded, dragging and settling
 * states. Vertical drags go through a ViewDragHelper. Rightward horizontal drags are claimed in
 * onInterceptTouchEvent and applied in onTouchEvent. Scrolls of an inner scrolling child arrive
 * through the NestedScrollingParent2 callbacks or scroll listeners and end in scrollSheet. On
 * release, calculateTargetState turns height and velocity into a target, settleToState slides
 * there, and SettleRunnable applies the state when the slide ends. dispatchTouchEvent must see
 * each gesture first, because its ACTION_DOWN resets the cached views, the velocity tracker and
 * canDrag that the other handlers read.
 */
package com.meituan.android.mrn.component.bottomSheet;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;
import androidx.core.util.Pools;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.PixelUtil;
import com.meituan.android.common.weaver.interfaces.ffp.Constants;
import com.meituan.android.mrn.component.R;
import com.meituan.android.mrn.component.utils.ViewGroupUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RCTBottomSheetView extends FrameLayout implements NestedScrollingParent2 {

    /**
     * Source-only marker annotations with no value lists, so they document which int constants
     * below a parameter expects and enforce nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DragMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollDirection {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DragState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HeightMode {
    }

    private static final String TAG = "RCTBottomSheetView";
    // Screen width (a) and height (b) in pixels, kept once read (React Native 0.63's PixelUtil keeps none).
    private static int pixelA, pixelB;
    /**
     * HIDDEN, HALF_EXPANDED and EXPANDED are the stable states recorded in lastStableState;
     * DRAGGING and SETTLING last only for a gesture or an animation.
     */
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HALF_EXPANDED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    /**
     * Read on each ACTION_DOWN to set canDrag: ALL always drags, NONE never does,
     * EXCEPT_SCROLL_CHILD drags only while the sheet is not fully expanded, and unknown values act
     * like ALL.
     */
    public static final int DRAG_MODE_NONE = 0;
    public static final int DRAG_MODE_ALL = 1;
    public static final int DRAG_MODE_EXCEPT_SCROLL_CHILD = 2;

    /**
     * SCROLL_DOWN is -1, so tryCaptureView can pass scrollDirection straight to
     * canScrollVertically as the toward-the-top direction.
     */
    public static final int SCROLL_UP = 1;
    public static final int SCROLL_DOWN = -1;
    public static final int SCROLL_NONE = 0;

    /**
     * Reset to NONE on every ACTION_DOWN, ACTION_UP and ACTION_CANCEL; DRAG marks a horizontal
     * drag handled in onTouchEvent, and SCROLL marks that scrollSheet has moved the sheet.
     */
    private static final int NESTED_SCROLL_STATE_NONE = 0;
    // 水平拖拽中
    private static final int NESTED_SCROLL_STATE_DRAG = 1;
    // 嵌套滚动中
    private static final int NESTED_SCROLL_STATE_SCROLL = 2;

    /**
     * Only this mode changes sizing: the child, or under React Native the core view, is measured
     * to the current sheet height instead of its own.
     */
    private static final int HEIGHT_MODE_AUTO_FIT = 1;

    /**
     * Shared by every sheet; acquire returns null when the pool is empty, so isTouchInside then
     * allocates a new Rect.
     */
    public static final Pools.SynchronizedPool<Rect> rectPool = new Pools.SynchronizedPool<>(12);

    // state
    public int state = STATE_HIDDEN;
    /**
     * Last stable state the sheet entered; calculateTargetState and the horizontal release in
     * onTouchEvent use it to treat releases after a full expand differently.
     */
    public int lastStableState = STATE_HIDDEN;
    /**
     * Pointer that went down inside the scrolling child, or INVALID_POINTER_ID; the velocity
     * getters read this pointer's velocity.
     */
    public int activePointerId;
    // 是否有嵌套滚动正在进行
    public boolean nestedScrollInProgress;
    /**
     * True when the current gesture began inside the scrolling child, which makes tryCaptureView
     * apply the scrolling-child rules.
     */
    public boolean nestedScrollTouched;
    /**
     * Set when an ACTION_DOWN on the mask area is intercepted; onTouchEvent then closes a
     * half-expanded sheet on ACTION_UP.
     */
    public boolean pendingMaskClose;

    /**
     * Set once a rightward move beats both touch slop and the vertical distance; the next
     * ACTION_MOVE is then intercepted as a horizontal drag.
     */
    public boolean childScrollBlocked;
    /**
     * Screen height over width. Horizontal movement is scaled by it, so a swipe across the full
     * width moves the sheet by the full screen height; 2400 by 1080 pixels gives about 2.22.
     */
    public float screenAspectRatio = 1.0f;
    public int scrollDirection = SCROLL_NONE;
    public boolean halfExpandedEnabled = false;
    /**
     * Non-positive means unset, and getHalfExpandedHeight then uses half the view height.
     */
    public int halfExpandedHeight = -1;
    // 当前高度
    public int currentHeight = 0;
    // 高度模式
    public int heightMode = -1;
    /**
     * Lower bound for the auto-fit height, capped by the view height in getMinHeightForAutoFit.
     */
    public int minHeightForAutoFit = 0;
    public boolean maskClosable = true;
    // 是否开启掩模关闭优化
    public boolean maskClosableOptEnabled = true;
    // 是否开启 NestedScrollView 嵌套滚动
    public boolean nestedScrollViewFlingEnabled = false;
    // 是否开启 NestedRecyclerView 嵌套滚动
    public boolean nestedRecyclerViewFlingEnabled = false;
    /**
     * A slow release closes below this fraction of the half-expanded height. Without
     * half-expansion, getExpandedCloseHeightRatio falls back to it as a fraction of the full
     * height.
     */
    public float closeHeightRatio = 0.85f;
    /**
     * Non-positive means fall back to closeHeightRatio.
     */
    public float expandedCloseHeightRatio = -1f;
    // RecyclerView 可滚动判定优化开关
    public boolean recyclerViewCanScrollOpt = false;

    /**
     * ACTION_DOWN position in this view's coordinates, used to measure total movement and to
     * hit-test the scrolling child and the first child.
     */
    public int touchDownX;
    public int touchDownY;
    /**
     * Previous ACTION_MOVE x seen by onTouchEvent, so each horizontal step moves the sheet by the
     * change since the last event.
     */
    public int lastMoveX;
    /**
     * Previous position seen by dispatchTouchEvent, used only to find each step's direction for
     * scrollDirection.
     */
    public int lastDispatchX;
    public int lastDispatchY;
    public int nestedScrollState = NESTED_SCROLL_STATE_NONE;

    @DragMode
    public int dragMode = DRAG_MODE_ALL;
    /**
     * Recomputed from dragMode on each ACTION_DOWN; gates tryCaptureView, onStartNestedScroll and
     * both scroll listeners.
     */
    public boolean canDrag = true;
    /**
     * Set by scrollSheet when a step leaves the sheet part open; onStopNestedScroll settles only
     * while it is true.
     */
    public boolean shouldSettleOnStop;
    /**
     * When false, a downward fling never stops at half-expanded, and a slow release after a full
     * expand chooses only between hidden and expanded.
     */
    public boolean dragToHalfExpandedEnabled = true;

    // 是否开启嵌套 WebView 滑动
    public boolean nestedWebViewScrollEnabled = false;
    /**
     * Together with halfExpandedEnabled, makes onViewAdded tag each added child.
     */
    public boolean halfExpandedFFPEnabled = false;
    // 是否可水平滑动至关闭
    public boolean horizontalDragEnabled = false;
    /**
     * Created on the first settle that moves, holding that moment's child, then reused with a new
     * targetState for later settles.
     */
    public SettleRunnable settleRunnable = null;
    /**
     * Notified in order, before callback, on every actual state or height change.
     */
    public final ArrayList<BottomSheetCallback> bottomSheetCallbacks = new ArrayList<>();
    public ViewDragHelper dragHelper;
    /**
     * Weak caches cleared on each ACTION_DOWN, so the views are looked up again for every gesture
     * without holding removed views.
     */
    public WeakReference<View> coreViewRef;
    public WeakReference<View> scrollingChildRef;
    // 内部滑动 listener,目前只有当 nestedRecyclerViewFlingEnabled=true 才会生效
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            View child = getChild();
            // Moves the sheet with the RecyclerView's own scrolling only outside a nested-scroll
            // pass, so one movement is not applied twice, and only while the child's top is below
            // this view's top.
            if (nestedRecyclerViewFlingEnabled && canDrag && !nestedScrollInProgress
                    && child != null && child.getTop() > 0) {
                scrollSheet(recyclerView, dy, null);
            }
        }

        @Override
        public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };
    /**
     * Cap for computeCurrentVelocity in the velocity getters, in pixels per second.
     */
    public float maxFlingVelocity;
    public int touchSlop;
    /**
     * Recycled on ACTION_DOWN and fed every dispatched event, so it holds only the current
     * gesture.
     */
    public VelocityTracker velocityTracker;
    public BottomSheetCallback callback;

    /**
     * onHeightChanged carries the state at the moment of the change, which may still be DRAGGING
     * or SETTLING.
     */
    public abstract static class BottomSheetCallback {
        public abstract void onHeightChanged(@NonNull RCTBottomSheetView RCTBottomSheetView,
                                             @State int state, int height);

        public abstract void onStateChanged(@NonNull RCTBottomSheetView RCTBottomSheetView,
                                            @State int newState);
    }

    /**
     * Reads touch slop, fling cap and screen size once; sensitivity 1.0 leaves ViewDragHelper's
     * slop at the system value.
     */
    public RCTBottomSheetView(@NonNull Context context) {
        super(context, null, -1);
        ViewConfiguration vc = ViewConfiguration.get(context);
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        touchSlop = vc.getScaledTouchSlop();

        dragHelper = ViewDragHelper.create(this, 1.f, new DragHelperCallback());
        boolean isReactContext = context instanceof ReactContext;
        DisplayMetrics displayMetrics;
        int heightPixels;
        // In a ReactContext the metrics come from DisplayMetricsHolder when present. Otherwise
        // they come from the pixel cache, or are read from the context's resources and stored back
        // into it.
        if (isReactContext && (displayMetrics = DisplayMetricsHolder.getScreenDisplayMetrics()) != null) {
            heightPixels = displayMetrics.heightPixels;
        } else {
            heightPixels = pixelB;
            if (heightPixels <= 0) {
                if (context == null) {
                    heightPixels = 0;
                } else {
                    heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                    pixelB = heightPixels;
                }
            }
        }
        // Width follows the same order as height and stays 0 when there is no context.
        int widthPixels = 0;
        if (isReactContext && (displayMetrics = DisplayMetricsHolder.getScreenDisplayMetrics()) != null) {
            widthPixels = displayMetrics.widthPixels;
        } else if (pixelA > 0) {
            widthPixels = pixelA;
        } else if (context != null) {
            widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            pixelA = widthPixels;
        }
        screenAspectRatio =
                (float) heightPixels /
                        widthPixels;
    }

    /**
     * Advances a ViewDragHelper settle by one step per draw and keeps requesting frames until the
     * helper reports that it is done.
     */
    @Override
    public final void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }

            // Cleared so getScrollingChild and getCoreView search again for this gesture and see
            // content changed since the last one.
            this.scrollingChildRef = null;
            this.coreViewRef = null;
            this.scrollDirection = SCROLL_NONE;

            // canDrag is fixed here for the whole gesture, so a state change mid-gesture does not
            // change it until the next down.
            switch (this.dragMode) {
                case DRAG_MODE_EXCEPT_SCROLL_CHILD:
                    this.canDrag = this.state != STATE_EXPANDED;
                    break;
                case DRAG_MODE_ALL:
                    this.canDrag = true;
                    break;
                case DRAG_MODE_NONE:
                    this.canDrag = false;
                    break;
                default:
                    this.canDrag = true;
                    break;
            }
            this.lastDispatchX = (int) ev.getX();
            this.lastDispatchY = (int) ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            int dx = (int) ev.getX() - lastDispatchX;
            int dy = (int) ev.getY() - lastDispatchY;
            lastDispatchX = (int) ev.getX();
            lastDispatchY = (int) ev.getY();

            // Only vertical-dominant steps change the direction: dx 3, dy 10 gives SCROLL_DOWN,
            // while dx 10, dy 3 keeps the previous value.
            if (Math.abs(dy) > Math.abs(dx)) {
                this.scrollDirection = dy > 0 ? SCROLL_DOWN : SCROLL_UP;
            }
        }

        // Every event, the down included, reaches the tracker before any child, so velocity is
        // ready in both the intercept and touch handlers.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean shouldIntercept;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                nestedScrollState = NESTED_SCROLL_STATE_NONE;
                childScrollBlocked = false;
                nestedScrollTouched = false;
                pendingMaskClose = false;
                touchDownX = ((int) ev.getX());
                lastMoveX = touchDownX;
                touchDownY = (int) ev.getY();
                // While settling, the down goes only to ViewDragHelper, with no scrolling-child or
                // mask handling.
                if (state != STATE_SETTLING) {
                    View scrollingChild = getScrollingChild();
                    // A down inside the scrolling child marks the gesture as nested, so
                    // tryCaptureView honours the child's own scroll range.
                    if (scrollingChild != null && isTouchInside(scrollingChild, touchDownX, touchDownY)) {
                        activePointerId = ev.getPointerId(ev.getActionIndex());
                        nestedScrollTouched = true;
                        // View.OnScrollChangeListener needs API 23. Setting it replaces any
                        // listener already on that ScrollView.
                        if (nestedScrollViewFlingEnabled && scrollingChild instanceof ScrollView
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ((ScrollView) scrollingChild).setOnScrollChangeListener(
                                    new RCTBottomSheetView$3(this, scrollingChild));
                        } else if (scrollingChild instanceof RecyclerView) {
                            ((RecyclerView) scrollingChild).removeOnScrollListener(scrollListener);
                            // Removing first keeps the listener registered at most once across
                            // gestures, and leaves it off when the option is disabled.
                            if (nestedRecyclerViewFlingEnabled) {
                                ((RecyclerView) scrollingChild).addOnScrollListener(scrollListener);
                            }
                        }
                        FLog.i(TAG, "findNestedScrollingChild target:" + scrollingChild.getClass().getSimpleName()
                                + ", height:" + scrollingChild.getHeight());
                        FLog.i(TAG, String.format("ACTION_DOWN ViewGroupUtils.canScrollVertically(scrollingChild, -1/1):%s/%s",
                                ViewGroupUtils.canScrollVertically(scrollingChild, -1, recyclerViewCanScrollOpt),
                                ViewGroupUtils.canScrollVertically(scrollingChild, 1, recyclerViewCanScrollOpt)));
                    } else if (maskClosable) {
                        // Without the optimization, a down anywhere outside the scrolling child,
                        // sheet content included, is claimed for the mask; with it, only a down
                        // outside the first child is.
                        if (!maskClosableOptEnabled) {
                            pendingMaskClose = true;
                            // Returning true sends the rest of the gesture to onTouchEvent, where
                            // ACTION_UP closes a half-expanded sheet.
                            return true;
                        } else {
                            View child = getChild();
                            if (child != null && !isTouchInside(child, touchDownX, touchDownY)) {
                                pendingMaskClose = true;
                                return true;
                            }
                        }
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                shouldIntercept = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    // Horizontal drags start only from an open stable state. With slop 8: dx 12,
                    // dy 5 sets childScrollBlocked; dx 6, dy 5 or dx 12, dy 15 does not; the next
                    // move then intercepts and switches to DRAG.
                    if (this.state == STATE_HALF_EXPANDED
                            || this.state == STATE_EXPANDED) {
                        int dx = x - touchDownX;
                        int dy = y - touchDownY;
                        if (horizontalDragEnabled) {
                            if (nestedScrollState == NESTED_SCROLL_STATE_DRAG || childScrollBlocked) {
                                shouldIntercept = true;
                            } else if (nestedScrollState == NESTED_SCROLL_STATE_NONE &&
                                    (this.state == STATE_HALF_EXPANDED
                                            || this.state == STATE_EXPANDED)
                                    && dx > 0) {
                                if (dx > Math.abs(dy)) {
                                    if (dx > touchSlop) {
                                        childScrollBlocked = true;
                                    }
                                }
                            }
                        }
                        if (shouldIntercept) {
                            nestedScrollState = NESTED_SCROLL_STATE_DRAG;
                        }
                    }
                }
                if (shouldIntercept) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the per-gesture flags so the next down starts fresh, even when the
                // gesture ended inside a child.
                nestedScrollState = NESTED_SCROLL_STATE_NONE;
                childScrollBlocked = false;
                nestedScrollTouched = false;
                pendingMaskClose = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        // Vertical capture is left to ViewDragHelper, which asks tryCaptureView once movement
        // passes its slop.
        return dragHelper != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * The animated path slides the first child to the bottom edge, posting first when a layout is
     * pending so getHeight is current. Otherwise state and height change at once, and the next
     * layout puts the child's top at getHeight.
     */
    public final void close(boolean animated) {
        FLog.i(TAG, "close animate:" + animated);
        if (animated) {
            if (this.isLayoutRequested()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        settleToState(STATE_HIDDEN, false);
                    }
                });
            } else {
                settleToState(STATE_HIDDEN, false);
            }
        } else {
            setStateInternal(STATE_HIDDEN);
            setCurrentHeightInternal(0);
            requestLayout();
        }
    }

    public void setRecyclerViewCanScrollOptEnable(boolean recyclerViewCanScrollOpt) {
        this.recyclerViewCanScrollOpt = recyclerViewCanScrollOpt;
    }

    public void setHalfExpandedFFPEnable(boolean halfExpandedFFPEnabled) {
        this.halfExpandedFFPEnabled = halfExpandedFFPEnabled;
    }

    public void setHalfExpandedEnable(boolean halfExpandedEnable) {
        this.halfExpandedEnabled = halfExpandedEnable;
    }

    public void setHorizontalDragEnable(boolean horizontalDragEnable) {
        this.horizontalDragEnabled = horizontalDragEnable;
    }

    public void setNestedWebViewScrollEnable(boolean nestedWebViewScrollEnable) {
        this.nestedWebViewScrollEnabled = nestedWebViewScrollEnable;
    }

    public void setMaskClosableOptEnable(boolean maskClosableOptEnable) {
        this.maskClosableOptEnabled = maskClosableOptEnable;
    }

    public float getExpandedCloseHeightRatio() {
        // With the default -1 this falls back, so both ratios are 0.85 unless set.
        return expandedCloseHeightRatio <= 0 ? closeHeightRatio : expandedCloseHeightRatio;
    }

    public void setExpandedCloseHeightRatio(float expandedCloseHeightRatio) {
        this.expandedCloseHeightRatio = expandedCloseHeightRatio;
    }

    public void setCloseHeightRatio(float closeHeightRatio) {
        this.closeHeightRatio = closeHeightRatio;
    }

    public void setHalfExpandedHeight(int halfExpandedHeight) {
        FLog.i(TAG, "setHalfExpandedHeight height:" + halfExpandedHeight + ", mHalfExpandedHeight:" + this.halfExpandedHeight + ", mState:" + this.state);
        // Non-positive values are ignored, keeping the previous height or the half-of-view
        // default; a sheet showing half-expanded takes the new height at once.
        if (halfExpandedHeight > 0) {
            this.halfExpandedHeight = halfExpandedHeight;
            if (this.state == STATE_HALF_EXPANDED) {
                setCurrentHeightInternal(halfExpandedHeight);
            }
            requestLayout();
        }
    }

    public void setNestedScrollViewFlingEnable(boolean nestedScrollViewFlingEnable) {
        this.nestedScrollViewFlingEnabled = nestedScrollViewFlingEnable;
    }

    public void setNestedRecyclerViewFlingEnable(boolean nestedRecyclerViewFlingEnable) {
        this.nestedRecyclerViewFlingEnabled = nestedRecyclerViewFlingEnable;
    }

    public void setMaskClosable(boolean maskClosable) {
        this.maskClosable = maskClosable;
    }

    public void setDragMode(@DragState int mode) {
        this.dragMode = mode;
    }

    public void setDragToHalfExpandedEnable(boolean enabled) {
        this.dragToHalfExpandedEnabled = enabled;
    }

    public int getState() {
        return state;
    }

    public void setBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        this.callback = callback;
    }

    /**
     * Applies a scroll delta to the sheet. Positive dy grows it up to the view height. Negative dy
     * shrinks it only once the target cannot scroll toward its top, so content scrolls back first.
     * With height 1000: current 900 and dy 150 give 100 and EXPANDED; current 30 and dy -50 give
     * -30 and HIDDEN. consumed[1] tells the child how much was used.
     */
    public final void scrollSheet(@NonNull View target, int dy, @Nullable int[] consumed) {
        if (dy > 0) {
            if (currentHeight < getHeight()) {
                int scroll = Math.min(getHeight() - currentHeight, dy);
                View child = getChild();
                if (child != null) {
                    // The child moves opposite to the height: growing by 100 lifts its top by 100.
                    ViewCompat.offsetTopAndBottom(child, -scroll);
                    nestedScrollState = NESTED_SCROLL_STATE_SCROLL;
                }

                int newHeight = currentHeight + scroll;
                setStateInternal(newHeight >= getHeight() ? STATE_EXPANDED : STATE_DRAGGING);
                setCurrentHeightInternal(newHeight);

                if (scroll > 0) {
                    shouldSettleOnStop = state == STATE_DRAGGING;
                }
                if (consumed != null) {
                    consumed[1] = scroll;
                }
            }
        } else if (dy < 0 && !ViewGroupUtils.canScrollVertically(target, -1, recyclerViewCanScrollOpt)) {
            if (currentHeight > 0) {
                int scroll = Math.max(-currentHeight, dy);
                View child = getChild();
                if (child != null) {
                    ViewCompat.offsetTopAndBottom(child, -scroll);
                    nestedScrollState = NESTED_SCROLL_STATE_SCROLL;
                }

                int newHeight = currentHeight + scroll;
                setStateInternal(newHeight <= 0 ? STATE_HIDDEN : STATE_DRAGGING);
                setCurrentHeightInternal(newHeight);

                shouldSettleOnStop = state == STATE_DRAGGING;
                if (consumed != null) {
                    consumed[1] = scroll;
                }
            }
        }

    }

    /**
     * Listeners hear only real changes, the list first and then callback. lastStableState is
     * checked separately, so it records a stable state even when state already held it.
     */
    private void setStateInternal(@State int newState) {
        if (newState != state) {
            state = newState;
            // 通知外部状态变化
            for (int i = 0; i < bottomSheetCallbacks.size(); i++) {
                bottomSheetCallbacks.get(i).onStateChanged(this, newState);
            }
            if (callback != null) {
                callback.onStateChanged(this, newState);
            }
        }

        if (newState != lastStableState && (newState == STATE_HIDDEN || newState == STATE_HALF_EXPANDED || newState == STATE_EXPANDED)) {
            lastStableState = newState;
        }
    }

    /**
     * Equal values are dropped. In auto-fit mode on a laid-out view, React Native content is
     * resized at once through layoutContent(true), other content on the next layout. Listeners
     * then get the height with the current state.
     */
    private void setCurrentHeightInternal(int newHeight) {
        if (newHeight != currentHeight) {
            currentHeight = newHeight;
            if (heightMode == HEIGHT_MODE_AUTO_FIT && getHeight() > 0) {
                if (isReactContext()) {
                    layoutContent(true);
                } else {
                    requestLayout();
                }
            }
            // 通知外部高度变化
            for (int i = 0; i < bottomSheetCallbacks.size(); i++) {
                bottomSheetCallbacks.get(i).onHeightChanged(this, state, currentHeight);
            }
            if (callback != null) {
                callback.onHeightChanged(this, state, currentHeight);
            }
        }
    }

    /**
     * The target top comes from the state: HALF_EXPANDED is height minus half height, HIDDEN is
     * the height, and anything else is 0. Height 1000 with no half height gives 500. animate picks
     * settleCapturedViewAt, which needs a captured view as in onViewReleased; otherwise
     * smoothSlideViewTo is used. When the helper has nothing to move, the state is set directly.
     */
    public final void settleToState(int newState, boolean animate) {
        View child = getChild();
        // Without a child nothing moves and the state is left unchanged.
        if (child == null) {
            return;
        }
        int top = 0;
        if (newState == STATE_HALF_EXPANDED) {
            int halfExpandedHeight = getHalfExpandedHeight();
            top = getHeight() - halfExpandedHeight;
        } else if (newState == STATE_HIDDEN) {
            top = getHeight();
        }
        boolean hasSettled = animate
                ? dragHelper.settleCapturedViewAt(child.getLeft(), top)
                : dragHelper.smoothSlideViewTo(child, child.getLeft(), top);
        if (hasSettled) {
            setStateInternal(STATE_SETTLING);
            if (settleRunnable == null) {
                settleRunnable = new SettleRunnable(child, newState);
            }

            // If a run is already marked running, only its target changes, so one frame loop
            // serves back-to-back settles.
            if (!settleRunnable.running) {
                settleRunnable.targetState = newState;
                ViewCompat.postOnAnimation(child, settleRunnable);
                settleRunnable.running = true;
            } else {
                settleRunnable.targetState = newState;
            }
        } else {
            setStateInternal(newState);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places children first. Open stable states then take the new height, and
        // layoutContent(false) sets the child's top to height minus currentHeight. Height 1000,
        // half-expanded with no half height gives top 500; hidden at height 0 gives top 1000.
        super.onLayout(changed, left, top, right, bottom);
        if (state == STATE_EXPANDED) {
            setCurrentHeightInternal(getHeight());
        } else if (state == STATE_HALF_EXPANDED) {
            setCurrentHeightInternal(getHalfExpandedHeight());
        }
        layoutContent(false);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Auto-fit measuring here applies only outside React Native; there React layout sizes the
        // views and layoutContent resizes the core view.
        if (isReactContext() || heightMode != HEIGHT_MODE_AUTO_FIT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        View child = getChild();
        if (child != null) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin
                            + lp.rightMargin, lp.width);
            // Height 1000, minimum 300 and currentHeight 200 measure the child exactly 300 tall.
            int childHeightSpec =
                    MeasureSpec.makeMeasureSpec(Math.max(getMinHeightForAutoFit(), currentHeight),
                            MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    /**
     * derived true comes from a height change and resizes only the core view; false also
     * repositions the first child.
     */
    public final void layoutContent(boolean derived) {
        View child = getChild();
        if (child == null) {
            return;
        }
        if (!derived) {
            int childTop = getHeight() - currentHeight;
            child.layout(child.getLeft(), childTop, child.getLeft() + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }

        // RN 下 autofit 模式，按当前高度重新测量并布局核心 view
        if (isReactContext() && heightMode == HEIGHT_MODE_AUTO_FIT) {
            View coreView = getCoreView();
            if (coreView != null && coreView.getParent() instanceof ViewGroup) {
                int widthSpec = MeasureSpec.makeMeasureSpec(coreView.getWidth(), MeasureSpec.EXACTLY);
                // Subtracting the core view's offset below the child puts its bottom at the view's
                // bottom: auto-fit height 600 with a core view 80 pixels down gives 520.
                int coreViewOffsetFromContainer = getOffsetFromAncestor(child, coreView);
                int heightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(getMinHeightForAutoFit(), currentHeight) - coreViewOffsetFromContainer,
                        MeasureSpec.EXACTLY);
                coreView.measure(widthSpec, heightSpec);
                // Top and left are kept; only the bottom follows the new measured height.
                coreView.layout(coreView.getLeft(), coreView.getTop(),
                        coreView.getRight(), coreView.getTop() + coreView.getMeasuredHeight());
            }
        }
    }

    private int getHalfExpandedHeight() {
        // A set height of 1200 in a 1000-pixel view gives 1000; unset gives 500.
        return halfExpandedHeight > 0 ? Math.min(getHeight(), halfExpandedHeight) : getHeight() / 2;
    }

    public void setHeightMode(@HeightMode int heightMode) {
        this.heightMode = heightMode;
        requestLayout();
    }

    public void setMinHeightForAutoFit(int minHeightForAutoFit) {
        FLog.i(TAG, "setMinHeightForAutoFit minHeight:" + minHeightForAutoFit);
        this.minHeightForAutoFit = minHeightForAutoFit;
        requestLayout();
    }

    private int getMinHeightForAutoFit() {
        // Capped by the view height, so the child never exceeds the sheet; before the first layout
        // this is 0.
        return Math.min(getHeight(), minHeightForAutoFit);
    }

    public final void showHalfExpanded(boolean showHalfExpanded, boolean animated) {
        FLog.i(TAG, "show halfExpanded:" + showHalfExpanded + ", animate:" + animated);
        if (animated) {
            // Half-expanded is shown only when halfExpandedEnabled is set; otherwise the sheet
            // opens fully.
            final int settleState =
                    this.halfExpandedEnabled && showHalfExpanded ? STATE_HALF_EXPANDED : STATE_EXPANDED;
            // Posting waits out a pending layout, since settleToState reads getHeight for the
            // target top.
            if (this.isLayoutRequested()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        settleToState(settleState, false);
                    }
                });
            } else {
                settleToState(settleState, false);
            }
        } else {
            if (this.halfExpandedEnabled && showHalfExpanded) {
                setStateInternal(STATE_HALF_EXPANDED);
                int halfExpandedHeight = getHalfExpandedHeight();
                // Before the first layout this is 0, so the height is left for onLayout to set.
                if (halfExpandedHeight > 0) {
                    setCurrentHeightInternal(halfExpandedHeight);
                }
            } else {
                setStateInternal(STATE_EXPANDED);
                setCurrentHeightInternal(getHeight());
            }
            requestLayout();
        }
    }

    public final boolean isReactContext() {
        return getContext() instanceof ReactContext;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                ev.getY();
                int dx = x - lastMoveX;
                lastMoveX = x;
                // Leftward movement grows the sheet and rightward shrinks it, scaled by
                // screenAspectRatio. With ratio 2.0, dx -10 gives scroll 20 and dx 10 gives -20;
                // the int cast drops fractions toward zero.
                if (nestedScrollState == NESTED_SCROLL_STATE_DRAG) {
                    int scroll = (int) (-dx * screenAspectRatio);
                    if (scroll > 0) {
                        if (currentHeight < getHeight()) {
                            int offset = Math.min(getHeight() - currentHeight, scroll);
                            View child = getChild();
                            if (child != null) {
                                ViewCompat.offsetTopAndBottom(child, -offset);
                                nestedScrollState = NESTED_SCROLL_STATE_DRAG;
                            }

                            int newHeight = currentHeight + offset;
                            setStateInternal(newHeight < getHeight() ? STATE_DRAGGING : STATE_EXPANDED);
                            setCurrentHeightInternal(newHeight);
                        }
                    } else if (scroll < 0) {
                        if (currentHeight > 0) {
                            int offset = Math.max(-currentHeight, scroll);
                            View child = getChild();
                            if (child != null) {
                                ViewCompat.offsetTopAndBottom(child, -offset);
                                nestedScrollState = NESTED_SCROLL_STATE_DRAG;
                            }

                            int newHeight = currentHeight + offset;
                            setStateInternal(newHeight > 0 ? STATE_DRAGGING : STATE_HIDDEN);
                            setCurrentHeightInternal(newHeight);
                        }
                    }
                    // Returning here keeps the horizontal drag away from ViewDragHelper.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that began on the mask closes only a half-expanded sheet; the UP then
                // falls through to the release handling.
                if (maskClosable && pendingMaskClose && state == STATE_HALF_EXPANDED) {
                    close(true);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (nestedScrollState == NESTED_SCROLL_STATE_DRAG) {
                    // A release short of full height settles by horizontal velocity, rightward
                    // counting as closing. A half-expanded result after a full expand becomes
                    // HIDDEN, so the swipe never stops at half.
                    if (getHeight() <= 0 || currentHeight < getHeight()) {
                        int targetState = calculateTargetState(getXVelocity());
                        settleToState(targetState == STATE_HALF_EXPANDED && lastStableState == STATE_EXPANDED ? STATE_HIDDEN : targetState, false);
                    } else {
                        setStateInternal(STATE_EXPANDED);
                    }
                }
                nestedScrollState = NESTED_SCROLL_STATE_NONE;
                break;
        }
        // While a mask close is pending on a half-expanded sheet, each event is consumed here and
        // kept from ViewDragHelper.
        if (maskClosable && pendingMaskClose && state == STATE_HALF_EXPANDED) {
            return true;
        }
        if (dragHelper != null) {
            dragHelper.processTouchEvent(ev);
        }
        // Reports the event as handled only while a vertical drag is active.
        return state == STATE_DRAGGING;
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only children added while both flags are set are tagged.
        if (halfExpandedEnabled && halfExpandedFFPEnabled && child != null) {
            child.setTag(Constants.INSPECT_VIEW_ID, "ffp_inspect_view");
        }
    }

    /**
     * Velocity is in pixels per second, positive when closing: downward y from a vertical drag or
     * rightward x from a horizontal one. Releases faster than ViewDragHelper's minimum pick by
     * direction; slower ones pick by position.
     */
    public final int calculateTargetState(float velocity) {
        int settleState;
        float minFlingVelocity = dragHelper.getMinVelocity();
        if (Math.abs(velocity) > minFlingVelocity) {
            if (velocity > 0) {
                // Fling down
                // 100dp 对应的像素值
                float offset = 0;
                // 100dp in pixels from React Native's window metrics, else the context's; stays 0
                // if neither exists.
                DisplayMetrics displayMetrics = DisplayMetricsHolder.getWindowDisplayMetrics();
                if (displayMetrics == null && getContext() != null) {
                    displayMetrics = getContext().getResources().getDisplayMetrics();
                }
                if (displayMetrics != null) {
                    offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, displayMetrics);
                }
                // With height 1000, half 500, 100dp at 300 pixels and ratio 0.85: any downward
                // fling above 500 lands on half; a normal one at 450 stays half, being above 200
                // and 425; at 400 it closes, as does any fling faster than 25 times the minimum
                // below half.
                if (halfExpandedEnabled && getHalfExpandedHeight() < getHeight() && dragToHalfExpandedEnabled
                        && (this.currentHeight > getHalfExpandedHeight()
                        || !(velocity > minFlingVelocity * 25.0f
                        || this.currentHeight < getHalfExpandedHeight() - offset
                        || this.currentHeight <= getHalfExpandedHeight() * closeHeightRatio))
                        ) {
                    // 优化当大跨度滑动时，抬手有一定惯性可能回到 half-state 处；或者在半展开和展开中间区域释放时，直接弹回到半展开状态
                    settleState = STATE_HALF_EXPANDED;
                } else {
                    settleState = STATE_HIDDEN;
                }
            } else {
                // Fling up
                if (halfExpandedEnabled && getHalfExpandedHeight() < getHeight()
                        && this.currentHeight <= getHalfExpandedHeight()) {
                    if (dragToHalfExpandedEnabled) {
                        settleState = STATE_HALF_EXPANDED;
                    } else {
                        // 禁用快速拖拽至半展开后，上滑速度降维到半展开时，保持半展开
                        if (this.lastStableState == STATE_HALF_EXPANDED && this.currentHeight < getHalfExpandedHeight()) {
                            settleState = STATE_HALF_EXPANDED;
                        } else {
                            settleState = STATE_EXPANDED;
                        }
                    }
                } else {
                    settleState = STATE_EXPANDED;
                }
            }
        } else {
            // Not sufficient movement to fling
            if (halfExpandedEnabled && getHalfExpandedHeight() < getHeight()) {
                // After a full expand with dragToHalfExpanded off, only full or closed are chosen,
                // split at height times getExpandedCloseHeightRatio: 850 with the defaults.
                if (this.lastStableState == STATE_EXPANDED && !dragToHalfExpandedEnabled) {
                    // 禁用快速拖拽至半展开后，先上滑至全屏展开，然后慢慢滑动展开->半展开
                    if (this.currentHeight < getHeight() * getExpandedCloseHeightRatio()) {
                        settleState = STATE_HIDDEN;
                    } else {
                        settleState = STATE_EXPANDED;
                    }
                } else {
                    // 是否关闭取决于 closeHeightRatio
                    if (this.currentHeight < getHalfExpandedHeight() * closeHeightRatio) {
                        settleState = STATE_HIDDEN;
                    } else {
                        if (this.currentHeight < (getHeight() + getHalfExpandedHeight()) / 2) {
                            settleState = STATE_HALF_EXPANDED;
                        } else {
                            settleState = STATE_EXPANDED;
                        }
                    }
                }
            } else {
                // Also used when the half height equals the full height; with defaults a
                // 1000-pixel sheet closes below 850.
                boolean expandedCloseHeight = this.currentHeight < getHeight() * getExpandedCloseHeightRatio();
                if (expandedCloseHeight) {
                    settleState = STATE_HIDDEN;
                } else {
                    settleState = STATE_EXPANDED;
                }
            }
        }
        return settleState;
    }

    @Nullable
    public final View findCoreView(View view) {
        View coreView = null;
        if (view instanceof IRCTBottomContentView
                || "bottomsheet_coreview".equals(view.getContentDescription())) {
            coreView = view;
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                    coreView = findCoreView(viewGroup.getChildAt(i));
                    if (coreView != null) {
                        break;
                    }
                }
            }
        }

        return coreView;
    }

    @Nullable
    private View getChild() {
        if (getChildCount() > 0) {
            return getChildAt(0);
        }
        return null;
    }

    @Nullable
    private View getCoreView() {
        View coreView = this.coreViewRef != null ? this.coreViewRef.get() : null;
        if (coreView == null && getChildCount() > 0) {
            View child = getChildAt(0);
            coreView = findCoreView(child);
            if (coreView != null) {
                this.coreViewRef = new WeakReference<>(coreView);
            } else if (child != null && getChildCount() <= 1) {
                this.coreViewRef = new WeakReference<>(child);
                coreView = child;
            }
        }
        return coreView;
    }

    /**
     * If the first child holds no nested scrolling child yet, setupScrollView prepares its
     * ScrollViews and WebViews and the search repeats. Only a found view is cached, so a failed
     * lookup repeats on the next call.
     */
    private View getScrollingChild() {
        View sc = this.scrollingChildRef != null ? this.scrollingChildRef.get() : null;
        if (sc == null && getChildCount() > 0) {
            View child = getChildAt(0);
            // 找不到嵌套滚动子 view 时，先为其开启嵌套滚动再查找
            if (ViewGroupUtils.findNestedScrollingChild(child) == null) {
                setupScrollView(child);
            }

            sc = ViewGroupUtils.findNestedScrollingChild(child);
            if (sc != null) {
                scrollingChildRef = new WeakReference<>(sc);
            }
        }
        return sc;
    }

    /**
     * Pixels per second for the pointer recorded at ACTION_DOWN, capped by maxFlingVelocity; 0
     * when there is no tracker.
     */
    private float getXVelocity() {
        float velocity = 0;
        if (velocityTracker == null) {
            return velocity;
        }
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return velocityTracker.getXVelocity(activePointerId);
    }

    private float getYVelocity() {
        float velocity = 0;
        if (velocityTracker == null) {
            return velocity;
        }
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return velocityTracker.getYVelocity(activePointerId);
    }

    /**
     * Sums getTop up the parent chain until ancestorView; scroll and translation are not included.
     * A target 20 pixels into a group sitting 60 pixels into the ancestor gives 80. Without
     * ancestorView on the chain, the sum runs to the topmost ViewGroup.
     */
    public static int getOffsetFromAncestor(View ancestorView, View targetView) {
        if (targetView == ancestorView) return 0;
        int offset = targetView.getTop();
        ViewParent parent = targetView.getParent();
        if (parent instanceof ViewGroup) {
            offset += getOffsetFromAncestor(ancestorView, (View) parent);
        }
        return offset;
    }

    /**
     * Maps the child's bounds into this view's coordinates with the matrix from
     * ViewGroupUtils.computeMatrixToParent, rounds each edge to the nearest pixel, and tests the
     * point.
     */
    public final boolean isTouchInside(View child, int x, int y) {
        Rect rect = rectPool.acquire();
        if (rect == null) {
            rect = new Rect();
        }
        rect.set(0, 0, child.getWidth(), child.getHeight());
        Matrix matrix = ViewGroupUtils.matrixPool.get();
        if (matrix == null) {
            matrix = new Matrix();
            ViewGroupUtils.matrixPool.set(matrix);
        } else {
            matrix.reset();
        }
        ViewGroupUtils.computeMatrixToParent(this, child, matrix);
        RectF rectF = ViewGroupUtils.rectPool.get();
        if (rectF == null) {
            rectF = new RectF();
            ViewGroupUtils.rectPool.set(rectF);
        }
        rectF.set(rect);
        matrix.mapRect(rectF);
        rect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f), (int) (rectF.right + 0.5f),
                (int) (rectF.bottom + 0.5f));
        // The finally block clears the Rect and returns it to the shared pool after contains has
        // been evaluated.
        try {
            return rect.contains(x, y);
        } finally {
            rect.setEmpty();
            rectPool.release(rect);
        }
    }

    /**
     * Only touch-driven steps move the sheet; the flag stops the scroll listeners from applying
     * the same movement again.
     */
    @Override
    public final void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // 非触摸（惯性）滚动不处理
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return;
        }
        this.nestedScrollInProgress = true;
        scrollSheet(target, dy, consumed);
    }

    /**
     * Accepts only touch-driven vertical scrolls while dragging is allowed, and clears
     * shouldSettleOnStop so only this scroll's steps decide settling.
     */
    @Override
    public final boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // 如果嵌套处于非触摸状态，则不进行嵌套滑动拦截
        if (type != ViewCompat.TYPE_TOUCH || !canDrag) {
            return false;
        }
        shouldSettleOnStop = false;
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public final void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // nop
    }

    @Override
    public final boolean onNestedFling(@NonNull View target, float velocityX, float velocityY,
                                       boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * A full-height sheet whose target can still scroll either way is marked EXPANDED without
     * settling. Otherwise it settles by vertical velocity only when the last step left it part
     * open.
     */
    @Override
    public final void onStopNestedScroll(@NonNull View target, int type) {
        this.nestedScrollInProgress = false;
        if (this.nestedScrollState == NESTED_SCROLL_STATE_SCROLL) {
            this.nestedScrollState = NESTED_SCROLL_STATE_NONE;
        }
        if (getHeight() > 0 && currentHeight >= getHeight()
                && (ViewGroupUtils.canScrollVertically(target, -1, recyclerViewCanScrollOpt)
                || ViewGroupUtils.canScrollVertically(target, 1, recyclerViewCanScrollOpt))
        ) {
            // 在全屏高度滑动到 canScroll= true 时，不进行停止滚动回弹处理
            setStateInternal(STATE_EXPANDED);
            return;
        }
        if (!shouldSettleOnStop) {
            return;
        }
        settleToState(calculateTargetState(getYVelocity()), false);
        shouldSettleOnStop = false;
    }

    /**
     * Older entry points route here with type 0, which is ViewCompat.TYPE_TOUCH.
     */
    @Override
    public final void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return onStartNestedScroll(child, target, axes, 0);
    }

    @Override
    public final void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, 0);
    }

    /**
     * Returning true takes the fling from the child. That happens when it comes from the scrolling
     * child on a sheet that is not fully expanded, and velY is positive or the target is already
     * at its top.
     */
    @Override
    public final boolean onNestedPreFling(@NonNull View target, float velX, float velY) {
        View scrollingChild = getScrollingChild();
        return scrollingChild != null && target == scrollingChild && state != STATE_EXPANDED
                && (velY > 0 || !ViewGroupUtils.canScrollVertically(target, -1, recyclerViewCanScrollOpt));
    }

    @Override
    public final void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                                     int dxUnconsumed, int dyUnconsumed, int type) {

    }

    public class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public final boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (!canDrag) {
                return false;
            }
            if (state == STATE_DRAGGING) {
                return false;
            }

            // For gestures that began in the scrolling child, capture needs vertical movement with
            // a child that cannot scroll either way. With nestedWebViewScrollEnabled and a
            // WebView, it also happens whenever half-expanded, or when expanded with the finger
            // moving down and the WebView at its top.
            if (nestedScrollTouched) {
                // 如果有子view在滑动，就不拖动sheet
                View scrollingChild = getScrollingChild();
                if (null != scrollingChild && scrollDirection != SCROLL_NONE
                        && !ViewGroupUtils.canScrollVertically(scrollingChild, -1, recyclerViewCanScrollOpt)
                        && !ViewGroupUtils.canScrollVertically(scrollingChild, 1, recyclerViewCanScrollOpt)
                ) {
                    return true;
                }
                // 如果处于半展开状态，那么不管 WebView 内容是否还能滑动，都可以下拉半展开 sheet
                if (nestedWebViewScrollEnabled && scrollingChild instanceof WebView) {
                    if (state == STATE_HALF_EXPANDED) {
                        return true;
                    }
                    if (state == STATE_EXPANDED
                            && scrollDirection < SCROLL_NONE
                            && !ViewGroupUtils.canScrollVertically(scrollingChild, scrollDirection, recyclerViewCanScrollOpt)
                    ) {
                        return true;
                    }
                }
                return false;
            } else {
                if (state == STATE_EXPANDED && activePointerId == pointerId) {
                    // When the BottomSheet is in STATE_EXPANDED and the user is scrolling up, do
                    // not drag up the BottomSheet to prevent collapsing the BottomSheet while
                    // scrolling up the inner scrolling View.
                    View scrollingChild = getScrollingChild();
                    if (null != scrollingChild && ViewGroupUtils.canScrollVertically(scrollingChild, -1,
                            recyclerViewCanScrollOpt)) {
                        return false;
                    }
                }

            }
            return true;
        }

        @Override
        public final void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx,
                                                int dy) {
            // Positive dy moves the child down, so the height shrinks by the same amount: dy 10 on
            // height 600 gives 590.
            setCurrentHeightInternal(currentHeight - dy);
        }

        @Override
        public final void onViewDragStateChanged(int state) {
            // Only the start of a drag is mirrored; settling and idle states come from
            // settleToState and SettleRunnable.
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public final void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // yvel is positive downward, the closing direction calculateTargetState expects.
            int targetState = calculateTargetState(yvel);
            settleToState(targetState, true);
        }

        @Override
        public final int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // 0 is fully expanded and the view height is hidden, so the child can go neither above
            // this view nor below its bottom.
            return MathUtils.clamp(top, 0, getHeight());
        }

        @Override
        public final int getViewVerticalDragRange(@NonNull View child) {
            // A positive range lets ViewDragHelper consider vertical drags of the child over the
            // full height.
            return getHeight();
        }
    }

    /**
     * Recurses through ViewGroups but stops at the first ScrollView or WebView on each branch:
     * ScrollViews get nested scrolling turned on, WebViews only a tag.
     */
    private void setupScrollView(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ScrollView) {
            view.setNestedScrollingEnabled(true);
        } else if (view instanceof WebView) {
            view.setTag(R.id.react_test_id, "nestedscroll.target");
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                setupScrollView(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Re-posts itself each animation frame while ViewDragHelper is still moving the child, then
     * applies targetState.
     */
    public class SettleRunnable implements Runnable {

        public final View settlingView;
        public int targetState;
        /**
         * Set by settleToState when posting; each run clears it at the end.
         */
        public boolean running;

        public SettleRunnable(View view, int targetState) {
            settlingView = view;
            this.targetState = targetState;
        }

        @Override
        public final void run() {
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(settlingView, this);
            } else {
                // A half-expanded target whose height equals the full height, reached at full
                // height, is recorded as EXPANDED.
                if (state == STATE_SETTLING
                        && targetState == STATE_HALF_EXPANDED
                        && getHeight() > 0
                        && getHalfExpandedHeightOf(RCTBottomSheetView.this) == getHeight()
                        && currentHeight == getHeight()
                ) {
                    // 半展开高度等于全屏高度且已到全屏时，按展开状态处理
                    setSheetState(RCTBottomSheetView.this, STATE_EXPANDED);
                } else {
                    setSheetState(RCTBottomSheetView.this, targetState);
                }
            }
            running = false;
        }
    }

    /**
     * Static bridges to private members for classes outside this one, such as the ScrollView
     * listener.
     */
    public static void setSheetHeight(RCTBottomSheetView RCTBottomSheetView, int newHeight) {
        RCTBottomSheetView.setCurrentHeightInternal(newHeight);
    }

    public static void setSheetState(RCTBottomSheetView RCTBottomSheetView, int newState) {
        RCTBottomSheetView.setStateInternal(newState);
    }

    public static View getChildOf(RCTBottomSheetView RCTBottomSheetView) {
        return RCTBottomSheetView.getChild();
    }

    public static int getHalfExpandedHeightOf(RCTBottomSheetView RCTBottomSheetView) {
        return RCTBottomSheetView.getHalfExpandedHeight();
    }

    public static View getScrollingChildOf(RCTBottomSheetView RCTBottomSheetView) {
        return RCTBottomSheetView.getScrollingChild();
    }

}
