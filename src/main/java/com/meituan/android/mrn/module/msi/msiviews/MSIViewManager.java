/*
 * A React Native view manager that hosts MSI components, with one manager per MRN component name.
 * createViewInstanceWithTag creates each component by reflection from the ComponentViewManager
 * registry and wraps its view in an MRNMSIViewGroup. It passes the React tag as the view id and
 * the root view tag as the page id. The manager is also the component's event dispatcher, so MSI
 * events arrive at dispatch and go to JS as MSIComponentEvent. updateProperties forwards prop
 * changes to the component, and onDropViewInstance pairs the earlier onAttached call with
 * onDetached.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.android.mrn.monitor.MRNBridgeInvokeMonitor;
import com.meituan.android.mrn.util.EventDispatcherUtil;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.ComponentViewManager;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.MsiComponentInfo;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.dispather.DispatcherWrapper;
import com.meituan.msi.dispather.IEventDispatcher;
import com.meituan.msi.lifecycle.ILifecycle;
import com.meituan.msi.lifecycle.IPageLifecycle;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.parser.StringRequestParser;
import com.meituan.msi.util.MsiGrayscaleConfig;
import com.meituan.msi.util.ParamChekUtil;
import com.meituan.msi.view.IMsiViewLifecycle;
import com.meituan.msi.view.INativeLifecycleInterceptor;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MSIViewManager<T extends ViewGroup> extends ViewGroupManager<T> implements IEventDispatcher {
    private static final String MSI_NATIVE_COMPONENT_TAG = "msiNativeComponent";

    private ReactApplicationContext reactContext;
    /**
     * The MRN-prefixed name, e.g. "MRNVideo", used as the React view name and turned back into the
     * MSI name when views are created.
     */
    private String name;
    /**
     * Includes the instance's identity hash so that log lines from different managers can be told
     * apart.
     */
    private final String TAG = new StringBuilder("MSIViewManager@").append(Integer.toHexString(this.hashCode())).toString();

    public MSIViewManager(String name, ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
        this.name = name;
    }

    /**
     * Returns the ApiPortal held by MSIBridgeModule, or null when that module is not registered on
     * the React context; view creation and prop updates stop early on null.
     */
    private ApiPortal getApiPortal() {
        MSIBridgeModule msiBridge = reactContext.getNativeModule(MSIBridgeModule.class);
        ApiPortal _apiPortal = null;
        if (msiBridge != null) {
            _apiPortal = msiBridge.getApiPortal();
        }
        return _apiPortal;
    }

    /**
     * Receives events that components emit through the DispatcherWrapper set up at creation. The
     * UI data must hold a "viewId" string; its parsed value is the React tag the event targets.
     * viewName becomes the event name after MSIComponentEvent renames it.
     */
    @Override
    public void dispatch(EventType eventType, String viewName, String msg, BroadcastEvent broadcastEvent) {
        Map<String, String> props = (Map) broadcastEvent.getUiData();
        if (props != null && !props.isEmpty() && props.containsKey("viewId")) {
            int viewId = -1;
            int pageId = -1;
            // If viewId fails to parse, it stays -1 and the event is dropped. A pageId failure
            // only leaves -1, which is used just for logging.
            try {
                viewId = Integer.parseInt(props.get("viewId"));
                pageId = Integer.parseInt(props.get("pageId"));
            } catch (Throwable th) {
                FLog.f(TAG, th, "[dispatch] get viewId & pageId error");
            }
            // valid viewId
            if (viewId == -1) {
                FLog.c(TAG, "[MSIViewManager@dispatchEvent] view tag null!");
                return;
            }

            Object bizData = broadcastEvent.getData();
            // Event data becomes a JSONObject. A JSONObject is used as is, null becomes an empty
            // object, and any other object is converted through a JSON string. If that conversion
            // throws, an empty object is sent instead.
            JSONObject eventData = null;
            try {
                if (bizData instanceof JSONObject) {
                    eventData = (JSONObject) bizData;
                } else if (bizData == null) {
                    eventData = new JSONObject();
                } else {
                    String jsonObjectStr = ConversionUtil.toJsonString(bizData);
                    eventData = new JSONObject(jsonObjectStr);
                }
            } catch (Throwable e) {
                FLog.f(TAG, e, "[dispatch]");
            }
            if (eventData == null) {
                eventData = new JSONObject();
            }
            try {
                WritableMap data = ConversionUtil.toWritableMap(eventData);
                if (reactContext != null) {
                    // On the main thread the event goes through EventDispatcherUtil; from any
                    // other thread it is handed to the UIManagerModule event dispatcher.
                    if (UIThreadUtil.isMainThread()) {
                        EventDispatcherUtil.dispatchEvent(reactContext, new MSIComponentEvent(viewName, viewId, data));
                    } else {
                        reactContext.getNativeModule(UIManagerModule.class)
                                .getEventDispatcher()
                                .dispatchEvent(new MSIComponentEvent(viewName, viewId, data));
                    }
                } else {
                    FLog.e("[MSIViewManager@dispatch]", "dispatch msi view event ,but ReactContext null", pageId, viewName, viewId, data);
                }
            } catch (Throwable th) {
                FLog.f("[MSIViewManager@dispatch]", th, "dispatch msi view event error");
            }
        } else {
            FLog.e(TAG, "[dispatch] uiData null,name:", viewName, ",msg:", msg, ",uiData:", props);
        }
    }

    @Override
    public void dispatchInner(String viewId, String msg) {
    }

    /**
     * Adds the msiNativeComponent marker and the adapted prop types to the inherited props. The
     * adapted entries are put last, so they replace any inherited entry with the same key.
     */
    @Override
    public Map<String, String> getNativeProps() {
        Map<String, String> nativeProps = super.getNativeProps();
        // 标记为MSI原生组件
        nativeProps.put(MSI_NATIVE_COMPONENT_TAG, "boolean");
        // 追加该组件适配后的属性类型
        Map componentNativeProps = MRNMSIAdapter.getComponentNativeProps(name);
        if (componentNativeProps != null && !componentNativeProps.isEmpty()) {
            nativeProps.putAll(componentNativeProps);
        }
        return nativeProps;
    }

    @Override
    public @NonNull String getName() {
        return name;
    }

    @Override
    @NonNull
    public T createViewInstance(@NonNull ThemedReactContext reactContext) {
        return null;
    }

    /**
     * Always returns an MRNMSIViewGroup. When the portal, the component or its view cannot be
     * obtained, the group is returned empty instead of failing.
     */
    @NonNull
    public T createViewInstanceWithTag(int viewTag,
                                                    @NonNull ThemedReactContext themedReactContext,
                                                    @Nullable ReactStylesDiffMap reactStylesDiffMap) {

        MRNMSIViewGroup viewGroup = new MRNMSIViewGroup(themedReactContext);

        View msiView = null;
        ApiPortal apiPortal = getApiPortal();
        if (apiPortal == null) {
            FLog.c("[MSIViewManager@createViewInstance]", "apiPortal is null");
            return (T) viewGroup;
        }
        Map<String, Object> props = null;
        if (reactStylesDiffMap != null) {
            props = reactStylesDiffMap.toMap();
        } else {
            props = new HashMap<>();
        }

        // MRN 组件名转为 MSI 组件名
        String componentName = name;
        if (TextUtils.isEmpty(componentName)) {
            FLog.c("[MRNMSIAdapter@componentNameToMRN]", "\u7ec4\u4ef6\u540d\u5b57\u4e0d\u80fd\u4e3a\u7a7a!");
            componentName = null;
        } else if (componentName.startsWith("MRN")) {
            componentName = componentName.replaceFirst("MRN", "MSI");
        }
        // The view id is this view's React tag as a string. The page id is the root view tag, or
        // "-1" when no root is found; the lifecycle registrations below are keyed by it.
        String viewId = String.valueOf(viewTag);
        String pageId = String.valueOf(MRNMSIAdapter.getPageId(themedReactContext));
        JSONObject propsData = new JSONObject(props);
        // Components are constructed with the portal's activity when one is available, and with
        // the global context otherwise.
        Context activity = apiPortal.innerContext.activityContext.getActivity();
        if (activity == null) {
            activity = ApiPortalGlobalEnv.context;
        }
        ApiRequest request;
        boolean reportEnabled;
        // When the grayscale switch is on, the request is named "insert" plus the MSI name and
        // gets start timestamps, so a response can be reported after creation. That report needs
        // both this flag and the switch still being on at that point.
        if (MsiGrayscaleConfig.isGrayscaleEnabled("1221200_84557197_enableNativeComponentReport", null)) {
            request = StringRequestParser.createApiRequest(apiPortal.innerContext);
            long currentTimeMillis = System.currentTimeMillis();
            request.setExtra(null, currentTimeMillis, currentTimeMillis);
            request.name = "insert" + componentName;
            reportEnabled = true;
        } else {
            request = StringRequestParser.createApiRequest(apiPortal.innerContext);
            reportEnabled = false;
        }
        // 通过注册信息反射创建MSI组件
        IMsiComponent component = null;
        // The registry is loaded under the class lock. The implementation class needs a public
        // constructor that takes a Context, and any listed reflection failure leaves the component
        // null.
        synchronized (ComponentViewManager.class) {
            ComponentViewManager.loadComponents();
            if (ComponentViewManager.componentsByName.containsKey(componentName)) {
                MsiComponentInfo info = (MsiComponentInfo) ComponentViewManager.componentsByName.get(componentName);
                if (info != null) {
                    try {
                        component = (IMsiComponent) Class.forName(info.implClass.getName()).getConstructor(Context.class)
                                .newInstance(activity);
                    } catch (ClassNotFoundException | IllegalAccessException | InstantiationException
                            | NoSuchMethodException | InvocationTargetException e) {
                        e.printStackTrace();
                        component = null;
                    }
                }
            }
        }
        if (component != null) {
            Class paramClass = null;
            synchronized (ComponentViewManager.class) {
                if (!ComponentViewManager.initialized) {
                    ComponentViewManager.loadComponents();
                }
                if (ComponentViewManager.componentsByName.containsKey(componentName)) {
                    MsiComponentInfo info = (MsiComponentInfo) ComponentViewManager.componentsByName.get(componentName);
                    if (info != null) {
                        paramClass = info.dataClass;
                        if (paramClass == null || paramClass == Void.class) {
                            paramClass = info.dataClass;
                        }
                    }
                }
            }
            // Parses the React props, as JSON, into the data class registered for this name; if
            // parsing fails, initView receives null params.
            ParamChekUtil.ParseResult result = ParamChekUtil.parse(propsData, paramClass);
            Object params = result.isSuccess() ? result.data : null;
            MsiContext msiContext = new MsiContext(null, request, null);
            // Events the component emits are routed back to this manager's dispatch, tagged with
            // this view id and page id.
            msiContext.eventDispatcher = new DispatcherWrapper(this, apiPortal.innerContext, viewId, pageId);
            if (msiContext.getUIArgs() == null) {
                JsonObject uiArgs = new JsonObject();
                uiArgs.addProperty("viewId", viewId);
                uiArgs.addProperty("pageId", pageId);
                msiContext.setUIArgs(uiArgs);
            }
            msiView = component.initView(viewId, pageId, params, msiContext);
            // Page lifecycle callbacks, interceptors and the component itself are registered with
            // the portal's lifecycle manager under the page id, which is the same for every MSI
            // view in one React root.
            if (apiPortal.lifecycleManager != null) {
                if (msiView instanceof ILifecycle) {
                    IPageLifecycleCallback pageLifecycleCallback = ((ILifecycle) msiView).getPageLifecycleCallback();
                    if (pageLifecycleCallback != null) {
                        apiPortal.lifecycleManager.addCallback(pageId, pageLifecycleCallback);
                    }
                }
                if (msiView instanceof INativeLifecycleInterceptor) {
                    apiPortal.lifecycleManager.addInterceptor(pageId, (INativeLifecycleInterceptor) msiView);
                }
                if (component instanceof IPageLifecycle) {
                    apiPortal.lifecycleManager.addLifecycle(pageId, (IPageLifecycle) component);
                }
            }
            if (reportEnabled && MsiGrayscaleConfig.isGrayscaleEnabled("1221200_84557197_enableNativeComponentReport", null)) {
                ApiLog.reportResponse(ApiResponse.positiveResponse(request, null, ApiResponse.InvokeType.returnValue));
            }
            ApiLog.log(String.format("MSIView createView %s; viewId & pageId : %s & %s", componentName, viewId, pageId));
        } else {
            msiView = null;
            ApiLog.log("MSIView getMSINativeView Failed. the componentName " + componentName);
        }
        if (msiView == null) {
            FLog.e("[MSIViewManager@createViewInstance]", "msiView is null,tag is : ", viewTag, "props:", props);
            return (T) viewGroup;
        }
        // The view is stored on the group so that onDropViewInstance can find it later. It is then
        // added as the group's child and told it is attached before the layout listener is added.
        viewGroup.msiView = msiView;
        viewGroup.addView(msiView);
        if (msiView instanceof IMsiViewLifecycle) {
            IMsiViewLifecycle msiViewLifecycle = (IMsiViewLifecycle) msiView;
            msiViewLifecycle.onAttached();
        }
        viewGroup.addOnLayoutChangeListener(new MRNMSIViewGroup.MSIViewLayoutChangeListener(msiView));
        //上报组件创建状态
        MRNBridgeInvokeMonitor.reportCreateViewAsync(componentName, new WeakReference<>(reactContext));
        return (T) viewGroup;
    }

    /**
     * Calls onDetached on the hosted view, pairing the onAttached call made when the view was
     * created.
     */
    @Override
    public void onDropViewInstance(@NonNull T view) {
        super.onDropViewInstance(view);
        if (view instanceof MRNMSIViewGroup) {
            View msiView = ((MRNMSIViewGroup) view).msiView;
            if (msiView instanceof IMsiViewLifecycle) {
                IMsiViewLifecycle msiViewLifecycle = (IMsiViewLifecycle) msiView;
                msiViewLifecycle.onDetached();
            }
        }
    }

    /**
     * Pushes prop changes into the hosted MSI component and then lets the base class apply them.
     * The component is updated only when the diff contains a key from its adapted NativeProps; a
     * style-only key missing from that map does not trigger an update. In that case, or when there
     * are no adapted props or no React context, only the base class runs.
     */
    @Override
    public void updateProperties(@NonNull T view, ReactStylesDiffMap props) {
        // update msiNativeComponent properties
        Map componentNativeProps = MRNMSIAdapter.getComponentNativeProps(name);
        if (componentNativeProps == null || componentNativeProps.isEmpty() ) {
            super.updateProperties(view, props);
            return;
        }
        if (!(view.getContext() instanceof ReactContext) || props == null) {
            super.updateProperties(view, props);
            return;
        }
        ReactContext themedReactContext = (ReactContext) view.getContext();
        // 更新MSI组件时，判断是否依赖了RN数据
        Map msiProps = props.toMap();
        boolean hasMRNDep = false;
        for (Object obj : msiProps.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            if (componentNativeProps.containsKey(entry.getKey())) {
                hasMRNDep = true;
                break;
            }
        }
        if (!hasMRNDep) {
            // 未依赖RN数据，不更新MSI组件
            super.updateProperties(view, props);
            return;
        }
        // Without an ApiPortal the method returns before the base class runs, so none of these
        // props are applied to the view.
        if (getApiPortal() == null) {
            String tag = TAG;
            Integer msiViewId = view.getId();
            Map<String, Object> logProps = props.toMap();
            if (FLog.a.isLoggable(3)) {
                FLog.a.d(tag, String.format(null, "%s%s%s%s",
                        new Object[]{"[updateProperties] apiPortal null, msiView:", msiViewId, ",props:", logProps}));
            }
            return;
        }
        // Only children that are themselves IMsiComponent are updated. Their data class is found
        // by the child's class name rather than by component name, and every prop in the diff is
        // parsed into it, with the wrapper's id used as the view id.
        int childCount = view.getChildCount();
        for (int index = 0; index < childCount; index++) {
            if (view.getChildAt(index) instanceof IMsiComponent) {
                // 遍历MSI组件，刷新视图
                View msiView = view.getChildAt(index);
                String viewId = String.valueOf(view.getId());
                String pageId = String.valueOf(MRNMSIAdapter.getPageId(themedReactContext));
                JSONObject propsData = new JSONObject(props.toMap());
                if (msiView != null && viewId != null && pageId != null) {
                    if (msiView instanceof IMsiComponent) {
                        IMsiComponent component = (IMsiComponent) msiView;
                        Class paramClass = null;
                        synchronized (ComponentViewManager.class) {
                            if (!ComponentViewManager.initialized) {
                                ComponentViewManager.loadComponents();
                            }
                            String className = component.getClass().getName();
                            if (ComponentViewManager.componentsByClassName.containsKey(className)) {
                                MsiComponentInfo info = (MsiComponentInfo) ComponentViewManager.componentsByClassName.get(className);
                                if (info != null) {
                                    paramClass = info.dataClass;
                                    if (paramClass == null || paramClass == Void.class) {
                                        paramClass = info.dataClass;
                                    }
                                }
                            }
                        }
                        // If parsing fails, updateComponentView receives null params.
                        ParamChekUtil.ParseResult result = ParamChekUtil.parse(propsData, paramClass);
                        Object params = result.isSuccess() ? result.data : null;
                        ApiLog.log(String.format("start to update %s; viewId & pageId : %s & %s ; properties : %s",
                                msiView.toString(), viewId, pageId, propsData.toString()));
                        component.updateComponentView(viewId, pageId, params);
                    }
                } else {
                    ApiLog.log("view || viewId || pageId is null");
                }
            }
        }
        // The base class applies the same props after the component has been updated.
        super.updateProperties(view, props);
    }

}
