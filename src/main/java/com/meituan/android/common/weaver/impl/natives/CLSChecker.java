/*
 * Tracks per-window change ratios of a view tree to decide when a page has settled. The
 * constructor reads window length, window count and ratio threshold from remote config, falling
 * back to 200 ms, 5 and 0.02, and creates one CLSCycle per window. reset lays those windows end to
 * end from a start timestamp and zeroes their ratios. isStable compares each window's ratio with
 * the threshold once the last window has ended. collectCoordinates walks the view tree and records
 * each visible, non-ignored view's local and on-screen rectangles, keyed by view.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

public class CLSChecker {

    public boolean checking = false;

    public QuadTree quadTree = null;

    public HashSet ignoredViews = new HashSet();

    public HashSet checkedViews = new HashSet();

    public PagePathHelper pathHelper;

    /**
     * 0 takes the local rectangle from getHitRect; 1 takes the raw left/top/right/bottom layout
     * bounds.
     */
    public int coordinateMode = 0;

    /**
     * One entry per window, sized to cycleCount; isStable reads the last entry, which works
     * because cycleCount is always at least 1.
     */
    public ArrayList cycles;
    public int cycleStep;
    public int cycleCount;

    public double ratioThreshold;

    public boolean pending = false;
    public boolean lastChanging;

    public long timestamp;

    public boolean useDoubleTree = true;
    /**
     * Stays 0 when the double-tree option is off; otherwise holds the experiment value read from
     * config.
     */
    public int doubleTreeFlag = 0;

    public ViewInfo viewInfo = new ViewInfo();
    public HashMap coordinateCache;

    // 查询是否是IgnoredViews
    public final IgnoreViewDetector ignoreDetector = new IgnoreViewDetector();

    public CLSChecker() {
        RemoteConfig config = RemoteConfig.INSTANCE;
        cycleStep = config.clsCycleLength; // 采集间隔
        // A zero or negative configured length falls back to 200 ms per window.
        cycleStep = cycleStep > 0 ? cycleStep : 200;
        cycleCount = config.clsCycleNum; // 采集周期数
        // A zero or negative count falls back to 5, so cycles is never empty.
        cycleCount = cycleCount > 0 ? cycleCount : 5;
        cycles = new ArrayList(cycleCount);

        for (int i = 0; i < cycleCount; ++i) {
            cycles.add(new CLSCycle());
        }

        config = RemoteConfig.INSTANCE;
        ratioThreshold = config.clsThreshold;
        // A non-positive threshold falls back to 0.02, which isStable compares against each
        // window's ratio.
        ratioThreshold = ratioThreshold > 0 ? ratioThreshold : 0.02;

        useDoubleTree = config.enableDoubleViewTreeCls;
        if (!useDoubleTree) {
            doubleTreeFlag = 0;
        } else {
            doubleTreeFlag = config.getExperimentValue("test_double_tree_cls");
        }
    }


    /**
     * Stays false until now is past the end time of the last cycle in cycles. After
     * that it is false if any cycle's ratio is above the threshold; a ratio equal to it still
     * counts as stable.
     */
    public final boolean isStable(long now) {
        CLSCycle cycle2 = (CLSCycle) this.cycles.get(this.cycles.size() - 1);

        if (now <= cycle2.endTime) {
            return false;
        }

        boolean ret = true;

        for (int i = 0; i < this.cycles.size(); ++i) {
            CLSCycle cycle = (CLSCycle) this.cycles.get(i);
            if (cycle.ratio > ratioThreshold) {
                ret = false;
                break;
            }
        }

        return ret;
    }


    /**
     * 遍历收集view树上的坐标点信息
     *
     * @param root       根节点
     * @return 收集到的坐标信息，Map结构key为view，value为坐标信息
     */
    public final Map<View, Coordinate> collectCoordinates(View root) {
        ThreadLocal<DateFormat> DATE_FORMAT = FFPUtil.DATE_FORMAT;

        long s = System.currentTimeMillis();
        // viewInfo is cleared on each call, so its count covers only this walk.
        viewInfo.reset();
        Map<View, Coordinate> coordinates = new HashMap<>();

        // An invisible root is still counted, but the call returns an empty map.
        if (!FFPUtil.isViewVisible(root, true)) {
            viewInfo.countTree(root);
            return coordinates;
        }

        // An explicit stack drives a depth-first walk without recursion.
        LinkedList stack = new LinkedList();
        stack.push(root);

        while (stack.size() > 0) {
            View view = (View) stack.pop();
            // Counting happens before the visibility and ignore checks, so the count also includes
            // views that are dropped below.
            viewInfo.countTree(view);
            if (!FFPUtil.isViewVisible(view, false)) { // 在这儿判断一下visibility，避免root为不可见的时候误收集
                continue;
            }
            // 过滤包含在ignoredViews集合中的view
            if (ignoreDetector.isIgnoredView(view)) {
                continue;
            }
            Rect rect1 = new Rect();
            long s1 = System.currentTimeMillis();
            // A view with no on-screen area is skipped together with its whole subtree, because
            // its children are never pushed.
            boolean ret = view.getGlobalVisibleRect(rect1);
            long s2 = System.currentTimeMillis();

            if (!ret) {
                continue;
            }

            Rect rect2 = new Rect();
            // Both rectangle kinds are relative to the parent, while rect1 is in global
            // coordinates.
            if (coordinateMode == 1) {
                rect2.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            } else {
                view.getHitRect(rect2);
            }
            // 记录view的坐标
            coordinates.put(view, new Coordinate(rect2, rect1));

            if (!(view instanceof ViewGroup)) {
                continue;
            }

            ViewGroup group = (ViewGroup) view;

            // Children are pushed last to first, so child 0 is popped first and siblings are
            // visited in layout order.
            for (int i = group.getChildCount() - 1; i >= 0; --i) {
                View child = group.getChildAt(i);
                // 默认不访问invisible的view，除非配置要求访问
                boolean visit = RemoteConfig.INSTANCE.shouldVisitInvisible() || FFPUtil.isViewVisible(child, false);
                if (visit) {
                    stack.push(child);
                }
            }
        }

        long e = System.currentTimeMillis();
        int sum = coordinates.size();

        return coordinates;
    }

    // 重置CLS统计
    public final void reset(long timestamp) {

        this.timestamp = timestamp;

        for (int i = 0; i < cycles.size(); ++i) {
            CLSCycle cycle = (CLSCycle) cycles.get(i);
            // With timestamp 1000 and step 200, window 0 spans 1000–1200, window 1 spans
            // 1200–1400, and the fifth window ends at 2000, after which isStable can return true.
            cycle.startTime = timestamp + i * cycleStep;
            cycle.endTime = timestamp + (i + 1) * cycleStep;
            cycle.ratio = 0;
        }

        // checkedViews is emptied so a new measurement starts with no views marked.
        checkedViews.clear();
    }

    /**
     * Pairs a view's parent-relative rectangle (hit rect or layout bounds, depending on
     * coordinateMode) with its global visible rectangle.
     */
    public static class Coordinate {
        public Rect hitRect;
        public Rect visibleRect;

        public Coordinate(Rect hitRect, Rect visibleRect) {
            this.hitRect = hitRect;
            this.visibleRect = visibleRect;
        }
    }
}
