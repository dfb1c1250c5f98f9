/*
 * Builds Recce payment components through the Neo framework and keeps preloaded ones in a static
 * cache keyed by context. preloadComponent creates a preload component only when the bundle's
 * "enable_set_launch_params" param is true, and stores it until PaymentService takes it out with
 * componentCache.remove. createNeoComponent wraps each component in a PaymentComponentWrapper and
 * installs a page observer that records bundle loading on the wrapper and forwards later events to
 * whatever pageObserver the service sets. Cache entries for an Activity are dropped when it is
 * destroyed, or when a preload fails before any observer is bound.
 */
package com.meituan.android.cashier.preorder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.framework.builder.NeoBuilder;
import com.meituan.android.neohybrid.framework.container.NeoComponent;
import com.meituan.android.neohybrid.protocol.container.ContainerAdapter;
import com.meituan.android.neohybrid.protocol.context.WebPageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserverAdapter;
import com.meituan.android.recce.offline.RecceBundleResource;
import com.meituan.android.recce.offline.RecceOfflineManager;
import com.meituan.android.recce.utils.ScreenUtils;
import com.sankuai.meituan.Lifecycle.ActivityLifecycleCallbacksAdapter;

import java.util.WeakHashMap;

/**
 * 提前创建并缓存 PaymentComponent
 */
public class PaymentComponentManager {

    /**
     * Preloaded PaymentComponentWrapper values keyed by the Context they were built for. Weak keys
     * let an entry go once its context is collected, and removeOnDestroy drops Activity entries
     * earlier. It stays null until the first preloadComponent call.
     */
    public static WeakHashMap componentCache;
    /**
     * One-shot props pushed into the kernel as "setPreloadComponentProps" on the next bundle load.
     * The bundle must enable it, and the value is cleared after that load whether or not it was
     * applied.
     */
    public static Object preloadComponentProps;

    /**
     * Does nothing unless the offline bundle exists and its "enable_set_launch_params" param is
     * true. The cache is created even when no preload follows.
     */
    public static void preloadComponent(final Context context) {
        Log.i("PaymentComponentManager", "preloadComponent context=" + context);
        if (componentCache == null) {
            componentCache = new WeakHashMap<>();
        }
        // 判断是否能够预加载
        RecceBundleResource bundleResource = RecceOfflineManager.getBundleResource(context, "wasai_preposition_payment_component");
        if (bundleResource != null) {
            Object enableSetLaunchParams = bundleResource.params.get("enable_set_launch_params");
            Log.i("PaymentComponentManager", "enable_set_launch_params=" + enableSetLaunchParams);
            // Only a real Boolean counts, so a string value such as "true" leaves the preload off.
            if (enableSetLaunchParams instanceof Boolean) {
                boolean bEnable = (boolean) enableSetLaunchParams;
                if (bEnable) {
                    // 预加载 component
                    if (componentCache.put(context, createNeoComponent(context, true, bundleResource, "", "", "")) == null) {
                        removeOnDestroy(context);
                    }
                }
            }
        }
    }

