// Stands in for the card scanner SDK's card-recognition service (the maker's server); the request path is not known here.
package com.meituan.android.edfu.cardscanner.netservice;

import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageVerifyRequest;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface CardVerifyService {
    @POST("verifyImage")
    Observable<Response<BaseResult<Object>>> verifyImage(@Body ImageVerifyRequest request);
}
