// Stand-in for MSI's per-call context: carries the request's arguments and answers the caller through its callback.
package com.meituan.msi.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.GsonApiRequest;
import com.meituan.msi.api.IError;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.context.IActivityContext;
import com.meituan.msi.context.IActivityResultCallBack;
import com.meituan.msi.context.IContainerInfoContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.context.INavActivity;
import com.meituan.msi.context.IPageContext;
import com.meituan.msi.context.ISchemaContext;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.interceptor.ApiHook;
import com.meituan.msi.provider.ContainerFileProvider;
import com.meituan.msi.provider.IPathTypeProvider;
import com.meituan.msi.provider.SharedPreferencesProvider;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MsiContext implements IMsiContext {
    public final ApiHook apiHook;
    public final ApiRequest request;
    /** Same object as request. */
    public final ApiRequest apiRequest;
    public final ApiCallback callback;
    private boolean answered;

    public MsiContext(ApiHook apiHook, ApiRequest request, ApiCallback callback) {
        this.apiHook = apiHook;
        this.request = request;
        this.apiRequest = request;
        this.callback = callback;
    }

    private ApiPortal.InnerContext inner() {
        return request == null ? null : request.getContainerContext();
    }

    @Override
    public <T> void onSuccess(T body) {
        if (answered) {
            return;
        }
        answered = true;
        Object result = apiHook != null ? apiHook.afterInvoke(request, body) : body;
        ApiResponse.notifyPositiveResult(callback, ApiResponse.positiveResponse(request, result, ApiResponse.InvokeType.callbackValue));
    }

    @Override
    public void onError(int code, String message) {
        onError(code, message, MSIError.createLevel2Error(code));
    }

    @Override
    public void onError(int code, String message, IError error) {
        sendError(code, message, null, error, null);
    }

    public void onError(String message) {
        onError(500, message);
    }

    @Override
    public void onError(String message, IError error) {
        sendError(500, message, null, error, null);
    }

    public void sendError(int code, String message, Object data, IError error, Object extra) {
        if (answered) {
            return;
        }
        answered = true;
        ApiResponse.notifyNegativeResult(callback, ApiResponse.negativeResponse(request, code, message, data,
                ApiResponse.InvokeType.callbackValue, error));
    }

    /** Answers with an error that still carries a body. */
    public void respondError(int code, String message, Object data, IError error) {
        sendError(code, message, data, error, null);
    }

    public void onErrorWithData(int code, String message, Object data, IError error) {
        sendError(code, message, data, error, null);
    }

    /** The component view the caller's uiArgs name in the top page; null when none. */
    public android.view.View getView() {
        com.meituan.msi.page.IPage page = getPage();
        if (page == null || page.getViewGroup() == null) {
            return null;
        }
        JsonObject ui = getUIArgs();
        int parentId = ui.has("parentId") ? ui.get("parentId").getAsInt() : -1;
        return page.getViewGroup().findView(parentId, getViewId());
    }

    /** Same as getView. */
    public android.view.View getComponentView() {
        return getView();
    }

    public Activity getActivity() {
        ApiPortal.InnerContext inner = inner();
        return inner == null || inner.activityContext == null ? null : inner.activityContext.getActivity();
    }

    /** Same as getActivity. */
    public Activity c() {
        return getActivity();
    }

    public Context getContext() {
        return getAndroidContext();
    }

    public androidx.lifecycle.Lifecycle.State getLifecycleState() {
        IActivityContext activityContext = getActivityContext();
        return activityContext == null ? null : activityContext.getLifecycleState();
    }

    public com.meituan.msi.api.IMSIInvoker getInvoker() {
        ApiPortal.InnerContext inner = inner();
        return inner == null ? null : inner.invoker;
    }

    public IMsiDispatcher getEventDispatcher() {
        return getMsiDispatcher();
    }

    public com.meituan.msi.page.IPage getPage() {
        IPageContext pageContext = getPageContext();
        return pageContext == null ? null : pageContext.getTopPage();
    }

    public com.meituan.msi.page.IPage getPage(int pageId) {
        IPageContext pageContext = getPageContext();
        return pageContext == null ? null : pageContext.getPageById(pageId);
    }

    /** The view id the caller sent in uiArgs; -1 when none. */
    public int getViewId() {
        JsonObject ui = getUIArgs();
        return ui.has("viewId") ? ui.get("viewId").getAsInt() : -1;
    }

    public Context getAndroidContext() {
        Activity activity = getActivity();
        IActivityContext activityContext = getActivityContext();
        return activity != null || activityContext == null ? activity : activityContext.getContext();
    }

    public JsonElement getRequestArgs() {
        return request instanceof GsonApiRequest ? ((GsonApiRequest) request).getArgs() : null;
    }

    private JsonObject argsObject(String key) {
        JsonElement args = getRequestArgs();
        if (args != null && args.isJsonObject()) {
            JsonElement value = args.getAsJsonObject().get(key);
            if (value != null && value.isJsonObject()) {
                return value.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    @Override
    public JsonObject getInnerArgs() {
        return argsObject("_mt");
    }

    @Override
    public JsonObject getUIArgs() {
        return uiArgs != null ? uiArgs : argsObject("uiArgs");
    }

    /** UI args a native component's context is given when its request carries none. */
    private JsonObject uiArgs;

    public void setUIArgs(JsonObject uiArgs) {
        this.uiArgs = uiArgs;
    }

    /** Dispatcher of this context's events when set (a component's own); else the portal's. */
    public IMsiDispatcher eventDispatcher;

    @Override
    public ContainerInfo getContainerInfo() {
        IContainerInfoContext provider = getContainerInfoContext();
        return provider == null ? null : provider.getContainerInfo();
    }

    @Override
    public IContainerInfoContext getContainerInfoContext() {
        ApiPortal.InnerContext inner = inner();
        return inner == null ? null : inner.containerInfoProvider;
    }

    @Override
    public ISchemaContext getSchemaContext() {
        ApiPortal.InnerContext inner = inner();
        return inner == null ? null : inner.schemaContext;
    }

    @Override
    public IPageContext getPageContext() {
        ApiPortal.InnerContext inner = inner();
        return inner == null ? null : inner.pageContext;
    }

    @Override
    public SharedPreferencesProvider getSharedPreferencesProvider() {
        ApiPortal.InnerContext inner = inner();
        return inner == null ? null : inner.sharedPreferencesProvider;
    }

    @Override
    public ContainerFileProvider getFileProvider() {
        ApiPortal.InnerContext inner = inner();
        return inner == null ? null : inner.fileProvider;
    }

    @Override
    public IPathTypeProvider getPathTypeProvider() {
        ApiPortal.InnerContext inner = inner();
        return inner == null ? null : inner.pathTypeProvider;
    }

    @Override
    public IMsiDispatcher getMsiDispatcher() {
        if (eventDispatcher != null) {
            return eventDispatcher;
        }
        ApiPortal.InnerContext inner = inner();
        return inner == null ? null : inner.dispatcher;
    }

    public IMsiDispatcher f() {
        return getMsiDispatcher();
    }

    public IMsiDispatcher getDispatcher() {
        return getMsiDispatcher();
    }

    @Override
    public INavActivity getNavActivity() {
        ApiPortal.InnerContext inner = inner();
        return inner == null ? null : inner.navActivity;
    }

    @Override
    public IActivityContext getActivityContext() {
        ApiPortal.InnerContext inner = inner();
        return inner == null ? null : inner.activityContext;
    }

    @Override
    public void dispatchEvent(String eventName, String scope, Object eventData) {
        IMsiDispatcher dispatcher = getMsiDispatcher();
        if (dispatcher != null) {
            dispatcher.dispatchEvent(scope, eventName, eventData);
        }
    }

    /** Event of one task (recorder and the like); the dispatcher takes name and data. */
    public void dispatchEvent(String scope, String eventName, Object eventData, String taskId) {
        dispatchEvent(eventName, scope, eventData);
    }

    public void dispatchEvent(String eventName, Object eventData) {
        dispatchEvent(eventName, null, eventData);
    }

    @Override
    public void startActivityForResult(Intent intent, IActivityResultCallBack callBack) {
        IActivityContext activityContext = getActivityContext();
        if (activityContext != null) {
            activityContext.startActivityForResult(97, intent, callBack);
        } else if (callBack != null) {
            callBack.onFail(0, "current activity is null");
        }
    }

    @Override
    public void requestPermissions(String[] permissions, final String permissionTitle, final com.meituan.msi.context.IMsiPermissionCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            callback.onResult("default", permissions, new int[permissions.length], permissionTitle);
            return;
        }
        new com.meituan.msi.privacy.permission.MsiPermissionGuard().requestPermissions(activity, permissions, "",
                new com.meituan.msi.privacy.permission.MsiPermissionGuard.ICallback() {
                    @Override
                    public void onResult(String scope, String[] perms, int[] grantResults, String message) {
                        callback.onResult(scope, perms, grantResults, permissionTitle);
                    }
                });
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The context the map library's location loaders are created through; here this context. */
    public final MsiContext delegate = this;

    public com.meituan.msi.location.MsiLocationLoaderProvider getMsiLocationLoaderProvider() {
        return com.meituan.msi.ApiPortalGlobalEnv.locationLoaderProvider;
    }

    /** Shows a short message to the person on the caller's screen. */
    public void showMessage(String message) {
        Activity activity = getActivity();
        if (activity != null) {
            android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** The version of the call's API the caller speaks ("version" of the inner args); 0 when none. */
    public int getVersion() {
        JsonObject inner = getInnerArgs();
        return inner.has("version") ? inner.get("version").getAsInt() : 0;
    }

    /** The page the call came from ("pageId" of the inner or UI args); -1 when none. */
    public int getPageId() {
        JsonObject inner = getInnerArgs();
        if (inner.has("pageId")) {
            return inner.get("pageId").getAsInt();
        }
        JsonObject ui = getUIArgs();
        return ui.has("pageId") ? ui.get("pageId").getAsInt() : -1;
    }

    /** The native component the call is aimed at (the view its uiArgs name). */
    public android.view.View getNativeDelegate() {
        return getView();
    }

    /** The call's arguments. */
    public JsonElement getParam() {
        return getRequestArgs();
    }
}
