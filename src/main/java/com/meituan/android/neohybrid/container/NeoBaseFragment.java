/*
 * Hosts a NeoCompat web container inside a Fragment and forwards the fragment's lifecycle to it.
 * onCreate picks a pooled compat or builds one, restores saved config and tunnel params into its
 * delegate, then calls initContainer; the view itself comes from the compat. Most later callbacks
 * feed compat.lifecycleRegistry, dispatch a LifecycleExecutor through the plugin manager and
 * forward to delegate.knbWebCompat. The compat field is set only from onCreate until the end of
 * onDestroy, and most callbacks dereference it without a check, so they rely on running inside
 * that window.
 */
package com.meituan.android.neohybrid.container;

import android.content.Context;
import android.content.Intent;
import android.meituan.com.neohybrid.R;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.neohybrid.NeoLifecycleCallbacks;
import com.meituan.android.neohybrid.base.DataHandler;
import com.meituan.android.neohybrid.core.DowngradeValueCallback;
import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.core.NeoCompatBuilder;
import com.meituan.android.neohybrid.core.NeoCompatDelegate;
import com.meituan.android.neohybrid.core.NeoCompatDelegateType;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.horn.HornConfigService;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.core.listener.NeoContainer;
import com.meituan.android.neohybrid.core.listener.NeoSubContainer;
import com.meituan.android.neohybrid.neo.ActivityResultExecutor;
import com.meituan.android.neohybrid.neo.LifecycleExecutor;
import com.meituan.android.neohybrid.neo.NeoPluginManager;
import com.meituan.android.neohybrid.neo.notification.NeoWebNotification;
import com.meituan.android.neohybrid.neo.nsf.NSFHandler;
import com.meituan.android.neohybrid.neo.pool.NeoNormalPool;
import com.meituan.android.neohybrid.neo.pool.NeoPoolManager;
import com.meituan.android.neohybrid.neo.report.MapBuilder;
import com.meituan.android.neohybrid.neo.report.NeoReport;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.neohybrid.neo.tunnel.TunnelParamManager;
import com.meituan.android.neohybrid.util.ReflectUtils;
import com.meituan.android.neohybrid.util.SavedStateUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.privacy.aop.ActivityResultAOP;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public abstract class NeoBaseFragment extends Fragment implements NeoSubContainer, NeoWebNotification {
    /**
     * Bundle handed to onCreate, stored before onRestoreState reads it; null on a fresh start.
     */
    public Bundle savedState;
    /**
     * Set in onCreate and cleared at the end of onDestroy; onBackPressed and onFinish check it for
     * null before use.
     */
    public NeoCompat compat;

    @Override
    public final NeoContainer getParentContainer() {
        // Also null when detached, since getActivity() then returns null and instanceof fails.
        if (getActivity() instanceof NeoContainer) {
            return (NeoContainer) getActivity();
        } else {
            return null;
        }
    }

    @Override
    public final Context getNeoContext() {
        return getActivity();
    }

    @Override
    public boolean onCreateNeoConfig(NeoConfig config) {
        return false;
    }

    /**
     * Default handling finishes the compat with the message and returns true to mark the downgrade
     * as handled.
     */
    @Override
    public boolean onExecuteDowngrade(String degradeMsg) {
        compat.finishWithDowngrade(degradeMsg);
        return true;
    }

    @Override
    public boolean onDispatchDowngrade(String degradeMsg) {
        return false;
    }

    public final void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public final Intent getActivityIntent() {
        if (getActivity() != null) {
            return getActivity().getIntent();
        }
        return null;
    }

    public final DataHandler getDataHandler() {
        // Keyed by compat, while onCreate calls getInstance with the fragment itself because
        // compat does not exist yet at that point.
        return DataHandler.getInstance(compat);
    }

    public final void notifyDelegate(String status) {
        // Skips the status when there is no delegate; compat itself must be non-null.
        NeoCompatDelegate delegate = compat.delegate;
        if (delegate != null) {
            delegate.dispatchStatus(status);
        }
    }

    /**
     * 场景开启预加载时优先复用池中的实例，否则新建
     */
    @NonNull
    public NeoCompat createCompat() {

        // The scene comes from the neo_scene argument first, else from the neo_scene query
        // parameter of the activity intent's data URI; e.g. with no argument and a data URI whose
        // query has neo_scene=pay, the scene is pay.
        String scene = null;
        NeoCompat neoCompat = null;
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("neo_scene"))) {
            scene = getArguments().getString("neo_scene");
        } else if (getActivityIntent() != null && getActivityIntent().getData() != null) {
            scene = getActivityIntent().getData().getQueryParameter("neo_scene");
        }
        if (!TextUtils.isEmpty(scene)) {
            Map neohybridConfig = (Map) HornConfigService.getInstance().getConfig(NeoHornConfig.class).getSceneConfigs().get(scene);
            if (!CollectionUtils.isEmptyMap(neohybridConfig)) {
                // Only a real Boolean true enables pooling; a String "true" fails the instanceof
                // check and leads to a new instance.
                if (neohybridConfig.get("enable_preload") instanceof Boolean) {
                    if ((Boolean) neohybridConfig.get("enable_preload")) {
                        neoCompat = NeoNormalPool.obtain();
                    }
                }
            }
        }
        // A null result from the pool also falls through to building a fresh compat with the BASE
        // delegate type.
        if (neoCompat != null) {
            return neoCompat;
        }
        NeoCompatBuilder builder = new NeoCompatBuilder();
        builder.delegateType = NeoCompatDelegateType.BASE;
        return builder.build();
    }

    public final void setActivityResult(int result, Intent intent) {
        if (getActivity() != null) {
            getActivity().setResult(result, intent);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delegate must already exist from createCompat in onCreate.
        compat.delegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The AOP before and after calls bracket the forwarding: the web compat sees the result
        // first, then the plugin manager dispatches it as an ActivityResultExecutor.
        ActivityResultAOP.beforeActivityResult();
        NeoCompat compat = this.compat;
        compat.delegate.knbWebCompat.onActivityResult(requestCode, resultCode, data);
        NeoPluginManager pluginManager = compat.pluginManager;
        pluginManager.dispatch(new ActivityResultExecutor(requestCode, resultCode, data));
        ActivityResultAOP.afterActivityResult();
    }

    @Override
    public final boolean onBackPressed() {
        // Lets the compat handle the press but always returns false, so a caller that stops on
        // true moves on to the next fragment.
        if (compat != null) {
            compat.handleBackPressed();
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Records the first timestamp before compat exists, keyed by the fragment.
        DataHandler.getInstance(this).recordFirstTime("onCreate");
        // Order matters. The compat must exist before state is restored into its delegate, and
        // neoConfig must be restored before compat.onCreate reads it. The restore reads the
        // savedState field, which keeps the savedInstanceState parameter.
        savedState = savedInstanceState;
        compat = createCompat();
        onRestoreState(savedState);
        compat.initContainer(this, getArguments());
        // super.onCreate runs last, after the container has been initialised with the arguments.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NeoCompat compat = this.compat;
        // Teardown order: lifecycle ON_DESTROY, plugin DESTROY then NONE, then the plugin list is
        // cleared and the manager's compat link removed.
        compat.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        NeoPluginManager pluginManager = compat.pluginManager;
        pluginManager.dispatch(LifecycleExecutor.DESTROY);
        pluginManager.dispatch(LifecycleExecutor.NONE);
        pluginManager.plugins.clear();
        pluginManager.compat = null;
        NeoCompatDelegate delegate = compat.delegate;
        // The web view listener is removed before the web compat is destroyed.
        delegate.knbWebCompat.setOnWebViewClientListener(null);
        delegate.knbWebCompat.onDestroy();
        NSFHandler handler = NSFHandler.getInstance(delegate.neoCompat);
        // NSFHandler may have no instance for this compat; when it does, its stored results are
        // cleared.
        if (handler != null) {
            handler.results.clear();
        }
        LoganUtils.logWithParams("b_pay_neo_base_fragment_on_destroy_mv",
                MapBuilder.of("times", delegate.pageData.recordTime("Delegate_onDestroy")).params,
                LoganUtils.commonTags);
        // 解除视图与实例的绑定
        int neoCompatTag = R.id.neo_compat;
        // Skipped when the delegate never built a root view.
        View view = compat.delegate.rootView;
        if (view != null) {
            view.setTag(neoCompatTag, null);
        }
        compat.neoContainer = null;
        // Marks the compat destroyed and unlinks it from this fragment; any callback after this
        // point finds compat null.
        compat.destroyed = true;
        this.compat = null;
    }

    @Override
    public final boolean onFinish() {
        // Returns false in every case. Removal needs a non-null neoConfig, the NSF flag on and a
        // saved key, and nulling the key afterwards makes a second call remove nothing.
        NeoCompat compat = this.compat;
        if (compat != null) {
            NeoCompatDelegate delegate = compat.delegate;
            NeoConfig config = delegate.neoConfig;
            // 页面结束时清理保存的 NSF 数据
            if (config != null && config.nsfConfig.flag && delegate.nsfSavedKey != null) {
                delegate.storage.remove(delegate.nsfSavedKey, CIPStorageConfig.DEFAULT_CONFIG);
                delegate.nsfSavedKey = null;
            }
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        NeoCompat compat = this.compat;
        // ON_PAUSE reaches the registry before the plugins and the web compat, the reverse of
        // onStart, where the web compat comes first.
        compat.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        NeoPluginManager pluginManager = compat.pluginManager;
        pluginManager.dispatch(LifecycleExecutor.PAUSE);
        NeoCompatDelegate delegate = compat.delegate;
        delegate.knbWebCompat.onPause();
        // Reports the delegate's recorded pause time under times.
        NeoReport.reportNeo(delegate.neoCompat, "b_pay_neo_base_fragment_on_pause_mv",
                MapBuilder.of("times", delegate.pageData.recordTime("Delegate_onPause")).params);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        // Permission results go to the web compat only, not through the plugin manager.
        compat.delegate.knbWebCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the scene's enable_safe_appear switch on, compat.onResume runs only when
        // NeoLifecycleCallbacks lists the activity as live; with it off, it always runs. Reading
        // the scene needs delegate.neoConfig to be set.
        if (HornConfigService.getInstance().getConfig(NeoHornConfig.class)
                .isSceneSwitchOn(compat.delegate.neoConfig.scene, "enable_safe_appear")) {
            if (NeoLifecycleCallbacks.containsLiveActivity(getActivity())) {
                compat.onResume();
            }
        } else {
            compat.onResume();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        NeoCompat compat = this.compat;
        NeoCompatDelegate delegate = compat.delegate;
        delegate.knbWebCompat.onStart();
        // A non-empty recreate option acts as a page tag: when the web view exists and carries a
        // view tag, the page's window.neo_tag_page_finished value is read and handed, with the
        // page tag, to DowngradeValueCallback.
        String pageTag = delegate.getRecreateOption();
        if (pageTag != null && pageTag.length() != 0 && delegate.getWebView() != null
                && delegate.getWebView().getTag() != null) {
            delegate.getWebView().evaluateJavascript("javascript:window.neo_tag_page_finished",
                    new DowngradeValueCallback(delegate, pageTag));
        }
        // NONE is dispatched and ON_START recorded only after the web compat has started.
        NeoPluginManager pluginManager = compat.pluginManager;
        pluginManager.dispatch(LifecycleExecutor.NONE);
        compat.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public final void onStop() {
        super.onStop();
        NeoCompat compat = this.compat;
        // Mirrors onPause: registry first, then plugin STOP, then the web compat.
        compat.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        NeoPluginManager pluginManager = compat.pluginManager;
        pluginManager.dispatch(LifecycleExecutor.STOP);
        compat.delegate.knbWebCompat.onStop();
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The compat receives the view after the fragment's own handling.
        compat.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // The whole view comes from the compat created in onCreate; the saved state bundle is not
        // passed on.
        return compat.createView(inflater, container);
    }

    /**
     * The default NSF and bridge hooks ignore the event and report it as unhandled.
     */
    @Override
    public boolean onNSFRequestSucc(String scene, JSONObject data) {
        return false;
    }

    @Override
    public final boolean onNSFRequestFail(String scene, int errorCode, String errorInfo) {
        return false;
    }

    @Override
    public final void onNeoJsBridgeCalled(String method, JSONObject data) {
    }

    @Override
    public void onShowLoading(View view) {
    }

    @Override
    public void onHideLoading(@Nullable View view, boolean succ, boolean isHideNow) {
    }

    @Override
    public void onWebVisible() {

    }

    /**
     * 普通池为空时，在主线程空闲时预热一个实例
     */
    @Override
    public void onWebLoadFinished() {
        // Runs only when the idle-preload switch is on and the normal pool is empty;
        // Looper.getQueue needs API 23, so older devices never preload here.
        if (HornConfigService.getInstance().getConfig(NeoHornConfig.class).isIdlePreloadEnabled()) {
            if (NeoNormalPool.pool.size() >= 1) {
                return;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MessageQueue queue = Looper.getMainLooper().getQueue();
                    queue.addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public final boolean queueIdle() {
                            // The size is checked again because the pool may have been filled
                            // between registration and idle time; returning false removes the
                            // handler after this single run.
                            if (NeoNormalPool.pool.size() < 1) {
                                // Starts a NORMAL pool with a default NeoConfig.
                                NeoNormalPool.start(NeoPoolManager.NeoPoolStartConfig.create(NeoPoolManager.NeoPoolType.NORMAL, new NeoConfig(), 0L));
                            }
                            return false;
                        }
                    });
                }
            }
        }
    }

    @Override
    @Deprecated
    public final void onWebRequestFail(@Nullable String module, @Nullable String method, @Nullable String desc) {
        // Nulls are concatenated as text: module pay, method init and desc null give
        // WebRequestFail.pay.init.null.
        NeoReportUtils.reportError(compat, "WebRequestFail." + module + "." + method + "." + desc);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclass state is written after the fragment's own.
        onSaveState(outState);
    }

    @Override
    public void onSaveState(Bundle outState) {
        // Needs a live compat, so it only works between onCreate and onDestroy.
        compat.saveState(outState);
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        NeoCompat compat = this.compat;
        if (savedState != null) {
            // Lets the bundle unmarshal parcelables with this library's class loader before
            // SavedStateUtils reads them.
            savedState.setClassLoader(NeoCompat.class.getClassLoader());
            NeoCompatDelegate delegate = compat.delegate;
            // A missing neo_config is logged and reported, and then neither the tunnel params nor
            // the NSF key are restored.
            if ((delegate.neoConfig = (NeoConfig) SavedStateUtils.restore(savedState, "neo_config", NeoConfig.class)) == null) {
                LoganUtils.logMessage("NeoCompatDelegate.RestoreState:neoConfig is null", LoganUtils.errorTags);
                NeoReportUtils.reportMessage(delegate.neoCompat, "neo_error", "NeoCompatDelegate.onRestoreState:_neoConfig_is_null");
            } else {
                TunnelParamManager manager = TunnelParamManager.getInstance();
                NeoCompat delegateCompat = delegate.neoCompat;
                Type mapType = ReflectUtils.TypeTokens.MAP_TYPE;
                // Business params are stored against the delegate's compat; global params are
                // stored without a compat.
                manager.putBusinessParams(delegateCompat, (Map) SavedStateUtils.restore(savedState, "business_params", mapType));
                TunnelParamManager.getInstance().putGlobalParams((Map) SavedStateUtils.restore(savedState, "global_params", mapType));
                // The NSF key is read only when the restored config has NSF on; onFinish later
                // removes that key from storage.
                if (delegate.neoConfig.nsfConfig.flag) {
                    delegate.nsfSavedKey = savedState.getString("neo_nsf_saved_key", null);
                }
            }
        }
        String savedFlag;
        // The flag is 1 whenever a bundle was given, even if neo_config failed to restore, and 0
        // on a fresh start; it goes to both the report params and the business tunnel params.
        if (savedState == null) {
            savedFlag = "0";
        } else {
            savedFlag = "1";
        }
        NeoReport.putParam(compat, "is_saved_state", savedFlag);
        TunnelParamManager.getInstance().putBusinessParam(compat, "is_saved_state", savedFlag);
    }
}
