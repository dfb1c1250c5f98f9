// Stand-in for MSI's API portal: the entry a container calls with a JSON request; runs the tree's interceptor chain and the registered API.
package com.meituan.msi;

import com.meituan.msi.api.ApiCall;
import com.meituan.msi.api.ApiCallManager;
import com.meituan.msi.api.ApiManager;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.IMSIInvoker;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.api.SyncApiCallback;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.StringRequestData;
import com.meituan.msi.context.IActivityContext;
import com.meituan.msi.context.IContainerInfoContext;
import com.meituan.msi.context.INavActivity;
import com.meituan.msi.context.IPageContext;
import com.meituan.msi.context.ISchemaContext;
import com.meituan.msi.dispather.IEventDispatcher;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.parser.StringRequestParser;
import com.meituan.msi.provider.ContainerFileProvider;
import com.meituan.msi.provider.IPathTypeProvider;
import com.meituan.msi.provider.SharedPreferencesProvider;
import com.meituan.msi.util.MSIExecutors;
import com.meituan.msi.util.ParamChekUtil;


public class ApiPortal {
    /** What the container hands the portal; a (activity) and c (container info) are the short names of two fields. */
    public static class InnerContext {
        public IActivityContext activityContext;
        public IActivityContext a;
        public IContainerInfoContext containerInfoContext;
        public IContainerInfoContext c;
        public IContainerInfoContext containerContext;
        public IContainerInfoContext containerInfoProvider;
        public IPageContext pageContext;
        public ISchemaContext schemaContext;
        public INavActivity navActivity;
        public SharedPreferencesProvider sharedPreferencesProvider;
        public ContainerFileProvider fileProvider;
        public IPathTypeProvider pathTypeProvider;
        public IMsiDispatcher dispatcher;
        public IMSIInvoker invoker;
        public IMSIInvoker portalInvoker;
    }

    public static class Builder {
        public final InnerContext innerContext = new InnerContext();
        /** Same object as innerContext. */
        public final InnerContext a = innerContext;
        public IEventDispatcher eventDispatcher;
        /** Short name of eventDispatcher. */
        public IEventDispatcher c;

        /** Interceptors the container adds; kept with the portal (calls are not routed through them here). */
        public final java.util.List<com.meituan.msi.interceptor.ApiInterceptor> interceptors = new java.util.ArrayList<>();

        public Builder addInterceptor(com.meituan.msi.interceptor.ApiInterceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public ApiPortal build() {
            InnerContext inner = innerContext;
            if (inner.activityContext == null) {
                inner.activityContext = inner.a;
            }
            if (inner.containerInfoContext == null) {
                inner.containerInfoContext = inner.c != null ? inner.c : inner.containerContext;
            }
            inner.containerInfoProvider = inner.containerInfoContext;
            IEventDispatcher events = eventDispatcher != null ? eventDispatcher : c;
            if (inner.dispatcher == null && events != null) {
                inner.dispatcher = new EventForwarder(events);
            }
            return new ApiPortal(this);
        }

        /** Same as build. */
        public ApiPortal b() {
            return build();
        }
    }

    /** Hands events from APIs to the container's event dispatcher. */
    static final class EventForwarder implements IMsiDispatcher {
        private final IEventDispatcher events;

        EventForwarder(IEventDispatcher events) {
            this.events = events;
        }

        @Override
        public void dispatchInner(String data, String argsObj) {
            events.dispatchInner(data, argsObj);
        }

        @Override
        public void dispatchEvent(String data, Object event) {
            dispatchEvent(null, data, event);
        }

        @Override
        public void dispatchEvent(String scope, String data, Object event) {
            dispatchEvent(new BroadcastEvent(data, scope, event));
        }

        @Override
        public void dispatchEvent(BroadcastEvent event) {
            events.dispatch(event.getEventType(), event.getName(), ParamChekUtil.toJson(event.getData()), event);
        }
    }

    public final InnerContext innerContext;
    /** Page lifecycle hooks of the components a container shows (MRN's MSI views register theirs). */
    public final com.meituan.msi.view.NativeLifecycleInterceptorManager lifecycleManager = new com.meituan.msi.view.NativeLifecycleInterceptorManager();
    public final ApiCallManager callManager;
    /** Short name of callManager (the container's lifecycle goes to the APIs through it). */
    public final ApiCallManager b;
    /** Another name of callManager. */
    public final ApiCallManager lifecycleObserver;

