// Stands in for Recce's error-log upload service interface (the log server is the maker's).
package com.meituan.android.recce.reporter;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface RecceErrorReportService {
    @POST
    @FormUrlEncoded
    Call<ResponseBody> postError(@Url String url, @QueryMap Map<String, String> query,
                                 @HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> fields);
}
