/*
 * Attaches user-token headers to requests that are not S3Plus. buildAuthHeaders returns an empty
 * list for S3Plus; otherwise it assembles client-id, token, Host and an expiry Time header.
 * signRequest uses the type passed in, while intercept uses the requestType field, and both copy
 * the headers in list order onto the message or a rebuilt request.
 */
package com.meituan.android.mss.net.sign;

import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.net.Header;
import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.RequestAdapter;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.ServiceUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.statictunnel.common.RequestMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserTokenAuthProvider implements AuthProvider {
    /**
     * The product name given to each constant is not stored, so only the constant itself
     * identifies the type.
     */
    public enum Type {
        SSO("sso"),
        EPASSPORT("epassport"),
        USERCENTER("user_center");

        Type(String productName) {

        }
    }
    /**
     * Passed by intercept. A null value is not S3Plus,
     * so header building continues.
     */
    public MssBaseRequest.RequestType requestType;

    public final List<Header> buildAuthHeaders(RequestAdapter req, MssBaseRequest.RequestType requestType) {
        List<Header> headers = new ArrayList<>();
        // An S3Plus request gets no headers and, on the intercept path, proceeds unchanged after a
        // log line.
        if (requestType == MssBaseRequest.RequestType.S3Plus) {
            MssLog.log("UserTokenAuthProvider", "S3Plus not support user token auth");
            return headers;
        }

        String token = null;
        String clientId = null;
        headers.add(new com.meituan.android.mss.net.Header("client-id", clientId));
        headers.add(new com.meituan.android.mss.net.Header("token", token));
        headers.add(new Header("Host", ServiceUtils.getHost2(req.getUrl())));

        // Expiry is now plus authExpireTime seconds, in milliseconds; with authExpireTime 300,
        // Time is 300,000 ms past the current clock reading.
        long expires = DateUtils.getCurrentTimeMillis(MssCoreConfig.useSntpTime) + MssCoreConfig.authExpireTime * 1000;
        headers.add(new Header("Time", String.valueOf(expires)));

        // user token auth always fails here
        throw null;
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

        for (Header header : buildAuthHeaders(new RequestAdapter(request), this.requestType))
            builder.addHeader(header.name, header.value);

        // The log line is written only after the headers are built, and it records the field value
        // used for this call.
        MssLog.log("UserTokenAuthProvider", "intercept header, request type:" + this.requestType);
        return chain.proceed(builder.build());
    }

}
