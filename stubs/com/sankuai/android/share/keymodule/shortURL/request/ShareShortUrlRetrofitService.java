// Stands in for the share SDK's short-link service interface (the path on the maker's server is not known here).
package com.sankuai.android.share.keymodule.shortURL.request;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

public interface ShareShortUrlRetrofitService {
    @POST("shorturl/create")
    Call<ShareShortUrlBean> getShareShortUrl(@Body Map<String, Object> params);
}