    /**
     * Only Activity contexts get cleanup; other contexts rely on the weak keys alone. The listener
     * matches by identity and unregisters itself once its own Activity is destroyed, so each
     * listener fires at most once.
     */
    private static void removeOnDestroy(final Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Application application = ((Activity) context).getApplication();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == context) {
                    if (componentCache != null) {
                        componentCache.remove(activity);
                    }
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    /**
     * 创建 NeoComponent
     *
     * @param context        Activity context
     * @param isPreload      是否是预加载 component
     * @param bundleResource bundle resource
     * @param serviceId      service id
     * @param componentName  component name
     * @param traceId        trace id
     * @return PaymentComponentWrapper
     */
    public static PaymentComponentWrapper createNeoComponent(Context context, boolean isPreload, RecceBundleResource bundleResource, String serviceId, String componentName, String traceId) {
        // Used for both preloaded components (isPreload true, empty ids) and components made on
        // demand from onCreateView (isPreload false, null bundleResource). The returned wrapper is
        // how later callers attach a pageObserver.
        Log.i("PaymentComponentManager", "createNeoComponent isPrelad=" + isPreload);
        // recce business params
        JsonObject businessParams = new JsonObject();
        businessParams.addProperty("componentName", componentName);
        businessParams.addProperty("serviceId", serviceId);
        businessParams.addProperty("pay_sdk_version", "13.1.5");
        // recce report params
        JsonObject reportParams = new JsonObject();
        reportParams.addProperty("serviceId", serviceId);
        reportParams.addProperty("traceId", traceId);
        reportParams.addProperty("isPreload", isPreload);
        reportParams.addProperty("page_bundle_name", getPageBundleName(context));
        // build component
        NeoBuilder neoBuilder = new NeoBuilder("recce://pay/wasai_preposition_payment_component");
        neoBuilder.preload = isPreload;
        neoBuilder.addPlugin("ui", new JsonObject());
        neoBuilder.businessParams = businessParams;
        neoBuilder.reportParams = reportParams;
        // Only the preload path passes a bundle resource, so only preloaded components are pinned
        // to the bundle version read at preload time.
        if (bundleResource != null) {
            // 指定 bundle 版本
            JsonObject bundleInfo = new JsonObject();
            bundleInfo.addProperty("version", bundleResource.name);
            neoBuilder.bundleInfo = bundleInfo;
        }

        final NeoComponent neoComponent = neoBuilder.buildComponent(context);
        // 初始化 prepositionRecceComponentWrapper
        final PaymentComponentWrapper prepositionRecceComponentWrapper = new PaymentComponentWrapper(isPreload, neoComponent);
        // register component callback
        neoComponent.getContainerContext().getContainerAdapter().register(
                new ContainerAdapter.Adapter() {
                    @Override
                    public ContainerLifeCycleObserver getContainerLifeCycleObserver() {
                        // No container lifecycle events are observed; only web page events are.
                        return null;
                    }

                    @Override
                    public WebPageLifeCycleObserver getWebPageLifeCycleObserver() {
                        return new WebPageLifeCycleObserverAdapter() {

                            @Override
                            public void onBundleLoadFinished(WebPageContext kernelContext) {
                                Log.i("PaymentComponentManager", "onBundleLoadFinished");
                                // applyAlready records in the report params whether preload props
                                // were actually pushed, for example false when the bundle flag is
                                // off or no props were set.
                                boolean applyAlready = false;
                                // 设置业务params
                                if (bundleResource != null) {
                                    // bundle 配置：是否下发预加载 component props
                                    Object bEnable = bundleResource.params.get("enable_set_preload_component_props");
                                    Log.i("PaymentComponentManager", "setupPreloadProps: enable_set_preload_component_props=" + bEnable + ", sPreloadComponentProps=" + preloadComponentProps);
                                    if (bEnable instanceof Boolean && (boolean) bEnable && preloadComponentProps != null) {
                                        neoComponent.getContainerContext().getContainerKernel().executeRust("setPreloadComponentProps", new Object[]{preloadComponentProps});
                                        applyAlready = true;
                                    }
                                }

                                Neo.appContext.getServiceManager().getStatisticService().appendReportParams(neoComponent.getContainerContext(), "preset_component_data", applyAlready);
                                // 清空动态参数
                                preloadComponentProps = null;
                                // Set before forwarding because a preloaded component may finish
                                // loading before any service binds it. bindComponent reads this
                                // flag to push launch params at once instead of waiting for an
                                // event that already happened.
                                prepositionRecceComponentWrapper.bundleLoaded = true;
                                if (prepositionRecceComponentWrapper.pageObserver != null) {
                                    prepositionRecceComponentWrapper.pageObserver.onBundleLoadFinished(kernelContext);
                                }
                            }

                            @Override
                            public void onPageFinished(WebPageContext kernelContext, int renderType, String ttiTag) {
                                Log.i("PaymentComponentManager", "onPageFinished: ttiTage=" + ttiTag);
                                if (prepositionRecceComponentWrapper.pageObserver != null) {
                                    prepositionRecceComponentWrapper.pageObserver.onPageFinished(kernelContext, renderType, ttiTag);
                                }
                            }

                            @Override
                            public void onPageError(WebPageContext kernelContext, int errorCode, String description) {
                                Log.i("PaymentComponentManager", "onPageError");
                                if (prepositionRecceComponentWrapper.pageObserver != null) {
                                    prepositionRecceComponentWrapper.pageObserver.onPageError(kernelContext, errorCode, description);
                                } else if (isPreload && componentCache != null) {
                                    componentCache.remove(context);
                                }
                            }
                        };
                    }
                }
        );
        neoComponent.attachContentView();
        if (isPreload) {
            // 预加载时按屏幕宽度测量
            neoComponent.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        return prepositionRecceComponentWrapper;
    }

    /**
     * 从 Activity intent 当中获得 bundle name, mrn_biz + mrn_entry + mrn_component
     */
    public static String getPageBundleName(Context context) {
        // For a URI with mrn_biz=a, mrn_entry=b and mrn_component=c the result is "a,b,c". A
        // missing parameter becomes the text "null", as in "a,b,null". The method returns null for
        // a context that is not an MRNBaseActivity, or one with no intent or intent data.
        if (context instanceof MRNBaseActivity) {
            final Intent intent = ((MRNBaseActivity) context).getIntent();
            if (intent != null) {
                final Uri uri = intent.getData();
                if (uri != null) {
                    final String mrnBiz = uri.getQueryParameter("mrn_biz");
                    final String mrnEntry = uri.getQueryParameter("mrn_entry");
                    final String mrnComponent = uri.getQueryParameter("mrn_component");
                    return mrnBiz + "," + mrnEntry + "," + mrnComponent;
                }
            }
        }
        return null;
    }
}
