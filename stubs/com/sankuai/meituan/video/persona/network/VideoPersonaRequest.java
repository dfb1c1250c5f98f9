// Stands in for the video persona SDK's retrofit service (the persona server is the maker's).
package com.sankuai.meituan.video.persona.network;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

public interface VideoPersonaRequest {
    @POST("persona/config/upload")
    Call<VideoPersonaResponseBean> postPersonaConfigUpload(@Body VideoPersonaConfigUploadRequestBean bean);

    @POST("persona/config/fetch")
    Call<VideoPersonaResponseBean> getPersonaConfig(@Body VideoPersonaConfigFetchRequestBean bean);
}
