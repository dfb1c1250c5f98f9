package com.sankuai.waimai.machpro.module.builtin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.IMSIInvoker;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.StringRequestData;
import com.meituan.msi.context.IActivityContext;
import com.meituan.msi.context.IActivityResultCallBack;
import com.meituan.msi.context.IContainerInfoContext;
import com.meituan.msi.context.IPageContext;
import com.meituan.msi.dispather.IEventDispatcher;
import com.meituan.msi.interceptor.ApiInterceptor;
import com.meituan.msi.page.IKeyBoard;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.IViewGroup;
import com.meituan.msi.page.IViewListener;
import com.sankuai.waimai.machpro.MPEnvironment;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.instance.MPLifecycleListener;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.MPUtil;
import com.sankuai.waimai.machpro.util.MachProStandardAPIMonitor;
import com.sankuai.waimai.machpro.util.ThreadUtil;

import java.util.Map;
import java.util.WeakHashMap;

@SupportJSThread
public class MPMSIModule extends MPModule {
    /**
     * Static and shared by all module instances, keyed by Activity with weak keys, so an entry
     * goes away once its Activity is collected; each Activity holds at most one pending callback,
     * and a later startActivityForResult replaces the earlier one.
     */
    private static final Map<Activity, IActivityResultCallBack> resultCallBackMap = new WeakHashMap<>();
    /**
     * Null until initApiPortal runs; invoke and invokeSync rebuild it on demand if it is still
     * null.
     */
    private ApiPortal apiPortal;
    /**
     * Set only when the context's Context is an Activity; the lifecycle callbacks compare against
     * it, and they are registered only in that case.
     */
    private Activity activity;
    /**
     * The constructor sets this to RESUMED once the portal exists, and the callbacks move it
     * afterwards. Pause moves it to STARTED and stop moves it to CREATED.
     */
    private Lifecycle.State state = Lifecycle.State.CREATED;
    /**
     * Moves state through CREATED, STARTED, RESUMED and DESTROYED and, for create, resume, pause
     * and destroy, also notifies the portal's lifecycle observer.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // These callbacks are application-wide, so events are filtered by component name. Any
            // Activity of the same class matches, not only this instance, except for stop and
            // destroy, which match this instance only. They are only registered
            // when activity was set, so the field is non-null here.
            if (activity.getComponentName().equals(MPMSIModule.this.activity.getComponentName())) {
                state = Lifecycle.State.CREATED;
                if (apiPortal != null) {
                    apiPortal.lifecycleObserver.onCreate();
                }
            }
        }

        // Start and stop change only the local state; the portal observer is not told about them.
        @Override
        public final void onActivityStarted(Activity activity) {
            if (activity.getComponentName().equals(MPMSIModule.this.activity.getComponentName())) {
                state = Lifecycle.State.STARTED;
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            if (activity.getComponentName().equals(MPMSIModule.this.activity.getComponentName())) {
                state = Lifecycle.State.RESUMED;
                if (apiPortal != null) {
                    apiPortal.lifecycleObserver.onResume();
                }
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            if (activity.getComponentName().equals(MPMSIModule.this.activity.getComponentName())) {
                state = Lifecycle.State.STARTED;
                if (apiPortal != null) {
                    apiPortal.lifecycleObserver.onPause();
                }
            }
        }

        // Destroy uses reference equality, so another Activity of the same class being destroyed
        // does not touch this module.
        @Override
        public final void onActivityDestroyed(Activity activity) {
            if (activity == MPMSIModule.this.activity) {
                state = Lifecycle.State.DESTROYED;
                if (apiPortal != null) {
                    apiPortal.lifecycleObserver.onDestroy();
                }
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            if (activity == MPMSIModule.this.activity) {
                state = Lifecycle.State.CREATED;
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    };
    /**
     * The only page MSI ever sees (returned by getTopPage); only showView does anything, while
     * lookups and creation return null and hideView is a no-op.
     */
    private IPage mMachProPage = new IPage() {
        @Override
        public final void showView(int viewId, View view, ViewParam param) {
            if (view == null) {
                return;
            }
            // A View may have only one parent, and Android's addView throws if it already has one,
            // so the view is detached from any previous parent first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Without a context the view is still detached but never re-attached, so it disappears
            // from its old place.
            if (null != getMachContext()) {
                getMachContext().getInstance().containerView.addView(view);
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final View getAndCreateView(int viewId, String viewName, IViewListener listener) {
            return null;
        }

        @Override
        public final void hideView(int viewId, View view, ViewParam param) {

        }

        @Override
        public final View findView(int viewId, ViewParam param) {
            return null;
        }

        @Override
        public final IViewGroup getViewGroup() {
            return null;
        }

        @Override
        public final String getPagePath() {
            return null;
        }

        @Override
        public final IKeyBoard getKeyBoard() {
            return null;
        }
    };

    /**
     * Order matters: the callbacks need activity set before they run, and initApiPortal must
     * finish before state is forced to RESUMED.
     */
    public MPMSIModule(MPContext context) {
        super(context);
        if (null != context) {
            // Whenever the instance fires this listener, the app-wide callbacks are removed, so
            // events stop reaching a module whose instance has ended.
            context.getInstance().addLifecycleListener(new MPLifecycleListener() {
                @Override
                public final void onLifecycleEvent() {
                    if (context == null || context.getContext() instanceof Activity == false) {
                        return;
                    }
                    ((Activity) context.getContext()).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            });
            if (context.getContext() instanceof Activity) {
                activity = (Activity) context.getContext();
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            initApiPortal();
            if (null != apiPortal) {
                // The module assumes its page is visible when created, so state starts as RESUMED
                // rather than following the Activity until the next callback changes it.
                state = Lifecycle.State.RESUMED;
            }
        }
    }

    /**
     * Builds the portal once; the early return keeps repeated calls from invoke and invokeSync
     * from creating a second portal or registering a second child invoker.
     */
    private void initApiPortal() {
        if (apiPortal != null) {
            return;
        }
        ApiPortal.Builder apiPortalBuilder = new ApiPortal.Builder();
        apiPortalBuilder.innerContext.containerInfoContext = new IContainerInfoContext() {
            @Override
            public final ContainerInfo getContainerInfo() {
                MPEnvironment environment = MPSDKManager.getInstance().environment;
                // A fresh ContainerInfo is built on every call from the current SDK environment,
                // with the container name fixed to "Mach".
                ContainerInfo containerInfo = new ContainerInfo(environment.versionName, "Mach", environment.bizKey);
                return containerInfo;
            }
        };
        if (null != getMachContext() && null != getMachContext().getInvoker()) {
            IMSIInvoker invoker = getMachContext().getInvoker();
            apiPortalBuilder.innerContext.invoker = invoker;
        }
        IActivityContext activityContext = new IActivityContext() {
            @Override
            public final Activity getActivity() {
                // Returns null for non-Activity contexts such as an application context, which
                // makes startActivityForResult fail with code 0.
                if (getMachContext() == null || getMachContext().getContext() instanceof Activity == false) {
                    return null;
                }
                return (Activity) getMachContext().getContext();
            }

            @Override
            public final Context getContext() {
                if (getMachContext() == null || getMachContext().getContext() == null) {
                    return null;
                }
                // Hands MSI the application context rather than the Activity, so APIs using
                // getContext do not hold the Activity.
                return getMachContext().getContext().getApplicationContext();
            }

            @Override
            public final Lifecycle.State getLifecycleState() {
                return state;
            }

            @Override
            public final void startActivityForResult(int requestCode, Intent intent, IActivityResultCallBack callBack) {
                if (null == getActivity()) {
                    callBack.onFail(0, "current activity is null");
                } else {
                    resultCallBackMap.put(getActivity(), callBack);
                    getActivity().startActivityForResult(intent, requestCode);
                }
            }
        };
        ApiPortal.InnerContext innerContext = apiPortalBuilder.innerContext;
        innerContext.activityContext = activityContext;
        apiPortalBuilder.eventDispatcher = new IEventDispatcher() {
            @Override
            public final void dispatch(EventType eventType, String eventName, String message, BroadcastEvent event) {
                MPUtil.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Runs after posting to the main handler; the guard drops the event if it
                        // somehow runs off the main thread, since the JS context is touched here.
                        if (!ThreadUtil.isMainThread()) {
                            return;
                        }
                        if (getMachContext() != null && getMachContext().getJSContext() != null) {
                            MachMap map = new MachMap();
                            map.put("msg", message);
                            getMachContext().getJSContext().sendEvent("msi.event", map);
                        }
                    }
                });
            }

            @Override
            public final void dispatchInner(String eventName, String event) {

            }
        };

        innerContext.pageContext = new IPageContext() {
            @Override
            public final IPage getTopPage() {
                return mMachProPage;
            }

            @Override
            public final IPage getPageById(int id) {
                return null;
            }

            @Override
            public final String getCurrentPagePath() {
                return null;
            }

            @Override
            public final Bitmap capture() {
                return null;
            }
        };

        // Priority 10 places this interceptor in the portal's chain; it only reports the API name
        // and scope to the standard API monitor and then passes the request through unchanged.
        apiPortalBuilder.addInterceptor(new ApiInterceptor() {
            @Override
            public final int priority() {
                return 10;
            }

            @Override
            public final ApiResponse<?> intercept(Chain chain) throws ApiException {
                // Reporting failures are swallowed so monitoring can never stop the real API call
                // from proceeding.
                try {
                    if (chain != null) {
                        ApiRequest<?> msiRequest = chain.request();
                        if (msiRequest != null) {
                            MachProStandardAPIMonitor.getInstance().reportStandardApi("api", "MSIModule", msiRequest.getName(), msiRequest.getScope(), getMachContext(), false);
                        }
                    }
                } catch (Throwable ignore) {
                    // 防御
                }
                if (chain != null) {
                    return chain.proceed(chain.request());
                } else {
                    return null;
                }
            }
        });
        apiPortal = apiPortalBuilder.build();
        // When the MachContext already has an invoker, the portal's own invoker is registered as
        // its child, linking the two dispatch paths.
        if (getMachContext().getInvoker() != null) {
            getMachContext().setChildInvoker(apiPortal.innerContext.portalInvoker);
        }
        // The portal is told it is created right after building; later lifecycle steps come from
        // the activity callbacks.
        apiPortal.lifecycleObserver.onCreate();
    }

    /**
     * The callback is not removed after use, so it stays in the map until replaced or until the
     * Activity is collected; nothing happens when no callback is registered for that Activity.
     */
    public static synchronized void onActivityResult(Activity activity, int requestCode, Intent data) {
        IActivityResultCallBack callback = resultCallBackMap.get(activity);
        if (callback != null) {
            callback.onActivityResult(requestCode, data);
        }
    }

    @JSMethod(methodName = "invoke")
    public void invoke(final String msiRequestStr, final MPJSCallBack mpjsCallBack) {
        if (apiPortal == null) {
            initApiPortal();
        }

        StringRequestData.Builder builder = new StringRequestData.Builder();
        builder.timestamp = System.currentTimeMillis();
        builder.body = msiRequestStr;
        StringRequestData request = builder.build();

        apiPortal.invoke(request, new ApiCallback() {
            @Override
            public final void onSuccess(Object o) {
                final String msiResponse = (String) o;
                // The response is posted to the main thread before reaching JS, whichever thread
                // the portal calls back on.
                MPUtil.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (mpjsCallBack != null) {
                            mpjsCallBack.invoke(msiResponse);
                        }
                    }
                });
            }

            @Override
            public final void onFail(Object o) {
                final String msiResponse = (String) o;
                MPUtil.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (mpjsCallBack != null) {
                            mpjsCallBack.invoke(msiResponse);
                        }
                    }
                });
            }
        });
    }

    @JSMethod(methodName = "invokeSync")
    public String invokeSync(String msiRequestStr) {
        if (apiPortal == null) {
            initApiPortal();
        }
        StringRequestData.Builder builder = new StringRequestData.Builder();
        builder.timestamp = System.currentTimeMillis();
        builder.body = msiRequestStr;
        StringRequestData request = builder.build();

        return apiPortal.invokeSync(request);
    }
}
