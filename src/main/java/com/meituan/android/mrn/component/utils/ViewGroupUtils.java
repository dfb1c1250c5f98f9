/*
 * Helpers for nested scrolling: findNestedScrollingChild picks a scroll container by test-ID tag
 * prefixes and view type, canScrollVertically refines a RecyclerView's platform answer by using
 * findItemView and hasLayoutSpace to tell whether items past the visible edge are only empty
 * space, and computeMatrixToParent maps child coordinates into an ancestor's. The methods keep no
 * state of their own.
 */
package com.meituan.android.mrn.component.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.common.logging.FLog;
import com.facebook.react.views.scroll.ReactScrollView;
import com.meituan.android.mrn.component.R;

public final class ViewGroupUtils {

    /**
     * Each thread sees its own Matrix here; get() yields null on a thread until set() is called
     * there.
     */
    public static final ThreadLocal<Matrix> matrixPool = new ThreadLocal<Matrix>();
    public static final ThreadLocal<RectF> rectPool = new ThreadLocal<RectF>();

    /**
     * <p>干预{@link View#canScrollVertically(int)}, 在需要的时候才替代原返回值
     * 判断是否结束嵌套滚动.
     * 能滚动的case:
     * -1: 嵌套View里存在没有滚完的归属于此嵌套View的其他View
     * 1. 首个可见Item的top不等于嵌套view.top
     * 2. 首个可见Item的顶部的第一个Item占据布局空间
     *
     * @param direction:
     *            -1: 表示是否可以向下滑动
     *            1: 表示是否可以向上滑动
     */
    public static boolean canScrollVertically(View currentView, int direction, boolean scrollCompleted) {
        // A null view is treated as not scrollable in either direction.
        if (currentView == null) {
            return false;
        }
        // Until the caller reports the scroll completed, the platform answer is returned unchanged
        // and the item checks are skipped.
        if (!scrollCompleted) {
            return currentView.canScrollVertically(direction);
        }
        // 父布局是列表，当列表还没滚完时，优先自己滑动
        if (currentView instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView) currentView;
            int childPosition = -1;
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // -1: 寻找首个可见的item
            if (direction < 0) {
                if (layoutManager instanceof LinearLayoutManager) {
                    childPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // A staggered grid fills one entry per span; only the first span's entry is
                    // used, for example [4, 3] yields 4.
                    final int[] visibleItems = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(visibleItems);
                    childPosition = visibleItems[0];
                }
                // Position 0, or -1 for an empty list or another layout manager type, skips the
                // check because no earlier items exist to inspect.
                if (childPosition > 0) {
                    final View childView = findItemView(recyclerView, childPosition);
                    if (childView != null) {
                        final int top = childView.getTop();
                        final int currentViewPaddingTop = recyclerView.getPaddingTop();
                        // A negative top means the item is partly scrolled off, so the platform
                        // answer is kept.
                        if (top >= 0) {
                            final ViewGroup.LayoutParams params = childView.getLayoutParams();
                            if (params instanceof ViewGroup.MarginLayoutParams) {
                                final int topMargin = ((ViewGroup.MarginLayoutParams) params).topMargin;
                                // case-1
                                if (top - topMargin - currentViewPaddingTop == 0) {
                                    // Walks back from the item before the first visible one to
                                    // position 0; the first item that has no laid-out view or
                                    // takes space ends the walk with the platform answer.
                                    for (int preIndex = childPosition - 1; preIndex >= 0; preIndex--) {
                                        // 首个可见item之前的item
                                        final View preChildView = findItemView(recyclerView, preIndex);
                                        if (preChildView == null) {
                                            // case-2: 首个可见item之前的item获取为空
                                            FLog.a("canScrollVertically",
                                                    String.format("命中首个可见Item的前1个Item不占据布局空间但之前的Item获取为空case! "
                                                            + "firstVisiblePosition: %s, preIndex: %s",
                                                            childPosition, preIndex));
                                            return currentView.canScrollVertically(direction);
                                        } else {
                                            // case-3: 检查首个可见item之前的item是否能占据布局空间
                                            if (hasLayoutSpace(preChildView)) {
                                                FLog.a("canScrollVertically",
                                                        String.format("命中首个可见Item的前1个Item不占据布局空间但之前的Item占据布局空间case! "
                                                                + "firstVisiblePosition: %s, preIndex: %s",
                                                                childPosition, preIndex));
                                                return currentView.canScrollVertically(direction);
                                            }
                                        }
                                    }

                                    // case-4: 首个可见item的前面所有item都不占据布局空间
                                    FLog.a("canScrollVertically",
                                            String.format("命中首个可见Item的前面所有Item不占据布局空间case! firstVisiblePosition: %s",
                                                    childPosition));
                                    // Every earlier item is GONE or has zero height plus margins,
                                    // so false is returned even where the platform would report
                                    // true.
                                    return false;
                                }
                            }
                        }
                    }
                }
            } else {
                // 1: 寻找最后一个可见的item
                if (layoutManager instanceof LinearLayoutManager) {
                    childPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    final StaggeredGridLayoutManager staggeredGridLayoutManager =
                            (StaggeredGridLayoutManager) layoutManager;
                    final int[] visibleItems = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(visibleItems);
                    // Here the last span's entry is used, for example [9, 11] yields 11.
                    childPosition = visibleItems[((StaggeredGridLayoutManager) layoutManager).getSpanCount() - 1];
                }
                // Excludes -1 and the adapter's final item, so at least one later item exists for
                // the loop to inspect.
                if (childPosition >= 0 && childPosition < recyclerView.getAdapter().getItemCount() - 1) {
                    final View childView = findItemView(recyclerView, childPosition);
                    if (childView != null) {
                        final int bottom = childView.getBottom();
                        final int currentViewPaddingBottom = recyclerView.getPaddingBottom();
                        // The item's bottom must lie within the list's height, otherwise part of
                        // it is still hidden below.
                        if (recyclerView.getHeight() - bottom >= 0) {
                            final ViewGroup.LayoutParams params = childView.getLayoutParams();
                            if (params instanceof ViewGroup.MarginLayoutParams) {
                                final int bottomMargin = ((ViewGroup.MarginLayoutParams) params).bottomMargin;
                                // case-5
                                if (recyclerView.getHeight() - bottom - bottomMargin - currentViewPaddingBottom == 0) {
                                    // Walks forward to the adapter's final item under the same
                                    // rules as the backward walk.
                                    for (int preIndex = childPosition + 1;
                                            preIndex <= recyclerView.getAdapter().getItemCount() - 1; preIndex++) {
                                        // 最后可见item之后的item
                                        final View preChildView = findItemView(recyclerView, preIndex);
                                        if (preChildView == null) {
                                            // case-6: 最后可见item之后的item获取为空
                                            FLog.a("canScrollVertically",
                                                    String.format("命中最后可见Item的下1个Item不占据布局空间但之后的Item获取为空! "
                                                            + "lastVisiblePosition: %s, preIndex: %s",
                                                            childPosition, preIndex));
                                            return currentView.canScrollVertically(direction);
                                        } else {
                                            // case-7: 检查最后可见item之后的item是否能占据布局空间
                                            if (hasLayoutSpace(preChildView)) {
                                                FLog.a("canScrollVertically",
                                                        String.format("命中最后可见Item的下1个Item不占据布局空间但之后的Item占据布局空间case! "
                                                                + "lastVisiblePosition: %s, preIndex: %s",
                                                                childPosition, preIndex));
                                                return currentView.canScrollVertically(direction);
                                            }
                                        }
                                    }

                                    // case-8: 最后可见item的后面所有item都不占据布局空间
                                    FLog.a("canScrollVertically",
                                            String.format("命中最后可见Item的之后所有Item不占据布局空间case! "
                                                    + "lastVisiblePosition: %s",
                                                    childPosition));
                                    // Every later item takes no space, so scrolling toward the end
                                    // is reported as impossible.
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every case not matched above, including views that are not a RecyclerView, keeps the
        // platform result.
        return currentView.canScrollVertically(direction);
    }

    /**
     * Depth-first, pre-order search returning the first match in child order, or null when nothing
     * in the subtree matches.
     */
    public static View findNestedScrollingChild(View currentView) {
        // 如果某个容器允许Nested滑动,则说明他是需要滑动的
        final Object object = currentView.getTag(R.id.react_test_id);
        final String testId;
        if (object instanceof String) {
            // Lowercasing makes both prefix tests case-insensitive; a missing or non-string tag
            // matches neither prefix.
            testId = ((String) object).toLowerCase();
        } else {
            testId = "";
        }
        // 白名单前缀匹配
        if (testId.startsWith("nestedscroll.target")) {
            FLog.i("findNestedScrollingChild", "testId match white list return:" + testId);
            return currentView;
        } else if (ViewCompat.isNestedScrollingEnabled(currentView)
                && (currentView instanceof RecyclerView || currentView instanceof ReactScrollView)) {
            if (!testId.startsWith("nestedscroll.black")) {
                return currentView;
            }
            // A black-listed view is passed over, but its descendants are still searched below.
            FLog.i("findNestedScrollingChild", "testId match black list continue:" + testId);
        }

        // 继续从子孙节点查
        if (currentView instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) currentView;
            final int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = findNestedScrollingChild(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    // 查找命中index的item
    public static View findItemView(RecyclerView recyclerView, int index) {
        // A null list or negative index returns null without a lookup.
        if (recyclerView == null || index < 0) {
            return null;
        }
        // Only laid-out items have a holder here; any other position gives null, which callers
        // fall back on the platform answer for.
        final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
        return viewHolder != null ? viewHolder.itemView : null;
    }

    // 判断是否占据布局空间
    public static boolean hasLayoutSpace(View child) {
        // GONE views never take space, whatever their size or margins.
        if (child.getVisibility() == View.GONE) {
            return false;
        }
        int extraLength = 0;
        final ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            final int topMargin = ((ViewGroup.MarginLayoutParams) params).topMargin;
            final int bottomMargin = ((ViewGroup.MarginLayoutParams) params).bottomMargin;
            extraLength += (topMargin + bottomMargin);
        }
        // Height plus vertical margins must be positive: height 0 with topMargin 10 counts as
        // space, while height 10 with topMargin -10 does not.
        return child.getHeight() + extraLength > 0;
    }

    // 计算child到ancestor坐标系的变换矩阵
    public static void computeMatrixToParent(final ViewParent ancestor,
                                             final View child,
                                             final Matrix m) {
        // Recurses to the top first, then pre-multiplies, so m maps child coordinates outward: the
        // child's own transform, then its left/top offset, then the parent's negated scroll and
        // the parent's chain. m is changed in place, so it must hold identity on entry for the
        // plain mapping.
        ViewParent parent = child.getParent();
        // Recursion stops at the ancestor or at a parent that is not a View; the ancestor's own
        // scroll is never subtracted.
        if (parent instanceof View && parent != ancestor) {
            final View view = (View) parent;
            computeMatrixToParent(ancestor, view, m);
            m.preTranslate(-view.getScrollX(), -view.getScrollY());
        }

        m.preTranslate(child.getLeft(), child.getTop());

        // An identity matrix is skipped since concatenating it changes nothing.
        if (!child.getMatrix().isIdentity()) {
            m.preConcat(child.getMatrix());
        }
    }
}
