/*
 * Validates a request's body before the call goes on. When parsing fails, it answers with a 400
 * negative response through the request's callback and stops the chain.
 */
package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.util.ParamChekUtil;

/**
 * 参数校验
 */
class ArgsInterceptor implements ApiInterceptor {

    public ArgsInterceptor() {
    }

    @Override
    public final int priority() {
        // Runs before PermissionInterceptor (40), so bodies are checked before any permission
        // prompt appears.
        return 30;
    }

    @Override
    public final ApiResponse<?> intercept(Chain chain) throws ApiException {
        ApiRequest<?> request = chain.request();
        ParamChekUtil.ParseResult<?> result = request.pareBody();
        // A null parse result counts as success and lets the request pass.
        if (result != null && !result.isSuccess()) {
            ApiResponse<?> response = ApiResponse.negativeResponse(request, 400, request.bodyData().message, null, ApiResponse.InvokeType.callbackValue, MSIError.createLevel2Error(29999));
            ApiResponse.notifyNegativeResult(request.callback(), response);
            return response;
        }
        return chain.proceed(chain.request());
    }
}
