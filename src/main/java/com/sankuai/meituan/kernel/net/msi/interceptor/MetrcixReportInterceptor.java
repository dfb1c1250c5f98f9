/*
 * Tags the current response-extension record with metadata about the MSI API call, then passes the
 * request on unchanged. The constructor stores the ApiRequest and key; each intercept builds an
 * "msi_extra" map from them and puts it into the extras of ResponseExt.current(), but only when
 * that record and its extras map exist.
 */
package com.sankuai.meituan.kernel.net.msi.interceptor;

import com.meituan.msi.api.ApiRequest;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.ext.ResponseExt;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetrcixReportInterceptor implements Interceptor {
    public ApiRequest apiRequest;
    public String apiKey;

    public MetrcixReportInterceptor(ApiRequest request, String key) {
        apiRequest = request;
        apiKey = key;
    }

    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        ResponseExt current = ResponseExt.current();
        ApiRequest request = apiRequest;
        String key = apiKey;
        if (current != null) {
            Map<String, Object> extras = current.getExtras();
            if (extras != null) {
                // Insertion order keeps the five keys in the order written; apiRequest must be
                // non-null here, since its getters are called without a check.
                Map<String, Object> msiExtra = new LinkedHashMap<>(8);
                msiExtra.put("api_key", key);
                msiExtra.put("api_name", request.getName());
                msiExtra.put("bundle_name", request.getReferrer());
                msiExtra.put("env", request.getSource());
                msiExtra.put("scope", request.getScope());

                // Replaces any "msi_extra" entry already in the extras map.
                extras.put("msi_extra", msiExtra);
            }
        }
        return chain.proceed(chain.request());
    }
}
