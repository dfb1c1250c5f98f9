/*
 * Hosts a fragment built from a page URL inside a React Native view, and reports its load status,
 * size changes and close requests back to JavaScript as events. setPageUrl drives the flow: it
 * unmounts any earlier fragment, asks MRNPageViewUtils for a new one, installs a finish handler,
 * then mounts it through a fragment manager taken from the activity or from a hosting fragment. If
 * the container is not yet reachable, mounting waits for the attach listener. Show and hide
 * commands toggle the fragment behind a bitmap snapshot, and layout requests schedule an exact
 * re-measure that reports changed dimensions.
 */
package com.meituan.android.mrn.component.pageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.RootViewUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.meituan.android.mrn.component.bottomSheet.IRCTBottomContentView;
import com.meituan.android.mrn.horn.ComponentHornDelegate;

/**
 * onDestroy comes from IRCTBottomContentView and tears the fragment down; the view also serves as
 * the status callback handed to every provider it asks for a fragment.
 */
public class MRNPageView extends FrameLayout implements IRCTBottomContentView, IMRNPageViewCallback {

    /**
     * When true, measureAndLayoutRunnable does nothing, so there is no re-measure and no
     * onChangeHeight event.
     */
    public boolean forceHeight = false;

    /**
     * When false, each ACTION_DOWN inside a React root tells React Native that a native gesture
     * started; the event is still dispatched to children as usual afterwards.
     */
    public boolean motionEventBubbling = true;

    /**
     * Set by mountFragment when the container is not yet reachable from a React root; the attach
     * listener retries the mount and then clears it.
     */
    public boolean pendingMount = false;

    /**
     * Cached after the first non-null lookup; a null result leaves this null, so the next call
     * searches again.
     */
    public FragmentManager fragmentManager = null;

    /**
     * Starts at -1, and measured sizes are never negative, so the first measure always differs and
     * gets reported.
     */
    public int lastHeight = -1;

    public int lastWidth = -1;

    /**
     * Last accepted URL; setPageUrl ignores a repeat of it.
     */
    public String pageUrl;

    /**
     * Only assigned in setPageUrl; unmounting removes it from the fragment manager but keeps this
     * reference.
     */
    public Fragment fragment;

    /**
     * Read each time the finish handler runs, so a later change applies to handlers installed
     * earlier.
     */
    public boolean interceptCloseEvent = false;

    /**
     * With the flag on, fragments go into an inner FrameLayout whose id comes from generateViewId
     * instead of this view's own id; containerId stays NO_ID otherwise.
     */
    public boolean fixPageViewIdEnabled = false;
    public int containerId = View.NO_ID;

    /**
     * Shows a bitmap of the fragment while it is hidden and for a short while after it is shown
     * again.
     */
    public ImageView snapshotView;

    /**
     * Both constructors run initView; only a React context can turn on the inner container.
     */
    public MRNPageView(@NonNull ThemedReactContext context) {
        super(context);
        initView(context);
    }

    public MRNPageView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Starts from the activity's support fragment manager, then walks up the ancestors and
     * switches to the child manager of the first ancestor whose id matches a fragment in it, so
     * the page nests inside a hosting fragment. The result is null when the context is neither a
     * React context with a FragmentActivity nor a FragmentActivity.
     */
    private FragmentManager getFragmentManager() {
        if (fragmentManager == null) {
            long start = System.currentTimeMillis();
            FragmentManager supportFragmentManager = null;
            Context context = getContext();
            if (context instanceof ThemedReactContext) {
                Activity currentActivity = ((ThemedReactContext) context).getCurrentActivity();
                if (currentActivity instanceof FragmentActivity) {
                    supportFragmentManager = ((FragmentActivity) currentActivity).getSupportFragmentManager();
                }
            } else if (context instanceof FragmentActivity) {
                supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            }
            if (supportFragmentManager != null) {
                // 向上查找承载 fragment 的父 View
                View view = this;
                while (view.getParent() instanceof View) {
                    view = (View) view.getParent();
                    Fragment hostFragment = supportFragmentManager.findFragmentById(view.getId());
                    if (hostFragment != null) {
                        supportFragmentManager = hostFragment.getChildFragmentManager();
                        break;
                    }
                }
            }
            fragmentManager = supportFragmentManager;
            // Logs how long the lookup took; it runs only on calls that reach the search.
            Log.d("MRNPageView", "ViewGroupUtils.getFragmentManager costTime:" + (System.currentTimeMillis() - start) + "ms");
        }
        return fragmentManager;
    }

