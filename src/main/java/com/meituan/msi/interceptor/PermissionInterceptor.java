/*
 * Checks the platform permissions an API call declares before letting the request go on. If every
 * permission is already held, the request passes straight through. Missing ones are requested from
 * the user through the guard with an activity, and the chain continues from the guard's callback
 * only once every one is granted. When the request has no callback or no activity, or the user
 * refuses, it answers with a negative response instead.
 */
package com.meituan.msi.interceptor;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.api.ApiCall;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.GsonApiRequest;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;
import com.meituan.msi.privacy.permission.PermissionError;
import com.meituan.msi.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PermissionInterceptor implements ApiInterceptor {
    /**
     * Used only to request missing permissions; the check for permissions already held goes
     * through the static MsiPermissionGuard.hasPermission.
     */
    public MsiPermissionGuard guard;

    public PermissionInterceptor(@NonNull MsiPermissionGuard guard) {
        this.guard = guard;
    }

    @Override
    public final int priority() {
        // Runs after ArgsInterceptor (30), so a request with a bad body fails before any
        // permission is asked for.
        return 40;
    }

    @Override
    public final ApiResponse<?> intercept(final Chain chain) throws ApiException {
        ApiResponse.InvokeType invokeType = ApiResponse.InvokeType.callbackValue;
        final ApiRequest<?> request = chain.request();
        ApiCall call = request.getApiCall();
        // Requests without an ApiCall have no declared permissions to check and are passed on
        // unchanged.
        if (call == null) {
            return chain.proceed(chain.request());
        } else {

            HashSet<String> permissions = (HashSet) call.getPermissions(request);
            String[] permissionsArr = new String[0];
            if (permissions.size() > 0) {
                // Only Gson requests supply their arguments as JSON to the permission check; other
                // requests pass an empty string.
                String arguments =
                        request instanceof GsonApiRequest ? Utils.toJsonString(
                                ((GsonApiRequest) request).getArgs()) : "";
                //检验权限
                List<String> permissionList = new ArrayList<>();
                // Collects only the permissions not yet held; e.g. with {camera, location} where
                // camera is already granted, only location is requested.
                for (String permission : permissions) {
                    boolean ret = MsiPermissionGuard.hasPermission(ApiPortalGlobalEnv.context, permission,
                                                        arguments, false);
                    if (!ret) {
                        permissionList.add(permission);
                    }
                }
                permissionsArr = permissionList.toArray(new String[0]);
            }
            // An empty declared set, or all permissions held, leaves the array empty, and the
            // request proceeds at once.
            if (permissionsArr.length == 0) {
                return chain.proceed(chain.request());
            } else {
                // no callback to report the result to
                if (request.callback() == null) {
                    ApiResponse<?> response =
                            ApiResponse.negativeResponse(chain.request(),
                                    401, "no permission when verify.", null,
                                    invokeType, MSIError.createLevel1Error(59995));
                    ApiResponse.notifyNegativeResult(chain.request().callback(), response);
                    return response;
                }

                // Requesting permissions needs an activity, so a request without one fails with a
                // 500 response.
                Activity activity = request.getActivity();
                if (activity == null) {
                    ApiResponse<?> response =
                            ApiResponse.negativeResponse(request,
                                    500, "activity 为空，申请权限失败", null,
                                    invokeType, MSIError.createLevel1Error(58999));
                    ApiResponse.notifyNegativeResult(request.callback(), response);
                    return response;
                }
                final String arguments =
                        request instanceof GsonApiRequest ? Utils.toJsonString(
                                ((GsonApiRequest) request).getArgs()) : "";
                guard.requestPermissions(activity, permissionsArr, arguments, new MsiPermissionGuard.ICallback() {
                    @Override
                    public void onResult(String scope, String[] permissions, int[] grantResults,
                            String message) {
                        // Proceeds with the same request on the next chain, which runs whatever
                        // follows priority 40 and then the ApiCall.
                        if (MsiPermissionGuard.isAllGranted(grantResults)) {
                            //授权成功
                            try {
                                chain.proceed(request);
                            } catch (ApiException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //授权失败
                            int code = PermissionError.getErrorCode(grantResults);
                            ApiResponse<?> response =
                                    ApiResponse.negativeResponse(request, code,
                                            "PermissionGuard: " + message, null,
                                            ApiResponse.InvokeType.callbackValue, MSIError.createLevel1Error(59995));
                            ApiResponse.notifyNegativeResult(request.callback(), response);
                        }
                    }
                });

                // the result is delivered through the permission callback
                return null;
            }
        }
    }

}
