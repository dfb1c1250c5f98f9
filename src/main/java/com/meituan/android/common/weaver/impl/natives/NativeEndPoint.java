/*
 * Tracks one activity's page view until it reaches a first-screen end point, then reports that end
 * point once. startMonitoring must run first: it finds the inspect view and attaches a global
 * layout listener, a draw listener, a window touch wrapper and a timeout. Draws trigger a grid
 * inspection (recordInspect), which stamps loadedTime once the grid checker is finished. If CLS
 * detection is enabled for the page, later layouts run checkTask, which scores layout shift per
 * cycle until the checker reports stability. Success, timeout, user touch and activity stop all go
 * through stopMonitoring, which sets the shared finished flag. The three reporting exits then call
 * reportEndPoint to build and dispatch the event.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.weaver.impl.CustomLinkMonitor;
import com.meituan.android.common.weaver.impl.ErrorReporter;
import com.meituan.android.common.weaver.impl.Inner;
import com.meituan.android.common.weaver.impl.PageStepEvent;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.WatermarkInfo;
import com.meituan.android.common.weaver.impl.listener.LEnd;
import com.meituan.android.common.weaver.impl.listener.RenderEndEvent;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;
import com.meituan.android.common.weaver.impl.natives.matchers.ImageViewMatcher;
import com.meituan.android.common.weaver.impl.natives.matchers.TextViewMatcher;
import com.meituan.android.common.weaver.impl.utils.DisplayUtil;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.ffp.ContainerEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPRenderEndListener;
import com.meituan.android.common.weaver.interfaces.ffp.FFPTags;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.sankuai.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Every end callback below returns early once finished is set, so only the first success, timeout
 * or interaction is reported.
 */
public class NativeEndPoint implements INativeEnd {

    /**
     * Receives throwables caught during teardown and is handed to the cost counter.
     */
    public static final ErrorReporter LOGGER = new ErrorReporter("NEP", 3);
    public final Activity activity;
    public final PagePathHelper pathHelper;
    public final FocusInputMonitor focusMonitor;
    public final ArrayList<AbstractViewMatcher> viewMatchers;
    /**
     * True only after startMonitoring found an inspect view and installed its hooks;
     * stopMonitoring resets it.
     */
    public boolean monitoring;

    @VisibleForTesting
    public View pageView;
    @VisibleForTesting
    public boolean finished;

    /**
     * Kept in fields so stopMonitoring can remove the exact instances that were added.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public ViewTreeObserver.OnDrawListener drawListener;

    // 首屏页面失败的超时时间
    public final long timeoutMs;

    /**
     * Set by the draw listener when it posts delayedCheck and cleared by recordInspect;
     * delayedCheck does nothing unless it is still set.
     */
    public boolean drawScheduled;
    /**
     * Counts checkTask passes that got past the grids-finished gate; reported as ffp_ls_count.
     */
    public short lsCount; // 布局次数
    /**
     * Zero until an inspection finds the grid checker finished. Several callbacks use a positive
     * value to tell that the page has loaded.
     */
    public long loadedTime; // 加载完成时间戳
    /**
     * Set from the CLS checker timestamp when the page is judged stable; reportEndPoint reports it
     * and its gap from loadedTime.
     */
    public long stableTime; // 投票稳定时间戳
    /**
     * Reported as hit_sampling_type; when the bit with value 4 is set, the custom link start time
     * is also attached.
     */
    public int hitSamplingType;
    /**
     * Only the first onMapLoaded that gets past its early returns records mapLoadedTime (wall
     * clock); both are reported only if mapLoaded is set.
     */
    public boolean mapLoaded;
    public long mapLoadedTime;
    /**
     * Created lazily on the main looper, and only used when a map callback arrives before pageView
     * exists.
     */
    public Handler mainHandler;
    /**
     * One reused instance, so repeated map callbacks remove the pending copy and repost it instead
     * of queueing duplicates.
     */
    public Runnable mapLoadedTask;

    @VisibleForTesting
    public GridsChecker gridsChecker;
    /**
     * Layout-shift checker; it holds the cycles, the coordinate baseline, the quad tree and the
     * stability timestamp used by checkTask.
     */
    public CLSChecker clsChecker;
    @VisibleForTesting
    public CostMsCounter costCounter = new CostMsCounter(LOGGER);
    /**
     * Start and end wall-clock pair for each recordInspect; trimmed and emitted as page step
     * events in reportEndPoint.
     */
    public LinkedList<Pair<Long, Long>> inspectTimes = new LinkedList<>();
    /**
     * Comma-joined grid labels and the bottom grid label from each inspection; only the last two
     * are reported.
     */
    public LinkedList<Pair<String, String>> gridHistory = new LinkedList<>();
    /**
     * Reported as ffp_non_full_end_point_index; stays -1 unless assigned elsewhere.
     */
    public int nonFullEndIndex = -1;

