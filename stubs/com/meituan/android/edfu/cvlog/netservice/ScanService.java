// Stands in for the edfu cv-log SDK's frame-monitor service (the maker's server); the request paths are not known here.
package com.meituan.android.edfu.cvlog.netservice;

import com.meituan.android.edfu.cvlog.netservice.bean.ConfigResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageResult;
import com.meituan.android.edfu.cvlog.netservice.bean.ImageSaveRequest;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface ScanService {
    @GET("getConfig")
    Observable<ConfigResult> getConfig(@Query("project_id") String projectId, @Query("group_id") String groupId);

    @POST("saveImage")
    Observable<ImageResult> saveImage(@Body ImageSaveRequest request);
}
