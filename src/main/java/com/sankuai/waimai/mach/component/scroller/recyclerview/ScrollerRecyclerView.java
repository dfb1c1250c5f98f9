/*
 * A RecyclerView that keeps at most one decoration added through addItemDecoration, blocks
 * ancestor interception when a touch starts, and wires its own ScrollerSnapHelper whenever a
 * layout manager is set. The snap helper's recyclerView, scrollListener and recyclerViewReplaced
 * fields are shared state: setLayoutManager moves the helper's scroll and fling listeners from its
 * previous RecyclerView to this one. The two flags read on touch are set through their setters by
 * whoever builds this view.
 */
package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.mach.log.MLog;

public class ScrollerRecyclerView extends RecyclerView {

    public boolean parentHasSwiper;
    public boolean supportVerticalGestureSliding;
    public RecyclerView.ItemDecoration itemDecoration;
    public ScrollerSnapHelper snapHelper;

    public ScrollerRecyclerView(@NonNull Context context) {
        this(context, null, 0);
    }

    // attrs 与 defStyleAttr 不传给父类
    public ScrollerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, null, 0);
        snapHelper = new ScrollerSnapHelper();
    }

    @Override
    public final void addItemDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        // Replaces rather than stacks: a second call removes the decoration added by the first.
        if (itemDecoration != null) {
            super.removeItemDecoration(itemDecoration);
        }
        super.addItemDecoration(decoration);
        itemDecoration = decoration;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Acting only on ACTION_DOWN is enough, since the disallow request propagates to every
        // ancestor and lasts for the current gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (parentHasSwiper) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (supportVerticalGestureSliding) {
                // When the flag is set, the nearest scrolling ancestor found is blocked as well;
                // if none is found, nothing more is blocked.
                ViewParent scrollParent = getScrollParent();
                if (scrollParent != null) {
                    scrollParent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Walks up the parent chain and returns the closest NestedScrollView, ScrollView or enclosing
     * RecyclerView, or null when none exists.
     */
    private ViewParent getScrollParent() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof NestedScrollView
                    || parent instanceof ScrollView
                    || parent instanceof  RecyclerView) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);

        // The field is assigned only after the super constructor returns, so a call made during
        // construction sees null and is skipped.
        if (snapHelper == null) {
            return;
        }
        // This view already owns the helper, so wiring is skipped to avoid adding the scroll
        // listener twice.
        if (snapHelper.recyclerView == this) {
            MLog.debug("ScrollerSnapHelper", "recyclerview is null");
            return;
        }
        // Detaches the helper's listeners from the previous owner and marks that it was moved.
        if (snapHelper.recyclerView != null) {
            snapHelper.recyclerViewReplaced = true;
            snapHelper.recyclerView.removeOnScrollListener(snapHelper.scrollListener);
            snapHelper.recyclerView.setOnFlingListener(null);
        }
        snapHelper.recyclerView = this;
        addOnScrollListener(snapHelper.scrollListener);
        // The helper is installed as the fling listener, so flings on this view reach it.
        snapHelper.recyclerView.setOnFlingListener(snapHelper);
    }

    public void setParentHasSwiper(boolean parentHasSwiper) {
        this.parentHasSwiper = parentHasSwiper;
    }

    public void setSupportVerticalGestureSliding(boolean supportVerticalGestureSliding) {
        this.supportVerticalGestureSliding = supportVerticalGestureSliding;
    }
}
