// Stand-in for the map foundation's retrofit service: GET/POST to a full url with header and query maps.
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

interface IStarShipAPI {
    @GET
    Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> query);

    @POST
    Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> query);

    @POST
    Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> query, @Body RequestBody body);
}
