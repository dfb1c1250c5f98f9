// Stands in for the IM SDK's null-safe callback helpers.
package com.sankuai.xm.base.callback;

public class CallbackHelper {
    public static <T> void onSuccess(Callback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public static <T> void notifySuccess(Callback<T> callback, T result) {
        onSuccess(callback, result);
    }

    public static <T> void b(Callback<T> callback, T result) {
        onSuccess(callback, result);
    }

    public static void onFailure(Callback<?> callback, int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    public static void a(Callback<?> callback, int code, String message) {
        onFailure(callback, code, message);
    }
}
