// Stand-in for Mach's bundle download service: a Retrofit interface streaming a file by its full URL (the second argument names the download's target, sent as a header).
package com.sankuai.waimai.mach.manager.download.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;

public interface FileDownloadService {
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url, @Header("mach-download-path") String savePath);
}