    /**
     * Resolves the per-page timeout and minimum grid count, sets up the two checkers with the page
     * helper, and builds the ordered list of view matchers.
     */
    public NativeEndPoint(@NonNull Activity pageActivity, @NonNull PagePathHelper pathHelper) {
        this.activity = pageActivity;
        this.pathHelper = pathHelper;
        RemoteConfig config = RemoteConfig.INSTANCE;
        // The page key wins; the subpage key is only consulted for subpages when the page key has
        // no entry.
        Object number = config.activity2Timeout.get(pathHelper.getPageKey());
        if (number == null && pathHelper.isSubPage()) {
            number = config.activity2Timeout.get(pathHelper.getSubPageKey());
        }
        // Any non-Number value, or no value at all, falls back to the global timeout. For example,
        // a stored 8000 gives 8000 ms, and a missing entry gives config.timeout.
        timeoutMs = number instanceof Number
                ? ((Number) number).longValue()
                : config.timeout;

        Object gridsNumber = config.activity2Grids.get(pathHelper.getPageKey());
        if (gridsNumber == null && pathHelper.isSubPage()) {
            gridsNumber = config.activity2Grids.get(pathHelper.getSubPageKey());
        }
        // Same lookup rule as the timeout, but intValue truncates; for example, a stored 6.9 gives
        // 6 grids.
        int minGrids = gridsNumber instanceof Number
                ? ((Number) gridsNumber).intValue()
                : config.grids;
        gridsChecker = new GridsChecker(minGrids);
        clsChecker = new CLSChecker();
        clsChecker.pathHelper = pathHelper;
        // The CLS test page list is matched by subpage key for subpages, otherwise by pageId. An
        // empty key falls back to the general page key.
        String pageKey = pathHelper.isSubPage() ? pathHelper.getSubPageKey() : pathHelper.pageId;
        if (TextUtils.isEmpty(pageKey)) {
            pageKey = pathHelper.getPageKey();
        }
        // Pages outside the coordinate test list get mode 0, which makes checkTask use hit rects;
        // only listed pages read the experiment value, and mode 1 switches to
        // getLeft/getTop/getRight/getBottom.
        clsChecker.pending = config.containsPage(config.coordinateTestPages, pageKey);
        if (!clsChecker.pending) {
            clsChecker.coordinateMode = 0;
        } else {
            clsChecker.coordinateMode = config.getExperimentValue("test_cls_coordinate");
        }
        // The checkers and their ignore detectors share one path helper, so they judge the same
        // page.
        clsChecker.ignoreDetector.pagePathHelper = pathHelper;
        gridsChecker.pagePathHelper = pathHelper;
        gridsChecker.ignoreViewDetector.pagePathHelper = pathHelper;

        focusMonitor = new FocusInputMonitor(this);

        // Order is image, text, shell-supplied, then page-specific matchers; the whole list is
        // passed to every grid check and cleared in reportEndPoint.
        viewMatchers = new ArrayList<>();
        viewMatchers.add(new ImageViewMatcher(pageActivity, gridsChecker));
        viewMatchers.add(new TextViewMatcher());
        viewMatchers.addAll(Inner.shell.additionalViewMatcher(this));
        viewMatchers.addAll(pathHelper.getExtraViewMatchers());
    }

    /**
     * Tears down without reporting, so a stopped activity that never reached an end point produces
     * no event from this path.
     */
    @Override
    public final void onActivityStop() {
        if (finished) {
            return;
        }
        stopMonitoring();
    }

    /**
     * stopMonitoring runs before reporting, so finished is already set if reporting triggers
     * further callbacks.
     */
    @Override
    public final void onFFPSuccess(long timestamp) {
        if (finished) {
            return;
        }
        stopMonitoring();
        reportEndPoint(timestamp, "success");
    }

    /**
     * With scheduled map inspection, the check is skipped once loaded and otherwise posted through
     * a single reusable task. In the other mode, checkTask is posted to the UI thread on every
     * call until finished.
     */
    @Override
    public final void onMapLoaded() {
        if (RemoteConfig.INSTANCE.isMapInspectScheduled()) {
            if (loadedTime > 0 || finished) {
                return;
            }
            if (mapLoadedTask == null) {
                mapLoadedTask = new NativeEndPoint$8(this);
            }
            if (pageView != null) {
                // Removing first keeps at most one pending copy of the task on this view's queue.
                pageView.removeCallbacks(mapLoadedTask);
                pageView.post(mapLoadedTask);
            } else {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.removeCallbacks(mapLoadedTask);
                mainHandler.post(mapLoadedTask);
            }
        } else {
            if (finished) {
                return;
            }
            activity.runOnUiThread(new NativeEndPoint$9(this, "map"));
        }
        // Reached only when neither early return fired, so the recorded time is the first map load
        // seen while monitoring.
        if (!mapLoaded) {
            mapLoaded = true;
            mapLoadedTime = System.currentTimeMillis();
        }
    }

    /**
     * Ends monitoring and reports with end type "timeout"; reached through timeoutTask.
     */
    @Override
    public final void onTimeout(long timestamp) {
        if (finished) {
            return;
        }
        stopMonitoring();
        reportEndPoint(timestamp, "timeout");
    }

    /**
     * Ends monitoring and reports with end type "interact".
     */
    @Override
    public final void onUserTouchView(long timestamp) {
        if (finished) {
            return;
        }
        stopMonitoring();
        reportEndPoint(timestamp, "interact");
    }

    /**
     * Uses the same early-return rule as onMapLoaded. When scheduled map inspection is on, renders
     * after load no longer trigger checks.
     */
    @Override
    public final void onViewRender() {
        if (RemoteConfig.INSTANCE.isMapInspectScheduled()) {
            if (loadedTime > 0 || finished) {
                return;
            }
        } else {
            if (finished) {
                return;
            }
        }
        activity.runOnUiThread(new NativeEndPoint$9(this, "view render"));
    }

    /**
     * Everything runs inside the cost counter so setup time counts toward costMs. If
     * getInspectView returns null, no hooks or timeout are installed and monitoring stays false.
     */
    public final void startMonitoring() {
        costCounter.runAndMeasure(new Runnable() {
            @Override
            public void run() {
                FFPUtil.describeObject(activity);
                pageView = pathHelper.getInspectView();
                if (pageView != null) {
                    // 只监听主角view的树变化
                    pageView.postDelayed(timeoutTask, timeoutMs);
                    layoutListener = new NativeEndPoint$3(NativeEndPoint.this);
                    pageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    drawListener = new NativeEndPoint$4(NativeEndPoint.this);
                    pageView.getViewTreeObserver().addOnDrawListener(drawListener);
                    // The activity is the fallback delegate when the window has no callback; an
                    // existing WindowCallback is not wrapped again, so touches are forwarded once.
                    Window.Callback decorator = activity;
                    Window window = activity.getWindow();
                    if (window != null) {
                        Window.Callback current = window.getCallback();
                        if (!(current instanceof WindowCallback)) {
                            window.setCallback(new WindowCallback(current != null ? current : decorator,
                                    new NativeEndPoint$2(NativeEndPoint.this)));
                        }
                    }
                    monitoring = true;
                }
            }
        });
    }

