/*
 * Runs one hybrid web page inside a NeoContainer. initContainer gathers tunnel parameters,
 * resolves the page config, and builds the web compat, the plugins and the timeout timers. After
 * that, createView, onViewCreated, onResume and the loading callbacks hand work to the delegate
 * picked in the constructor and notify the plugin manager. Loading, bridge and downgrade events go
 * to the container chain through NeoContainerDispatcher objects: either child-first until one
 * container claims them, or root-first until one intercepts. Page state lives on the delegate,
 * which this class reads and writes directly, and report, downgrade and UI-config changes are
 * moved onto the main looper first.
 */
package com.meituan.android.neohybrid.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.meituan.com.neohybrid.R;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.neohybrid.base.DataHandler;
import com.meituan.android.neohybrid.cache.HybridParamsCache;
import com.meituan.android.neohybrid.core.config.NSFConfig;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.horn.HornConfigService;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.core.listener.NeoContainer;
import com.meituan.android.neohybrid.init.HybridSDK;
import com.meituan.android.neohybrid.neo.LifecycleExecutor;
import com.meituan.android.neohybrid.neo.NeoPlugin;
import com.meituan.android.neohybrid.neo.NeoPluginManager;
import com.meituan.android.neohybrid.neo.ViewStatusExecutor;
import com.meituan.android.neohybrid.neo.WebLoadingStatus;
import com.meituan.android.neohybrid.neo.bridge.NeoBridgeInterface;
import com.meituan.android.neohybrid.neo.bridge.NeoBridgePlugin;
import com.meituan.android.neohybrid.neo.loading.NeoShowPlugin;
import com.meituan.android.neohybrid.neo.notification.NeoTimer;
import com.meituan.android.neohybrid.neo.nsf.NSFHandler;
import com.meituan.android.neohybrid.neo.nsr.NSRListener;
import com.meituan.android.neohybrid.neo.plugin.MonitorPlugin;
import com.meituan.android.neohybrid.neo.plugin.RecoveryPlugin;
import com.meituan.android.neohybrid.neo.plugin.RenderProcessGonePlugin;
import com.meituan.android.neohybrid.neo.plugin.ReportPlugin;
import com.meituan.android.neohybrid.neo.plugin.UIPlugin;
import com.meituan.android.neohybrid.neo.report.MapBuilder;
import com.meituan.android.neohybrid.neo.report.NeoAnalyseUtils;
import com.meituan.android.neohybrid.neo.report.NeoCatUtils;
import com.meituan.android.neohybrid.neo.report.NeoReport;
import com.meituan.android.neohybrid.neo.report.NeoReportController;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.neohybrid.neo.report.NeoReporter;
import com.meituan.android.neohybrid.neo.tunnel.TunnelParamManager;
import com.meituan.android.neohybrid.protocol.helper.DocPrefetchHelperLoader;
import com.meituan.android.neohybrid.protocol.utils.JsonUtils;
import com.meituan.android.neohybrid.util.HandlerUtils;
import com.meituan.android.neohybrid.util.SavedStateUtils;
import com.meituan.android.neohybrid.util.UriUtils;
import com.meituan.android.neohybrid.util.WebViewUtils;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.utils.LoganUtils;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class NeoCompat implements NeoReporter, LifecycleOwner, NeoBridgeInterface {

    /**
     * When set, onResume returns at once and does none of its work: no web resume, no report, no
     * plugin dispatch and no ON_RESUME event.
     */
    public boolean isPaused;
    /**
     * When set, handleBackPressed ignores the back press entirely, so the web compat never sees
     * it.
     */
    public boolean isBackDisabled;
    public boolean destroyed;
    /**
     * Stays null until the end of initContainer, so getPlugin returns null and createView or the
     * loading callbacks would fail if called before initContainer.
     */
    public NeoPluginManager pluginManager;
    /**
     * Chosen once in the constructor and never replaced; almost every method here reads page state
     * such as config, page data and the web compat through it.
     */
    public final NeoCompatDelegate delegate;
    public NeoReportController reportController;
    /**
     * Lets LifecycleOwner observers follow the page: initContainer sends ON_CREATE after the
     * plugins have run CREATE, and onResume sends ON_RESUME after the plugins get RESUME.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public NeoContainer neoContainer;

    /**
     * Observers told of NSR fetch, success and failure by the notifyNSR methods, in the order they
     * were added; duplicates are kept and notified twice.
     */
    public ArrayList<NSRListener.ProcessObserver> processObservers = new ArrayList<>();
    public ArrayList<NSRListener.ProcessCallback> processCallbacks = new ArrayList<>();

    /**
     * Visitor used to offer an event to each container in the parent chain; returning true means
     * that container intercepts the event and stops further dispatch.
     */
    public interface NeoContainerDispatcher {
        boolean isInterceptOnDispatch(NeoContainer target);
    }

    public NeoCompat(NeoCompatDelegateType type) {
        // Picks the delegate by the enum constant's declaration position: position 1 gives the NSR
        // delegate, 2 the preload delegate, and any other position the plain delegate.
        switch (type.ordinal()) {
            case 1:
                this.delegate = new NeoCompatNSRDelegate(this);
                break;
            case 2:
                this.delegate = new NeoCompatPreLoadDelegate(this);
                break;
            default:
                this.delegate = new NeoCompatDelegate(this);
        }
    }

    public final void addProcessCallbacks(NSRListener.ProcessCallback... processCallbacks) {
        // Null entries are skipped silently, so passing (a, null, b) registers only a and b.
        if (processCallbacks.length > 0) {
            for (NSRListener.ProcessCallback e : processCallbacks) {
                if (e != null) {
                    this.processCallbacks.add(e);
                }
            }
        }
    }

    public final void addProcessObservers(NSRListener.ProcessObserver... processObservers) {
        if (processObservers.length > 0) {
            for (NSRListener.ProcessObserver e : processObservers) {
                if (e != null) {
                    this.processObservers.add(e);
                }
            }
        }
    }

    //只要任意一个container在dispatch的时候被拦截，则都拦截
    public final boolean isDispatchIntercepted(NeoContainer container, NeoContainerDispatcher dispatcher) {
        // Walks from the given container up through getParentContainer, asking the child before
        // its parents, and stops at the first container whose dispatcher returns true. With a null
        // container, nothing is asked and the result is false.
        boolean result = false;
        if (container != null) {
            if (dispatcher.isInterceptOnDispatch(container)) {
                result = true;
            } else {
                result = isDispatchIntercepted(container.getParentContainer(), dispatcher);
            }
        }
        return result;
    }

    //如果任意一个父容器在dispatch的时候拦截了，则所有父容器都不再dispatch，并且不在继续下沉
    public final boolean isDispatchInterceptedByParent(NeoContainer container, NeoContainerDispatcher dispatcher) {
        // Recurses to the root before testing the current container, so the dispatcher sees
        // containers root first. Because of the short-circuit, once an ancestor intercepts, no
        // container below it is asked. For a chain root, mid, leaf where mid intercepts, leaf is
        // never called and the result is true.
        boolean result = false;
        if (container != null) {
            if (isDispatchInterceptedByParent(container.getParentContainer(), dispatcher)
                    || dispatcher.isInterceptOnDispatch(container)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Only acts when an activity is attached: it reports the downgrade, sets the result code with
     * the reason under downgrade_message for the caller, and then finishes the activity.
     */
    public final void finishWithDowngrade(String reason) {
        Activity activity = getActivity();
        if (activity != null) {
            MapBuilder builder = MapBuilder.of("message", reason);
            builder.put("isNeoDowngrade", "true");
            builder.put("container", String.valueOf(neoContainer));
            NeoReport.reportNeo(this, "b_pay_neo_native_common_exception_mv", builder.params);
            activity.setResult(703710, new Intent().putExtra("downgrade_message", reason));
            // Reads the activity again after reporting and setting the result, so finish is only
            // called on an activity the delegate still returns.
            activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Nullable
    public final NeoPlugin getPlugin(String biz) {
        if (pluginManager == null) {
            return null;
        }
        // A missing or empty plugin map returns null just like an unknown biz key.
        if (pluginManager.plugins == null || pluginManager.plugins.isEmpty()) {
            return null;
        }
        return pluginManager.plugins.get(biz);
    }

    @Override
    @NonNull
    public final Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    /**
     * Creates the controller lazily on first use; this check is not synchronized, so it assumes
     * calls from one thread.
     */
    public final NeoReportController getReportController() {
        if (reportController == null) {
            reportController=new NeoReportController();
        }
        return reportController;
    }

    @Override
    public final NeoConfig getNeoConfig() {
        return delegate.neoConfig;
    }

    @Override
    public final NeoContainer getNeoContainer() {
        return neoContainer;
    }

    public final String getPageId() {
        // Assumes the delegate already has page data; the delegate's own setup decides when that
        // holds.
        return delegate.pageData.getPageId();
    }

    @Override
    public final Activity getActivity() {
        return delegate.getActivity();
    }

    public final WebView getWebView() {
        return delegate.getWebView();
    }

    public final boolean isForeground() {
        return delegate.isForeground();
    }

    public final void restoreState(@Nullable Bundle bundle) {
        delegate.restoreState(bundle);
    }

    public final void notifyNSRFail(String exception, int httpCode, String httpBody) {
        // Forwards the NSR failure details unchanged to every registered observer, in registration
        // order.
        for (NSRListener.ProcessObserver obs : processObservers) {
            obs.onNSRFail(exception, httpCode, httpBody);
        }
    }

    public final void notifyNSRFetch(String ttNumber) {
        for (NSRListener.ProcessObserver obs : processObservers) {
            obs.onNSRFetch(ttNumber);
        }
    }

    public final void notifyNSRSuccess() {
        for (NSRListener.ProcessObserver obs : processObservers) {
            // Every observer receives the NSR result currently held on the delegate, not a copy
            // made at notify time.
            obs.onNSRSucc(delegate.nsrResult);
        }
    }

    @Override
    public final void notifyUIConfigChanged() {
        NeoCompatDelegate delegate = this.delegate;
        Objects.requireNonNull(delegate);
        DelegateRunnable runnable = new DelegateRunnable(delegate);
        // Runs the delegate's UI refresh inline on the main thread; from any other thread, it
        // posts the refresh to a new main-looper handler so view work stays on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public final void handleBackPressed() {
        // A disabled back press returns before the web compat is told or anything is reported.
        if (this.isBackDisabled) {
            return;
        }
        this.delegate.knbWebCompat.onBackPressed();
        if (this.delegate == null) {
            MapBuilder builder = MapBuilder.of("NeoContainer", neoContainer);
            builder.put("Activity", getActivity());
            NeoAnalyseUtils.reportMessage("NeoCompat_onBackPressed", "NeoCompatDelegate null", builder.params);
        }
    }

    public final void initContainer(NeoContainer paramNeoContainer, Bundle paramBundle) {
        // The container must be set first, because the dispatch helpers and tunnel parameter calls
        // below read neoContainer through the delegate.
        neoContainer = paramNeoContainer;
        this.delegate.attachContext(paramNeoContainer.getNeoContext());
        //先把intent中，savedstate中的param放到TunnelParam中
        Map<String, Object> map = new HashMap<>(16);
        map.put("usr_location", HybridSDK.getLocation());
        map.put("device_fingerprint", HybridParamsCache.getFingerprint());
        map.put("usr_token", PayBaseConfig.getProvider().getUserToken());
        map.put("usr_id", PayBaseConfig.getProvider().getUserId());
        map.put("usr_city_id", PayBaseConfig.getProvider().getCityId());
        map.put("device_uuid", PayBaseConfig.getProvider().getUuid());
        TunnelParamManager.getInstance().putGlobalParams(map);

        TunnelParamManager.getInstance().putParam(this.delegate.neoCompat, "is_foreground", this.delegate.isForeground() ? "1" : "0");
        // Intent and saved-state parameters are only read for foreground pages; other pages get
        // just the global values and the is_foreground flag of 0.
        if (this.delegate.isForeground()) {
            Intent intent = delegate.getActivity().getIntent();
            TunnelParamManager intentManager = TunnelParamManager.getInstance();
            NeoCompat intentCompat = delegate.neoCompat;
            synchronized (intentManager) {
                if (intentCompat != null && intent != null) {
                    // The intent may carry a _neo_data bundle holding separate JSON and string
                    // bundles; both are copied under the manager lock so another page cannot
                    // interleave its writes.
                    Bundle neoData = intent.getBundleExtra("_neo_data");
                    if (neoData != null) {
                        intentManager.putBundleParams(intentCompat, neoData.getBundle("neo_json_data"), neoData.getBundle("neo_string_data"));
                    }
                }
            }
            // Plain intent extras are added after the _neo_data bundles, and the saved-state
            // bundles after that, so later sources are written last.
            TunnelParamManager.getInstance().putIntentParams(delegate.neoCompat, intent);
            TunnelParamManager savedManager = TunnelParamManager.getInstance();
            NeoCompat savedCompat = delegate.neoCompat;
            synchronized (savedManager) {
                if (savedCompat != null && paramBundle != null) {
                    savedManager.putBundleParams(savedCompat, paramBundle.getBundle("neo_json_data"), paramBundle.getBundle("neo_string_data"));
                }
            }
        }

        // Config resolution runs only when the delegate has no config yet, trying in turn a
        // parcelable saved under neo_config, the saved bundle's keys, the intent URI query, and
        // finally a config with scene unknown.
        if (this.delegate.neoConfig == null) {
            NeoConfig neoConfig = null;
            if (paramBundle != null) {
                Parcelable parcelable = paramBundle.getParcelable("neo_config");
                if (parcelable instanceof NeoConfig) {
                    neoConfig = (NeoConfig) parcelable;
                } else {
                    // When no parcelable config was saved, every key in the saved bundle is parsed
                    // into a fresh config, which is dropped if isValid rejects it, letting the
                    // intent be tried.
                    neoConfig = new NeoConfig();
                    HashMap bundleParams = new HashMap<>();
                    for (String key : paramBundle.keySet()) {
                        bundleParams.put(key, paramBundle.get(key));
                    }
                    neoConfig.parse(bundleParams);
                    if (!neoConfig.isValid()) {
                        neoConfig = null;
                    }
                }
            }
            this.delegate.neoConfig = neoConfig;
            if (this.delegate.neoConfig == null && this.delegate.getActivity() != null) {
                Intent intent = this.delegate.getActivity().getIntent();
                NeoConfig intentConfig = null;
                if (intent != null) {
                    intentConfig = new NeoConfig();
                    Uri data = intent.getData();
                    HashMap<String, String> queryParams = new HashMap<>();
                    // Query parameters of the launch URI are parsed as a string map; a config that
                    // fails isValid falls through to the unknown fallback.
                    UriUtils.parseQuery(data, queryParams);
                    intentConfig.parse(queryParams);
                    if (!intentConfig.isValid()) {
                        intentConfig = null;
                    }
                }
                this.delegate.neoConfig = intentConfig;
            }
            if (this.delegate.neoConfig == null) {
                this.delegate.neoConfig = new NeoConfig("unknown");
            }
            NeoCompat neoCompat = this.delegate.neoCompat;
            if (neoCompat.isDispatchIntercepted(neoCompat.neoContainer, new ContainerParamDispatcher(this.delegate.neoConfig, 1))) {
                Objects.requireNonNull(this.delegate.neoConfig);
            }
            // Scene-level remote settings are parsed on top of the resolved config, so values from
            // the scene entry are applied after those from the bundle or the URI.
            this.delegate.neoConfig.parse(HornConfigService.getInstance().getConfig(NeoHornConfig.class).getSceneConfigs().get(this.delegate.neoConfig.scene));
        }

        // Saved-state handling runs after the config is settled and before the NSF step below,
        // which reads nsfSavedKey from the delegate.
        this.delegate.handleSavedState(paramBundle);

        if (this.delegate.isForeground()) {
            // A positive noResponseTime starts two timers with the same delay and code; zero or a
            // negative value starts neither.
            long timeout = this.delegate.neoConfig.downgradeConfig.noResponseTime;
            if (timeout > 0L) {
                NeoTimer.NeoTimerSign tunnelSign = new NeoTimer.NeoTimerSign();
                tunnelSign.name = "neohybrid.useParamTunnel";
                tunnelSign.delay = timeout;
                // The code is 17 plus the timeout truncated to int, so a 3000 ms timeout gives
                // code 3017 for both the tunnel and the fetch timer.
                int code = tunnelSign.code = (int) (17L + timeout);
                NeoTimer.start(delegate, new NeoTimer.NeoTimerSign[]{tunnelSign});
                NeoTimer.NeoTimerSign fetchSign = new NeoTimer.NeoTimerSign();
                fetchSign.name = "neohybrid.hybridFetch";
                fetchSign.delay = timeout;
                fetchSign.code = code;
                NeoTimer.start(delegate, new NeoTimer.NeoTimerSign[]{fetchSign});
            }
        }
        // An empty NSF mode skips the NSF step entirely.
        String mode = this.delegate.neoConfig.nsfConfig.nsfMode;
        if (!TextUtils.isEmpty(mode)) {
            // A key left by saveState means the earlier NSF result is loaded from storage instead
            // of requested again; the key is cleared so this happens only once per saved state.
            if (this.delegate.nsfSavedKey != null) {
                NSFHandler.getInstance(delegate.neoCompat).loadFromCache(mode, this.delegate, delegate.storage, this.delegate.nsfSavedKey);
                this.delegate.nsfSavedKey = null;
                this.delegate.nsfSource = "cache";
            } else {
                JSONObject jsonObject = null;
                try {
                    // Preset extra data is used as the response only when its status field is
                    // success, and the raw string is cleared so a later initContainer will not
                    // reuse it. Without extra data, the source is marked network.
                    if (this.delegate.neoConfig.nsfConfig.extraData != null) {
                        jsonObject = new JSONObject(this.delegate.neoConfig.nsfConfig.extraData);
                        if (!"success".equals(jsonObject.optString("status"))) {
                            jsonObject = null;
                        }
                        this.delegate.neoConfig.nsfConfig.extraData = null;
                        this.delegate.nsfSource = "preset";
                    } else {
                        this.delegate.nsfSource = "network";
                    }
                } catch (Exception e) {
                    // Unparsable preset data is reported and treated as having no preset response,
                    // but the NSF request below is still made.
                    jsonObject = null;
                    NeoAnalyseUtils.reportException(e, "NeoCompatDelegate_handleNSFRequest", null);
                }
                NSFHandler.getInstance(delegate.neoCompat).request(mode, this.delegate.neoConfig.nsfConfig.buildParams(this.delegate.neoCompat),this.delegate, jsonObject, this.delegate.neoConfig.nsfConfig.flag);
            }
        }

        //文档预加载
        if (!(paramNeoContainer.getNeoContext() instanceof Application)) {
            if (!(this.delegate.neoCompat.delegate instanceof NeoCompatNSRDelegate)) {
                Map<String, Object> documentPreFetchConfig = HornConfigService.getInstance().getConfig(NeoHornConfig.class).getSceneConfigs().get(this.delegate.neoConfig.scene);
                if (documentPreFetchConfig != null && !documentPreFetchConfig.isEmpty()) {
                    // Prefetch starts only if the scene entry sets enable_doc_prefetch to true
                    // (missing means false) and a helper is registered under doc_prefetch; the
                    // report parameter is set only when a helper was found.
                    boolean enableDocPrefetch = JsonUtils.getTypedValue(documentPreFetchConfig, "enable_doc_prefetch", Boolean.class, Boolean.FALSE);
                    if (enableDocPrefetch) {
                        this.delegate.docPrefetchHelper = DocPrefetchHelperLoader.getDocPrefetchHelper("doc_prefetch");
                        if (this.delegate.docPrefetchHelper != null) {
                            NeoReport.putParam(this.delegate.neoCompat, "doc_prefetch", "1");
                            this.delegate.docPrefetchHelper.start(new NeoCompatDelegate.DocParamAdapter(this.delegate, paramNeoContainer.getNeoContext(), documentPreFetchConfig));
                        }
                    }
                }
            }
        }

        // The web compat, its icons and listeners, and the base view are built only once per
        // delegate; a second initContainer reuses them.
        if (this.delegate.knbWebCompat == null) {
            NeoReport.report(this.delegate.neoCompat, "hybrid_init_container", null);
            LoganUtils.logWithParams("b_pay_hybrid_init_container_mv", null, null);
            this.delegate.knbWebCompat = KNBWebCompactFactory.getKNBCompact(0);
            // A progress color from the UI config is passed to the web compat at creation; an
            // empty color leaves the bundle empty.
            Bundle progressBundle = new Bundle();
            String progressColor = this.delegate.neoConfig.uiConfig.progressColor;
            if (!TextUtils.isEmpty(progressColor)) {
                progressBundle.putString("progress_color", progressColor);
            }
            this.delegate.knbWebCompat.onCreate(this.delegate.context, progressBundle);
            KNBWebCompat.WebSettings webSetting = this.delegate.knbWebCompat.getWebSettings();
            TitansUIManager uiManager = new TitansUIManager();
            uiManager.setBackIconId(R.drawable.paybase_ic_home_as_up_indicator);
            uiManager.setCustomBackIconId(R.drawable.paybase_ic_web_back_text);
            uiManager.setCloseIconId(R.drawable.paybase_ic_web_close);
            uiManager.setShareIconId(R.drawable.paybase__share_icon);
            uiManager.setProgressDrawableResId(R.drawable.paybase__horizontal_progress);
            uiManager.setMaskLayoutResId(R.layout.paybase__network_error);
            uiManager.setTitleShadowResId(R.drawable.neohybrid__base_title_shadow);
            webSetting.setUIManager(uiManager);
            this.delegate.knbWebCompat.setOnWebViewInitFailedListener(new WebViewInitFailureHandler(this.delegate));
            this.delegate.knbWebCompat.setOnWebViewClientListener(new NeoCompatDelegate.NeoClient(this.delegate));

            // The base layout includes the recovery variant only when recovery is enabled for the
            // scene, matching the check that adds RecoveryPlugin below.
            this.delegate.baseView = (ViewGroup)LayoutInflater.from(this.delegate.context).inflate(RecoveryPlugin.isRecoveryEnabled(this.delegate.neoConfig.scene) ? R.layout.neohybrid__base_view_with_recovery :R.layout.neohybrid__base_view,null,false);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("neo/").append(this.delegate.pageData.getPageId());
        if (this.delegate.userAgentBuilder == null) {
            this.delegate.userAgentBuilder = new StringBuilder();
        }
        // Appends a space and neo/ followed by the page id to the delegate's user agent suffix; a
        // page id p1 adds " neo/p1", and repeated calls append again.
        this.delegate.userAgentBuilder.append(" ").append(builder.toString());

        LoganUtils.logWithParams("b_pay_neo_base_fragment_on_create_mv", MapBuilder.of("times", this.delegate.pageData.recordTime("Delegate_onCreate")).params, null);

        // Plugins are added in a fixed order, with RenderProcessGonePlugin and RecoveryPlugin only
        // when their remote config or scene check allows them.
        NeoPluginManager neoPluginManager = new NeoPluginManager();
        // The manager is new, so compat is always null here and this page becomes its owner before
        // getConfig is read on the next lines.
        if (neoPluginManager.compat == null) {
            neoPluginManager.compat = this;
        }
        neoPluginManager.addPlugin(new NeoShowPlugin());
        neoPluginManager.addPlugin(new NeoBridgePlugin());
        neoPluginManager.addPlugin(new ReportPlugin());
        if (HornConfigService.getInstance().getConfig(NeoHornConfig.class).getRenderProcessGoneConfig() != null) {
            neoPluginManager.addPlugin(new RenderProcessGonePlugin());
        }
        neoPluginManager.addPlugin(new MonitorPlugin());
        if (RecoveryPlugin.isRecoveryEnabled(neoPluginManager.getConfig().scene)) {
            neoPluginManager.addPlugin(new RecoveryPlugin());
        }
        neoPluginManager.addPlugin(new UIPlugin());
        // The first view-status pass runs with a null view before the manager is published on the
        // field; LifecycleExecutor.CREATE then runs, followed by the ON_CREATE lifecycle event.
        neoPluginManager.runOnPlugins(new ViewStatusExecutor(null, 1), false);
        pluginManager = neoPluginManager;
        neoPluginManager.runOnPlugins(LifecycleExecutor.CREATE, true);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public final View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Needs initContainer to have run, since it dispatches the created view to plugins through
        // pluginManager.
        View view = this.delegate.createView(inflater, container);
        pluginManager.dispatch(new ViewStatusExecutor(view, 0));
        return view;
    }

    public final void downgrade(@NonNull final String reason) {
        // Downgrade work is re-posted to the main looper when called from another thread, so the
        // report and the activity finish run on the UI thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    downgrade(reason);
                }
            });
        } else {
            NeoConfig neoConfig = this.delegate.neoConfig;
            String scene;
            // The report message is the scene and the reason joined by a dot, so scene demo with
            // reason downgrade_loading_timeout gives demo.downgrade_loading_timeout; a missing or
            // empty scene uses default.
            if (neoConfig != null && !TextUtils.isEmpty(neoConfig.scene)) {
                scene = this.delegate.neoConfig.scene;
            } else {
                scene = "default";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(scene);
            sb.append(".");
            sb.append(reason);
            NeoReportUtils.reportMessage(this.delegate.neoCompat, "neo_downgrade", sb.toString());
            // Containers are offered the downgrade root first; the activity is finished only when
            // no container intercepts it.
            if (!isDispatchInterceptedByParent(this.neoContainer, new BridgeDispatcher(this, reason))) {
                finishWithDowngrade(reason);
            }
        }
    }

    public final void handleLoadingTimeout(View view, boolean isTimeout, boolean iscancelTimeout) {
        // Containers see the loading end root first; whether one intercepts does not change the
        // checks below.
        isDispatchInterceptedByParent(this.neoContainer, new LoadingStateDispatcher(view, isTimeout, iscancelTimeout));

        if (this.delegate.neoConfig != null) {
            // A timeout takes priority over a cancel: when both flags are true and timeout
            // downgrade is enabled, only the timeout reason is used.
            if (isTimeout && this.delegate.neoConfig.downgradeConfig.loadingTimeout) {
                downgrade("downgrade_loading_timeout");
            } else if (iscancelTimeout && this.delegate.neoConfig.downgradeConfig.loadingCancel) {
                downgrade("downgrade_loading_cancel");
            }
        }
        // Plugins always hear END_TIMEOUT or END, whether or not a downgrade was started above.
        this.pluginManager.onLoadingStatusChanged(isTimeout ? WebLoadingStatus.END_TIMEOUT : WebLoadingStatus.END);
    }

    public final void setTunnelParam(@NonNull String key, @NonNull JSONObject params) {
        // The value is stored on the page data before containers are told, so a container reacting
        // to the dispatch can already read it.
        this.delegate.pageData.setTunnelParam(key, params);
        isDispatchInterceptedByParent(neoContainer, new BridgeDispatcher(key, params, 0));
    }

    public final void onResume() {
        if (isPaused) {
            return;
        }
        this.delegate.knbWebCompat.onResume();
        NeoReport.reportNeo(this.delegate.neoCompat, "b_pay_neo_base_fragment_on_resume_mv", MapBuilder.of("times", this.delegate.pageData.recordTime("Delegate_onResume")).params);
        pluginManager.dispatch(LifecycleExecutor.RESUME);
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    /**
     * A null bundle saves nothing; a missing config is only reported, so the tunnel parameters and
     * NSF result are not saved either.
     */
    public final void saveState(Bundle paramBundle) {
        if (paramBundle != null) {
            NeoConfig neoConfig = this.delegate.neoConfig;
            if (neoConfig == null) {
                NeoReportUtils.reportMessage(this.delegate.neoCompat, "neo_error", "NeoCompatDelegate.onSaveState:neoConfig_is_null");
            } else {
                SavedStateUtils.save(paramBundle, "neo_config", neoConfig);
                SavedStateUtils.save(paramBundle, "business_params", TunnelParamManager.getInstance().getBusinessParams(this.delegate.neoCompat));
                SavedStateUtils.save(paramBundle, "global_params", TunnelParamManager.getInstance().getGlobalParams());
                NSFConfig nsfConfig = this.delegate.neoConfig.nsfConfig;
                // The NSF result is stored in the delegate's storage under a key built from this
                // object's hash code, such as neo_nsf_saved_key_12345. Only the key goes into the
                // bundle, and initContainer later uses it to load from cache.
                if (nsfConfig.flag) {
                    JSONObject nsfResult = NSFHandler.getResult(this.delegate.neoCompat, nsfConfig.nsfMode);
                    if (nsfResult != null) {
                        this.delegate.nsfSavedKey = new StringBuilder().append("neo_nsf_saved_key_").append(this.delegate.neoCompat.hashCode()).toString();
                        paramBundle.putString("neo_nsf_saved_key", this.delegate.nsfSavedKey);
                        this.delegate.storage.setObjectAsync(this.delegate.nsfSavedKey, nsfResult, new NeoCompatDelegate.NsfResultSerializer(),
                                new NeoCompatDelegate.NsfSaveCallback(), CIPStorageConfig.DEFAULT_CONFIG);
                    }
                }
            }
        }
    }

    public final void onViewCreated(View paramView, @Nullable Bundle paramBundle) {
        // The web compat must already exist from initContainer, since its web handler is used
        // here.
        this.delegate.knbWebCompat.getWebHandler().setTitleBarBackground(-1);
        String webViewVersion = WebViewUtils.getWebViewVersion(this.delegate.context);
        // 内核版本须落在配置的每个版本区间内，否则降级
        boolean illegalVersion = false;
        if (this.delegate.neoCompat != null) {
            // Each entry in the list is a two-item list of min and max version strings. The
            // WebView version must fall inside every entry, or the page downgrades; an empty or
            // missing list skips the check.
            ArrayList versionRanges = this.delegate.neoConfig.downgradeConfig.list;
            if (versionRanges != null && !versionRanges.isEmpty()) {
                boolean inAllRanges = false;
                // An empty, unknown or null version string leaves inAllRanges false, so with
                // ranges configured the page is downgraded.
                if (!TextUtils.isEmpty(webViewVersion) && !webViewVersion.equals("unknown") && !"null".equals(webViewVersion)) {
                    try {
                        String[] parts = webViewVersion.split("\\.");
                        // Fewer than four dot-separated parts, or a bound with fewer than four,
                        // counts as out of range.
                        if (parts.length >= 4) {
                            inAllRanges = true;
                            ranges:
                            for (Object item : versionRanges) {
                                List range = (List) item;
                                String[] minParts = ((String) range.get(0)).split("\\.");
                                String[] maxParts = ((String) range.get(1)).split("\\.");
                                if (minParts.length < 4 || maxParts.length < 4) {
                                    inAllRanges = false;
                                    break;
                                }
                                for (int index = 0; index < parts.length; index++) {
                                    try {
                                        int value = Integer.parseInt(parts[index]);
                                        if ((!"*".equals(minParts[index]) && value < Integer.parseInt(minParts[index]))
                                                || (!"*".equals(maxParts[index]) && value > Integer.parseInt(maxParts[index]))) {
                                            inAllRanges = false;
                                            break ranges;
                                        }
                                    } catch (NumberFormatException e) {
                                        inAllRanges = false;
                                        break ranges;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        inAllRanges = false;
                    }
                }
                illegalVersion = !inAllRanges;
            }
        }
        if (illegalVersion) {
            this.delegate.neoCompat.downgrade("downgrade_illegal_chrome_version");
        } else {
            NeoReport.putParam(this.delegate.neoCompat, "web_core_version", webViewVersion);
            WebView webView = this.delegate.getWebView();
            if (webView != null) {
                // Cache clearing and disabling are separate flags. Cache mode 2 is
                // WebSettings.LOAD_NO_CACHE, and each change is reported as a pay event.
                if (this.delegate.neoConfig.cacheConfig.clearCache) {
                    webView.clearCache(true);
                    NeoReport.reportPayEvent(this.delegate.neoCompat, "b_pay_hybrid_cashier_clear_cache_sc", MapBuilder.of("clear_cache", "1").params);
                }
                if (this.delegate.neoConfig.cacheConfig.disableCache) {
                    webView.getSettings().setCacheMode(2);
                    NeoReport.reportPayEvent(this.delegate.neoCompat, "b_pay_hybrid_cashier_disable_cache_sc", MapBuilder.of("disable_cache", "1").params);
                }
            }
            ITitleBar titleBar = this.delegate.knbWebCompat.getTitleBarHost();
            if (titleBar instanceof BaseTitleBar) {
                BaseTitleBar baseTitleBar = (BaseTitleBar) titleBar;
                try {
                    // One failure handler receives the perform-click events of all four title bar
                    // buttons; an error here is reported and does not stop loading.
                    WebViewInitFailureHandler handler = new WebViewInitFailureHandler(this.delegate);
                    baseTitleBar.mButtonLL.setPerformClickListener(handler);
                    baseTitleBar.mButtonLR.setPerformClickListener(handler);
                    baseTitleBar.mButtonRL.setPerformClickListener(handler);
                    baseTitleBar.mButtonRR.setPerformClickListener(handler);
                } catch (Exception e) {
                    NeoAnalyseUtils.reportException(e, "NeoCompatDelegate_handleTitleBar", null);
                }
            }
            // The WebView is initialised and the page loaded only when the version check passed.
            this.delegate.initWebView();
            this.delegate.loadPage();
        }
        int compactId = R.id.neo_compat;
        // Tags the WebView with this object under R.id.neo_compat, so code holding only the
        // WebView can reach the page. This also runs after a downgrade.
        WebView localWebView = this.getWebView();
        if (localWebView != null) {
            localWebView.setTag(compactId, this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void onLoadFinish() {
        NeoReport.putParam(this.delegate.neoCompat,"load_finish","1");
        // The loading view is hidden here only for foreground pages.
        if (this.delegate.isForeground()) {
            this.delegate.showLoading(false);
        }
        String option = this.delegate.getRecreateOption();
        // When a recreate option is set and the WebView has a URL, the URL is stored as the
        // WebView's tag and the page gets a finished flag through JavaScript; any failure is only
        // reported.
        if (option != null && option.length() != 0 && this.delegate.getWebView() != null
                && !TextUtils.isEmpty(this.delegate.getWebView().getUrl())) {
            try {
                this.delegate.getWebView().setTag(this.delegate.getWebView().getUrl());
                this.delegate.getWebView().evaluateJavascript("javascript:window.neo_tag_page_finished='true'", EmptyValueCallback.INSTANCE);
                NeoAnalyseUtils.reportMessage("NeoCompatDelegate.onRecreateInject", "option=" + option, null);
            } catch (Exception e) {
                NeoAnalyseUtils.reportMessage("NeoCompatDelegate.onRecreateInject",
                        new StringBuilder().append("e=").append(e.toString()).toString(), null);
            }
        }
        // The render-finished event is sent once per delegate, even if the page finishes loading
        // several times.
        if (!this.delegate.renderFinishedReported) {
            this.delegate.renderFinishedReported = true;
            Long createTime = (Long)DataHandler.getInstance(delegate.neoCompat.neoContainer).timestamps.get("onCreate");
            long duration = 0L;
            // Duration is measured from the onCreate timestamp held by the container's
            // DataHandler, so onCreate at 1000 ms and now at 1800 ms gives 800. A missing or
            // non-positive timestamp reports 0.
            long createMillis = createTime != null ? createTime : 0L;
            if (createMillis > 0L) {
                duration = System.currentTimeMillis() - createMillis;
            }
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("duration",duration);
            NeoReportUtils.reportInternal(this.delegate.neoCompat, "neo_render_finished", map, false);
        }
        // Containers hear the load-finished state root first before plugins get FINISHED.
        isDispatchInterceptedByParent(this.neoContainer, WebStateDispatcher.WEB_LOAD_FINISHED);
        this.pluginManager.onLoadingStatusChanged(WebLoadingStatus.FINISHED);
    }

    public final void finishLoading(final WebLoadingStatus webLoadingStatus) {
        // Unlike onLoadFinish, this sends the WEB_VISIBLE state and passes the caller's status
        // through to the plugins unchanged.
        if (this.delegate.isForeground()) {
            this.delegate.showLoading(false);
        }
        isDispatchInterceptedByParent(this.neoContainer, WebStateDispatcher.WEB_VISIBLE);
        this.pluginManager.onLoadingStatusChanged(webLoadingStatus);
    }

    @Override
    public final void report(String payAnalyseEvent, String event, Map<String, Object> params) {
        // Off the main thread, the whole call is re-posted to the main handler, so both reports
        // below always run on the main thread in the same order.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerUtils.getMainHandler().post(() -> report(payAnalyseEvent, event, params));
        }else {
            NeoReport.reportPayAnalyse(this, payAnalyseEvent, null, params);
            NeoReport.report(this, event, params);
        }
    }

    @Override
    public final void reportAnalyse(String paramString) {
        // Goes straight to the analysis utility with no page context and no thread switch, unlike
        // report.
        NeoAnalyseUtils.report(paramString, null);
    }

    @Override
    public final void reportAnalyse(String paramString, Map<String, Object> paramMap) {
        NeoAnalyseUtils.report(paramString, paramMap);
    }

    @Override
    public final void reportRaptor(String paramString) {
        // Sends to the cat reporter without page context, on the calling thread.
        NeoCatUtils.reportCat(paramString, null);
    }

    @Override
    public final void reportRaptor(String paramString, Map<String, Object> paramMap) {
        NeoCatUtils.reportCat(paramString, paramMap);
    }
}
