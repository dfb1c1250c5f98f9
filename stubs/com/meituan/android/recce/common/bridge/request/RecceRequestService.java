// Stands in for Recce's general request service interface: GET, form POST and JSON POST to a full URL.
package com.meituan.android.recce.common.bridge.request;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface RecceRequestService {
    @GET
    Call<ResponseBody> getData(@Url String url, @QueryMap Map<String, String> query,
                               @HeaderMap Map<String, String> headers);

    @POST
    @FormUrlEncoded
    Call<ResponseBody> postForm(@Url String url, @QueryMap Map<String, String> query,
                                @HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> fields);

    @POST
    Call<ResponseBody> postJson(@Url String url, @QueryMap Map<String, String> query,
                                @HeaderMap Map<String, String> headers, @Body JsonElement body);
}
