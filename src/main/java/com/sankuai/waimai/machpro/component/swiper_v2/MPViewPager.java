/*
 * Hosts one RecyclerView as a paged swiper: the constructor builds the recycler, a linear layout
 * manager, a snap helper and a scroll-event adapter, then attaches the recycler as the only child.
 * Scroll events go from the recycler into MPScrollEventAdapterV2, which hands them to the
 * composite pageChangeCallback. That composite feeds the page-transformer adapter and an internal
 * listener. When scrolling goes idle, the listener recomputes currentItem from the child covering
 * the viewport centre and reports it as selected. An item decoration pads the first and last items
 * so they can sit centred, and setCurrentItem drives programmatic jumps and smooth scrolls.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.reader.o;
import com.sankuai.waimai.machpro.component.swiper.MPSwiperRecyclerView;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.MPUtil;

public final class MPViewPager extends ViewGroup {
    /**
     * Reused by onLayout on every pass: the padded content area that the recycler is placed into.
     */
    public final Rect mContentRect = new Rect();
    /**
     * Output of Gravity.apply in onLayout, holding the recycler's final bounds.
     */
    public final Rect childFrame = new Rect();

    public MPSwiperRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MPScrollEventAdapterV2 scrollEventAdapter;
    public MPPageSnapHelper snapHelper;
    public MPPageTransformerAdapter pageTransformerAdapter;

    /**
     * Inset computed by the item decoration for the first item when alignmentType is 1;
     * setCurrentItem later scrolls by this amount in infinite mode.
     */
    public int pageOffset = 0;
    /**
     * Set eagerly by setCurrentItem and reset to 0 by setAdapter, then overwritten from geometry
     * each time scrolling becomes idle, which can yield -1.
     */
    public int currentItem;

    public boolean infinite = false;

    /**
     * Posted after a coarse scrollToPosition so the smooth scroll starts on a later message, once
     * the jump has been handled.
     */
    public static class SmoothScrollToPosition implements Runnable {

        public final int position;
        public final RecyclerView recyclerView;

        public SmoothScrollToPosition(int position, RecyclerView recyclerView) {
            this.position = position;
            this.recyclerView = recyclerView;
        }

        @Override
        public final void run() {
            this.recyclerView.smoothScrollToPosition(this.position);
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Funnels every range-specific adapter notification into the single onChanged method, so
     * subclasses handle one event.
     */
    public abstract static class DataSetChangeObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public abstract void onChanged();

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            onChanged();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    /**
     * 页面变换的接口
     */
    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }

    public RecyclerView.AdapterDataObserver dataObserver = new DataSetChangeObserver() {
        @Override
        public void onChanged() {
            // 数据变化时无需额外处理
        }
    };

    /**
     * Only read and written in setCurrentItem when no adapter is set, and only replaced there if
     * it already holds a position other than NO_POSITION.
     */
    public int pendingItem = RecyclerView.NO_POSITION;
    public RecyclerView.ItemAnimator savedItemAnimator = null;
    /**
     * Separates "nothing saved" from "saved a null animator", so a null original animator is still
     * restored.
     */
    public boolean hasSavedAnimator = false;

    /**
     * Moves dataObserver from the old adapter to the new one. currentItem is reset to 0 without
     * scrolling.
     */
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        RecyclerView.Adapter<?> oldAdapter = recyclerView.getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        recyclerView.setAdapter(adapter);
        currentItem = 0;
        if(adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * While a transformer is set, the item animator is removed, and the original animator is saved
     * only the first time. Passing null restores it. The animator handling runs before the
     * identity check, so it applies even when the same transformer is passed again.
     */
    public void setPageTransformer(@Nullable final PageTransformer transformer) {
        if (transformer != null) {
            if (!hasSavedAnimator) {
                savedItemAnimator = recyclerView.getItemAnimator();
                hasSavedAnimator = true;
            }
            recyclerView.setItemAnimator(null);
        } else {
            if (hasSavedAnimator) {
                recyclerView.setItemAnimator(savedItemAnimator);
                savedItemAnimator = null;
                hasSavedAnimator = false;
            }
        }

        if (transformer == pageTransformerAdapter.pageTransformer) {
            return;
        }

        pageTransformerAdapter.pageTransformer = transformer;

    }

    /**
     * 1 turns on the centring offsets in the item decoration and the pageOffset jump in
     * setCurrentItem; any other value skips both.
     */
    public int alignmentType = 1;

    public int getAlignmentType() {
        return alignmentType;
    }

    public void setAlignmentType(int ali) {
        alignmentType = ali;
    }

    public MPViewPager(@NonNull Context context) {
        super(context);

        recyclerView = new RecyclerViewImpl(context, this);
        // Lets the recycler take focus before its children.
        recyclerView.setDescendantFocusability(RecyclerView.FOCUS_BEFORE_DESCENDANTS);

        layoutManager = new LinearLayoutManagerImpl(context);
        // Prefetch is turned off here.
        layoutManager.setItemPrefetchEnabled(false);

        recyclerView.setLayoutManager(layoutManager);
        // Paging touch slop is used for drag detection.
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        scrollEventAdapter = new MPScrollEventAdapterV2(this);

        snapHelper = new MPPageSnapHelper(this);
        snapHelper.attachToRecyclerView(recyclerView);

        // The scroll adapter gets raw scroll-state and offset events from the recycler.
        recyclerView.addOnScrollListener(scrollEventAdapter);

        pageTransformerAdapter = new MPPageTransformerAdapter(layoutManager);

        pageChangeCallback.addCallback(pageTransformerAdapter);

        // Links the recycler's scroll events to the composite, whose registered callbacks include
        // the transformer adapter added above.
        scrollEventAdapter.callback = pageChangeCallback;

        pageChangeCallback.addCallback(
                /*
                 * 滚动停止时计算当前的页码 currentItem
                 */
                new OnPageChangeCallback() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (state == RecyclerView.SCROLL_STATE_IDLE) {
                            // Geometry-based, so the value may be -1 if the viewport centre falls
                            // between children.
                            currentItem = resolveCurrentPage(MPViewPager.this);
                            if (pageChangeCallback != null) {
                                pageChangeCallback.onPageSelected(currentItem);
                            }
                        }
                    }
                });

        /*
         * 首尾条目增加偏移，使其居中显示
         */
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Example: a 1080-px-wide recycler with an 800-px decorated first item gives (1080
                // - 800) / 2 = 140 px of left inset, so that item can rest centred.
                if (alignmentType == 1) {
                    int index = recyclerView.getChildAdapterPosition(view);
                    if (index == 0) {
                        if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                            // 尚未测量时先测量
                            if (view.getMeasuredWidth() <= 0) {
                                // An unmeasured child is measured with zero specs (unspecified
                                // mode) so that its decorated width is usable for the offset.
                                measureChild(view, 0, 0);
                            }
                            pageOffset = (recyclerView.getWidth() - layoutManager.getDecoratedMeasuredWidth(view)) / 2;
                            outRect.left = pageOffset;
                        } else {
                            if (view.getMeasuredHeight() <= 0) {
                                measureChild(view, 0, 0);
                            }
                            pageOffset = (recyclerView.getHeight() - layoutManager.getDecoratedMeasuredHeight(view)) / 2;
                            outRect.top = pageOffset;
                        }
                    } else if (index == recyclerView.getAdapter().getItemCount() - 1) {
                        if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                            if (view.getMeasuredWidth() <= 0) {
                                measureChild(view, 0, 0);
                            }
                            outRect.right = (recyclerView.getWidth() - layoutManager.getDecoratedMeasuredWidth(view)) / 2;
                        } else {
                            if (view.getMeasuredHeight() <= 0) {
                                measureChild(view, 0, 0);
                            }
                            outRect.bottom = (recyclerView.getHeight() - layoutManager.getDecoratedMeasuredHeight(view)) / 2;
                        }
                    }
                }
            }
        });
        attachViewToParent(recyclerView, 0, recyclerView.getLayoutParams());
    }

    /**
     * Takes the recycler's centre in screen coordinates and returns the adapter position of the
     * first child, in child order, whose span contains it. Example: recycler at x=0 with width
     * 1080 gives centre 540, and a child from 140 to 940 matches. Horizontal checks include both
     * edges, while vertical checks exclude the top edge.
     */
    private int getCurrentPageInner() {
        int currentPosition = -1; // 中心点不在任何 item 内时返回-1
        if (recyclerView != null) {
            int[] locationHead = new int[2];
            recyclerView.getLocationOnScreen(locationHead);
            int center = 0;
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                center = locationHead[0] + recyclerView.getWidth() / 2;
            } else {
                center = locationHead[1] + recyclerView.getHeight() / 2;
            }
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (child != null) {
                    int[] location = new int[2];
                    child.getLocationOnScreen(location);
                    if (getOrientation() == RecyclerView.HORIZONTAL) {
                        if (location[0] <= center && child.getWidth() + location[0] >= center) {
                            currentPosition = recyclerView.getChildAdapterPosition(child);
                            break;
                        }
                    } else {
                        if (location[1] < center && child.getHeight() + location[1] >= center) {
                            currentPosition = recyclerView.getChildAdapterPosition(child);
                            break;
                        }
                    }
                }
            }
        }
        return currentPosition;
    }

    public static int resolveCurrentPage(MPViewPager pager) {
        return pager.getCurrentPageInner();
    }

    /**
     * 要滚动到的指定条目
     */
    public final void setCurrentItem(int item, boolean smooth) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            // 仅在已有待定位置时更新
            if (pendingItem != RecyclerView.NO_POSITION) {
                // Negative requests are stored as 0.
                pendingItem = Math.max(item, 0);
            }
            return;
        }
        final int itemCount = adapter.getItemCount();
        if (itemCount <= 0) {
            return;
        }
        // Clamps to the valid range: item 10 with 5 items becomes 4, and -2 becomes 0. A request
        // equal to currentItem does nothing.
        item = Math.min(Math.max(item, 0), itemCount - 1);
        if (item == currentItem) {
            return;
        }
        double oldCurItem = currentItem;
        // currentItem is updated before any scroll, so a repeat call during the animation returns
        // early.
        currentItem = item;
        if (!smooth) {
            recyclerView.scrollToPosition(item);
            if (infinite) {
                // 无限循环模式下，跳转后再微调位置
                MPUtil.handler.post(() -> {
                    try {
                        if (getAlignmentType() == 1) {
                            if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                                recyclerView.scrollBy(pageOffset, 0);
                            } else {
                                recyclerView.scrollBy(0, pageOffset);
                            }
                        } else {
                            if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                                recyclerView.smoothScrollBy(1, 0);
                            } else {
                                recyclerView.smoothScrollBy(0, 1);
                            }
                        }
                    } catch (Exception e) {
                        o.D(e, new StringBuilder("Swiper | setCurrentItemInternal | "));
                    }
                });
            }
        } else {
            // 距离较远时先跳到附近，再平滑滚动到目标位置
            if (Math.abs(item - oldCurItem) > 3) {
                recyclerView.scrollToPosition(item > oldCurItem ? item - 3 : item + 3);
                recyclerView.post(new SmoothScrollToPosition(item, recyclerView));
            } else {
                recyclerView.smoothScrollToPosition(item);
            }
        }
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Despite their names, these two values hold the recycler's measured width and height.
        final int childLeft = recyclerView.getMeasuredWidth(); // 包含内边距
        final int childTop = recyclerView.getMeasuredHeight(); // 包含内边距

        mContentRect.left = getPaddingLeft();
        mContentRect.right = r - l - getPaddingRight();
        mContentRect.top = getPaddingTop();
        mContentRect.bottom = b - t - getPaddingBottom();
        // Places a box the size of the recycler at the top-start corner of the padded content
        // rect; the result is written into childFrame.
        Gravity.apply(
                Gravity.TOP | Gravity.START, childLeft, childTop, mContentRect, childFrame);
        recyclerView.layout(childFrame.left, childFrame.top, childFrame.right, childFrame.bottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The recycler is measured with this view's own specs. Padding and the suggested minimums
        // are then added, and the child's measured state is merged in. The height state is shifted
        // by MEASURED_HEIGHT_STATE_SHIFT, as resolveSizeAndState expects.
        measureChild(recyclerView, widthMeasureSpec, heightMeasureSpec);
        int width = recyclerView.getMeasuredWidth();
        int height = recyclerView.getMeasuredHeight();
        int childState = recyclerView.getMeasuredState();

        int maxWidth = getPaddingLeft() + width + getPaddingRight();
        int maxHeight = getPaddingTop() + height + getPaddingBottom();
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));

    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        return recyclerView.canScrollHorizontally(direction);
    }

    @Override
    public final boolean canScrollVertically(int direction) {
        return recyclerView.canScrollVertically(direction);
    }

    @Override public final void onViewAdded(View child) {
        // Any view added through the normal add path is only logged and reported; the recycler
        // itself is attached with attachViewToParent in the constructor.
        MPLog.logAndReport("MPViewPager does not support direct child views");
    }

    @Nullable
    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /**
     * 水平 or 竖直
     */
    public void setOrientation(@RecyclerView.Orientation int orientation) {
        layoutManager.setOrientation(orientation);
    }

    public boolean userInputEnabled = true;

    public void setUserInputEnabled(boolean enabled) {
        this.userInputEnabled = enabled;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    public MPSwiperRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 包装 RecyclerView，用于控制用户输入和无障碍事件.
     */
    public class RecyclerViewImpl extends MPSwiperRecyclerView {

        public RecyclerViewImpl(@NonNull Context context, MPViewPager v) {
            super(context, v);
        }

        /**
         * 禁止用户输入时不处理触摸事件
         */
        @Override
        public final boolean onInterceptTouchEvent(MotionEvent ev) {
            // With input disabled, the && short-circuits to false, so the superclass never sees
            // the event and drags cannot start.
            return userInputEnabled && super.onInterceptTouchEvent(ev);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            return userInputEnabled && super.onTouchEvent(event);
        }

        @Override
        public final void onInitializeAccessibilityEvent(@NonNull AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(event);
            // Accessibility events report the current page as both the start and end index.
            event.setFromIndex(currentItem);
            event.setToIndex(currentItem);
        }

    }

    public class LinearLayoutManagerImpl extends LinearLayoutManager {

        public LinearLayoutManagerImpl(Context context) {
            super(context);
        }

        @Override
        public final boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent,
                                                     @NonNull View child, @NonNull Rect rect,
                                                     boolean immediate, boolean focusedChildVisible) {
            // Returning false stops focus and rectangle requests from scrolling the pager away
            // from its snapped page.
            return false;
        }

        @Override
        public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // A failure inside layout scrolling is caught, and 0 is returned, meaning no
                // distance was consumed.
                return super.scrollHorizontallyBy(dx, recycler, state);
            } catch (Exception e) {
                o.D(e, new StringBuilder("MPViewPager | scrollHorizontallyBy | "));
            }
            return 0;
        }

        @Override
        public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                return super.scrollVerticallyBy(dy, recycler, state);
            } catch (Exception e) {
                o.D(e, new StringBuilder("MPViewPager | scrollVerticallyBy | "));
            }
            return 0;
        }
    }

    /**
     * A field initializer, so it is created before the constructor body runs and the constructor
     * can register callbacks on it.
     */
    public MPCompositeOnPageChangeCallback pageChangeCallback = new MPCompositeOnPageChangeCallback();

}
