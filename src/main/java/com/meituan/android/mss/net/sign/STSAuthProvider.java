/*
 * Provides the STS variant of the signing contract. Both signRequest and intercept pass a null
 * request type to buildAuthHeaders, so neither the caller's type nor a stored field affects the
 * headers. Each entry point then puts or adds every header it gets back onto the message or onto a
 * rebuilt request.
 */
package com.meituan.android.mss.net.sign;

import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.net.Header;
import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.RequestAdapter;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLog;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.statictunnel.common.RequestMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * STS添加签名
 *
 */
public class STSAuthProvider implements AuthProvider {

    public final List<Header> buildAuthHeaders(RequestAdapter req, MssBaseRequest.RequestType requestType) {
        List<Header> headers = new ArrayList<>();

        // The date comes from the clock selected by useSntpTime, as in the other signers.
        String date = DateUtils.formatGmtDate(MssCoreConfig.useSntpTime);
        req.getHeaders();

        // building the STS headers always fails here
        throw null;
    }

    @Override
    public final void signRequest(RequestMessage request, MssBaseRequest.RequestType requestType) {
        // Wrapping the tunnel message in an adapter lets the same header builder serve both
        // request kinds.
        RequestAdapter adapter = new RequestAdapter(request);
        for (com.meituan.android.mss.net.Header header : buildAuthHeaders(adapter, null))
            request.headers.put(header.name, header.value);
    }

    @Override
    public final RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // Headers go onto a builder copy; the original request is left as is, and only the rebuilt
        // one proceeds.
        RequestAdapter adapter = new RequestAdapter(request);
        for (com.meituan.android.mss.net.Header header : buildAuthHeaders(adapter, null))
            builder.addHeader(header.name, header.value);

        MssLog.log("STSAuthProvider", "intercept header, request type:" + null);
        return chain.proceed(builder.build());
    }
}
