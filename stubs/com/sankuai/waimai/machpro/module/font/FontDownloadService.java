// Stand-in for MachPro's font download service: a Retrofit interface fetching a font file by its full URL.
package com.sankuai.waimai.machpro.module.font;

import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface FontDownloadService {
    @GET
    Observable<ResponseBody> downloadFont(@Url String url);
}
