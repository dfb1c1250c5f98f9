/*
 * Hosts a standard MRN page as an activity. onCreate reads mrn_biz, mrn_entry and mrn_component
 * from the launch URI and builds a bundle key from them. It gets or creates a config provider for
 * that key in a shared cache, then runs the base onCreate. It uses the provider to decide on a
 * gray label and a status bar style, and applies orientation, background and loading colors from
 * the MRN URL when feature switches allow. Lifecycle and key callbacks notify the container
 * lifecycle manager for plugins. speedMeterTask records create, start and resume steps and reports
 * after every onResume. On touch-through transparent pages, touches also go to the activity below,
 * and React view groups get BOX_NONE pointer events once the root view shows.
 */
package com.meituan.android.mrn.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.config.IMRNShowRootViewInterceptor;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.horn.MRNStandardContainerHornConfig;
import com.meituan.android.mrn.config.horn.MRNTransparentContainerHornConfig;
import com.meituan.android.mrn.event.MRNContainerLifeCycleManager;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNContainerLifecycleParams;
import com.meituan.android.mrn.router.MRNActivityLifecycleManager;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.utils.StatusBarCompat;
import com.meituan.android.mrn.utils.ViewColorUtil;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;
import com.sankuai.common.utils.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class MRNStandardActivity extends MRNBaseActivity {

    private static final String TAG = "MRNStandardActivity";
    public static final int DEFAULT_INDEX = 0;
    /**
     * Built in the constructor so it exists before onCreate records its first step. Reported with
     * the bundle name at the end of each onResume.
     */
    public MetricsSpeedMeterTask speedMeterTask;

    // 由 mrn_biz 和 mrn_entry 组成的 BundleKey
    public String bundleKey = null;
    // 组件名字（mrn_component）
    public String componentName = null;
    /**
     * Stays null when the bundle key is empty. Otherwise it is the cached instance shared with
     * every activity opened with the same key.
     */
    public MRNContainerConfigProvider containerConfigProvider;

    public MRNStandardActivity() {
        speedMeterTask = MetricsSpeedMeterTask.create(this);
    }

    @Override
    public View createRootView(Context context) {
        // Throws NullPointerException if the horn config singleton is not set up, before the
        // feature switch is read; the Boolean cast must not get null.
        Objects.requireNonNull(MRNStandardContainerHornConfig.instance);
        if ((Boolean) MRNFeatureConfigManager.instance.getValue("enableCustomErrorView")) {
            Objects.requireNonNull(MRNStrategyManager.getInstance());
        }
        return super.createRootView(context);
    }

    @Override
    public MRNSceneCompatDelegate createSceneDelegate() {
        Intent intent = getIntent();
        MRNSceneCompatDelegate delegate = new MRNSceneCompatDelegate(this, this,
                MRNContainerType.CONTAINER_TYPE_STANDARD_ACTIVITY);

        if (intent != null) {
            // The intent extras hold originalUri; it becomes an empty string when there are no
            // extras and keeps the delegate default when there is no intent.
            delegate.originalUri = intent.getExtras() != null ? intent.getExtras().getString("originalUri") : "";
        }

        return delegate;
    }

    public void showRootViewNow() {
        setViewState(2);
        // The touch-through condition matches the one cached lazily in onTouchEvent: a transparent
        // page, a URL flag and the horn switch must all be on.
        if (reactRootView != null && isTransparent && mrnDelegate != null && mrnDelegate.getMRNURL() != null
                && mrnDelegate.getMRNURL().touchThrough && MRNTransparentContainerHornConfig.instance.getEnableTouchThrough()) {
            // Posted to the root view's queue, so it runs on the UI thread after the current
            // view-state change has been processed.
            reactRootView.post(new Runnable() {
                @Override
                public void run() {
                    disablePointerEvents(reactRootView);
                }
            });
        }
    }

    /**
     * Starts at the given view and walks up through its chain of ReactViewGroup parents. Each one
     * is set to BOX_NONE by reflection, so the group ignores touches while its children still get
     * them. The walk stops at the first ancestor that is not a ReactViewGroup. A failed reflective
     * write is only logged.
     */
    public void disablePointerEvents(View v) {
        if (!(v instanceof ReactViewGroup)) {
            return;
        }
        ReactViewGroup reactViewGroup = (ReactViewGroup) v;
        // Groups that are already BOX_NONE are skipped; the reflective write runs only when the
        // value differs.
        if (reactViewGroup.getPointerEvents() != PointerEvents.BOX_NONE
                && !ReflectUtils.setFieldValue(reactViewGroup, "mPointerEvents", PointerEvents.BOX_NONE)) {
            FLog.a(TAG, "mPointerEvents设置失败, reactViewGroup=" + reactViewGroup);
        }

        ViewParent parent = reactViewGroup.getParent();
        if (parent instanceof ReactViewGroup) {
            disablePointerEvents((ViewGroup) parent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        speedMeterTask.recordStep("page_create_start");
        Intent intent = getIntent();
        if (intent != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            String biz = uri.getQueryParameter("mrn_biz");
            String entry = uri.getQueryParameter("mrn_entry");
            if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(entry)) {
                // For example, mrn_biz=foo and mrn_entry=bar give "rn_foo_bar". If either one is
                // missing or empty, bundleKey stays null and no provider is created.
                bundleKey = String.format(Locale.ENGLISH, "%s_%s_%s", "rn", biz, entry);
            }
            componentName = uri.getQueryParameter("mrn_component");
        }
        // 按 bundleKey 获取或创建容器配置
        MRNContainerConfigManager containerConfigManager = MRNContainerConfigManager.INNER_HOLDER.INSTANCE;
        Objects.requireNonNull(containerConfigManager);
        MRNContainerConfigProvider provider = null;
        if (!TextUtils.isEmpty(bundleKey)) {
            // Get-or-create: a provider is made only the first time a key is seen, and is then
            // reused from the manager's cache.
            if (containerConfigManager.configCache.get(bundleKey) == null) {
                containerConfigManager.configCache.put(bundleKey, new MRNContainerConfigProvider(bundleKey));
            }
            provider = (MRNContainerConfigProvider) containerConfigManager.configCache.get(bundleKey);
        }
        containerConfigProvider = provider;

        super.onCreate(savedInstanceState);

        MRNSceneCompatDelegate mrnDelegate = this.mrnDelegate;
        // testRN不展示灰度环境
        if (mrnDelegate == null || mrnDelegate.getMRNURL() == null || !mrnDelegate.getMRNURL().isTest) {
            // 灰度标识的提示
            MRNContainerConfigProvider configProvider = containerConfigProvider;
            if (configProvider != null) {
                boolean gray;
                MRNContainerConfigProvider.MRNContainerConfig containerConfig = configProvider.config;
                if (containerConfig != null && containerConfig.pageGrayConfig != null) {
                    // The component-specific entry is checked first, and the "ALL" entry is
                    // checked as a fallback. Either one matching its time window turns the label
                    // on.
                    gray = (!TextUtils.isEmpty(componentName)
                            && configProvider.matchTime(configProvider.config.pageGrayConfig.get(componentName)))
                            || configProvider.matchTime(configProvider.config.pageGrayConfig.get("ALL"));
                } else {
                    gray = false;
                }
                if (gray) {
                    this.mrnDelegate.showGrayLabel(this);
                }
            }
        }

        MRNContainerConfigProvider configProvider = containerConfigProvider;
        if (configProvider != null) {
            // Same lookup order as the gray check: the component's entry wins, then "ALL".
            MRNContainerConfigProvider.MRNStatusBarConfig statusBarConfig = null;
            MRNContainerConfigProvider.MRNContainerConfig containerConfig = configProvider.config;
            if (containerConfig != null) {
                Map<String, MRNContainerConfigProvider.MRNStatusBarConfig> statusBarConfigs = containerConfig.statusBarConfig;
                if (statusBarConfigs != null) {
                    if (!TextUtils.isEmpty(componentName)) {
                        statusBarConfig = statusBarConfigs.get(componentName);
                    }
                    if (statusBarConfig == null) {
                        statusBarConfig = statusBarConfigs.get("ALL");
                    }
                }
            }
            // Config-driven styling is skipped when the page reports its own custom status bar.
            if (statusBarConfig != null && !hasCustomStatusBar()) {
                // Translucent mode lets content draw under a transparent status bar with
                // light-status-bar (dark icon) flags, instead of the legacy translucent-status
                // flag.
                if (statusBarConfig.isTranslucent) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    if (!TextUtils.isEmpty(statusBarConfig.color)) {
                        int color = -1;
                        boolean parsed = false;
                        try {
                            // An unparseable color string is logged and leaves the status bar
                            // unchanged.
                            color = Color.parseColor(statusBarConfig.color);
                            parsed = true;
                        } catch (Throwable throwable) {
                            FLog.i(TAG, "setStatusBarStyle trans color error" + throwable.getMessage());
                        }

                        // Alpha must be within 0..255 and is truncated to int. For example, color
                        // "#FF0000" with alpha 128 gives argb(128, 255, 0, 0).
                        if (parsed && statusBarConfig.alpha >= 0 && statusBarConfig.alpha <= 255) {
                            StatusBarCompat.applyStatusBarColor(this, Color.argb((int) statusBarConfig.alpha, Color.red(color), Color.green(color), Color.blue(color)));
                        }
                    }
                }
            }
        }

        FLog.i(TAG, "MRNStandardActivity handleInitialConfigs");
        MRNURL mrnurl = this.mrnDelegate.getMRNURL();
        try {
            Objects.requireNonNull(MRNStandardContainerHornConfig.instance);
            ConfigManager configManager = MRNFeatureConfigManager.instance;
            if ((Boolean) configManager.getValue("enableCustomScreenOrientation")
                    && mrnurl.screenOrientation != Integer.MIN_VALUE) {
                setRequestedOrientation(mrnurl.screenOrientation);
            }

            Objects.requireNonNull(MRNStandardContainerHornConfig.instance);
            if ((Boolean) configManager.getValue("enableCustomBgColor")) {
                int bgColor = mrnurl.getBackgroundColor();
                // Integer.MAX_VALUE marks a background color the URL did not specify.
                if (bgColor != Integer.MAX_VALUE) {
                    rootLayout.setBackgroundColor(bgColor);
                }

            }

            Objects.requireNonNull(MRNStandardContainerHornConfig.instance);
            if ((Boolean) configManager.getValue("enableAdaptLoadingColor")) {
                // The loading area is made transparent so the root background shows through. Its
                // text gets a black background unless the root layout is mostly dark.
                getProgressView().setBackgroundColor(Color.TRANSPARENT);
                if (!ViewColorUtil.isMostlyDark(rootLayout)) {
                    findViewById(R.id.mrn_loading_text).setBackgroundColor(Color.BLACK);
                }
            }

        } catch (Exception e) {
            FLog.c(TAG, "MRNStandardActivity handleInitialConfigs error:" + e.getMessage());
        }
        FLog.i(TAG, "MRNStandardActivity onCreate");
        speedMeterTask.recordStep("page_create_end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 通知功能插件
        MRNContainerLifecycleParams params = mrnDelegate.getLifecycleParams();
        // Plugins are notified before the base class handles the key, and the base result is
        // returned unchanged.
        MRNContainerLifeCycleManager.getInstance().notifyEvent(MRNContainerLifecycle.ON_CONTAINER_KEY_DOWN, params);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 通知功能插件
        MRNContainerLifecycleParams params = mrnDelegate.getLifecycleParams();
        MRNContainerLifeCycleManager.getInstance().notifyEvent(MRNContainerLifecycle.ON_CONTAINER_KEY_UP, params);

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // 通知功能插件
        MRNSceneCompatDelegate mrnDelegate = this.mrnDelegate;
        mrnDelegate.getLifecycleParams();
        // Notified only after the base class has restored its state.
        MRNContainerLifeCycleManager.getInstance().notifyEvent(MRNContainerLifecycle.ON_CONTAINER_RESTORE_INSTANCE_STATE, mrnDelegate.getLifecycleParams());
    }

    @Override
    public void onResume() {
        speedMeterTask.recordStep("page_resume_start");
        super.onResume();
        speedMeterTask.recordStep("page_resume_end");
        HashMap<String, Object> map = new HashMap<>();
        map.put("bundleName", getName());
        // Reports the recorded steps tagged with this page's bundle name; this runs on every
        // resume, not only the first.
        speedMeterTask.report(map, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 通知功能插件
        MRNSceneCompatDelegate mrnDelegate = this.mrnDelegate;
        mrnDelegate.getLifecycleParams();
        // Notified after the base class has written its state into outState.
        MRNContainerLifeCycleManager.getInstance().notifyEvent(MRNContainerLifecycle.ON_CONTAINER_SAVE_INSTANCE_STATE, mrnDelegate.getLifecycleParams());
    }


    @Override
    public void onStart() {
        speedMeterTask.recordStep("page_start_start");
        super.onStart();

        // 发送生命周期事件
        MRNSceneCompatDelegate mrnDelegate = this.mrnDelegate;
        Objects.requireNonNull(mrnDelegate);
        MRNContainerLifeCycleManager.getInstance().notifyEvent(MRNContainerLifecycle.ON_CONTAINER_START, mrnDelegate.getLifecycleParams());

        speedMeterTask.recordStep("page_start_end");
    }

    /**
     * Lazily computed touch-through flag: null until the first touch event, then fixed for the
     * activity's life, so later changes to the URL or the horn switch are ignored.
     */
    public Boolean transparent;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (transparent == null) {
            transparent = isTransparent && null != mrnDelegate && mrnDelegate.getMRNURL() != null
                    && mrnDelegate.getMRNURL().touchThrough && MRNTransparentContainerHornConfig.instance.getEnableTouchThrough();
        }

        if (transparent) {
            MRNActivityLifecycleManager lifecycleManager = MRNActivityLifecycleManager.getInstance();
            ArrayList<WeakReference<Activity>> list = lifecycleManager.activityList;
            // The entry at size minus 2 is taken as the page beneath this one, so at least two
            // tracked activities are needed.
            if (list.size() >= 2) {
                // 透传给上一个页面
                WeakReference<Activity> pre = list.get(list.size() - 2);
                if (pre != null) {
                    Activity preActivity = pre.get();
                    if (preActivity != null && !preActivity.isDestroyed()) {
                        // The previous activity gets the same event, and this activity still
                        // handles it through super.
                        preActivity.dispatchTouchEvent(event);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void showRootView() {
        // A loading provider that implements the interceptor decides when showRootViewNow runs;
        // otherwise it runs at once.
        if (loadingViewProvider instanceof IMRNShowRootViewInterceptor) {
            ((IMRNShowRootViewInterceptor) loadingViewProvider).delayShowRootView(new Runnable() {
                @Override
                public void run() {
                    showRootViewNow();
                }
            });
        } else {
            showRootViewNow();
        }
    }
}
