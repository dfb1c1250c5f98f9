/*
 * ApiException that keeps the response JSON; getMessage returns that JSON's text and falls back to
 * the constructor message only when data is null.
 */
package com.meituan.longcat.android.net.interceptor;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ApiExceptionWithData extends ApiException {
    public final JSONObject data;

    public ApiExceptionWithData(String message, JSONObject data) {
        super(message);
        this.data = data;
    }

    @Override
    @Nullable
    public final String getMessage() {
        JSONObject data = this.data;
        return data != null ? data.toString() : super.getMessage();
    }
}