    /**
     * Example: flag on and containerId 4 gives 4; flag off, or containerId still NO_ID, gives
     * getId().
     */
    private int getContainerId() {
        return fixPageViewIdEnabled && containerId != View.NO_ID ? containerId : getId();
    }

    /**
     * The tag follows the container id, so container 4 gives mrn_page_fragment_4.
     */
    private String getFragmentTag() {
        return "mrn_page_fragment_" + getContainerId();
    }

    /**
     * Acts only on a hidden fragment. After showing it, a pending hide of the snapshot is
     * cancelled and a new one is posted, so the snapshot stays over the page for 200 ms.
     */
    public void showFragment() {
        Fragment fragment = this.fragment;
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        if (fragment.isHidden()) {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            removeCallbacks(hideSnapshotRunnable);
            postDelayed(hideSnapshotRunnable, 200L);
        }
    }

    /**
     * Acts only on a resumed fragment. Its snapshot is put in place before the hide, and if
     * capture fails or returns null the snapshot view stays as it was.
     */
    public void hideFragment() {
        Fragment fragment = this.fragment;
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        if (fragment.isResumed()) {
            try {
                Bitmap bitmap = takeSnapshot();
                if (bitmap != null) {
                    snapshotView.setImageBitmap(bitmap);
                    snapshotView.setVisibility(VISIBLE);
                }
            } catch (Throwable e) {
                // 截图失败时不显示快照
            }
            // commitAllowingStateLoss lets the transaction go through after the activity has saved
            // its state instead of throwing.
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * With the flag on, the inner container is added first, so the snapshot view added later draws
     * above the fragment inside it.
     */
    public void initView(Context context) {
        if (isInReactContext()) {
            // The flag is read once per view, at construction, and only for views in a React
            // context.
            fixPageViewIdEnabled = ComponentHornDelegate.configInterface.enableFixPageViewId();
            if (fixPageViewIdEnabled) {
                FrameLayout realContainer = new FrameLayout(context);
                containerId = MRNPageViewUtils.generateViewId();
                realContainer.setId(containerId);
                addView(realContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        // Removed again in onDestroy; it retries a mount that mountFragment deferred.
        this.addOnAttachStateChangeListener(attachStateListener);

        snapshotView = new ImageView(getContext());
        addView(snapshotView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        snapshotView.setVisibility(GONE);
    }

    public void setForceHeight(boolean forceHeight) {
        this.forceHeight = forceHeight;
    }

    public void setMotionEventBubbling(boolean motionEventBubbling) {
        // 如果设置不响应事件，那么MRNPageView以及其子View都不能响应事件
        this.motionEventBubbling = motionEventBubbling;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!motionEventBubbling) {
            // The notification is sent only when a React root is found above this view.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && RootViewUtil.getRootView(this) != null) {
                NativeGestureUtil.notifyNativeGestureStarted(this, ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isInReactContext() {
        return getContext() instanceof ThemedReactContext;
    }

    /**
     * Only load failures and successes produce events: onLoadingFail carries errorCode and
     * errorMsg, and onLoadingSuccess carries no payload. Both are addressed by getId(), the view's
     * own tag, not the inner container id; outside a React context the call does nothing.
     */
    @Override
    public void onStatusChanged(MRNPageViewStatus pageViewStatus, int errorCode, String errorMessage) {
        if (isInReactContext()) {
            FLog.i("[MRNPageView@onStatusChanged]", "MRNPageViewStatus " + pageViewStatus);
            if (pageViewStatus == MRNPageViewStatus.STATUS_LOAD_FAIL) {
                WritableMap map = Arguments.createMap();
                map.putInt("errorCode", errorCode);
                map.putString("errorMsg", errorMessage);
                ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        MRNPageViewEvent.createEvent(getId(), "onLoadingFail", map));
            } else if (pageViewStatus == MRNPageViewStatus.STATUS_LOAD_SUCCESS) {
                ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        MRNPageViewEvent.createEvent(getId(), "onLoadingSuccess", null));
            }
        }
    }

    /**
     * Kept in a field so removeCallbacks can cancel a pending run when showFragment is called
     * again.
     */
    public final Runnable hideSnapshotRunnable = new Runnable() {
        @Override
        public void run() {
            if (snapshotView != null) {
                snapshotView.setVisibility(GONE);
            }
        }
    };

    /**
     * Retries a deferred mount once the view is attached; detaching does nothing.
     */
    public final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (pendingMount) {
                mountFragment();
                pendingMount = false;
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };

    /**
     * Outside a React context the fragment is added at once. Inside one, it climbs to the nearest
     * ReactRootView and adds the fragment only if that root already contains the container id; if
     * it does not, or if no root is found, it sets pendingMount and waits for attach. Exceptions
     * from the transaction on the React path are printed and swallowed.
     */
    public void mountFragment() {
        if (fragment == null) {
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            Log.e("MRNPageView", "mountFragment but fragment manager is null!");
            return;
        }

        // 如果 RootView 上还找不到 containerId，则延后到 attach 时再挂载 fragment
        if (isInReactContext()) {
            ReactRootView rootView = null;
            View view = this;
            while (true) {
                if (view instanceof ReactRootView) {
                    rootView = (ReactRootView) view;
                    break;
                }
                ViewParent parent = view.getParent();
                if (!(parent instanceof View)) {
                    break;
                }
                view = (View) parent;
            }
            if (rootView != null) {
                if (rootView.findViewById(getContainerId()) != null) {
                    try {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.add(getContainerId(), fragment, getFragmentTag());
                        transaction.commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    pendingMount = true;
                }
            } else {
                pendingMount = true;
            }
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(getContainerId(), fragment, getFragmentTag());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Takes the view's drawing cache and cuts it to the view's width and visible height. Returns
     * null when there is no fragment, no fragment view or no cache, and also on any error after
     * the cache is built; the finally block turns the cache off again.
     */
    public Bitmap takeSnapshot() {
        if (fragment == null) {
            return null;
        }

        View view = fragment.getView();
        if (view == null) {
            return null;
        }

        int width = view.getWidth();
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int height = rect.height();

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        try {
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap == null) {
                return null;
            }

            // Height is capped at the cache height. Example: a view 1080 px wide with 600 px
            // visible and a 1920 px high cache gives a 1080x600 bitmap.
            return Bitmap.createBitmap(bitmap, 0, 0, width, Math.min(height, bitmap.getHeight()), null, false);
        } catch (Throwable e) {
            FLog.d("MRNPageView", "takeScreenShot", e);
        } finally {
            view.setDrawingCacheEnabled(false);
        }

        return null;
    }

    /**
     * Like requestLayout, it removes any pending run before posting, so a burst of calls leads to
     * a single re-measure.
     */
    @Override
    public void forceLayout() {
        super.forceLayout();
        if (getContext() != null) {
            removeCallbacks(measureAndLayoutRunnable);
            post(measureAndLayoutRunnable);
        }
    }

    /**
     * Re-measures with exact specs from the current size and lays out at the current bounds, then
     * sends an event only when the measured size differs from the last one reported.
     */
    public final Runnable measureAndLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!forceHeight) {
                // KNB中的H5高度有可能在变化，强制重新测量和布局
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
                // 通知RN组件高度变化
                int measuredHeight = getMeasuredHeight();
                int measuredWidth = getMeasuredWidth();
                // Example: the first run at 1080x600 reports, because the stored values are -1;
                // another run at 1080x600 sends nothing.
                if (measuredHeight != lastHeight || measuredWidth !=lastWidth) {
                    notifyHeightChanged(measuredHeight, measuredWidth);
                    lastHeight = measuredHeight;
                    lastWidth = measuredWidth;
                }
            }
        }
    };

    @Override
    public void requestLayout() {
        // Each layout request also schedules the re-measure; the pending run is removed first so
        // only one stays queued.
        super.requestLayout();
        if (getContext() != null) {
            removeCallbacks(measureAndLayoutRunnable);
            post(measureAndLayoutRunnable);
        }
    }

    /**
     * Converts pixels to density-independent units: at density 3.0, a height of 1800 px and a
     * width of 1080 px become 600 and 360. Errors are logged, not thrown, and outside a React
     * context nothing is sent.
     */
    private void notifyHeightChanged(int height, int width) {
        try {
            if (isInReactContext()) {
                WritableMap map = Arguments.createMap();
                // 转换为 RN中的尺寸
                float density = DisplayMetricsHolder.getScreenDisplayMetrics().density;
                map.putDouble("height", height / density);
                map.putDouble("width", width / density);
                ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        MRNPageViewEvent.createEvent(getId(), "onChangeHeight", map));
            }
        } catch (Exception e) {
            FLog.d("[MRNPageView@notifyHeightChanged]", null, e);
        }
    }

    /**
     * 设置是否拦截内部容器的关闭事件
     * @param interceptCloseEvent 是否拦截关闭事件
     */
    public void setInterceptInnerContainerCloseEvent(boolean interceptCloseEvent) {
        this.interceptCloseEvent = interceptCloseEvent;
        // Reinstalls the handler on the current fragment, while setPageUrl installs the same
        // handler on fragments created later, so the flag takes effect whichever call comes first.
        // The handler returns the flag and sends onInterceptInnerContainerCloseEvent only when it
        // is true.
        if (fragment instanceof FinishHandlerProvider) {
            ((FinishHandlerProvider) fragment).setOnFinishHandler(() -> {
                if (MRNPageView.this.interceptCloseEvent) {
                    ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                            MRNPageViewEvent.createEvent(getId(), "onInterceptInnerContainerCloseEvent", null));
                }
                return MRNPageView.this.interceptCloseEvent;
            });
        }
    }

    public void setPageUrl(String pageUrl) {
        // Null or empty URLs and repeated URLs leave the current fragment untouched.
        if (getContext() == null) {
            return;
        }

        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }

        // 如果 pageUrl 前后相同，则不做处理
        if (pageUrl.equals(this.pageUrl)) {
            return;
        }
        // The URL is stored before any fragment exists, so setting the same value again does
        // nothing, even if the page failed to load.
        this.pageUrl = pageUrl;

        // 如果 pageUrl 已经生成 fragment，则先unmount
        unmountFragment();

        // 根据pageUrl生成 fragment
        Context context = getContext();
        // This view is passed as the callback, so load results come back through onStatusChanged.
        this.fragment = MRNPageViewUtils.createFragment(context, pageUrl, this);

        // 如果 fragment 是 FinishHandlerProvider， 如果拦截关闭事件，通知RN
        if (fragment instanceof FinishHandlerProvider) {
            ((FinishHandlerProvider) fragment).setOnFinishHandler(() -> {
                if (MRNPageView.this.interceptCloseEvent) {
                    ((ThemedReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                            MRNPageViewEvent.createEvent(getId(), "onInterceptInnerContainerCloseEvent", null));
                }
                return MRNPageView.this.interceptCloseEvent;
            });
        }

        // The mount may be deferred until attach if the container is not in a React root yet.
        mountFragment();
    }

    /**
     * Removing the listener as well means a deferred mount cannot run after the view has been
     * dropped.
     */
    @Override
    public void onDestroy() {
        unmountFragment();
        removeOnAttachStateChangeListener(attachStateListener);
    }

    /**
     * Does nothing for a fragment that was never added, such as one still waiting on a deferred
     * mount.
     */
    public void unmountFragment() {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }
}
