// Stand-in for the device-id SDK's request interface (signed posts and puts of id data).
package com.meituan.android.common.unionid.oneid.network;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface ReportApiRetrofitService {
    @POST
    Call<ResponseBody> postData(@Url String url, @Body RequestBody body, @Header("mac") String mac,
                                @Header("nonce") String nonce, @Header("id") String id, @Header("ts") String ts);

    @POST
    Call<ResponseBody> postIp(@Url String url, @Body RequestBody body);

    @PUT
    Call<ResponseBody> putData(@Url String url, @Body RequestBody body, @Header("mac") String mac,
                               @Header("nonce") String nonce, @Header("id") String id, @Header("ts") String ts,
                               @HeaderMap Map<String, String> headers);
}
