// Stands in for Recce's general request description: where and how to send it, and the callback that gets its answer.
package com.meituan.android.recce.common.bridge.request;

import com.google.gson.JsonElement;
import com.meituan.android.recce.common.bridge.request.exception.RecceRequestException;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;
import java.util.Map;

public class CommonRequestRetrofitService implements Callback<ResponseBody> {
    public RecceRequestCallback callback;
    public int tag;
    public Boolean enableShark;
    public String domain;
    public String path;
    public int method;
    public Map<String, String> queryParams;
    public Map<String, String> headers;
    public Map<String, Object> formParams;
    public JsonElement jsonBody;
    public long timeout;

    public static class Builder {
        public final CommonRequestRetrofitService service = new CommonRequestRetrofitService();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (callback == null) {
            return;
        }
        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        String text = null;
        try {
            text = body == null ? null : body.string();
        } catch (IOException e) {
            callback.onRequestFail(tag, new RecceRequestException(response.code(), e.getMessage(), null));
            return;
        }
        if (response.isSuccessful()) {
            callback.onRequestSucc(tag, response.headers(), response.code(), text);
        } else {
            callback.onRequestFail(tag, new RecceRequestException(response.code(), response.message(), text));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (callback != null) {
            callback.onRequestFail(tag, new RecceRequestException(-1, t.getMessage(), null));
        }
    }
}
