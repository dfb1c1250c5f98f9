/*
 * Wraps one native API method found by reflection, together with the object that owns it, and runs
 * it for an incoming request. invokeApi calls the hook's beforeInvoke, lets a target implementing
 * IPermissionRequest veto the call, picks the argument list from the method's parameter types,
 * invokes it, and turns a return value into a positive ApiResponse unless a sync callback already
 * holds a result. getPermissions gathers the keys a request needs from the target's permission
 * interfaces and the method node. getSampleRate reads a per-method sample rate from the migrate
 * config.
 */
package com.meituan.msi.api;

import android.text.TextUtils;

import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.LoganRule;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.bean.ResponseWithInnerData;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.interceptor.ApiHook;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.MsiMigrateConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ApiCall {


    /**
     * Overwritten on each invokeApi call, so it holds the hook of the most recent invocation.
     */
    public ApiHook<?> apiHook;
    public final Object target;
    public final MSIMethodNode methodNode;
    /**
     * When false, getSampleRate returns -1 whatever the migrate config holds.
     */
    public boolean sampleEnabled;

    public ApiCall(Object target, MSIMethodNode methodNode, boolean sampleEnabled) {
        this.target = target;
        this.methodNode = methodNode;
        this.sampleEnabled = sampleEnabled;
    }


    /**
     * Looks up the key formed from the method node's permission plus "_sample"; for permission
     * "foo" and a config entry foo_sample = 50 it returns 50, and a Double 12.7 becomes 12 through
     * intValue. It returns -1 when sampling is off, the config is absent, the node is null or the
     * value is not a Number.
     */
    public final int getSampleRate() {
        if (MsiMigrateConfig.migrateConfig == null || !sampleEnabled) {
            return -1;
        }
        if (methodNode != null) {
            String migrateName = methodNode.permission;
            if (MsiMigrateConfig.migrateConfig != null) {
                Object o = MsiMigrateConfig.migrateConfig.get(migrateName + "_sample");
                if (o instanceof Number) {
                    return ((Number) o).intValue();
                }
            }
        }

        return -1;
    }

    /**
     * Returns null when the permission check rejects the call, when the method returns void, or
     * when a sync callback already carries a success or failure string; in those cases any reply
     * must come through the callback. Every exception leaves this method as an ApiException.
     */
    public final ApiResponse invokeApi(ApiHook apiHook, ApiRequest request, ApiCallback callback) throws ApiException {
        this.apiHook = apiHook;
        try {
            if (apiHook != null) {
                apiHook.beforeInvoke(request);
            }
            //鉴权
            if (target instanceof IPermissionRequest) {
                IPermissionRequest iPermissionRequestProvider = (IPermissionRequest) target;
                // A failed check stops here and returns null without invoking the method or
                // afterInvoke.
                if (!iPermissionRequestProvider.check(new MsiContext(apiHook, request, callback))) {
                    return null;
                }
            }
            Method method = methodNode.method;
            Class<?>[] parameterTypes = method.getParameterTypes();
            Object result;
            // Taken after the permission check and just before the reflective call, so the
            // timestamp marks the start of the native method itself.
            request.metrics.nativeMethodStartTime = System.currentTimeMillis();
            // The accepted signatures are: no parameters, one context parameter, one body
            // parameter, or body then context. Targets that implement IMsiCustomApi get the
            // context wrapped in an MsiCustomContext.
            if (parameterTypes.length == 0) {
                result = method.invoke(target);
            } else if (parameterTypes.length == 1 && (parameterTypes[0] == MsiContext.class || parameterTypes[0] == MsiCustomContext.class || parameterTypes[0] == IMsiContext.class)) {
                MsiContext invokeContext = new MsiContext(apiHook, request, callback);
                if (target instanceof IMsiCustomApi) {
                    result = method.invoke(target, new MsiCustomContext(invokeContext));
                } else {
                    result = method.invoke(target, invokeContext);
                }
            } else if (parameterTypes.length == 1) {
                // Any single parameter that is not one of the context types receives the parsed
                // request body as it is.
                result = method.invoke(target, request.bodyData.data);
            } else if (parameterTypes.length == 2) {
                MsiContext invokeContext = new MsiContext(apiHook, request, callback);
                if (target instanceof IMsiCustomApi) {
                    result = method.invoke(target, request.bodyData.data, new MsiCustomContext(invokeContext));
                } else {
                    result = method.invoke(target, request.bodyData.data, invokeContext);
                }
            } else {
                // Three or more parameters are rejected with code 400.
                throw new ApiException(400, "api 参数定义不合法");
            }
            // 有返回值且同步回调未带结果时，包装返回值作为应答
            if (method.getReturnType() != void.class) {
                // A callback that is not a SyncApiCallback is treated like an empty sync callback,
                // so the return value becomes the response.
                SyncApiCallback syncApiCallback = callback instanceof SyncApiCallback ? (SyncApiCallback) callback : null;
                if (syncApiCallback == null || (TextUtils.isEmpty(syncApiCallback.success) && TextUtils.isEmpty(syncApiCallback.failure))) {
                    ApiResponse apiResponse;
                    HashMap innerData = null;
                    // ResponseWithInnerData is unwrapped: its data becomes the result, and its
                    // innerData is attached to the response afterwards.
                    if (result instanceof ResponseWithInnerData) {
                        innerData = ((ResponseWithInnerData) result).innerData;
                        result = ((ResponseWithInnerData) result).data;
                    }
                    // afterInvoke may replace the result, and it runs only on this return-value
                    // path.
                    if (apiHook != null) {
                        result = apiHook.afterInvoke(request, result);
                    }
                    apiResponse = ApiResponse.positiveResponse(request, result, ApiResponse.InvokeType.returnValue);
                    apiResponse.setInnerData(innerData);
                    // Storing the JSON in the sync callback lets the synchronous caller read the
                    // reply from it.
                    if (syncApiCallback != null) {
                        syncApiCallback.success = apiResponse.toJson();
                    }
                    ApiLog.l(apiResponse);
                    return apiResponse;
                }
            }
            return null;
        } catch (Exception e) {
            // An ApiException raised outside the reflective call, such as the 400 above, is
            // rethrown unchanged.
            if (e instanceof ApiException) {
                throw (ApiException) e;
            }
            //目标方法抛出的ApiException直接抛出，其余一律按内部异常处理
            if (e instanceof InvocationTargetException) {
                // Reflection wraps whatever the target threw: an ApiException inside is rethrown
                // as it is, and anything else becomes API_EXCEPTION with the cause's localized
                // message.
                InvocationTargetException targetException = (InvocationTargetException) e;
                targetException.getTargetException().printStackTrace();
                if (targetException.getTargetException() instanceof ApiException) {
                    throw (ApiException) targetException.getTargetException();
                } else {
                    throw new ApiException(ApiResponse.API_EXCEPTION, targetException.getTargetException().getLocalizedMessage(), e);
                }
            } else {
                // Other failures, such as IllegalAccessException or IllegalArgumentException from
                // the reflective call, are also reported as API_EXCEPTION.
                throw new ApiException(ApiResponse.API_EXCEPTION, e.getMessage(), e);
            }
        }
    }

    public final LoganRule getLoganRule() {
        return methodNode == null ? null : methodNode.loganRule;
    }


    /**
     * Builds a fresh set on each call, so duplicates from the three sources collapse, and an empty
     * set means nothing is required.
     */
    public final Set<String> getPermissions(ApiRequest<?> request) {
        Set<String> permissions = new HashSet<>();
        if (target instanceof IPermissionRequest) {
            IPermissionRequest iPermissionRequestProvider = (IPermissionRequest) target;
            String[] permissionArr = iPermissionRequestProvider.requirePermissions(request.getName());
            if (permissionArr != null) {
                permissions.addAll(Arrays.asList(permissionArr));
            }
        }
        // The body-aware variant is consulted only when the request carries body data; a target
        // may implement both interfaces, and their results are merged.
        if (target instanceof IMsiPermissionRequest && request.bodyData != null) {
            IMsiPermissionRequest iPermissionRequestProvider = (IMsiPermissionRequest) target;
            String[] permissionArr = iPermissionRequestProvider.requirePermissions(request.getName(), request.bodyData.data);
            if (permissionArr != null) {
                permissions.addAll(Arrays.asList(permissionArr));
            }
        }
        // Keys declared on the method node are added last.
        if (methodNode != null && methodNode.requiredKeys != null) {
            permissions.addAll(methodNode.requiredKeys);
        }
        return permissions;
    }
}
