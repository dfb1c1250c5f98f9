/*
 * Hosts a Recce bundle inside a FrameLayout and carries it from creation through running to
 * teardown. The constructor records process status, launches Host when the native library flag is
 * set, and notifies plugins. startRecceApplication (UI thread) then builds a RecceContext,
 * attaches this view, registers the global layout listener and runs the bundle;
 * unmountRecceApplication later tears these down. Lifecycle calls either send an event to the host
 * and pause or resume the context, or, with no context yet, store the state so start or reload can
 * replay it. onMeasure sizes the view from its children and pushes the measure specs to the UI
 * manager, while executeRust sends JSON-encoded arguments through the event dispatcher and reports
 * timing.
 */
package com.meituan.android.recce.views.base.rn.root;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dianping.networklog.Logan;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.RecceProcessMonitor;
import com.meituan.android.recce.context.LifecycleState;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContextCompat;
import com.meituan.android.recce.events.AppRecceEvent;
import com.meituan.android.recce.events.RecceEvent;
import com.meituan.android.recce.events.RecceEventResult;
import com.meituan.android.recce.events.RecceExecuteRustCallback;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.exception.IllegalViewOperationException;
import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.host.Host;
import com.meituan.android.recce.host.HostInterface;
import com.meituan.android.recce.reporter.RecceReportUtil;
import com.meituan.android.recce.so.RecceSoManager;
import com.meituan.android.recce.utils.AppUtils;
import com.meituan.android.recce.utils.GsonProvider;
import com.meituan.android.recce.utils.JSONUtil;
import com.meituan.android.recce.utils.PixelUtil;
import com.meituan.android.recce.utils.ScreenUtils;
import com.meituan.android.recce.utils.StorageUtils;
import com.meituan.android.recce.utils.UiThreadUtil;
import com.meituan.android.recce.views.annotation.Benchmark;
import com.meituan.android.recce.views.annotation.ThreadConfined;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.android.recce.views.base.rn.RecceLifecycleEventListener;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;
import com.meituan.android.recce.views.base.rn.uimanager.DisplayMetricsHolder;
import com.meituan.android.recce.views.base.rn.uimanager.RecceUIManager;
import com.meituan.android.recce.views.base.rn.uimanager.RecceUIManagerHelper;
import com.meituan.android.recce.views.tti.TTIData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RecceRootView extends FrameLayout implements IRecceRootView {
    /**
     * Set when the instance is created, in milliseconds since the epoch.
     */
    public long startTime = System.currentTimeMillis();
    private static final String TAG = "RecceRootView";
    /**
     * True from startRecceApplication (or the attach step in onMeasure) until
     * unmountRecceApplication. It gates listener registration, runApplication and the layout
     * checks.
     */
    private boolean mIsAttachedToInstance;

    /**
     * init sets this to false and nothing else in this class sets it, so onMeasure and onLayout
     * always take their custom paths.
     */
    private boolean mUseSurface;
    /**
     * Becomes true after the first custom onMeasure pass, so runApplication only pushes specs that
     * were really received.
     */
    private boolean mWasMeasured = false;
    /**
     * Holds size 0 UNSPECIFIED until onMeasure stores the parent's spec; getWidthMeasureSpec and
     * getHeightMeasureSpec return these.
     */
    private int mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    private int mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    /**
     * Dimensions from the last successful measure pass; the catch in onMeasure falls back to them
     * and keyboardDidHide uses mLastHeight as screenY.
     */
    private int mLastWidth = 0;
    private int mLastHeight = 0;

    private RecceContext recceContext;
    //app的生命周期状态
    private String currentLifecycle = "";
    private final static String LIFECYCLE_APPEAR = "appear";
    private final static String LIFECYCLE_DISAPPEAR = "disappear";
    private final static String LIFECYCLE_BACKGROUND = "background";
    private final static String LIFECYCLE_FOREGROUND = "foreground";
    /**
     * Set through setRootViewTag and passed to the UI manager to identify this root when layout
     * specs change.
     */
    private int mRootViewTag;
    /**
     * Cleared by unmountRecceApplication; startRecceApplication and reloadRecceApplication
     * dereference it without a null check, so they need it set.
     */
    private RecceContextCompat mRecceContextCompat;

    /**
     * Content size from the last onMeasure, kept so the render event handler is only told when the
     * size actually changes.
     */
    private int lastContentHeightPixels = 0;
    private int lastContentWidthPixels = 0;
    @Nullable
    private CustomGlobalLayoutListener mCustomGlobalLayoutListener;

    /**
     * Runs on every global layout of the window and turns changes in the visible area and rotation
     * into host events.
     */
    public class CustomGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Reused for each layout pass to receive the window's visible display frame without
         * allocating.
         */
        private final Rect mVisibleViewArea;
        private final int mMinKeyboardHeightDetected;
        private int mKeyboardHeight = 0;
        /**
         * Starts at 0, so the first check on a display with a nonzero rotation counts as a change.
         */
        private int mDeviceRotation = 0;

        public CustomGlobalLayoutListener() {
            // Display metrics must be ready before checkForKeyboardEvents reads the screen height.
            DisplayMetricsHolder.initDisplayMetrics(getContext().getApplicationContext());
            mVisibleViewArea = new Rect();
            // Minimum height difference (60dp) treated as a shown keyboard
            mMinKeyboardHeightDetected = (int) PixelUtil.dpToPx(60);
        }

        @Override
        public void onGlobalLayout() {
            // Events need a context to be dispatched through, so layouts before start or after
            // unmount are ignored.
            if (mIsAttachedToInstance && recceContext != null) {
                checkForKeyboardEvents();
                checkForDeviceOrientationChanges();
                checkForDeviceDimensionsChanges();
            }
        }

        // Compares the visible window area with the screen height to detect the keyboard
        // being shown, resized or hidden, and forwards the change to the host.
        private void checkForKeyboardEvents() {
            getRootView().getWindowVisibleDisplayFrame(mVisibleViewArea);
            // Keyboard height is the screen height minus the visible bottom: with a 2400 px screen
            // and a visible bottom of 1500, heightDiff is 900. Missing metrics give 0, which reads
            // as hidden.
            final int heightDiff =
                    DisplayMetricsHolder.getScreenDisplayMetrics() == null ? 0 :
                            DisplayMetricsHolder.getScreenDisplayMetrics().heightPixels - mVisibleViewArea.bottom;
            // Fires on the first show and again whenever the height changes while staying above
            // the threshold; at density 3 the 60 dp threshold is 180 px, so 900 px counts as
            // shown.
            boolean isKeyboardShowingOrKeyboardHeightChanged =
                    mKeyboardHeight != heightDiff && heightDiff > mMinKeyboardHeightDetected;
            if (isKeyboardShowingOrKeyboardHeightChanged) {
                mKeyboardHeight = heightDiff;
                // All values are sent in dp, with the visible bottom edge as the keyboard's
                // screenY.
                String keyboardEventData = createKeyboardEventData(
                        PixelUtil.pxToDp(mVisibleViewArea.bottom),
                        PixelUtil.pxToDp(mVisibleViewArea.left),
                        PixelUtil.pxToDp(mVisibleViewArea.width()),
                        PixelUtil.pxToDp(mKeyboardHeight));
                dispatchEvent2Host("keyboardDidShow", keyboardEventData);
            } else {
                // Hide is reported only after a show was recorded, so differences at or under the
                // threshold produce no events while no keyboard has been seen.
                boolean wasKeyboardShowing = mKeyboardHeight != 0 && heightDiff <= mMinKeyboardHeightDetected;
                if (wasKeyboardShowing) {
                    mKeyboardHeight = 0;
                    // Hide reports the root's last measured height as screenY with zero height,
                    // and resetting mKeyboardHeight lets the next show fire again.
                    String keyboardEventData = createKeyboardEventData(
                            PixelUtil.pxToDp(mLastHeight), 0, PixelUtil.pxToDp(mVisibleViewArea.width()), 0);
                    dispatchEvent2Host("keyboardDidHide", keyboardEventData);
                }
            }
        }

        /**
         * Builds
         * {"easing":"keyboard","duration":0,"end_coordinates":{screenY,screenX,width,height}}.
         * Each putOpt is guarded on its own, so a rejected value such as a NaN double drops only
         * that key.
         */
        private String createKeyboardEventData(double screenY, double screenX, double width, double height) {
            JSONUtil.Builder endCoordinatesBuilder = new JSONUtil.Builder();
            try {
                endCoordinatesBuilder.json.putOpt("screenY", screenY);
            } catch (Exception ignored) {
            }
            try {
                endCoordinatesBuilder.json.putOpt("screenX", screenX);
            } catch (Exception ignored) {
            }
            try {
                endCoordinatesBuilder.json.putOpt("width", width);
            } catch (Exception ignored) {
            }
            try {
                endCoordinatesBuilder.json.putOpt("height", height);
            } catch (Exception ignored) {
            }
            JSONObject endCoordinates = endCoordinatesBuilder.json;
            JSONUtil.Builder eventBuilder = new JSONUtil.Builder();
            try {
                eventBuilder.json.putOpt("easing", "keyboard");
            } catch (Exception ignored) {
            }
            try {
                eventBuilder.json.putOpt("duration", 0);
            } catch (Exception ignored) {
            }
            try {
                eventBuilder.json.putOpt("end_coordinates", endCoordinates);
            } catch (Exception ignored) {
            }
            return eventBuilder.json.toString();
        }

        private void checkForDeviceOrientationChanges() {
            // Reads the default display's current rotation and emits only when it differs from the
            // stored value.
            final int rotation =
                    ((WindowManager) RecceRootView.this.getContext().getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay()
                            .getRotation();
            if (mDeviceRotation != rotation) {
                mDeviceRotation = rotation;
                emitOrientationChanged(rotation);
            }
        }

        private void emitOrientationChanged(final int newRotation) {
        }

        private void checkForDeviceDimensionsChanges() {
            emitUpdateDimensionsEvent();
        }

        private void emitUpdateDimensionsEvent() {
        }
    }

    /**
     * Each constructor takes its Android context from the compat object and then runs the same
     * init.
     */
    public RecceRootView(RecceContextCompat recceInstanceHandler) {
        super(recceInstanceHandler.context);
        init(recceInstanceHandler);
    }

    public RecceRootView(RecceContextCompat recceInstanceHandler, AttributeSet attrs) {
        super(recceInstanceHandler.context, attrs);
        init(recceInstanceHandler);
    }

    public RecceRootView(
            RecceContextCompat recceInstanceHandler,
            AttributeSet attrs,
            int defStyle) {
        super(recceInstanceHandler.context, attrs, defStyle);
        init(recceInstanceHandler);
    }

    /**
     * Keeps the compat for later calls, records process steps, turns off child clipping so
     * children can draw past this view's bounds, and launches Host only when the native library
     * flag is set.
     */
    private void init(RecceContextCompat recceInstanceHandler) {
        mRecceContextCompat = recceInstanceHandler;
        mUseSurface = false;
        recceInstanceHandler.processMonitor.updateStatus(RecceProcessMonitor.Process.RECCE_RUN_START, RecceProcessMonitor.ProcessStatus.SUCCESS);
        setClipChildren(false);
        if (RecceSoManager.loaded.get()) {
            Host.launch(recceInstanceHandler.context);
        }
        recceInstanceHandler.processMonitor.updateStatus(RecceProcessMonitor.Process.RECCE_RUN_START, RecceProcessMonitor.ProcessStatus.SUCCESS);
        recceInstanceHandler.processMonitor.updateStatus(RecceProcessMonitor.Process.RECCE_FOUNDATION_START, RecceProcessMonitor.ProcessStatus.SUCCESS);
        // RootView初始化完成
        List<ReccePlugin> rnPlugins = mRecceContextCompat.lifecycleManager.plugins;
        // Plugins see the list held by the lifecycle manager at construction;
        // startRecceApplication reloads plugins afterwards.
        if (rnPlugins != null) {
            for (ReccePlugin plugin : rnPlugins) {
                plugin.onRootViewInit(this);
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // The assertion fails through Assertions when the view is collected while still attached,
        // meaning unmountRecceApplication was not called.
        super.finalize();
        Assertions.assertCondition(
                !mIsAttachedToInstance,
                "The application this RecceRootView was rendering was not unmounted before the "
                        + "RecceRootView was garbage collected. This usually means that your application is "
                        + "leaking large amounts of memory. To solve this, make sure to call "
                        + "ReactRootView#unmountReactApplication in the onDestroy() of your hosting Activity or in "
                        + "the onDestroyView() of your hosting Fragment.");
    }

    @Override
    public int getWidthMeasureSpec() {
        // Returns the spec from the last onMeasure, or size 0 UNSPECIFIED before any pass.
        return mWidthMeasureSpec;
    }

    @Override
    public int getHeightMeasureSpec() {
        return mHeightMeasureSpec;
    }

    public void dispatchEvent2Host(String businessEventName) {
        // An empty string stands for an event without data.
        this.dispatchEvent2Host(businessEventName, "");
    }

    public void dispatchEvent2Host(String businessEventName, String dataJsonString) {
        // With no context the event is dropped silently; after unmount the context reference is
        // still held, so events are still dispatched to it.
        if (recceContext != null) {
            AppRecceEvent event = AppRecceEvent.create(businessEventName, dataJsonString);
            RecceUIManagerUtils.getRecceEventDispatcher(recceContext).dispatchEvent(event);
        }
    }

    private RecceEventResult dispatchEventWithResult(String businessEventName, Object... args) {
        // Without a context this returns an EVENT_DISPATCH_PANIC result, whose result string
        // onBackPressed treats as not handled.
        if (recceContext != null) {
            String dataJsonString = addObjectData(args);
            RecceEvent event = RecceEvent.create(businessEventName, dataJsonString);
            return RecceUIManagerUtils.getRecceEventDispatcher(recceContext).dispatchEventWithResult(event);
        } else {
            return new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
        }
    }

    private String addObjectData(Object... args) {
        // Arguments are serialised as one JSON array: ("a", 1) gives ["a",1], while a null or
        // empty argument array gives "[]".
        if (args == null || args.length == 0) {
            return "[]";
        } else {
            return GsonProvider.getGson().toJson(args);
        }
    }

    /**
     * 调用桶内接口、获取值，并指明方法名字
     *
     * @param params     方法参数，整体转为json数组字符串作为参数
     */
    public RecceEventResult executeRust(String methodName, Object... params) {
        // The start report is sent first. With a context, the end report marks success whenever
        // dispatch returns, whatever the result holds; without one, it marks failure.
        long start = System.currentTimeMillis();
        reportExecuteRustStart(methodName);
        if (recceContext != null) {
            String dataJsonString = addObjectData(params);
            RecceEvent event = RecceEvent.create(methodName, dataJsonString);
            RecceEventResult result = RecceUIManagerUtils.getRecceEventDispatcher(recceContext).executeRust(event);
            reportExecuteRustEnd(methodName, start, true);
            return result;
        } else {
            RecceEventResult result = new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
            reportExecuteRustEnd(methodName, start, false);
            return result;
        }
    }

    /**
     * 调用桶内接口, 获取值，并指明方法名字  异步，返回结果在#callback中
     */
    public void executeRustAsync(String methodName, RecceExecuteRustCallback callback, Object... params) {
        // The end report is sent from the dispatcher's callback, with success meaning the result
        // carries no recceException. The caller's callback is then handed to
        // UiThreadUtil.runOnUiThread in both branches, and a null callback is skipped.
        long start = System.currentTimeMillis();
        reportExecuteRustStart(methodName);
        if (recceContext != null) {
            String dataJsonString = addObjectData(params);
            RecceEvent event = RecceEvent.create(methodName, dataJsonString);

            RecceUIManagerUtils.getRecceEventDispatcher(recceContext).executeRustAsync(event, result -> {
                reportExecuteRustEnd(methodName, start, result.recceException == null);
                UiThreadUtil.runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                });
            });
        } else {
            RecceEventResult event = new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
            reportExecuteRustEnd(methodName, start, false);
            UiThreadUtil.runOnUiThread(() -> {
                if (callback != null) {
                    callback.onResult(event);
                }
            });
        }
    }

    private void reportExecuteRustStart(String methodName) {
        // The start report carries only the method name and no business context.
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("methodName", methodName);
        RecceReportUtil.reportStatistic(null, "bus_kernal_native_start", dataMap);
    }

    private void reportExecuteRustEnd(String methodName, long start, boolean status) {
        HashMap<String, Object> dataMap = new HashMap<>();
        // Duration is measured in milliseconds from the captured start, and status is 1 for
        // success and 0 for failure.
        long executeTime = System.currentTimeMillis() - start;
        dataMap.put("duration", executeTime);
        dataMap.put("status", status ? 1 : 0);
        dataMap.put("methodName", methodName);
        RecceReportUtil.reportFloatValue(getRecceBusinessContext(), executeTime, dataMap);
    }

    //关闭当前页面
    public void disappear() {
        long currentTime = System.currentTimeMillis();
        // With a context the host gets the disappear event before the context pauses; otherwise
        // the state is only recorded, and start never replays it because only appear and
        // foreground are replayed.
        if (recceContext != null) {
            dispatchEvent2Host(LIFECYCLE_DISAPPEAR);
            recceContext.pause();
        } else {
            currentLifecycle = LIFECYCLE_DISAPPEAR;
        }
        reportIfTTIError();
    }

    /**
     * Reports a TTI error when there is no context or compat. When TTI has not reached Reported,
     * debuggable builds only log the status and other builds report it.
     */
    private void reportIfTTIError() {
        RecceContextCompat recceContextCompat = null;
        if (recceContext == null ||
                (recceContextCompat = recceContext.compat) == null) {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("tti_error", "recceContextCompat=null");
            // 日志上报
            RecceReportUtil.reportStatistic(getRecceBusinessContext(), "recce_platform_tti_error", paramMap);
            return;
        }
        TTIData.TTIStatus status = recceContextCompat.ttiData.getTtiStatus();
        if (status == TTIData.TTIStatus.Reported) {
            return;
        }
        // 无tti上报
        if (AppUtils.isDebuggable(getContext())) {
            Log.e(TAG, "Recce TTIView 终点此时还没有上报, ttiStatus is " + status);
        } else {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("tti_status", status.toString());
            // 日志上报
            RecceReportUtil.reportStatistic(getRecceBusinessContext(), "recce_platform_tti_error", paramMap);
        }
    }

    //进入当前页面
    public void appear() {
        long currentTime = System.currentTimeMillis();
        // Appear dispatches the event before resuming the context.
        if (recceContext != null) {
            dispatchEvent2Host(LIFECYCLE_APPEAR);
            recceContext.resume();
        } else {
            currentLifecycle = LIFECYCLE_APPEAR;
        }
    }

    public String onSaveRecceInstanceState() {
        // With a context, saves the bundle's version under its name in storage, then returns the
        // host's saved state only when called on the host thread; every other path returns "".
        boolean shouldSaveInstanceState = recceContext != null;
        if (shouldSaveInstanceState) {
            HostRunData hostRunData = recceContext.getHostRunData();
            if (hostRunData != null) {
                StorageUtils.putStoredString(recceContext, hostRunData.getBundleName(), hostRunData.getBundleVersion());
            }
            if (recceContext.hostThread.isInHostThread()) {
                HostInterface host = recceContext.host;
                if (host != null) {
                    return host.onSaveRecceInstanceState();
                }
            }
        }
        return "";
    }

    //   最小化或跳转到其他页面
    public void toBackground() {
        long currentTime = System.currentTimeMillis();
        // The paused flag is set on the compat even when no context exists yet.
        if (mRecceContextCompat != null) {
            mRecceContextCompat.isPaused = true;
        }
        if (recceContext != null) {
            dispatchEvent2Host(LIFECYCLE_BACKGROUND);
            recceContext.pause();
        } else {
            currentLifecycle = LIFECYCLE_BACKGROUND;
        }
        reportIfTTIError();
    }

    //   从最小化恢复
    public void toForeground() {
        long currentTime = System.currentTimeMillis();
        if (mRecceContextCompat != null) {
            mRecceContextCompat.isPaused = false;
        }
        // Foreground resumes the context before dispatching the event, the reverse of appear's
        // order.
        if (recceContext != null) {
            recceContext.resume();
            dispatchEvent2Host(LIFECYCLE_FOREGROUND);
        } else {
            currentLifecycle = LIFECYCLE_FOREGROUND;
        }
    }

    /**
     * 判断是否拦截返回事件
     */
    //   返回键拦截
    public boolean onBackPressed() {
        long currentTime = System.currentTimeMillis();
        String dispatchEventRecceResult = null;
        // Dispatches onBackPressed twice, once without and once with a result.
        // Boolean.parseBoolean gives true only for "true" in any case, so a null result or "yes"
        // means not handled.
        if (recceContext != null) {
            dispatchEvent2Host("onBackPressed");
            dispatchEventRecceResult = dispatchEventWithResult("onBackPressed").result;
        }
        return Boolean.parseBoolean(dispatchEventRecceResult);
    }

    //重新加载页面
    @ThreadConfined("UI")
    public void reloadRecceApplication() {
        // Needs startRecceApplication to have run, since the compat and context are dereferenced.
        // After reloading plugins and the context, the recorded appear or foreground state is
        // replayed on the UI thread.
        mRecceContextCompat.lifecycleManager.loadPlugins(mRecceContextCompat.bundleName);
        recceContext.reload();
        recceContext.runOnUIThread(() -> {
            if (recceContext != null) {
                if (TextUtils.equals(currentLifecycle, LIFECYCLE_APPEAR) || TextUtils.equals(currentLifecycle, LIFECYCLE_FOREGROUND)) {
                    dispatchEvent2Host(currentLifecycle);
                    recceContext.resume();
                }
            }
        });
    }

    @ThreadConfined("UI")
    public void unmountRecceApplication() {

        // Acts only while attached, so a second call does nothing. Plugins are destroyed first,
        // then the context is torn down once, guarded by its destroyed flag.
        if (recceContext != null && mIsAttachedToInstance) {
            List<ReccePlugin> rnPlugins = mRecceContextCompat.lifecycleManager.plugins;
            if (rnPlugins != null) {
                for (ReccePlugin plugin : rnPlugins) {
                    plugin.onDestroy();
                }
            }
            if (!recceContext.destroyed) {
                recceContext.destroyed = true;
                recceContext.bundleRunning = false;
                HostInterface host = recceContext.host;
                if (host != null) {
                    host.drop();
                    recceContext.host = null;
                }
                // The context's lifecycle returns to BEFORE_CREATE before listeners run. Each
                // listener's RuntimeException is reported and caught so the remaining listeners
                // still receive onHostDestroy.
                recceContext.lifecycleState = LifecycleState.BEFORE_CREATE;
                for (RecceLifecycleEventListener listener : recceContext.lifecycleListeners) {
                    try {
                        listener.onHostDestroy();
                    } catch (RuntimeException e) {
                        recceContext.reportException(e);
                    }
                }
                // The UI manager module is destroyed and the host thread quit before the context
                // drops its view, dispatcher and run data references.
                RecceUIManagerModule uiManagerModule = recceContext.uiManagerModule;
                if (uiManagerModule != null) {
                    uiManagerModule.destroy();
                    recceContext.uiManagerModule = null;
                }
                recceContext.hostThread.quit();
                recceContext.rootView = null;
                recceContext.eventDispatcher = null;
                recceContext.hostRunData = null;
            }
            // Clearing the recorded state stops a pending replay runnable from dispatching, and
            // detaching the listener ends keyboard checks.
            currentLifecycle = "";
            removeOnGlobalLayoutListener();
            mIsAttachedToInstance = false;
            // After this, getRecceBusinessContext returns null and onPageShow notifies no plugins.
            mRecceContextCompat = null;
        }
    }

    @Override
    @Benchmark(tagName = "Recce.Java.startRecceApplication")
    @ThreadConfined("UI")
    public void startRecceApplication() {
        // Order matters: the attached flag must be true before runApplication, which returns early
        // otherwise, and the listener is registered for the new context.
        mRecceContextCompat.lifecycleManager.loadPlugins(mRecceContextCompat.bundleName);
        recceContext = new RecceContext(getContext(), mRecceContextCompat);
        recceContext.attachRootView(this);
        mIsAttachedToInstance = true;
        getViewTreeObserver().addOnGlobalLayoutListener(getCustomGlobalLayoutListener());
        runApplication();

        // Replays an appear or foreground recorded before start. The check is repeated inside the
        // runnable because currentLifecycle may change, for example through unmount, before it
        // runs.
        if (TextUtils.equals(currentLifecycle, LIFECYCLE_APPEAR) || TextUtils.equals(currentLifecycle, LIFECYCLE_FOREGROUND)) {
            recceContext.runOnUIThread(() -> {
                if (recceContext != null) {
                    if (TextUtils.equals(currentLifecycle, LIFECYCLE_APPEAR) || TextUtils.equals(currentLifecycle, LIFECYCLE_FOREGROUND)) {
                        dispatchEvent2Host(currentLifecycle);
                        recceContext.resume();
                    }
                }
            });
        }
    }


    private void runApplication() {
        // Runs nothing unless attached with a context. If a measure pass already happened, the UI
        // manager gets the current specs before the bundle starts.
        if (!mIsAttachedToInstance) {
            return;
        }

        if (recceContext == null) {
            return;
        }

        if (!mUseSurface) {
            if (mWasMeasured) {
                updateRootLayoutSpecs(mWidthMeasureSpec, mHeightMeasureSpec);
            }
            recceContext.runBundle();
        }
    }

    @Benchmark(tagName = "Recce.Java.RecceRootView.updateRootLayoutSpecs")
    private void updateRootLayoutSpecs(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Passes this root's tag and specs to the UI manager when one can be obtained from the
        // context; otherwise the update is dropped.
        if (recceContext == null) {
            return;
        }
        RecceUIManager uiManager = RecceUIManagerHelper.getUIManager(recceContext);
        if (uiManager != null) {
            uiManager.updateRootLayoutSpecs(getRootViewTag(), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public ViewGroup getRootViewGroup() {
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the same listener from being registered twice when the view
        // is reattached.
        if (mIsAttachedToInstance) {
            removeOnGlobalLayoutListener();
            getViewTreeObserver().addOnGlobalLayoutListener(getCustomGlobalLayoutListener());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only an instance that is still attached can have a listener registered, so only then is
        // it removed.
        if (mIsAttachedToInstance) {
            removeOnGlobalLayoutListener();
        }
    }

    private void removeOnGlobalLayoutListener() {
        // Uses the cached listener so removal matches the instance that was added; with none
        // cached, a fresh one is created just to be removed.
        getViewTreeObserver().removeOnGlobalLayoutListener(getCustomGlobalLayoutListener());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {


        // Since mUseSurface is false here, FrameLayout never positions the children; onMeasure
        // reads their existing left and top instead.
        if (mUseSurface) {
            super.onLayout(changed, left, top, right, bottom);
        }


    }

    @Benchmark(tagName = "Recce.Java.RecceRootView.onDraw")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    @Benchmark(tagName = "Recce.Java.RecceRootView.dispatchDraw")
    public void dispatchDraw(Canvas canvas) {
        // A StackOverflowError from drawing a very deep tree is caught and reported through
        // handleException instead of ending the draw pass with an error.
        try {
            super.dispatchDraw(canvas);
        } catch (StackOverflowError e) {
            handleException(e);
        }
    }

    @SuppressLint("DrawAllocation")
    @Benchmark(tagName = "Recce.Java.RecceRootView.onMeasure")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The custom path sizes the view from its children, tells the render handler when content
        // size changes, and syncs specs with the UI manager. Any Throwable falls back to the last
        // size and is reported.
        if (mUseSurface) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        try {
            // True when the parent passes specs different from the previous pass, which forces a
            // spec update below.
            boolean hasViewLayoutParams = !(widthMeasureSpec == mWidthMeasureSpec &&
                    heightMeasureSpec == mHeightMeasureSpec);
            mWidthMeasureSpec = widthMeasureSpec;
            mHeightMeasureSpec = heightMeasureSpec;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // Compute width as the right edge of the rightmost child view
            int measuredWidth = 0;
            // Compute height as the bottom edge of the bottommost child view
            int measuredHeight = 0;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only children not yet measured in both dimensions are measured here, bounded
                // AT_MOST by the screen size; others keep their earlier measurement.
                if (child.getMeasuredWidth() == 0 || child.getMeasuredHeight() == 0) {
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(getContext()), View.MeasureSpec.AT_MOST);
                    Context context = getContext();
                    // Screen metrics are initialised on demand when the cached height is still 0.
                    if (ScreenUtils.screenHeight == 0 && context != null) {
                        ScreenUtils.initScreenMetrics(context);
                    }
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.screenHeight, View.MeasureSpec.AT_MOST);
                    child.measure(widthSpec, heightSpec);
                }
                // Content extends to the farthest child edge plus padding: a child at left 10,
                // width 200 and padding 5 and 5 gives 220.
                measuredWidth = Math.max(measuredWidth, child.getLeft() + child.getMeasuredWidth() + child.getPaddingLeft() + child.getPaddingRight());
                measuredHeight = Math.max(measuredHeight, child.getTop() + child.getMeasuredHeight() + child.getPaddingTop() + child.getPaddingBottom());
            }

            // Notify the render event handler when the content size changes
            if (measuredWidth != lastContentWidthPixels || measuredHeight != lastContentHeightPixels) {
                lastContentWidthPixels = measuredWidth;
                lastContentHeightPixels = measuredHeight;
                // Posting runs the handler after this pass and reads the fields when it runs, so
                // it receives the latest content size.
                post(() -> {
                    if (mRecceContextCompat != null && mRecceContextCompat.renderEventHandler != null) {
                        mRecceContextCompat.renderEventHandler.onContentViewSizeChange(lastContentWidthPixels, lastContentHeightPixels);
                    }
                });
            }

            // Only an EXACTLY spec replaces the content size: EXACTLY 1080 gives 1080 whatever the
            // children need, while AT_MOST and UNSPECIFIED keep the content size, even above an
            // AT_MOST limit.
            if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.UNSPECIFIED) {
                measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            }
            if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.UNSPECIFIED) {
                measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            }
            setMeasuredDimension(measuredWidth, measuredHeight);


            mWasMeasured = true;
            // Attaches here when a context that is not destroyed exists but the view is not yet
            // marked attached. That pass skips the root spec update and leaves it to later passes.
            if (recceContext != null && !recceContext.destroyed && !mIsAttachedToInstance) {
                recceContext.attachRootView(this);
                mIsAttachedToInstance = true;
                getViewTreeObserver().addOnGlobalLayoutListener(getCustomGlobalLayoutListener());

            } else if (hasViewLayoutParams || (measuredWidth != mLastWidth || measuredHeight != mLastHeight)) {
                updateRootLayoutSpecs(mWidthMeasureSpec, mHeightMeasureSpec);
            }
            // Saved after the update so the next pass compares against this one's size.
            mLastWidth = measuredWidth;
            mLastHeight = measuredHeight;
        } catch (Throwable t) {
            // setMeasuredDimension must still be called, so the previous size is reused and the
            // error is reported with a full stack text.
            setMeasuredDimension(mLastWidth, mLastHeight);
            String stackTraceInfo = getInfoFromThrowable(t);
            RecceReportUtil.reportPlatformError(mRecceContextCompat, "RecceRootView onMeasure caught crash: " + t.getMessage(), stackTraceInfo);
            Logan.w("RecceRootView onMeasure caught crash: " + t.getMessage() + "\n stack trace: " + stackTraceInfo, 3, new String[]{"Recce-Android"});
        }
    }

    /**
     * 通过Throwable获取错误信息
     */
    private String getInfoFromThrowable(Throwable throwable) {
        // Returns the message and each stack frame, then appends the cause's text recursively, so
        // each cause adds a nested "Cause:" block.
        if (throwable == null) {
            return "";
        }
        StringBuilder errorStackMsg = new StringBuilder();
        errorStackMsg.append("message: ").append(throwable.getMessage()).append("\n");
        errorStackMsg.append("StackTrace: \n");
        StackTraceElement[] elements = throwable.getStackTrace();
        for (StackTraceElement element : elements) {
            errorStackMsg.append("\t").append(element.toString()).append("\n");
        }
        if (throwable.getCause() != null) {
            errorStackMsg.append("Cause: ").append(getInfoFromThrowable(throwable.getCause())).append("\n");
        }
        return errorStackMsg.toString();
    }

    private CustomGlobalLayoutListener getCustomGlobalLayoutListener() {
        // Creating the listener also initialises display metrics, so this first happens when a
        // listener is first needed.
        if (mCustomGlobalLayoutListener == null) {
            mCustomGlobalLayoutListener = new CustomGlobalLayoutListener();
        }
        return mCustomGlobalLayoutListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the root, so the rest of the gesture is
        // delivered here too.
        super.onTouchEvent(event);

        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The request is forwarded to the parent without super being called, so this view's own
        // intercept flag is left unchanged.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    public void onPageShow() {
        // Plugins are notified only while the compat and its lifecycle manager exist, meaning
        // before unmount.
        if (mRecceContextCompat != null && mRecceContextCompat.lifecycleManager != null) {
            List<ReccePlugin> rnPlugins = mRecceContextCompat.lifecycleManager.plugins;
            if (rnPlugins != null) {
                for (ReccePlugin plugin : rnPlugins) {
                    plugin.onPageShow();
                }
            }
        }
    }

    @Override
    public RecceContextCompat getRecceBusinessContext() {
        return mRecceContextCompat;
    }

    @Override
    public int getRootViewTag() {
        return mRootViewTag;
    }

    @Override
    public void setRootViewTag(int rootViewTag) {
        mRootViewTag = rootViewTag;
    }

    @Override
    public void handleException(Throwable t) {
        // Wraps the throwable with this view attached and reports it through the context, which
        // must be set when this is called.
        IllegalViewOperationException wrapped = new IllegalViewOperationException(
                t.getMessage(),
                this,
                t);
        recceContext.reportException(wrapped);
    }

}
