/*
 * Router service that exposes the payment component to the bus. It binds one NeoComponent per
 * service instance, taken from the preload cache in onBind or onCreateView, or created on demand.
 * Calls made before the component's bundle has loaded wait in pendingHandlers and are replayed by
 * setLaunchParams once loading finishes. "launchPaymentCashier" instead opens the cashier Activity
 * and answers through CashierLauncher.callbacks. "getPrefetchParams" returns device, user and
 * bundle params as JSON, gated by the remote config.
 */
package com.meituan.android.cashier.preorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.android.cashier.common.CashierUtil;
import com.meituan.android.cashier.launcher.CashierLauncher;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.neohybrid.cache.HybridParamsCache;
import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.framework.container.NeoComponent;
import com.meituan.android.neohybrid.init.HybridSDK;
import com.meituan.android.neohybrid.protocol.context.WebPageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserverAdapter;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.recce.offline.RecceBundleResource;
import com.meituan.android.recce.offline.RecceOfflineManager;
import com.meituan.android.recce.utils.GsonProvider;
import com.meituan.android.sakbus.service.BusCallContext;
import com.meituan.android.sakbus.service.BusComponent;
import com.meituan.android.sakbus.service.BusComponentContext;
import com.meituan.android.sakbus.service.BusServiceContext;
import com.meituan.android.sakbus.service.CallBack;
import com.meituan.android.sakbus.service.RouterService;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * PaymentComponent 封装服务
 * 主要实现功能
 * 1、PaymentComponent 缓存以及构建
 * 2、PaymentComponent 调用方法
 * 3、PaymentComponent 状态监听
 * 4、收银台采用 Activity 打开
 */
public class PaymentService implements RouterService {

    /**
     * Written from bind paths and bundle-load callbacks and read by call handlers. It is volatile
     * because these can run on different threads.
     */
    public volatile NeoComponent neoComponent;
    /**
     * Flips from false to true once, either at bind time or on the first load event, and is never
     * reset. This makes setLaunchParams run at most once through those paths.
     */
    public volatile boolean bundleLoadFinished;
    public BusServiceContext serviceContext;
    public BusComponentContext componentContext;
    public RecceBundleResource bundleResource;
    /**
     * Holds strong references to handlers already sent. For a launch, this keeps the handler alive
     * while CashierLauncher.callbacks holds it only weakly.
     */
    public final ArrayList<PaymentServiceCallHandler> launchHandlers = new ArrayList<>();
    /**
     * Calls received before the bundle loaded, replayed in arrival order by setLaunchParams.
     */
    public final ArrayList<PaymentServiceCallHandler> pendingHandlers = new ArrayList<>();

    /**
     * For a preloaded component, the service id and component name were unknown when it was built
     * (empty strings), so they are sent to the kernel now. Components built on demand already
     * carry them in businessParams. Requires neoComponent to be set.
     */
    public final void setLaunchParams(boolean preload, String serviceId, String componentName) {
        if (preload) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("serviceId", serviceId);
            jsonObject.addProperty("componentName", componentName);
            Log.i("PaymentService", "setLaunchParams: serviceId=" + serviceId + ", this=" + this);
            neoComponent.getContainerContext().getContainerKernel().executeRust("setLaunchParams", new Object[]{jsonObject.toString()});
        }

