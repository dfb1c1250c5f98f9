/*
 * Declares two retrofit calls: a multipart POST that sends one file part with extra headers to a
 * full URL, and a plain GET that returns the raw body.
 */
package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface IVenusService {
    /**
     * MssRetrofitTunnel.upload calls this with a part named file.
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadVenus(@Url String path, @Part MultipartBody.Part part, @HeaderMap Map<String, String> headers);

    @GET
    Call<ResponseBody> getObject(@Url String path);
}
