/*
 * Runs an API request through an ordered list of interceptors and then through the request's
 * ApiCall. create builds the list by adding the route, argument and permission interceptors to any
 * given ones, and sorts it by priority. proceed then walks the list one index at a time, each step
 * creating the next chain object. At the end it invokes the call with the hook registered for the
 * request's name. The hooks map must be set on the first chain before proceed, and every later
 * chain shares it.
 */
package com.meituan.msi.interceptor;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.api.ApiCall;
import com.meituan.msi.api.ApiCallManager;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BaseInterceptorChain implements ApiInterceptor.Chain {

    /**
     * Keyed by request name; when null, no hook is passed to the context or the call.
     */
    public Map<String, ApiHook<?>> hooks;

    public final List<ApiInterceptor> interceptors;
    public final ApiRequest<?> request;
    /**
     * Position of the interceptor this chain hands control to next; it equals the list size at the
     * final step.
     */
    public final int index;

    public BaseInterceptorChain(int index, ApiRequest<?> request, List<ApiInterceptor> interceptors) {
        this.index = index;
        this.request = request;
        this.interceptors = interceptors;
    }

    @Override
    public final ApiRequest<?> request() {
        return request;
    }

    @NonNull
    @Override
    public final MsiContext getContext() {
        return new MsiContext(hooks != null ? hooks.get(request.getName()) : null, request, request.callback());
    }

    @Override
    public final ApiResponse<?> proceed(ApiRequest<?> request) throws ApiException {
        // Uses the request passed in, not the field, so an interceptor may hand a different
        // request down the chain. With four interceptors, chain 0 runs interceptor 0 with chain 1,
        // and chain 4 reaches the call.
        if (index < this.interceptors.size()) {
            BaseInterceptorChain chain = new BaseInterceptorChain(this.index + 1, request, this.interceptors);
            // copy data
            chain.hooks = hooks;
            ApiInterceptor interceptor = this.interceptors.get(index);
            return interceptor.intercept(chain);
        } else {

            ApiCall call = request.getApiCall();
            if (call != null) {
                ApiHook<?> hook = hooks != null ? hooks.get(request.getName()) : null;
                return call.invokeApi(hook, request, request.callback());
            } else {
                throw new ApiException("defaultCall is null");
            }

        }
    }

    public static <T> BaseInterceptorChain create(final ApiRequest<T> request,
            List<ApiInterceptor> interceptors, ApiCallManager callManager,
            MsiPermissionGuard guard) {
        //按优先级加入其他拦截器
        List<ApiInterceptor> satisfiedInterceptors = new ArrayList<>();
        satisfiedInterceptors.add(new RouteInterceptor(callManager));
        // loads the global env and waits for its lock
        CIPStorageCenter storage = ApiPortalGlobalEnv.cipStorage;
        synchronized (ApiPortalGlobalEnv.class) {
        }
        if (interceptors != null && !interceptors.isEmpty()) {
            satisfiedInterceptors.addAll(interceptors);
        }
        //参数校验
        satisfiedInterceptors.add(new ArgsInterceptor());
        //权限校验
        satisfiedInterceptors.add(new PermissionInterceptor(guard));
        //排序
        Collections.sort(satisfiedInterceptors, new Comparator<ApiInterceptor>() {
            @Override
            public int compare(ApiInterceptor o1, ApiInterceptor o2) {
                // Lower numbers sort first. The sort is stable, so ties keep the insertion order:
                // Route, given interceptors, Args, Permission.
                return o1.priority() - o2.priority();
            }
        });
        return new BaseInterceptorChain(0, request, satisfiedInterceptors);
    }

}
