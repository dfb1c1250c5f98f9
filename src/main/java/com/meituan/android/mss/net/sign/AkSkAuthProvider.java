/*
 * Supplies authentication headers for outgoing requests, both as an interceptor on the HTTP chain
 * and as a direct signer of tunnel request messages. Both entry points go through
 * buildAuthHeaders, which picks a scheme by request type. Venus requests get an expiry Time
 * header, and other types get a GMT Date and a Host header. Both branches end by appending an
 * Authorization header. intercept reads the requestType field, while signRequest takes the type as
 * an argument.
 */
package com.meituan.android.mss.net.sign;

import android.net.Uri;

import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.net.Header;
import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.RequestAdapter;
import com.meituan.android.mss.net.SignatureGenerator;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.ServiceUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.statictunnel.common.RequestMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用AK/SK的简单签名算法
 *
 */
public class AkSkAuthProvider implements AuthProvider {
    /**
     * intercept passes this field. While it is null, the
     * Date/Host branch is used.
     */
    public MssBaseRequest.RequestType requestType;

    public final List<Header> buildAuthHeaders(RequestAdapter req, MssBaseRequest.RequestType requestType) {
        List<Header> headers = new ArrayList<>();

        String authorization;

        if (requestType == MssBaseRequest.RequestType.Venus) {

            String uri = Uri.parse(req.getUrl()).getEncodedPath();
            // Expiry is the current time in milliseconds plus authExpireTime seconds; with
            // authExpireTime 600 and now at 1,000,000 ms, Time is 1,600,000.
            long expires = DateUtils.getCurrentTimeMillis(MssCoreConfig.useSntpTime) + MssCoreConfig.authExpireTime * 1000;

            SignatureGenerator.buildPostStringToSign(String.valueOf(expires), uri);
            try {
                // signing always fails here, so an empty authorization is sent
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
                authorization = "";
            }

            headers.add(new Header("Time", String.valueOf(expires)));

        } else {
            // The time source in both branches follows MssCoreConfig.useSntpTime.
            String date = DateUtils.formatGmtDate(MssCoreConfig.useSntpTime);
            SignatureGenerator.generateSignature(req, date, req.getHeaders());

            headers.add(new Header("Date", date));
            headers.add(new Header("Host", ServiceUtils.getHost2(req.getUrl())));
            authorization = "AWS null:";
        }

        req.getUrl();
        String authHeaderValue = authorization;
        // Authorization is appended last, after the Time entry or the Date and Host entries.
        headers.add(new Header("Authorization", authHeaderValue));
        return headers;
    }

    @Override
    public final void signRequest(RequestMessage request, MssBaseRequest.RequestType requestType) {
        for (Header header : buildAuthHeaders(new RequestAdapter(request), requestType))
            request.headers.put(header.name, header.value);
    }

    @Override
    public final RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        for (Header header : buildAuthHeaders(new RequestAdapter(request), this.requestType)) {
            builder.addHeader(header.name, header.value);
        }

        // The rebuilt copy carrying the new headers, not the original request, is passed down the
        // chain.
        return chain.proceed(builder.build());
    }
}
