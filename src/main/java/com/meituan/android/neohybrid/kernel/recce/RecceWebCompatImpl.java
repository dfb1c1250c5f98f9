/*
 * Adapts a Recce root view to the Neo container's WebCompat kernel interface, so a container can
 * host a Recce bundle in place of a web page. onCreate must run first. It builds the bundle URL
 * from the container config (business data merged over kernel globals, plus report tags and bundle
 * info), wires render and exception callbacks to the page listener, and creates rootView. loadUrl
 * then starts the Recce application and onDestroy unmounts it. Lifecycle, measure, back-press and
 * Rust event calls go to rootView, while permission and activity results fan out to the KNB bridge
 * hosts registered for the container's activity.
 */
package com.meituan.android.neohybrid.kernel.recce;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.titans.js.BridgeManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.neohybrid.kernel.recce.packages.NeoReccePackage;
import com.meituan.android.neohybrid.protocol.callback.NeoExecuteCallback;
import com.meituan.android.neohybrid.protocol.callback.NeoExecuteResult;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.kernel.WebCompat;
import com.meituan.android.neohybrid.protocol.kernel.WebPageListener;
import com.meituan.android.neohybrid.protocol.services.StatisticService;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.meituan.android.neohybrid.protocol.utils.ListUtils;
import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.RecceRenderEventHandler;
import com.meituan.android.recce.common.bridge.knb.RecceKNBBridgeHost;
import com.meituan.android.recce.common.bridge.knb.RecceKNBBridgeInvoker;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContextCompat;
import com.meituan.android.recce.context.RecceContextCompatBuilder;
import com.meituan.android.recce.events.RecceEventResult;
import com.meituan.android.recce.events.RecceExecuteRustCallback;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.exception.DefaultExceptionHandler;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.android.recce.utils.ScreenUtils;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RecceWebCompatImpl implements WebCompat {
    /**
     * Set in onCreate; later calls read the activity, config, views and services through it.
     */
    public ContainerContext containerContext;
    /**
     * Created at the end of onCreate and null before that. Only some methods check for null, so
     * loadUrl, onDestroy, onBackPressed and the Rust event calls rely on onCreate having run.
     */
    public RecceRootView rootView;
    /**
     * Set through setWebPageListener. Each callback reads it into a local and skips notification
     * when it is null.
     */
    public WebPageListener pageListener;

    // Destroys the container and finishes the activity unless it is embedded as a component
    public static void closePage(RecceWebCompatImpl webCompat) {
        // The container view is destroyed before the page type is checked, so a component page
        // loses its view even though its activity stays open.
        webCompat.containerContext.getContainerView().onDestroy();
        if (!webCompat.containerContext.getContainerConfig().getNeoConfig().getPageType().equals("component")) {
            webCompat.containerContext.getActivity().finish();
        }
    }

    @Override
    public final int getMeasuredWidth() {
        // Reports a size of 0 before onCreate has created the root view.
        if (rootView == null) {
            return 0;
        }
        return rootView.getMeasuredWidth();
    }

    @Override
    public final int getMeasuredHeight() {
        if (rootView == null) {
            return 0;
        }
        return rootView.getMeasuredHeight();
    }

    @Override
    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rootView == null) {
            return;
        }
        // Both incoming specs are ignored. Width is pinned exactly to the screen width, and height
        // is UNSPECIFIED so the root view measures to its content height.
        int width = ScreenUtils.getScreenWidth(containerContext.getActivity());
        rootView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    public final String executeRust(String event, Object[] jsonObjectString) {
        // Synchronous call. It returns either the raw result string or a JSON error object; when
        // Recce returns nothing, that object is {"code":404,"errorName":"recceEventResult is
        // null"}.
        RecceEventResult result = rootView.executeRust(event, jsonObjectString);
        if (result == null) {
            JsonObject targetObj = new JsonObject();
            targetObj.addProperty("code", 404);
            targetObj.addProperty("errorName", "recceEventResult is null");
            return targetObj.toString();
        } else if (result.recceException == null) {
            // On success the payload is returned as is, without the code wrapper that errors get.
            return result.result;
        } else {
            JsonObject targetObj = new JsonObject();
            targetObj.addProperty("code", result.recceException.code());
            targetObj.addProperty("errorName", result.recceException.errorName());
            return targetObj.toString();
        }
    }

    @Override
    public final void dispatchEvent2Host(String event, Object[] jsonObjectString) {
        // Same synchronous call as executeRust, but the result and any exception are discarded.
        rootView.executeRust(event, jsonObjectString);
    }

    @Override
    public final void executeRustAsync(String event, Object[] jsonData, final NeoExecuteCallback jsCallback) {
        // Maps Recce's answer to a NeoExecuteResult. A null result gives 404, a result with no
        // exception gives 200 with the payload, and an exception keeps its own code and name along
        // with any result string.
        rootView.executeRustAsync(event, new RecceExecuteRustCallback() {
            @Override
            public void onResult(RecceEventResult result) {
                NeoExecuteResult neoExecuteResult;
                if (result == null) {
                    neoExecuteResult = new NeoExecuteResult(404, "recceEventResult is null", "");
                } else if (result.recceException == null) {
                    neoExecuteResult = new NeoExecuteResult(200, "", result.result);
                } else {
                    neoExecuteResult = new NeoExecuteResult(result.recceException.code(),
                            result.recceException.errorName(), result.result);
                }
                jsCallback.callback(neoExecuteResult);
            }
        }, jsonData);
    }

    @Override
    @Deprecated
    public final void evaluateJavascript(String js, ValueCallback<String> valueCallback) {
    }

    @Override
    public final void setActivity(Activity activity) {

    }

    @Override
    public final void onPreloadUsed() {

        // A preloaded view being put into use is reported to Recce as a page show.
        if (rootView != null) {
            rootView.onPageShow();
        }
    }

    @Override
    public final void onCreate(@NonNull ContainerContext containerContext, @Nullable Bundle savedInstanceState) {
        this.containerContext = containerContext;
        // Tag map handed to Recce's reporter and also sent in the URL as lx_data. It starts from
        // the parsed report params, and container_id is then added, replacing any report param of
        // that name.
        HashMap labCid = new HashMap();
        {
            HashMap<String, Object> customTagsParams = null;
            // Malformed report params JSON is dropped silently, which leaves only container_id in
            // the tags.
            try {
                customTagsParams = GsonProvider.getGson().fromJson(
                        containerContext.getContainerConfig().getNeoConfig().getReportParams(),
                        new TypeToken<HashMap<String, Object>>() {
                        }.getType()
                );
            } catch (JsonSyntaxException ignored) {
            }
            if (!ListUtils.isEmpty(customTagsParams)) {
                labCid.putAll(customTagsParams);
            }
        }
        labCid.put("container_id", containerContext.getContainerAttribute().getContainerId());
        // These two parses have no catch, so malformed business params or bundle info propagate a
        // JsonSyntaxException out of onCreate. Null or empty input yields null.
        JsonObject businessData = GsonProvider.getGson().fromJson(containerContext.getContainerConfig().getNeoConfig().getBusinessParams(), JsonObject.class);
        JsonObject paramsObject = GsonProvider.getGson().fromJson(containerContext.getContainerConfig().getNeoConfig().getBundleInfo(), JsonObject.class);
        JsonObject kernelEnv = containerContext.getAppContext().getAppEnvProvider().getGlobalParams();
        // Only a stored Boolean true counts as saved state; a missing key or a non-Boolean value
        // gives "0".
        boolean isSavedState = containerContext.getContainerStorage().get("is_saved_state") instanceof Boolean && (boolean) containerContext.getContainerStorage().get("is_saved_state");
        kernelEnv.addProperty("is_saved_state", isSavedState ? "1" : "0");
        // Both flags are encoded as the strings "1" or "0", not as JSON booleans.
        kernelEnv.addProperty("is_preload", containerContext.getContainerConfig().getNeoConfig().isPreload() ? "1" : "0");

        JsonObject globalParams = new JsonObject();
        Gson gson = GsonProvider.getGson();
        // Kernel globals are added first and business keys second. JsonObject.add overwrites an
        // existing key, so a business key such as is_preload replaces the kernel value of the same
        // name.
        for (String key : kernelEnv.keySet()) {
            globalParams.add(key, kernelEnv.get(key));
        }
        if (businessData != null) {
            for (String key : businessData.keySet()) {
                globalParams.add(key, businessData.get(key));
            }
        }
        businessData = globalParams;
        String businessParams = gson.toJson(businessData);
        // Missing bundle info becomes an empty string, which the check below uses to leave out the
        // bundle_info parameter.
        String bundleInfo = paramsObject == null ? "" : GsonProvider.getGson().toJson(paramsObject);
        // Each JSON blob is appended as a query parameter, which Uri.Builder percent-encodes;
        // query parameters already in the configured URL are kept.
        Uri.Builder uri = Uri.parse(containerContext.getContainerConfig().getNeoConfig().getUrl()).buildUpon()
                .appendQueryParameter("business_data", businessParams)
                .appendQueryParameter("lx_data", GsonProvider.getGson().toJson(labCid));

        if (!TextUtils.isEmpty(bundleInfo)) {
            uri.appendQueryParameter("bundle_info", bundleInfo);
        }
        RecceContextCompatBuilder recceContextBuilder = new RecceContextCompatBuilder(containerContext.getActivity(), uri.build().toString());
        recceContextBuilder.preload = containerContext.getContainerConfig().getNeoConfig().isPreload();
        recceContextBuilder.reccePackage = new NeoReccePackage(containerContext);
        recceContextBuilder.isRTLLocale = containerContext.getContainerConfig().getNeoConfig().isRTLLocale();
        recceContextBuilder.renderEventHandler = new RecceRenderEventHandler() {
            @Override
            public void onResourceReady(String version, String name) {
                // The bundle version and name are added to this container's report params before
                // the listener hears onPageStarted.
                StatisticService statisticService = containerContext.getAppContext().getServiceManager().getStatisticService();
                statisticService.appendReportParams(containerContext, "bundle_version", version);
                statisticService.appendReportParams(containerContext, "bundle_name", name);
                WebPageListener listener = pageListener;
                if (listener != null) {
                    listener.onPageStarted();
                }
            }

            @Override
            public void onBundleMainFinished() {
                WebPageListener listener = pageListener;
                if (listener != null) {
                    listener.onBundleLoadFinished();
                }
            }

            // 首屏模块渲染完成
            @Override
            public void onRenderFinished(String result) {
                WebPageListener listener = pageListener;
                if (listener != null) {

                    // Only a result starting with "success" maps to 200. A null, empty or other
                    // result maps to 500, and a null result is passed on as an empty string.
                    if (!TextUtils.isEmpty(result) && result.startsWith("success")) {
                        listener.onPageFinished(200, result);
                    } else {
                        if (result == null) {
                            result = "";
                        }
                        listener.onPageFinished(500, result);
                    }
                }
                // The view is made visible on a later main-thread pass, whether or not rendering
                // succeeded and even when no listener is set.
                rootView.post(new ContentVisibilityRunnable(RecceWebCompatImpl.this));
            }

            @Override
            public void onContentViewSizeChange(int width, int height) {
                // The container hears the new size first, then a statistics event carrying the
                // width and height is reported.
                containerContext.getContainerView().onContentViewSizeChange(width, height);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("message", "recce_content_view_size_change");
                jsonObject.addProperty("recce_width", width);
                jsonObject.addProperty("recce_height", height);

                containerContext.getAppContext().getServiceManager().getStatisticService()
                        .reportLx(containerContext, "pay", null, "SC",
                                "c_pay_neo", "b_pay_neo_common_sc",
                                jsonObject, null);
            }
        };
        recceContextBuilder.exceptionHandler = new RecceExceptionHandler() {
            @Override
            public void handleException(int errorCode, String errorMessage, Throwable cause) {
                WebPageListener listener = pageListener;
                if (listener != null) {
                    listener.onPageError(errorCode, errorMessage);
                }
                // The close request is matched on the exact message text and runs after the
                // listener has been told of the error.
                if ("KernelCallClosePage".equals(errorMessage)) {
                    closePage(RecceWebCompatImpl.this);
                }
            }

            @Override
            public void handleNotifyError(int errorCode, String errorMessage, String errorType) {
                WebPageListener listener = pageListener;
                if (listener != null) {
                    listener.onPageError(errorCode, errorMessage);
                }
                // Mirrors handleException, so notified errors also reach the listener and can
                // close the page.
                if ("KernelCallClosePage".equals(errorMessage)) {
                    closePage(RecceWebCompatImpl.this);
                }
            }
        };
        recceContextBuilder.customTagsProvider = new CustomTagsProviderImpl(labCid);
        // Fails when the builder lacks a context or a bundleName, or when bundleName does not
        // start with "recce"; the messages tie bundleName to the URL given to the builder.
        Assertions.assertNotNull(recceContextBuilder.context, "recceContext property has not been set with this builder");
        Assertions.assertNotNull(recceContextBuilder.bundleName, "url property has not been set with this builder");
        Assertions.assertCondition(recceContextBuilder.bundleName.startsWith("recce"), "url must start with recce");
        if (recceContextBuilder.exceptionHandler == null) {
            recceContextBuilder.exceptionHandler = new DefaultExceptionHandler();
        }
        RecceContextCompat recceContextCompat = new RecceContextCompat(recceContextBuilder.context, recceContextBuilder.bundleName,
                recceContextBuilder.containerName, recceContextBuilder.reccePackage, recceContextBuilder.exceptionHandler,
                recceContextBuilder.renderEventHandler);
        // The tags provider, preload flag and RTL flag are copied after construction, and
        // extension is cleared.
        recceContextCompat.customTagsProvider = recceContextBuilder.customTagsProvider;
        recceContextCompat.preload = recceContextBuilder.preload;
        recceContextCompat.isRTLLocale = recceContextBuilder.isRTLLocale;
        recceContextCompat.extension = null;
        // Creating the root view does not start the bundle; loadUrl does that.
        rootView = new RecceRootView(recceContextCompat);
    }

    @Override
    public final void loadUrl(String url) {
        // Starts the bundle whose URL was fixed in onCreate; the url passed here is not used.
        rootView.startRecceApplication();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onResume() {
        // Resume and pause map to Recce's appear and disappear, and both are skipped before
        // onCreate.
        if (rootView != null) {
            rootView.appear();
        }
    }

    @Override
    public final void onPause() {
        if (rootView != null) {
            rootView.disappear();
        }
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onDestroy() {
        // Unmounts the Recce application that loadUrl started.
        rootView.unmountRecceApplication();
    }

    @Override
    public final String getUserAgent() {
        return RecceConfig.getUserAgent();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Activity activity = containerContext.getActivity();
        boolean enabled = RecceKNBBridgeInvoker.inBackground;
        // Holds the lock on RecceKNBBridgeInvoker.class while walking hostsByActivity, and
        // forwards the permission result to every bridge manager of each KNB bridge host
        // registered for this activity. Nothing happens when the activity has no hosts.
        synchronized (RecceKNBBridgeInvoker.class) {
            Map<RecceContext, RecceKNBBridgeHost> hostMap = RecceKNBBridgeInvoker.hostsByActivity.get(activity);
            if (hostMap != null) {
                Iterator hostIterator = hostMap.values().iterator();
                while (hostIterator.hasNext()) {
                    RecceKNBBridgeHost bridgeHost = (RecceKNBBridgeHost) hostIterator.next();
                    if (bridgeHost != null) {
                        Collection<BridgeManager> bridgeManagers = bridgeHost.bridgeManagers.values();
                        Iterator bridgeManagerIterator = bridgeManagers.iterator();
                        while (bridgeManagerIterator.hasNext()) {
                            BridgeManager bridgeManager = (BridgeManager) bridgeManagerIterator.next();
                            bridgeManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void setWebPageListener(WebPageListener listener) {
        this.pageListener = listener;
    }

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final boolean onBackPressed() {
        // The container receives Recce's answer about the back press unchanged.
        return rootView.onBackPressed();
    }

    @Override
    public final String getKernel() {
        // Kernel name this adapter reports to the Neo framework.
        return "recce";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = containerContext.getActivity();
        boolean enabled = RecceKNBBridgeInvoker.inBackground;
        // Same lock and host lookup as onRequestPermissionsResult, but here each host handles the
        // result itself rather than passing it to its bridge managers.
        synchronized (RecceKNBBridgeInvoker.class) {
            Map<RecceContext, RecceKNBBridgeHost> hostMap = RecceKNBBridgeInvoker.hostsByActivity.get(activity);
            if (hostMap != null) {
                Iterator hostIterator = hostMap.values().iterator();
                while (hostIterator.hasNext()) {
                    RecceKNBBridgeHost bridgeHost = (RecceKNBBridgeHost) hostIterator.next();
                    if (bridgeHost != null) {
                        bridgeHost.handleActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container) {
        // Returns the view built in onCreate instead of inflating one, so the result is null if
        // onCreate has not run.
        return rootView;
    }
}