    /**
     * Must run on the main thread because it edits view tree observers and the window callback.
     * Any throwable is reported rather than thrown, so the calling end callback still goes on to
     * reportEndPoint.
     */
    @MainThread
    public final void stopMonitoring() {
        // Set first so that layout, draw or posted callbacks running during teardown see finished
        // and return early.
        finished = true;
        try {
            if (pageView != null) {
                pageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                pageView.getViewTreeObserver().removeOnDrawListener(drawListener);
                pageView.removeCallbacks(timeoutTask);
                if (mapLoadedTask != null) {
                    pageView.removeCallbacks(mapLoadedTask);
                }
            }
            // Covers the case where the map task was posted on the main handler before pageView
            // existed.
            if (mapLoadedTask != null && mainHandler != null) {
                mainHandler.removeCallbacks(mapLoadedTask);
            }
            focusMonitor.unbindEditText();
            Window window = activity.getWindow();
            if (window != null) {
                Window.Callback current = window.getCallback();
                if (current instanceof WindowCallback) {
                    // Only unwraps when the top callback is a WindowCallback; a different outer
                    // callback is left in place.
                    window.setCallback(((WindowCallback) current).delegate);
                }
            }
            monitoring = false;
        } catch (Throwable e) {
            LOGGER.report(e, null);
        }
    }

    /**
     * Without CLS, or before load, a touch reports "interact" at getEndTime(). After load with
     * CLS, a touch reports success at the checker timestamp if the page is stable; otherwise it
     * reports "interact" at that same timestamp.
     */
    public final void onUserTouch() {
        if (!isFFPEnabled(pathHelper)) {
            onUserTouchView(getEndTime());
        } else if (loadedTime > 0) {
            if (clsChecker.isStable(System.currentTimeMillis())) {
                stableTime = clsChecker.timestamp;
                onFFPSuccess(stableTime);
            } else {
                onUserTouchView(clsChecker.timestamp);
            }
        } else {
            onUserTouchView(getEndTime());
        }
    }

    /**
     * Fires timeoutMs after startMonitoring. It uses the same decision as onUserTouch, but the end
     * type is "timeout". A stable, loaded CLS page still counts as success.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isFFPEnabled(pathHelper)) {
                onTimeout(getEndTime());
            } else {
                if (loadedTime > 0) {
                    if (clsChecker.isStable(System.currentTimeMillis())) {
                        stableTime = clsChecker.timestamp;
                        onFFPSuccess(stableTime);
                    } else {
                        onTimeout(clsChecker.timestamp);
                    }
                } else {
                    onTimeout(getEndTime());
                }
            }
        }
    };

    /**
     * Only page type 1 can qualify. The config match result is stored in clsState on the helper (1
     * or -1), so later calls skip the page lookup. A null helper gives false.
     */
    public final boolean isFFPEnabled(PagePathHelper pagePathHelper) {
        if (pagePathHelper == null || pagePathHelper.getPageType() != 1) {
            return false;
        }
        /*
            -1:页面未开启新版本FFP检测能力
            0:页面没请求缓存配置
            1:页面已开启新版本FFP检测能力
        */
        if (pagePathHelper.clsState == 0) {
            RemoteConfig config = RemoteConfig.INSTANCE;
            pagePathHelper.clsState = config.matchesPage(config.clsDetectPages, pagePathHelper) ? 1 : -1;
        }
        return pagePathHelper.clsState == 1;
    }

    /**
     * Prefers the last grid check time; if no check has stamped it (value 0 or less), the current
     * wall-clock time is used instead.
     */
    public final long getEndTime() {
        long endTime = gridsChecker.lastCheckTime;
        if (endTime <= 0) {
            endTime = System.currentTimeMillis();
        }
        return endTime;
    }

    /**
     * Runs on layout, map and render signals. Without CLS, or until grids finish, it only inspects
     * grids. Afterwards it first tests stability, then adds layout shift to each active cycle and
     * resets the checker when a cycle exceeds the threshold.
     */
    public final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Passes false, unlike the draw-driven delayedCheck, which passes true.
            if (!isFFPEnabled(pathHelper)) {
                recordInspect(false);
                return;
            }
            // CLS scoring needs the baseline that recordInspect takes when the grid checker
            // finishes, so inspections continue until then.
            if (!gridsChecker.finished) {
                recordInspect(false);
                return;
            }

