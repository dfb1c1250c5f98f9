// Stands in for the keqing SDK's retrofit service: posts to a full url with query params and headers.
package com.meituan.android.paykeqing.request;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface KQRequestService {
    @POST
    Call<ResponseBody> postJson(@Url String url, @QueryMap Map<String, String> params,
                                @HeaderMap Map<String, String> headers, @Body RequestBody body);
}
