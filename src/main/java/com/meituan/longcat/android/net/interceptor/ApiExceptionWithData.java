package com.meituan.longcat.android.net.interceptor;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ApiExceptionWithData extends ApiException {
    public final JSONObject data;

    public ApiExceptionWithData(String str, JSONObject jSONObject) {
        super(str);
        this.data = jSONObject;
    }

    @Override
    @Nullable
    public final String getMessage() {
        JSONObject jSONObject = this.data;
        return jSONObject != null ? jSONObject.toString() : super.getMessage();
    }
}
