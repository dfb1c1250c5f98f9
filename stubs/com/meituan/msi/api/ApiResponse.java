// Stand-in for MSI's API response: the JSON answer (name, scope, callbackId, code, msg, data) sent to the caller.
package com.meituan.msi.api;

import com.google.gson.JsonObject;
import com.meituan.msi.util.ParamChekUtil;

import java.util.HashMap;

public class ApiResponse<T> {
    public static final int SUCCESS = 0;
    public static final int NOT_FUND = 404;
    public static final int API_EXCEPTION = 500;

    public enum InvokeType {
        returnValue, callbackValue
    }

    public String name;
    public String scope;
    public String callbackId;
    public int code;
    public String msg;
    public T data;
    public transient InvokeType invokeType;
    public transient IError error;
    public HashMap innerData;

    public static <T> ApiResponse<T> positiveResponse(ApiRequest<?> request, T data, InvokeType invokeType) {
        ApiResponse<T> response = create(request, invokeType);
        response.code = SUCCESS;
        response.msg = "ok";
        response.data = data;
        return response;
    }

    public static <T> ApiResponse<T> negativeResponse(ApiRequest<?> request, int code, String msg, T data, InvokeType invokeType, IError error) {
        ApiResponse<T> response = create(request, invokeType);
        response.code = code;
        response.msg = msg;
        response.data = data;
        response.error = error;
        return response;
    }

    public static <T> ApiResponse<T> negativeResponse(ApiRequest<?> request, com.meituan.msi.bean.ApiException e, InvokeType invokeType, IError error) {
        return negativeResponse(request, e.code, e.message, null, invokeType, error);
    }

    private static <T> ApiResponse<T> create(ApiRequest<?> request, InvokeType invokeType) {
        ApiResponse<T> response = new ApiResponse<>();
        if (request != null) {
            response.name = request.getName();
            response.scope = request.getScope();
            response.callbackId = request.getCallbackId();
        }
        response.invokeType = invokeType;
        return response;
    }

    @SuppressWarnings("unchecked")
    public static void notifyNegativeResult(ApiCallback callback, ApiResponse<?> response) {
        if (callback != null && response != null) {
            callback.onFail(response.toJson());
        }
    }

    @SuppressWarnings("unchecked")
    public static void notifyPositiveResult(ApiCallback callback, ApiResponse<?> response) {
        if (callback != null && response != null) {
            callback.onSuccess(response.toJson());
        }
    }

    public void setInnerData(HashMap innerData) {
        this.innerData = innerData;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    @Override
    public String toString() {
        return toJson();
    }

    public String toJson() {
        JsonObject json = ParamChekUtil.gson.toJsonTree(this).getAsJsonObject();
        if (error != null) {
            json.addProperty("errno", error.getErrno());
            json.addProperty("errorLevel", error.getErrorLevel());
        }
        return json.toString();
    }
}
