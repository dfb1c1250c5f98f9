/*
 * Wraps a React view group in the pull-to-refresh base so that pulling its content can bring down
 * the header, and keeps scrolling allowed during a refresh. It checks whether the first child sits
 * at its top and tells React when it takes over a touch.
 */
package com.meituan.android.mrn.component.pullrefresh;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.views.view.ReactViewGroup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingView;

public class PullRefreshViewGroup extends PullToRefreshBase<ReactViewGroup> {

    public PullRefreshViewGroup(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    public final View d(Context context) {
        return new ReactViewGroup(context);
    }

    @Override
    public final boolean i() {
        return false;
    }

    /**
     * Returns true only when the first child is at its top. For a RecyclerView, the first laid-out
     * row must be position 0 with its top at 0. For any other view, its scrollY must be 0. With no
     * children it returns false.
     */
    @Override
    public final boolean h() {
        if (getRefreshableView().getChildCount() == 0) return false;
        if (getRefreshableView().getChildAt(0) instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) getRefreshableView().getChildAt(0);
            return recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)) == 0 && recyclerView.getChildAt(0).getTop() == 0;
        } else {
            return getRefreshableView().getChildAt(0).getScrollY() == 0;
        }
    }

    /**
     * When the base takes the gesture, React is told that a native gesture started, so JavaScript
     * touch handling yields. An IllegalArgumentException from the base is logged and the touch is
     * not taken.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (super.onInterceptTouchEvent(event)) {
                NativeGestureUtil.notifyNativeGestureStarted(this, event);
                return true;
            }
        } catch (IllegalArgumentException e) {
            Log.w("ReactNative", "Error intercepting touch event.", e);
        }
        return false;
    }

    public LoadingView getLoadingView() {
        return getHeaderLayout();
    }

}