            lsCount++;
            CLSChecker checker = clsChecker;
            View rootView = pageView;
            long now = System.currentTimeMillis();
            // A stable result ends monitoring at once, with the checker timestamp as the end time.
            if (checker.isStable(now)) {
                stableTime = checker.timestamp;
                onFFPSuccess(stableTime);
                return;
            }
            boolean overThreshold = false;
            // Only cycles whose window contains now are scored; the start is exclusive and the end
            // inclusive. For example, a cycle from 1000 to 2000 scores at 2000 but not at 1000.
            for (int index = 0; index < checker.cycles.size(); index++) {
                CLSCycle cycle = (CLSCycle) checker.cycles.get(index);
                if (now > cycle.startTime && now <= cycle.endTime) {
                    Map<View, CLSChecker.Coordinate> coordinates;
                    // In double-tree mode, only the pass where the page helper goes from changing
                    // to not changing rebuilds coordinates here and fills the quad tree. Other
                    // passes use collectCoordinates.
                    if (checker.doubleTreeFlag == 1) {
                        boolean changing = checker.pathHelper.isChanging();
                        boolean lastChanging = checker.lastChanging;
                        if (lastChanging && !changing) {
                            checker.viewInfo.reset();
                            HashMap<View, CLSChecker.Coordinate> collected = new HashMap<>();
                            coordinates = collected;
                            // An invisible root is only counted, so the coordinate map stays empty
                            // for this pass.
                            if (!FFPUtil.isViewVisible(rootView, true)) {
                                checker.viewInfo.countView(rootView);
                            } else {
                                // 深度遍历可见的视图树,记录坐标并为叶子节点建四叉树
                                LinkedList<View> stack = new LinkedList<>();
                                // Iterative depth-first walk. Hidden views are counted but neither
                                // recorded nor descended into.
                                stack.push(rootView);
                                while (stack.size() > 0) {
                                    View view = stack.pop();
                                    checker.viewInfo.countView(view);
                                    if (FFPUtil.isViewVisible(view, false)) {
                                        if (checker.ignoreDetector.isIgnoredView(view)) {
                                            continue;
                                        }
                                        Rect visibleRect = new Rect();
                                        // A false result means no part of the view is on screen;
                                        // it is skipped and its children are not pushed.
                                        boolean globalVisible = view.getGlobalVisibleRect(visibleRect);
                                        if (!globalVisible) {
                                            continue;
                                        }
                                        Rect layoutRect = new Rect();
                                        // Mode 1 records parent-relative bounds from getLeft and
                                        // the related getters; any other mode uses getHitRect.
                                        if (checker.coordinateMode == 1) {
                                            layoutRect.set(view.getLeft(), view.getTop(), view.getRight(),
                                                    view.getBottom());
                                        } else {
                                            view.getHitRect(layoutRect);
                                        }
                                        collected.put(view, new CLSChecker.Coordinate(layoutRect, visibleRect));
                                        boolean isGroup = view instanceof ViewGroup;
                                        // Only leaf views go into the quad tree. The tree is
                                        // created lazily with the first leaf's layout rect and is
                                        // later searched for match candidates.
                                        if (!isGroup && !changing && lastChanging) {
                                            CLSChecker.Coordinate leaf = new CLSChecker.Coordinate(layoutRect,
                                                    visibleRect);
                                            if (checker.quadTree == null) {
                                                checker.quadTree = new QuadTree(0, layoutRect);
                                            }
                                            checker.quadTree.insert(view, leaf);
                                        }
                                        if (isGroup) {
                                            ViewGroup group = (ViewGroup) view;
                                            // Children are pushed in reverse index order so that
                                            // they are popped in index order.
                                            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                                                View child = group.getChildAt(i);
                                                // With view counting on, hidden children are pushed
                                                // too, so they are counted when popped.
                                                if (RemoteConfig.INSTANCE.isViewCountEnabled()
                                                        || FFPUtil.isViewVisible(child, false)) {
                                                    stack.push(child);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            coordinates = checker.collectCoordinates(rootView);
                        }
                        // Stored each pass so the changing-to-stable transition is detected only
                        // once.
                        checker.lastChanging = changing;
                    } else {
                        coordinates = checker.collectCoordinates(rootView);
                    }
                    // With no baseline, nothing is scored; the fresh coordinates just become the
                    // baseline.
                    Map<View, CLSChecker.Coordinate> previous = checker.coordinateCache;
                    if (previous != null) {
                        QuadTree tree = checker.quadTree;
                        // Quad-tree path: each old leaf is matched to the nearest new view among
                        // the tree's candidates, so views recreated as new objects can still be
                        // compared.
                        if (tree != null && tree.size > 0) {
                            // 用四叉树为每个旧叶子视图找最近的新视图
                            double score = cycle.ratio;
                            double shift = 0.0;
                            if (previous.size() != 0 && tree.size != 0) {
                                Iterator<View> iterator = previous.keySet().iterator();
                                checker.checkedViews.clear();
                                Rect union = null;
                                int screenArea = 0;
                                int screenHeight = 0;
                                int screenWidth = 0;
                                double maxMove = 0.0;
                                Context context = null;
                                while (iterator.hasNext()) {
                                    View view = iterator.next();
                                    if (view instanceof ViewGroup) {
                                        continue;
                                    }
                                    CLSChecker.Coordinate old = previous.get(view);
                                    HashMap<View, CLSChecker.Coordinate> candidates = new HashMap<>();
                                    tree.collectViews(view, candidates, old);
                                    // Cost is half the summed width and height differences plus
                                    // the distance between centers. For example, old visible rect
                                    // (0,0,100,50) and new rect (0,20,100,70) have centers (50,25)
                                    // and (50,45), giving cost 0 + 20 = 20.
                                    double minCost = Double.MAX_VALUE;
                                    CLSChecker.Coordinate nearest = null;
                                    View nearestView = null;
                                    for (Map.Entry<View, CLSChecker.Coordinate> entry : candidates.entrySet()) {
                                        View key = entry.getKey();
                                        CLSChecker.Coordinate value = entry.getValue();
                                        int oldCenterX = old.visibleRect.width() / 2 + old.visibleRect.left;
                                        int oldCenterY = old.visibleRect.height() / 2 + old.visibleRect.top;
                                        int newCenterX = value.visibleRect.width() / 2 + value.visibleRect.left;
                                        int newCenterY = value.visibleRect.height() / 2 + value.visibleRect.top;
                                        double dx = Math.pow(oldCenterX - newCenterX, 2.0);
                                        double distance = Math.sqrt(Math.pow(oldCenterY - newCenterY, 2.0) + dx);
                                        int widthDiff = Math.abs(old.visibleRect.width() - value.visibleRect.width());
                                        double cost = (Math.abs(old.visibleRect.height()
                                                - value.visibleRect.height()) + widthDiff) * 0.5 + distance;
                                        if (cost < minCost) {
                                            nearest = value;
                                            minCost = cost;
                                            nearestView = key;
                                        }
                                    }
                                    // The Pair only carries the chosen match; matched is null when
                                    // the tree returned no candidates, and that view is skipped.
                                    CLSChecker.Coordinate matched = new Pair<>(nearestView, nearest).second;
                                    if (matched != null) {
                                        Rect oldLayout = old.hitRect;
                                        Rect newLayout = matched.hitRect;
                                        // A view adds shift only if its layout top-left moved, its
                                        // right edge or top also changed, its center moved, and
                                        // its visible top-left moved. For example, moving only the
                                        // left edge, with right and top fixed, is not counted.
                                        if (oldLayout.left != newLayout.left || oldLayout.top != newLayout.top) {
                                            if ((oldLayout.right != newLayout.right || oldLayout.top != newLayout.top)
                                                    && ((oldLayout.left + oldLayout.right) / 2
                                                    != (newLayout.left + newLayout.right) / 2
                                                    || (oldLayout.top + oldLayout.bottom) / 2
                                                    != (newLayout.top + newLayout.bottom) / 2)) {
                                                Rect oldVisible = old.visibleRect;
                                                Rect newVisible = matched.visibleRect;
                                                if (oldVisible.left != newVisible.left
                                                        || oldVisible.top != newVisible.top) {
                                                    // Screen size is read once, from the first shifted
                                                    // view's context, and only if some view shifted.
                                                    if (context == null) {
                                                        context = view.getContext();
                                                        screenWidth = DisplayUtil.getScreenWidth(context);
                                                        screenHeight = DisplayUtil.getScreenHeight(context);
                                                        screenArea = screenWidth * screenHeight;
                                                    }
                                                    // The union grows to cover the old and new visible
                                                    // rects of every shifted view.
                                                    if (union == null) {
                                                        union = new Rect();
                                                        union.left = Math.min(oldVisible.left, newVisible.left);
                                                        union.top = Math.min(oldVisible.top, newVisible.top);
                                                        union.right = Math.max(oldVisible.right, newVisible.right);
                                                        union.bottom = Math.max(oldVisible.bottom, newVisible.bottom);
                                                    } else {
                                                        union.left = Math.min(union.left,
                                                                Math.min(oldVisible.left, newVisible.left));
                                                        union.top = Math.min(union.top,
                                                                Math.min(oldVisible.top, newVisible.top));
                                                        union.right = Math.max(union.right,
                                                                Math.max(oldVisible.right, newVisible.right));
                                                        union.bottom = Math.max(union.bottom,
                                                                Math.max(oldVisible.bottom, newVisible.bottom));
                                                    }
                                                    // Keeps the largest horizontal or vertical move as a
                                                    // fraction of screen width or height; for example,
                                                    // 200 px down on a 2000 px screen gives 0.1.
                                                    maxMove = Math.max(maxMove,
                                                            Math.max(Math.abs(newVisible.left - oldVisible.left)
                                                                    * 1.0 / screenWidth,
                                                                    Math.abs(newVisible.top - oldVisible.top)
                                                                    * 1.0 / screenHeight));
                                                }
                                            }
                                        }
                                    }
                                }
                                // Shift is the union area over the screen area, times the largest
                                // move. For example, a 1000x500 union on a 1000x2000 screen gives
                                // 0.25, and with maxMove 0.1 the shift is 0.025.
                                if (union != null) {
                                    shift = (union.right - union.left) * 1.0 * (union.bottom - union.top)
                                            / screenArea * maxMove;
                                }
                            }
                            // Shift accumulates on the cycle across passes, so small moves can add
                            // up past the threshold.
                            cycle.ratio = score + shift;
                            // The tree is dropped after scoring, so only a new changing-to-stable
                            // transition builds another.
                            checker.quadTree.clear();
                            checker.quadTree = null;
                        } else {
                            // 按同一视图对比前后两次坐标
                            Context context = null;
                            double score = cycle.ratio;
                            double shift = 0.0;
                            if (previous.size() != 0 && coordinates.size() != 0) {
                                Iterator<View> iterator = previous.keySet().iterator();
                                checker.checkedViews.clear();
                                Rect union = null;
                                int screenArea = 0;
                                int screenWidth = 0;
                                int screenHeight = 0;
                                double maxMove = 0.0;
                                while (iterator.hasNext()) {
                                    View view = iterator.next();
                                    if (!coordinates.containsKey(view)) {
                                        continue;
                                    }
                                    CLSChecker.Coordinate old = previous.get(view);
                                    CLSChecker.Coordinate current = coordinates.get(view);
                                    Rect oldLayout = old.hitRect;
                                    Rect newLayout = current.hitRect;
                                    if (oldLayout.left == newLayout.left && oldLayout.top == newLayout.top) {
                                        continue;
                                    }
                                    // Same movement filter and shift formula as in the quad-tree
                                    // path, applied to the same view's old and new rects.
                                    if ((oldLayout.right != newLayout.right || oldLayout.top != newLayout.top)
                                            && ((oldLayout.left + oldLayout.right) / 2
                                            != (newLayout.left + newLayout.right) / 2
                                            || (oldLayout.top + oldLayout.bottom) / 2
                                            != (newLayout.top + newLayout.bottom) / 2)) {
                                        Rect oldVisible = old.visibleRect;
                                        Rect newVisible = current.visibleRect;
                                        if (oldVisible.left != newVisible.left || oldVisible.top != newVisible.top) {
                                            if (context == null) {
                                                context = view.getContext();
                                                screenWidth = DisplayUtil.getScreenWidth(context);
                                                screenHeight = DisplayUtil.getScreenHeight(context);
                                                screenArea = screenWidth * screenHeight;
                                            }
                                            if (union == null) {
                                                union = new Rect();
                                                union.left = Math.min(oldVisible.left, newVisible.left);
                                                union.top = Math.min(oldVisible.top, newVisible.top);
                                                union.right = Math.max(oldVisible.right, newVisible.right);
                                                union.bottom = Math.max(oldVisible.bottom, newVisible.bottom);
                                            } else {
                                                union.left = Math.min(union.left,
                                                        Math.min(oldVisible.left, newVisible.left));
                                                union.top = Math.min(union.top,
                                                        Math.min(oldVisible.top, newVisible.top));
                                                union.right = Math.max(union.right,
                                                        Math.max(oldVisible.right, newVisible.right));
                                                union.bottom = Math.max(union.bottom,
                                                        Math.max(oldVisible.bottom, newVisible.bottom));
                                            }
                                            maxMove = Math.max(maxMove,
                                                    Math.max(Math.abs(newVisible.left - oldVisible.left)
                                                            * 1.0 / screenWidth,
                                                            Math.abs(newVisible.top - oldVisible.top)
                                                            * 1.0 / screenHeight));
                                        }
                                    }
                                }
                                if (union != null) {
                                    shift = (union.right - union.left) * 1.0 * (union.bottom - union.top)
                                            / screenArea * maxMove;
                                }
                            }
                            cycle.ratio = score + shift;
                        }
                        // The new coordinates become the baseline, so each pass measures movement
                        // since the previous pass, not since load.
                        checker.coordinateCache = (HashMap<View, CLSChecker.Coordinate>) coordinates;
                        // The first cycle that exceeds the threshold stops the scan; the remaining
                        // active cycles are not scored in this pass.
                        if (cycle.ratio > checker.ratioThreshold) {
                            overThreshold = true;
                            break;
                        }
                    } else {
                        checker.coordinateCache = (HashMap<View, CLSChecker.Coordinate>) coordinates;
                    }
                }
            }
            if (overThreshold) {
                // Passes the current time to reset, the same call recordInspect uses with
                // loadedTime to start CLS tracking.
                checker.reset(now);
            }
        }
    };

    /**
     * Clears drawScheduled so the next draw can schedule again. It then runs the grid check,
     * updates EditText focus tracking, and logs the labels and timing. When the grid checker has
     * finished, it stamps loadedTime and starts either success or CLS tracking.
     */
    @VisibleForTesting
    public final void recordInspect(boolean timeout) {
        drawScheduled = false;
        long start = System.currentTimeMillis();
        gridsChecker.check(activity, pageView, viewMatchers, timeout);
        // An EditText that has lost focus is unbound first, so at most one text watcher is
        // attached at a time.
        View focused = pageView.findFocus();
        EditText editText = focusMonitor.editText;
        if (editText != null && editText != focused) {
            focusMonitor.unbindEditText();
        }
        if (focused instanceof EditText && focusMonitor.editText == null) {
            focusMonitor.editText = (EditText) focused;
            focusMonitor.editText.addTextChangedListener(focusMonitor.textWatcher);
        }
        FFPUtil.describeObject(activity);
        StringBuilder gridsBuilder = new StringBuilder();
        // Labels are joined with commas; for example, two grids labelled a and b give "a,b".
        for (int i = 0; i < gridsChecker.grids.length; i++) {
            if (i == 0) {
                gridsBuilder.append(gridsChecker.grids[i].label);
            } else {
                gridsBuilder.append(",");
                gridsBuilder.append(gridsChecker.grids[i].label);
            }
        }
        gridHistory.add(new Pair<>(gridsBuilder.toString(), gridsChecker.bottomGrid.label));
        long end = System.currentTimeMillis();
        inspectTimes.add(new Pair<>(start, end));
        // Evaluated on every inspection, so loadedTime is stamped again by each later inspection
        // while the checker stays finished.
        if (gridsChecker.finished) {
            loadedTime = System.currentTimeMillis();
            if (!isFFPEnabled(pathHelper)) {
                // Without CLS, loading finished grids is itself the end point.
                onFFPSuccess(loadedTime);
            } else {
                // Starts CLS tracking: resets the checker at load time and snapshots coordinates
                // as the first baseline. In double-tree mode it also records whether the page is
                // changing, so checkTask can detect the transition.
                clsChecker.reset(loadedTime);
                clsChecker.coordinateCache =
                        (HashMap<View, CLSChecker.Coordinate>) clsChecker.collectCoordinates(pageView);
                if (clsChecker.doubleTreeFlag == 1) {
                    clsChecker.lastChanging = clsChecker.pathHelper.isChanging();
                }
            }
        }
    }

    /**
     * Posted by the draw listener. It does nothing if monitoring finished or the inspection
     * already ran while the task was pending.
     */
    public final CostMsCounter.WrapperRunnable delayedCheck = new CostMsCounter.WrapperRunnable(new Runnable() {
        @Override
        public void run() {
            if (!finished && drawScheduled) {
                recordInspect(true);
            }
        }
    });

    /**
     * Builds one NativeFFPEvent with end type, timing, coverage, history and CLS details, then
     * dispatches it either as itself or as a ContainerEvent. It also notifies render-end listeners
     * and the scheme page callback.
     */
    public final void reportEndPoint(long timestamp, String endType) {
        final PageStepLayer layer = PageStepLayer.FFP;
        final Activity activity = this.activity;
        final NativeFFPEvent event = new NativeFFPEvent();
        event.activityName = FFPUtil.describeObject(activity);
        event.extras.put("nPage", activity.getClass().getName());
        event.extras.put("tType", "native");
        event.extras.put("fType", endType);

        CostMsCounter counter = costCounter;
        // Closes the counter if still open by adding the time since startMs. For example, startMs
        // 1000, now 1250 and an earlier total of 40 give 290.
        if (!counter.finished) {
            counter.totalCostMs = SystemClock.elapsedRealtime() - counter.startMs + counter.totalCostMs;
            counter.finished = true;
        }
        long totalMs = counter.totalCostMs;
        event.extras.put("costMs", totalMs);

        // 上报渲染率
        float rate = gridsChecker.filledGridCount / 18.0F;
        event.extras.put("renderRate", rate);

        boolean reachBottom = gridsChecker.isBottomGridFilled();
        event.extras.put("reachBottom", reachBottom ? "reached" : "notReached");

        if (mapLoaded) {
            event.putExtra("ffp_schedule_map_inspect", RemoteConfig.INSTANCE.isMapInspectScheduled());
            event.putExtra("ffp_map_loaded_time", mapLoadedTime);
        }

        /*
        activity加ffp的tag
         */
        if (pathHelper.activity instanceof FFPTags) {
            try {
                FFPTags ffpTags = (FFPTags) pathHelper.activity;
                Map<String, Object> map = ffpTags.ffpTags();
                for (String key : map.keySet()) {
                    event.putExtra(key, map.get(key));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        pathHelper.appendTags(event);
        event.putExtra("ffp_non_full_end_point_index", nonFullEndIndex);
        boolean fullPage = pathHelper.fullPage;
        event.putExtra("ffp_inspect_view_full_page", fullPage);
        event.putExtra("ffp_jit_field_1", fullPage ? "ffp_inspect_view_full" : "ffp_inspect_view_non_full");
        // Size ratios are reported only for inspect views that are not full-page and have been
        // measured. For example, a 1080x1200 view in a 1080x2400 frame gives width 1.0, height 0.5
        // and area 0.5.
        if (!fullPage && pageView != null) {
            int width = pageView.getMeasuredWidth();
            int height = pageView.getMeasuredHeight();
            if (width != 0 && height != 0) {
                Rect rect = new Rect();
                pageView.getWindowVisibleDisplayFrame(rect);
                int realWidth = rect.width();
                int realHeight = rect.height();
                if (realWidth != 0 && realHeight != 0) {
                    event.putExtra("ffp_width_ratio", width * 1.0 / realWidth);
                    event.putExtra("ffp_height_ratio", height * 1.0 / realHeight);
                    event.putExtra("ffp_area_ratio", width * height * 1.0 / (realWidth * realHeight));
                }
            }
        }

        // Matcher caches are cleared once the end point is reached.
        for (AbstractViewMatcher viewMatcher : viewMatchers) {
            viewMatcher.clearCache();
        }
        event.putExtra("hit_sampling_type", hitSamplingType);
        if ((hitSamplingType & 4) == 4) {
            long linkStartTime = NumberUtils.parseLong(
                    CustomLinkMonitor.getInstance().getStartTime(activity), 0L);
            if (linkStartTime != 0) {
                event.putExtra("ffp_custom_link_start_time", linkStartTime);
            }
        }

        /*
        覆盖面信息上报
         */
        event.timestamp = timestamp;
        // Coverage string: filled grids are grouped by matched view, with a bitmask of the grid
        // indexes each view fills. Any null grid leaves the string empty.
        String gridCoverage = "";
        if (gridsChecker.bottomGrid != null) {
            HashMap<View, Integer> gridMasks = new HashMap<>();
            HashMap<View, String> viewDescs = new HashMap<>();
            HashMap<View, String> gridLabels = new HashMap<>();
            GridsChecker.Grid[] grids = gridsChecker.grids;
            boolean allGrids = true;
            for (int i = 0; i < grids.length; i++) {
                if (grids[i] == null) {
                    allGrids = false;
                    break;
                }
                if (grids[i].filled) {
                    View gridView = grids[i].matchedView;
                    viewDescs.put(gridView, grids[i].boundsString);
                    gridLabels.put(gridView, grids[i].label);
                    Integer mask = gridMasks.get(gridView);
                    if (mask == null) {
                        mask = 0;
                    }
                    // Shift binds tighter than or, so bit i is added; for example, a view filling
                    // grids 0 and 2 gets mask 1 | 4 = 5.
                    gridMasks.put(gridView, mask | 1 << i);
                }
            }
            if (allGrids) {
                ArrayList<Map.Entry<View, Integer>> entries = new ArrayList<>(gridMasks.entrySet());
                // After sorting, the loop stops at three entries or at the first view covering one
                // grid or fewer. Each entry reads label_bitCount_mask_bounds, for example
                // label_2_5_bounds.
                Collections.sort(entries, new GridsChecker.SetGridCountComparator());
                StringBuilder builder = new StringBuilder();
                int count = 0;
                for (Map.Entry<View, Integer> entry : entries) {
                    View key = entry.getKey();
                    int mask = entry.getValue();
                    int bitCount = Integer.bitCount(mask);
                    if (count >= 3 || bitCount <= 1) {
                        break;
                    }
                    if (count > 0) {
                        builder.append(";");
                    }
                    builder.append(gridLabels.get(key)).append("_").append(bitCount).append("_");
                    builder.append(mask);
                    builder.append("_");
                    builder.append(viewDescs.get(key));
                    count++;
                }
                gridCoverage = builder.toString();
            }
        }
        event.putExtra("grid_coverage", gridCoverage);

        // Only the last two inspections are kept. tail_2 is the older one and tail_1 the latest;
        // with five entries, indexes 3 and 4 are reported.
        if (gridHistory != null && !gridHistory.isEmpty()) {
            int size = gridHistory.size();
            // 之前已经观察到很多次末端，但是只上报倒数第二次和倒数第一次
            if (size > 2) {
                LinkedList<Pair<String, String>> temp = new LinkedList<>();
                temp.add(gridHistory.get(size - 2));
                temp.add(gridHistory.get(size - 1));
                gridHistory = temp;
            }
            size = gridHistory.size();
            for (int i = 0; i < size; i++) {
                event.putExtra("tail_" + (size - i) + "_grids", gridHistory.get(i).first);
                event.putExtra("tail_" + (size - i) + "_bottom", gridHistory.get(i).second);
            }
        }

        // Counts inspections, drops those that ended after the end-point timestamp, and keeps the
        // first plus the last four. Each kept pair is emitted as start and end page step events;
        // exceptions are printed and ignored.
        try {
            if (inspectTimes != null && !inspectTimes.isEmpty()) {
                event.putExtra("ffp_inspect_count_before_stop:", inspectTimes.size());
                long firstSamplingTime = event.timestamp;
                final Iterator<Pair<Long, Long>> iterator = inspectTimes.iterator();
                while (iterator.hasNext()) {
                    Pair<Long, Long> pair = iterator.next();
                    if (pair.second > firstSamplingTime) {
                        iterator.remove();
                    }
                }
                int size = inspectTimes.size();
                event.putExtra("ffp_inspect_count_before_end", size);
                // For example, seven kept inspections become indexes 0, 3, 4, 5 and 6, named
                // head_1 and then tail_4 down to tail_1.
                if (size > 5) {
                    LinkedList<Pair<Long, Long>> temp = new LinkedList<>();
                    temp.add(inspectTimes.get(0));
                    for (int i = size - 4; i <= size - 1; i++) {
                        temp.add(inspectTimes.get(i));
                    }
                    inspectTimes = temp;
                }
                size = inspectTimes.size();
                for (int i = 0; i <= size - 1; i++) {
                    long start = inspectTimes.get(i).first;
                    long end = inspectTimes.get(i).second;
                    String startName;
                    String endName;
                    if (i == 0) {
                        startName = "ffp_inspect_time_head_1+";
                        endName = "ffp_inspect_time_head_1-";
                    } else {
                        startName = "ffp_inspect_time_tail_" + (size - i) + "+";
                        endName = "ffp_inspect_time_tail_" + (size - i) + "-";
                    }
                    PageStepEvent startEvent = PageStepEvent.create(layer, startName, start);
                    PageStepEvent endEvent = PageStepEvent.create(layer, endName, end);
                    Weaver.getWeaver().weave(startEvent);
                    Weaver.getWeaver().weave(endEvent);
                }
                Weaver.getWeaver().weave(PageStepEvent.create(layer, "ffp_end_point_time", firstSamplingTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        event.putExtra("ffp_ls_count", lsCount);

        // A loaded page reports its load time and, with CLS, the cycle settings and stability. For
        // example, load at 1000 and stable at 1800 give a gap of 800. View counts come from the
        // CLS checker; otherwise they come from the grid checker.
        if (loadedTime > 0) {
            event.putExtra("ffp_page_loaded", Boolean.TRUE);
            event.putExtra("ffp_loaded_time", loadedTime);
            Weaver.getWeaver().weave(PageStepEvent.create(layer, "ffp_loaded_time", loadedTime));

            if (isFFPEnabled(pathHelper)) {
                event.putExtra("detect_cls", Boolean.TRUE);
                // cls论定参数
                event.putExtra("ffp_cls_cycle_length", clsChecker.cycleStep);
                event.putExtra("ffp_cls_cycle_num", clsChecker.cycleCount);
                event.putExtra("ffp_cls_threshold", clsChecker.ratioThreshold);
                if (clsChecker.pending) {
                    event.putExtra("test_cls_coordinate", clsChecker.coordinateMode);
                }
                if (clsChecker.useDoubleTree) {
                    event.putExtra("test_double_tree_cls", clsChecker.doubleTreeFlag);
                }
                if (stableTime > 0) {
                    event.putExtra("ffp_page_stable", Boolean.TRUE);
                    event.putExtra("ffp_stable_time", stableTime);
                    event.putExtra("ffp_loaded_stable_gap", stableTime - loadedTime);
                    Weaver.getWeaver().weave(PageStepEvent.create(layer, "ffp_stable_time", stableTime));
                } else {
                    event.putExtra("ffp_page_stable", Boolean.FALSE);
                }
            }
            // 页面视图结构信息
            putViewCounts(event, clsChecker.viewInfo);
        } else {
            event.putExtra("ffp_page_loaded", Boolean.FALSE);
            // 页面视图结构信息
            putViewCounts(event, gridsChecker.viewInfo);
        }

        HashMap<String, Object> tags = new HashMap<>();
        WeaverEvent ffpEvent;
        // Native helpers dispatch the event as is. Other helpers convert it to a ContainerEvent:
        // containerId is moved out of extras, eType copies fType, and createMs is the end
        // timestamp.
        if (pathHelper instanceof PagePathHelper.NativePathHelper) {
            tags.putAll(event.extras);
            tags.put("ffpEndTS", event.timestamp);
            Weaver.getWeaver().weave(event);
            WatermarkInfo.getInstance().fillWatermark(event);
            ffpEvent = event;
        } else {
            String containerId = (String) event.extras.get("containerId");
            event.extras.remove("containerId");
            event.extras.put("eType", event.extras.get("fType"));
            event.extras.put("createMs", event.timestamp);

            String containerName;
            // The container name comes from $containerName, which is removed from extras, or else
            // from tType. A native fragment listed in the config replaces nPage.
            if (event.extras.containsKey("$containerName")) {
                containerName = (String) event.extras.get("$containerName");
                event.extras.remove("$containerName");
                String nFragment = (String) event.extras.get("nFragment");
                if ("native".equals(event.extras.get("tType"))) {
                    if ("fragment".equals(containerName)) {
                        if (!TextUtils.isEmpty(nFragment)) {
                            RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
                            if (remoteConfig.nativeFragments.contains(nFragment)) {
                                event.extras.put("nPage", nFragment);
                            }
                        }
                    }
                }
            } else {
                containerName = (String) event.extras.get("tType");
            }
            ContainerEvent e = new ContainerEvent(containerName, event.activityName, containerId, event.extras);
            ffpEvent = e;
            e.createMs = (Long) event.extras.get("createMs");
            // tags gets the container event's extras plus ffpEndTS, and is passed to the scheme
            // page callback.
            tags.putAll(e.extras);
            tags.put("ffpEndTS", e.createMs);
            Weaver.getWeaver().weave(e);
            WatermarkInfo.getInstance().fillWatermark(e);
        }

        // An activity listener and the LEnd dispatch share one RenderEndEvent when the activity
        // created it.
        RenderEndEvent renderEndEvent = null;
        if (activity instanceof FFPRenderEndListener) {
            renderEndEvent = new RenderEndEvent(activity, event);
            ((FFPRenderEndListener) activity).onFFPRenderEnd(renderEndEvent);
        }
        LEnd ffpRenderEndListener = new LEnd();
        if (ffpRenderEndListener.withDispatch()) {
            ffpRenderEndListener.onFFPRenderEnd(renderEndEvent != null ? renderEndEvent
                    : new RenderEndEvent(activity, event));
        }
        // The scheme callback registered for this activity gets both the event and the tag map;
        // any throwable from it is ignored.
        NativeEndPointManager manager = NativeEndPointManager.getInstance();
        SchemePageCallback pageCallback = (SchemePageCallback) manager.recordsByActivity.get(this.activity);
        if (pageCallback != null) {
            try {
                pageCallback.onFFPEnd(activity, ffpEvent);
                pageCallback.onFFPEnd(activity, tags, null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Adds view counts only when view counting is enabled in config and a ViewInfo was given.
     */
    public final void putViewCounts(NativeFFPEvent event, ViewInfo viewInfo) {
        if (!RemoteConfig.INSTANCE.isViewCountEnabled()) {
            return;
        }
        // 视图结构信息
        if (viewInfo != null) {
            event.putExtra("ffp_info_view_count", viewInfo.textImageCount);
            event.putExtra("ffp_screen_view_count", viewInfo.visibleCount);
            event.putExtra("ffp_tree_view_count", viewInfo.totalCount);
        }
    }
}
