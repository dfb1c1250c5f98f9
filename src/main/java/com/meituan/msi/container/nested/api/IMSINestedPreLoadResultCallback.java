/*
 * Outcome of a child preload: a JSON result on success, or an error code and message.
 */
package com.meituan.msi.container.nested.api;

import com.google.gson.JsonObject;

public interface IMSINestedPreLoadResultCallback {
    void onSuccess(JsonObject result);
    void onFail(int errorCode, String errorMsg);
}
