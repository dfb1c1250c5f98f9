/*
 * Declares GET and POST requests made for a container. Both take the URL and optional URL
 * parameters as a JsonObject. POST also takes an optional JSON body. Results come back through a
 * retrofit Callback of ResponseBody.
 */
package com.meituan.android.neohybrid.protocol.services;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.ResponseBody;

/**
 * 网络请求接口，如有需要使用网络请求，使用该接口能力
 */
public interface NetworkService {
    void requestGet(ContainerContext containerContext, String url, @Nullable JsonObject urlParameters, Callback<ResponseBody> callback);

    void requestPost(ContainerContext containerContext, String url, @Nullable JsonObject urlParameters, @Nullable JsonObject bodyParameters, Callback<ResponseBody> callback);
}
