// Stands in for the Recce engine's result callback of a custom API call.
package com.meituan.android.recce.bridge;

public interface RecceInterfaceCallback {
    void onSuccess(String result);

    void onFail(String message);

    default void onFail(int code, String message, String data) {
        onFail(message);
    }
}
