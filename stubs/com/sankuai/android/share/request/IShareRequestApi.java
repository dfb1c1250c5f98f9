// Stands in for the share SDK's share-info service interface (the path on the maker's server is not known here).
package com.sankuai.android.share.request;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

public interface IShareRequestApi {
    @POST("share/info")
    Call<ResponseBody> shareInfo(@Body Map<String, Object> params);
}
