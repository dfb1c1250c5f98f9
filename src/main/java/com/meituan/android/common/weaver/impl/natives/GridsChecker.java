/*
 * Splits the decor view's visible area into a 3 by 6 grid of cells plus a strip along the bottom,
 * then walks the view tree to mark which cells are covered by views that some matcher accepts.
 * check drives every step: it rebuilds the cells when the size changes, resets their fill state,
 * walks the tree depth-first using pooled Rect and node objects, and ends as soon as the
 * filled-cell count reaches threshold (and, on pages set up for bottom detection, the bottom strip
 * is covered too). When the ignore-view detector is enabled, the same walk records view snapshots
 * that are then diffed against the previous pass to decide whether lastCheckTime moves. The Rect
 * and node pools are static, so all instances share them, each guarded by its own lock.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.WeaverProxy;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;
import com.meituan.android.common.weaver.impl.natives.matchers.ImageViewMatcher;
import com.meituan.android.common.weaver.interfaces.ffp.Constants;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GridsChecker {
    /**
     * One cell in decor coordinates; filled, label and matchedView are cleared at the start of
     * each check and then set by the first accepted view that overlaps the cell.
     */
    public static class Grid {
        @VisibleForTesting
        public Grid(@NonNull final Rect rect) {
            this.rect = rect;
        }

        /**
         * Uses strict comparisons, so a view that only touches an edge does not count: for a cell
         * spanning 0..360 and a view whose left is 360, 360 < 360 is false.
         */
        public final boolean intersects(@NonNull final Rect viewRect) {
            return viewRect.right > rect.left &&
                    viewRect.bottom > rect.top &&
                    viewRect.left < rect.right &&
                    viewRect.top < rect.bottom;
        }

        /**
         * "X" marks an open cell; a filled cell gets the matcher's type tag or "U", depending on
         * RemoteConfig.useTypeTag.
         */
        public String label = "X";
        @NonNull
        public final Rect rect;
        public boolean filled;
        public View matchedView;
        /**
         * Set only for the 18 grid cells, never for bottomGrid, from Rect.toShortString of the
         * matched view's bounds.
         */
        public String boundsString;
    }

    /**
     * A queued ViewGroup together with the origin its children's hit rects are offset by (its
     * decor position minus its scroll) and a mask of the cells its subtree may still fill.
     */
    public static class ViewGroupNode {
        public ViewGroup view;
        public Rect rect;
        /**
         * Bit i stands for grids[i]; the root node uses Integer.MAX_VALUE so all 18 bits are set.
         */
        public int gridBits;

        @NonNull
        @Override
        public final String toString() {
            return "[view:" + view + ", rect:" + rect + ", grids:" + Integer.toBinaryString(gridBits) + "]";
        }

        /**
         * Returns rect to sRectPool and this node to sNodePool; obtainNode may hand the node out
         * again, so it must not be touched afterwards.
         */
        public final void recycle() {
            if (rect != null) {
                recycleRect(rect);
                rect = null;
            }
            if (view != null) {
                view = null;
            }
            synchronized (sNodePool) {
                // Because the check is <= 100, the pool can grow to 101 entries before it starts
                // dropping nodes.
                if (sNodePool.size() <= 100) {
                    sNodePool.add(this);
                }
            }
        }
    }

    /**
     * Indexed y * 3 + x, so cells run row by row over three columns: index 4 is the middle cell of
     * the second row.
     */
    public final Grid[] grids = new Grid[18];
    /**
     * Full-width strip 70dp tall at the bottom of the checked area; it only gates completion when
     * isPathEnabled is true.
     */
    public Grid bottomGrid;


    /**
     * Count of filled cells, out of 18, at which check sets finished.
     */
    public final int threshold;


    public boolean finished;

    public int lastWidth;
    public int lastHeight;
    /**
     * Visible-frame bottom at the last rebuild, used to measure how far the frame shrank in pan
     * mode.
     */
    public int lastBottom;
    public int cellWidth;
    public int cellHeight;
    /**
     * Moves only when a pass that runs to the end judges the tree changed (see the end of check).
     */
    public long lastCheckTime;
    public int filledGridCount = 0;
    /**
     * Tree count from the last pass that moved lastCheckTime, compared when check is called with
     * filterByState.
     */
    public int lastViewCount = 0;
    /**
     * check returns at once, leaving all state untouched, if the decor's measured width or height
     * is below these.
     */
    public int minWidth = 400;
    public int minHeight = 400;
    public ViewInfo viewInfo = new ViewInfo();
    public PagePathHelper pagePathHelper;

    public final IgnoreViewDetector ignoreViewDetector = new IgnoreViewDetector();


    public GridsChecker(final int threshold) {
        this.threshold = threshold;
        if (WeaverProxy.ffpConfig != null) {
            minWidth = 400;
            minHeight = 400;
        }
    }

    @GuardedBy("sRectPool")
    public static final LinkedList<Rect> sRectPool = new LinkedList<>();

    /**
     * Pooled rects keep their old coordinates, so every caller sets the rect before reading it.
     */
    @NonNull
    public static Rect obtainRect() {
        synchronized (sRectPool) {
            if (!sRectPool.isEmpty()) {
                return sRectPool.pop();
            }
        }
        return new Rect();
    }

    /**
     * The caller hands over the rect and must not use it again; once the pool holds more than 100,
     * the rect is just dropped.
     */
    public static void recycleRect(@NonNull final Rect rect) {
        synchronized (sRectPool) {
            if (sRectPool.size() <= 100) {
                sRectPool.add(rect);
            }
        }
    }

    @GuardedBy("sNodePool")
    public static final LinkedList<ViewGroupNode> sNodePool = new LinkedList<>();

    /**
     * Caches in pagePathHelper.gridState whether the page is listed in
     * RemoteConfig.bottomDetectPages: 0 means not yet decided, 1 yes, -1 no. Nothing is cached,
     * and the result is false, while the helper's state is not 1.
     */
    public final boolean isPathEnabled() {
        if (pagePathHelper != null) {
            if (1 == pagePathHelper.getState()) {
                if (pagePathHelper.gridState == 0) {
                    pagePathHelper.gridState = RemoteConfig.INSTANCE.matchesPage(RemoteConfig.INSTANCE.bottomDetectPages, pagePathHelper) ? 1 : -1;
                }
                return 1 == pagePathHelper.gridState;
            }
        }
        return false;
    }

    /**
     * The node takes over rect, which its recycle later returns to the pool.
     */
    @NonNull
    public final ViewGroupNode obtainNode(@NonNull final ViewGroup node,
                                          @NonNull final Rect rect,
                                          final int gridBits) {
        ViewGroupNode res;
        synchronized (sNodePool) {
            if (!sNodePool.isEmpty()) {
                res = sNodePool.pop();
            } else {
                res = null;
            }
        }
        if (res == null) {
            res = new ViewGroupNode();
        }
        res.view = node;
        res.rect = rect;
        res.gridBits = gridBits;
        return res;
    }

    // 检查是否完成
    public final void check(@NonNull final Activity activity, @NonNull final View decor,
                            @NonNull final List<AbstractViewMatcher> matchers, final boolean filterByState) {

        if (decor.getMeasuredWidth() < minWidth || decor.getMeasuredHeight() < minHeight) {
            return;
        }

        final Rect displayFrame = new Rect();
        decor.getWindowVisibleDisplayFrame(displayFrame);
        final int currentBottom = displayFrame.bottom;
        final int width = decor.getMeasuredWidth();
        // top + height() is the visible frame's bottom, so height is capped there: a keyboard that
        // lifts the bottom from 2340 to 1500 on a 2340-high decor gives 1500.
        final int height = Math.min(displayFrame.top + displayFrame.height(), decor.getMeasuredHeight());
        // 检查是否需要重新计算grid
        if (lastWidth != width || lastHeight != height) {
            // 锁定了键盘布局会使bottom减小
            int diff = 0;
            // In pan mode the window slides up rather than shrinking, so cells are pushed down by
            // how much the visible bottom rose since the last rebuild; lastBottom 2340 and
            // currentBottom 1500 give diff 840.
            if ((activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) {
                if (currentBottom < lastBottom) {
                    diff = lastBottom - currentBottom;
                }
            }
            lastBottom = currentBottom;
            lastWidth = width;
            lastHeight = height;
            final Context context = decor.getContext();

            final int w = lastWidth;
            final int h = lastHeight;

            // Integer division leaves leftover pixels on the right and bottom in no cell: width
            // 1080 gives 360 per column exactly, height 2000 gives 333 per row with 2 pixels
            // uncovered.
            cellWidth = lastWidth / 3;
            cellHeight = lastHeight / 6;
            for (int x = 0; x < 3; ++x) {
                for (int y = 0; y < 6; ++y) {
                    final int index = y * 3 + x;
                    final Rect rect = obtainRect();
                    rect.set(x * cellWidth,
                            y * cellHeight + diff,
                            x * cellWidth + cellWidth,
                            y * cellHeight + cellHeight + diff);

                    grids[index] = new Grid(rect);
                }
            }
            // 70dp converted to pixels, e.g. 210 at a density of 3.0; the strip then spans h - 210
            // to h.
            final int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());
            Rect bottomRect = obtainRect();
            bottomRect.set(0, h - offset, w, h);
            bottomGrid = new Grid(bottomRect);

            final Object tag = decor.getTag(Constants.INSPECT_VIEW_GRAVITY_ID);
            if (tag instanceof Integer) {
                ((Integer) tag).intValue();
            }
        }

        // The first call that passes the size check always rebuilds, since lastWidth starts at 0,
        // so every entry is non-null here.
        for (final Grid grid : grids) {
            grid.filled = false;
            grid.label = "X";
            grid.matchedView = null;
        }

        if (bottomGrid != null) {
            bottomGrid.filled = false;
            bottomGrid.label = "X";
            bottomGrid.matchedView = null;
        }
        filledGridCount = 0;
        finished = false;

        this.viewInfo.reset();

        // Used as a stack through push, pop and addFirst, so the walk is depth-first.
        final LinkedList<ViewGroupNode> queue = new LinkedList<>();

        // 解析view tree
        if (decor instanceof ViewGroup) {
            final Rect rect = obtainRect();
            rect.set(0, 0, lastWidth, lastHeight);
            // The root's origin is 0,0, so its children's hit rects are already in decor
            // coordinates.
            queue.push(obtainNode((ViewGroup) decor, rect, Integer.MAX_VALUE));
        }
        int viewTreeCount = 0;
        while (!queue.isEmpty()) {
            final ViewGroupNode node = queue.pop();
            this.viewInfo.countView(node.view);
            ++viewTreeCount;
            // Adds each popped group plus all its children; ignored children are subtracted again
            // below.
            viewTreeCount += node.view.getChildCount();
            final boolean isFrameLayout = node.view instanceof FrameLayout;

            // FrameLayout 的子 View 倒序遍历，其他 ViewGroup 顺序遍历
            final int flag = isFrameLayout ? -1 : 1;
            // Later FrameLayout children draw on top, so walking backwards lets the top-most child
            // claim a cell before what it covers.
            int i = isFrameLayout ? (node.view.getChildCount() - 1) : 0;
            final int childCount = node.view.getChildCount();
            while (isFrameLayout ? i >= 0 : i < childCount) {
                final View child = node.view.getChildAt(i);
                this.viewInfo.countTree(child);
                // Each non-stub child gets an id, generated if it has none, so it can be keyed in
                // currentSnapshots; depth is the parent's snapshot depth plus one, or 0 when the
                // parent has no snapshot, as for the decor's direct children.
                if (ignoreViewDetector.isEnabled() && !(child instanceof ViewStub)) {
                    if (child.getId() == View.NO_ID) {
                        child.setId(View.generateViewId());
                    }
                    int parentId = -1;
                    final ViewParent parent = child.getParent();
                    if (parent instanceof View) {
                        parentId = ((View) parent).getId();
                    }
                    final IgnoreViewDetector.ViewSnapshot parentSnapShot = ignoreViewDetector.currentSnapshots.get(parentId);
                    int depth = parentSnapShot == null ? 0 : parentSnapShot.depth + 1;
                    ignoreViewDetector.currentSnapshots.put(child.getId(), new IgnoreViewDetector.ViewSnapshot(
                            child.getId(),
                            child.getTag() instanceof String ? (String) child.getTag() : "",
                            child.getLeft(),
                            child.getTop(),
                            child.getRight(),
                            child.getBottom(),
                            child.getVisibility(),
                            child.getLayoutParams(),
                            parentId,
                            depth,
                            ignoreViewDetector.isIgnoredView(child)
                    ));
                }

                // Ignored children are taken off viewTreeCount so they never change the count
                // filterByState compares.
                boolean isIgnoreInspectView = ignoreViewDetector.isIgnoredView(child);
                // skip invisible or ignored child
                if (!FFPUtil.isViewVisible(child, true) || isIgnoreInspectView) {
                    if (isIgnoreInspectView) {
                        viewTreeCount -= 1;
                    }
                    i += flag;
                    continue;
                }
                boolean continueToChild = true;
                // The first matcher that both matches and is accepted claims the child; a rejected
                // image match moves on to the next matcher through the continue below.
                for (final AbstractViewMatcher matcher : matchers) {
                    if (matcher.matches(child, pagePathHelper)) {
                        boolean accept = true;
                        if (matcher instanceof ImageViewMatcher) {
                            if (pagePathHelper != null) {
                                // Cached like gridState: 0 undecided, 1 filter on, -1 off.
                                if (pagePathHelper.imageState == 0) {
                                    pagePathHelper.imageState = RemoteConfig.INSTANCE.isImageFilterEnabled(pagePathHelper) ? 1 : -1;
                                }
                                if (1 == pagePathHelper.imageState) {
                                    // 计算图片所占格子及宽高占比，判断是否忽略该图片
                                    final Rect rect = node.rect;
                                    final Rect tmpRect = obtainRect();
                                    child.getHitRect(tmpRect);
                                    // getHitRect is relative to the parent, so node.rect's origin
                                    // is added to bring it into decor coordinates.
                                    tmpRect.set(rect.left + tmpRect.left, rect.top + tmpRect.top,
                                            rect.left + tmpRect.right, rect.top + tmpRect.bottom);
                                    // Unlike the marking step, this mask covers all 18 cells
                                    // regardless of node.gridBits or fill state, since it
                                    // describes where the image sits.
                                    int bits = 0;
                                    for (int ii = 0; ii < grids.length; ++ii) {
                                        if (grids[ii].intersects(tmpRect)) {
                                            bits |= (1 << ii);
                                        }
                                    }
                                    final int childWidth = child.getMeasuredWidth();
                                    final int childHeight = child.getMeasuredHeight();
                                    // Sizes go in as fractions of the checked area: a 540x300
                                    // image in 1080x2000 gives 0.5 and 0.15.
                                    if (childWidth > 0 && childHeight > 0 && lastWidth > 0 && lastHeight > 0
                                            && RemoteConfig.INSTANCE.shouldIgnoreImage(pagePathHelper, bits,
                                            childWidth * 1.0F / lastWidth, childHeight * 1.0F / lastHeight)) {
                                        accept = false;
                                    }
                                }
                            }
                        }
                        if (!accept) {
                            continue;
                        }
                        // A matched view is treated as a leaf, so its children are never visited.
                        continueToChild = false;
                        // 标记有效View所占的格子
                        {
                            Rect rect = node.rect;
                            final int gridBits = node.gridBits;
                            String label = RemoteConfig.INSTANCE.useTypeTag ? matcher.getTypeTag() : "U";
                            final Rect tmpRect = obtainRect();
                            child.getHitRect(tmpRect);
                            tmpRect.set(rect.left + tmpRect.left, rect.top + tmpRect.top,
                                    rect.left + tmpRect.right, rect.top + tmpRect.bottom);

                            // Only cells still open for this branch and not yet filled this pass
                            // can be claimed, so each cell is counted once.
                            for (int ii = 0; ii < grids.length; ++ii) {
                                final int flagEdge = (1 << ii);
                                if ((flagEdge & gridBits) != 0) {
                                    final Grid grid = grids[ii];
                                    if (!grid.filled && grid.intersects(tmpRect)) {
                                        grid.filled = true;
                                        grid.label = label;
                                        grid.matchedView = child;
                                        grid.boundsString = tmpRect.toShortString();
                                        ++filledGridCount;
                                    }
                                }
                            }
                            // The bottom strip is tested against every matched view, whatever
                            // node.gridBits holds.
                            if (!bottomGrid.filled && bottomGrid.intersects(tmpRect)) {
                                bottomGrid.filled = true;
                                bottomGrid.label = label;
                                bottomGrid.matchedView = child;
                            }
                            recycleRect(tmpRect);
                        }

                        // Returning here skips the snapshot diff and the lastCheckTime update for
                        // this pass.
                        if (filledGridCount >= threshold && (isPathEnabled() ? isBottomGridFilled() : true)) {
                            node.recycle();
                            finished = true;
                            return;
                        }
                        // Stops trying further matchers once one has claimed the child.
                        break;
                    }
                }
                // An unmatched group is queued only with cells that its parent's mask allows, that
                // are still open and that it overlaps, so its subtree can fill nothing else.
                if (continueToChild && child instanceof ViewGroup) {
                    final ViewGroup viewGroup = (ViewGroup) child;
                    Rect rect = node.rect;
                    int gridBits = node.gridBits;
                    ViewGroupNode cur = null;
                    if (FFPUtil.isViewVisible(viewGroup, false)) {
                        final Rect tmpRect = obtainRect();
                        viewGroup.getHitRect(tmpRect);
                        tmpRect.set(rect.left + tmpRect.left, rect.top + tmpRect.top,
                                rect.left + tmpRect.right, rect.top + tmpRect.bottom);
                        int bits = 0;
                        for (int ii = 0; ii < grids.length; ++ii) {
                            final int flagEdge = (1 << ii);
                            if ((flagEdge & gridBits) != 0) {
                                final Grid grid = grids[ii];
                                if (!grid.filled && grid.intersects(tmpRect)) {
                                    bits |= flagEdge;
                                }
                            }
                        }
                        // The mask uses the group's on-screen bounds, while the stored origin has
                        // its scroll taken off, because its children's hit rects move with the
                        // scroll.
                        tmpRect.set(tmpRect.left - viewGroup.getScrollX(), tmpRect.top - viewGroup.getScrollY(),
                                tmpRect.right - viewGroup.getScrollX(), tmpRect.bottom - viewGroup.getScrollY());

                        if (bits != 0) {
                            cur = obtainNode(viewGroup, tmpRect, bits);
                        } else {
                            // A group that can fill no cell is still walked while bottom detection
                            // is on and the strip is open, since it may yet cover the strip.
                            if (isPathEnabled() ? !isBottomGridFilled() : false) {
                                cur = obtainNode(viewGroup, tmpRect, bits);
                            } else {
                                recycleRect(tmpRect);
                            }
                        }
                    }
                    if (cur != null) {
                        // Among sibling groups pushed from one parent, the last one pushed is
                        // walked first.
                        queue.addFirst(cur);
                    }
                }

                if (!continueToChild && child instanceof ViewGroup) {
                    this.viewInfo.countChildren((ViewGroup) child);
                }
                i += flag;
            }
            // Children hold their own rects, so the parent's node and rect can go back to the
            // pools once its child loop ends.
            node.recycle();
        }


        IgnoreViewDetector ignoreViewDetector = this.ignoreViewDetector;
        // 仅有被忽略的View发生变化（或没有变化）时不更新时间
        boolean onlyIgnoredViewChanged = false;
        if (ignoreViewDetector.isEnabled()) {
            long startScanTime = System.currentTimeMillis();
            final HashMap<Integer, IgnoreViewDetector.ViewSnapshot> previousSnapshots = ignoreViewDetector.previousSnapshots;
            final HashMap<Integer, IgnoreViewDetector.ViewSnapshot> currentSnapshots = ignoreViewDetector.currentSnapshots;
            IgnoreViewDetector.ViewDiff diffResult = new IgnoreViewDetector.ViewDiff();
            // removed gets snapshots whose id is present now but absent last pass, and added gets
            // the reverse; both feed only the onlyIgnoredViewChanged test below.
            for (int key : currentSnapshots.keySet()) {
                if (!previousSnapshots.containsKey(key)) {
                    diffResult.removed.add(currentSnapshots.get(key));
                }
            }
            for (int key : previousSnapshots.keySet()) {
                if (!currentSnapshots.containsKey(key)) {
                    diffResult.added.add(previousSnapshots.get(key));
                }
            }
            for (int key : currentSnapshots.keySet()) {
                IgnoreViewDetector.ViewSnapshot previous = previousSnapshots.get(key);
                if (previous != null) {
                    IgnoreViewDetector.ViewSnapshot current = currentSnapshots.get(key);
                    Set<IgnoreViewDetector.ChangeType> changeTypes = new HashSet<>();
                    // 检查位置变化
                    if (previous.left != current.left || previous.top != current.top) {
                        changeTypes.add(IgnoreViewDetector.ChangeType.POSITION);
                    }

                    // 检查尺寸变化
                    if ((previous.right - previous.left) != (current.right - current.left) ||
                            (previous.bottom - previous.top) != (current.bottom - current.top)) {
                        changeTypes.add(IgnoreViewDetector.ChangeType.SIZE);
                    }

                    // 检查LayoutParams变化
                    boolean layoutParamsChanged = false;
                    // A missing LayoutParams on either side always counts as a change.
                    if (previous.layoutParams != null && current.layoutParams != null) {
                        if (previous.layoutParams.width != current.layoutParams.width ||
                                previous.layoutParams.height != current.layoutParams.height) {
                            layoutParamsChanged = true;
                        }
                        if (previous.layoutParams instanceof ViewGroup.MarginLayoutParams &&
                                current.layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams prevMargin = (ViewGroup.MarginLayoutParams) previous.layoutParams;
                            ViewGroup.MarginLayoutParams currMargin = (ViewGroup.MarginLayoutParams) current.layoutParams;
                            if (prevMargin.leftMargin != currMargin.leftMargin ||
                                    prevMargin.topMargin != currMargin.topMargin ||
                                    prevMargin.rightMargin != currMargin.rightMargin ||
                                    prevMargin.bottomMargin != currMargin.bottomMargin) {
                                layoutParamsChanged = true;
                            }
                        }
                    } else {
                        layoutParamsChanged = true;
                    }
                    if (layoutParamsChanged) {
                        changeTypes.add(IgnoreViewDetector.ChangeType.LAYOUT_PARAMS);
                    }
                    if (previous.visibility != current.visibility) {
                        changeTypes.add(IgnoreViewDetector.ChangeType.VISIBILITY);
                    }

                    if (!changeTypes.isEmpty()) {
                        diffResult.modified.add(new IgnoreViewDetector.ViewModification(changeTypes, previous, current));
                    }
                }
            }
            // The current snapshots become the baseline, and current is emptied for the next pass.
            previousSnapshots.clear();
            previousSnapshots.putAll(currentSnapshots);
            currentSnapshots.clear();
            // Starts true and is cleared by any non-ignored entry in any list, so a pass with no
            // differences at all also leaves lastCheckTime alone.
            onlyIgnoredViewChanged = true;
            for (IgnoreViewDetector.ViewSnapshot snapshot : diffResult.removed) {
                if (!snapshot.isIgnore) {
                    onlyIgnoredViewChanged = false;
                    break;
                }
            }
            for (IgnoreViewDetector.ViewSnapshot snapshot : diffResult.added) {
                if (!snapshot.isIgnore) {
                    onlyIgnoredViewChanged = false;
                    break;
                }
            }
            for (IgnoreViewDetector.ViewModification modification : diffResult.modified) {
                if (!modification.snapshot.isIgnore) {
                    onlyIgnoredViewChanged = false;
                    break;
                }
            }
            long endScanTime = System.currentTimeMillis();
        }
        // With filterByState, a pass whose count equals lastViewCount (e.g. 120 and 120) is not
        // treated as a change.
        if (!onlyIgnoredViewChanged && (!filterByState || lastViewCount != viewTreeCount)) {
            lastViewCount = viewTreeCount;
            lastCheckTime = System.currentTimeMillis();
        }
    }

    /**
     * False until the first rebuild creates bottomGrid.
     */
    public final boolean isBottomGridFilled() {
        return bottomGrid != null && bottomGrid.filled;
    }

    // 按值中置位的格子数降序排列
    static class SetGridCountComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            return Integer.compare(Integer.bitCount((Integer) ((Map.Entry) o2).getValue()),
                    Integer.bitCount((Integer) ((Map.Entry) o1).getValue()));
        }
    }
}