        for (PaymentServiceCallHandler handler : pendingHandlers) {
            handler.callComponent();
        }
    }

    /**
     * Takes over the wrapper's component and tags its reports with the service and trace ids.
     * Later page events reach this service through the wrapper's pageObserver.
     */
    public final void bindComponent(final PaymentComponentWrapper prepositionRecceComponentWrapper, final String serviceId, final String componentName, String traceId) {
        neoComponent = prepositionRecceComponentWrapper.component;
        Neo.appContext.getServiceManager().getStatisticService().appendReportParams(neoComponent.getContainerContext(), "serviceId", serviceId);
        Neo.appContext.getServiceManager().getStatisticService().appendReportParams(neoComponent.getContainerContext(), "traceId", traceId);
        // If the bundle already loaded before binding (common for preloads), the load event has
        // passed, so launch params and queued calls are sent right away.
        if (!bundleLoadFinished) {
            bundleLoadFinished = prepositionRecceComponentWrapper.bundleLoaded;
            if (bundleLoadFinished) {
                setLaunchParams(prepositionRecceComponentWrapper.preload, serviceId, componentName);
            }
        }
        // Replaces any earlier observer on this wrapper. The manager's internal observer forwards
        // bundle, finish and error events here.
        prepositionRecceComponentWrapper.pageObserver = new WebPageLifeCycleObserverAdapter() {

            @Override
            public void onBundleLoadFinished(WebPageContext kernelContext) {
                if (!bundleLoadFinished) {
                    bundleLoadFinished = true;
                    setLaunchParams(prepositionRecceComponentWrapper.preload, serviceId, componentName);
                }
            }

            @Override
            public void onPageError(WebPageContext kernelContext, int errorCode, String description) {
                if (componentContext != null) {
                    componentContext.dispatchOnError("kernel", String.valueOf(errorCode), description);
                }
            }

            @Override
            public void onPageFinished(WebPageContext kernelContext, int renderType, String ttiTag) {
                if (componentContext != null) {
                    componentContext.dispatchOnRenderFinish(renderType, ttiTag);
                }
            }
        };
    }

    @Override
    public void callAsync(BusCallContext busCallContext, Object[] args, CallBack callBack) {
        String methodName = busCallContext.getMethodName();
        Log.i("PaymentService", "callAsync: methodName=" + methodName + ", " +
                "bundleLoadFinished=" + this.bundleLoadFinished + ", context=" + (serviceContext != null ? serviceContext.getCurrentActivity() : null));

        PaymentServiceHornConfig config = PaymentServiceHornManager.getInstance().config;
        // Each launch gets a handler whose callback is answered by handleCashierResult when the
        // cashier reports back. No component call is made.
        if ("launchPaymentCashier".equals(methodName)) {
            PaymentServiceCallHandler handler = PaymentServiceCallHandler.create(this, busCallContext, methodName, args, callBack);
            if (handler.args != null) {
                Activity activity = serviceContext != null ? serviceContext.getCurrentActivity() : null;
                if (activity == null) {
                    callBack.onFail("service", "500", "current activity is null");
                    return;
                }
                String url = String.valueOf(handler.args[0]);
                String callbackId = CashierUtil.createUniqueId();
                // The unique id ties the cashier's result back to this handler. Because the map
                // holds the handler only weakly, launchHandlers keeps it reachable.
                CashierLauncher.callbacks.put(callbackId, new WeakReference<>(handler));
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                uriBuilder.appendQueryParameter("uniqueId", callbackId);
                Uri uri = uriBuilder.build();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setPackage(MTPayConfig.getInstance().context.getPackageName());
                activity.startActivityForResult(intent, 65425);
            }
            // Added even when args is null, in which case no Activity starts.
            launchHandlers.add(handler);
        } else if ("preloadComponent".equals(methodName)) {
            // Preloading is driven by PaymentServiceInit, so this call only acknowledges.
            callBack.onSuccess(null);
        } else if ("getPrefetchParams".equals(methodName)) {
            // Refused unless the remote config has arrived and enables it, so a null config fails
            // with "prefetch horn config is false".
            if (config != null && config.getEnablePrefetchParams()) {
                // prefetch native params
                Map<String, Object> map = new HashMap<>();
                map.put("os", "android");
                MTPayConfig.getInstance().getOsVersion();
                map.put("os_version", Build.VERSION.RELEASE);
                map.put("device_uuid", MTPayConfig.getInstance().getUuid());
                map.put("app_name", MTPayConfig.getInstance().getAppName());
                map.put("knb_app_id", KNBWebManager.getEnvironment().getKNBAppId());
                map.put("app_version", MTPayConfig.getInstance().getAppVersion());
                map.put("pay_sdk_version", "13.1.5");
                map.put("city_id", MTPayConfig.getInstance().getCityId());
                MtLocation mtLocation = MTPayConfig.getInstance().getLocation();
                if (mtLocation != null) {
                    map.put("lat", String.valueOf(mtLocation.getLatitude()));
                    map.put("lng", String.valueOf(mtLocation.getLongitude()));
                }
                map.put("fingerprint", HybridParamsCache.getFingerprint());
                map.put("user_id", MTPayConfig.getInstance().getUserId());
                map.put("user_token", MTPayConfig.getInstance().getUserToken());
                map.put("is_debug", HybridSDK.isDebug());
                if (CollectionUtils.isEmpty(map)) {
                    callBack.onFail("service", "500", "native params is null");
                    return;
                }
                // fetch biz params
                bundleResource = RecceOfflineManager.getBundleResource(busCallContext.getBaseContext(), "wasai_preposition_payment_component");
                if (bundleResource == null) {
                    callBack.onFail("service", "500", "recce bundle resource is null");
                    return;
                }
                Map<String, Object> recceParams = bundleResource.params;
                if (CollectionUtils.isEmpty(recceParams)) {
                    callBack.onFail("service", "500", "biz info is null, bundle resource version is {" + bundleResource.name + "}");
                    return;
                }
                // Bundle params are merged last, so any key they share with the native params,
                // such as "os", overrides the native value.
                map.putAll(recceParams);
                callBack.onSuccess(GsonProvider.getGson().toJson(map));
            } else {
                callBack.onFail("service", "500", "prefetch horn config is false");
            }
        } else {
            // Other method names go to the component kernel. Before the bundle loads they are only
            // queued, and their callbacks fire after setLaunchParams replays them.
            if (bundleLoadFinished) {
                PaymentServiceCallHandler handler = PaymentServiceCallHandler.create(this, busCallContext, methodName, args, callBack);
                handler.callComponent();
                launchHandlers.add(handler);
            } else {
                PaymentServiceCallHandler handler = PaymentServiceCallHandler.create(this, busCallContext, methodName, args, callBack);
                pendingHandlers.add(handler);
            }
        }
    }

    @Override
    public Object call(BusCallContext busCallContext, Object[] args) {
        return null;
    }

    @Override
    public BusComponent<NeoComponent> getComponent(String s) {
        return new BusComponent() {
            @Override
            public View onCreateView(BusComponentContext context, Map map) {
                Log.i("PaymentService", "component#onCreateView: service.this=" + PaymentService.this);
                componentContext = context;
                // The first view creation binds a component: a preloaded one for this base context
                // if cached (removed so it is used once), otherwise a new non-preload one. Later
                // calls reuse the bound component and only refresh the trace id.
                if (neoComponent == null) {
                    // Cases are divided into normal and preload
                    Context baseContext = context.getBaseContext();
                    String serviceId = context.getServiceId();
                    String componentName = context.getComponentName();
                    String traceId = context.getTraceId();
                    Log.i("PaymentComponentManager", "fetchOrCreateComponent context=" + baseContext);
                    PaymentComponentWrapper prepositionRecceComponentWrapper = PaymentComponentManager.componentCache != null ? (PaymentComponentWrapper) PaymentComponentManager.componentCache.remove(baseContext) : null;
                    if (prepositionRecceComponentWrapper != null) {
                        prepositionRecceComponentWrapper.component.preloadIfEnabled();
                    } else {
                        prepositionRecceComponentWrapper = PaymentComponentManager.createNeoComponent(baseContext, false, null, serviceId, componentName, traceId);
                    }
                    bindComponent(prepositionRecceComponentWrapper, context.getServiceId(), context.getComponentName(), context.getTraceId());
                } else {
                    neoComponent.preloadIfEnabled();
                    Neo.appContext.getServiceManager().getStatisticService().appendReportParams(neoComponent.getContainerContext(), "traceId", context.getTraceId());
                }
                // The same NeoComponent instance is returned to every onCreateView call on this
                // service.
                return neoComponent;
            }

            @Override
            public void onUpdateViewProps(View view, BusComponentContext busComponentContext, Map map) {

            }

            @Override
            public void onDestoryView(View view, BusComponentContext busComponentContext) {

            }
        };
    }

    @Override
    public void onBind(BusServiceContext busServiceContext) {
        serviceContext = busServiceContext;
        Activity context = serviceContext.getCurrentActivity();
        // 尝试取出预加载的 component
        Log.i("PaymentComponentManager", "fetchComponent context=" + context);
        // Binding here lets calls made before any view exists use a preloaded component's kernel.
        // The component name is fixed and the trace id empty, because onCreateView supplies the
        // real trace id later.
        PaymentComponentWrapper prepositionRecceComponentWrapper = PaymentComponentManager.componentCache != null ? (PaymentComponentWrapper) PaymentComponentManager.componentCache.remove(context) : null;
        if (prepositionRecceComponentWrapper != null) {
            bindComponent(prepositionRecceComponentWrapper, busServiceContext.getServiceId(), "PrepositionPaymentComponent", "");
        }
        Log.i("PaymentService", "onBind: neoComponent=" + neoComponent + ", this=" + this);
    }

    @Override
    public void onUnbind(BusServiceContext context) {
        // Only the handler lists are dropped; the bound component and the bundleLoadFinished flag
        // stay as they are.
        launchHandlers.clear();
        pendingHandlers.clear();
    }
}