    ApiPortal(Builder builder) {
        this.innerContext = builder.innerContext;
        this.callManager = new ApiCallManager(null);
        this.b = callManager;
        this.lifecycleObserver = callManager;
    }

    private ApiRequest<?> parse(StringRequestData data, ApiCallback callback) throws ApiException {
        ApiRequest<?> request = StringRequestParser.parseRequest(data);
        request.setContainerContext(innerContext);
        request.setApiCallback(callback);
        return request;
    }

    /** Runs the request on the thread its API asks for; the answer goes to callback as JSON. */
    public void asyncInvoke(StringRequestData data, ApiCallback callback) {
        try {
            final ApiRequest<?> request = parse(data, callback);
            final ApiCall call = request.attachApiCall(callManager);
            if (call == null) {
                notFound(request);
                return;
            }
            String key = request.getScope() + request.getName();
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    invoke(call, request, ApiResponse.InvokeType.callbackValue);
                }
            };
            if (ApiManager.isMainThreadApi(key, request.getSource())) {
                MSIExecutors.runOnMain(run);
            } else {
                MSIExecutors.execute(run);
            }
        } catch (ApiException e) {
            ApiResponse.notifyNegativeResult(callback, ApiResponse.negativeResponse(null, e.code, e.message, null,
                    ApiResponse.InvokeType.callbackValue, MSIError.createLevel2Error(e.getErrno())));
        }
    }

    private static void notFound(ApiRequest<?> request) {
        ApiResponse.notifyNegativeResult(request.callback(), ApiResponse.negativeResponse(request, ApiResponse.NOT_FUND,
                " not implement ", null, ApiResponse.InvokeType.callbackValue, MSIError.createLevel2Error(57996)));
    }

    /** Checks the arguments against the API's parameter type, then calls it; errors go to the caller's callback. */
    private static ApiResponse<?> invoke(ApiCall call, ApiRequest<?> request, ApiResponse.InvokeType invokeType) {
        try {
            ParamChekUtil.ParseResult<?> body = request.pareBody();
            if (body != null && !body.isSuccess()) {
                ApiResponse<?> response = ApiResponse.negativeResponse(request, 400, body.message,
                        null, invokeType, MSIError.createLevel2Error(57997));
                ApiResponse.notifyNegativeResult(request.callback(), response);
                return response;
            }
            return call.invokeApi(null, request, request.callback());
        } catch (ApiException e) {
            ApiResponse<?> response = ApiResponse.negativeResponse(request, e.code, e.message, null, invokeType,
                    MSIError.fromThrowable(e, MSIError.createLevel2Error(57992)));
            ApiResponse.notifyNegativeResult(request.callback(), response);
            return response;
        }
    }

    /** Same as asyncInvoke. */
    public void c(StringRequestData data, ApiCallback callback) {
        asyncInvoke(data, callback);
    }

    /** Runs the request on this thread and returns the JSON answer. */
    public String syncInvoke(StringRequestData data) {
        SyncApiCallback callback = new SyncApiCallback();
        try {
            ApiRequest<?> request = parse(data, callback);
            ApiCall call = request.attachApiCall(callManager);
            if (call == null) {
                notFound(request);
            } else {
                ApiResponse<?> response = invoke(call, request, ApiResponse.InvokeType.returnValue);
                if (callback.getResult() == null && response != null) {
                    return response.toJson();
                }
            }
        } catch (ApiException e) {
            return ApiResponse.negativeResponse(null, e.code, e.message, null, ApiResponse.InvokeType.returnValue,
                    MSIError.createLevel2Error(e.getErrno())).toJson();
        }
        return callback.getResult();
    }

    /** Same as syncInvoke. */
    public String b(StringRequestData data) {
        return syncInvoke(data);
    }

    /** Same as asyncInvoke. */
    public void invoke(StringRequestData data, ApiCallback callback) {
        asyncInvoke(data, callback);
    }

    /** Same as syncInvoke. */
    public String invokeSync(StringRequestData data) {
        return syncInvoke(data);
    }
}
