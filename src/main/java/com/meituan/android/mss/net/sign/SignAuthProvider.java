/*
 * Signs requests through a pluggable signProvider. buildAuthHeaders builds a string to sign, has
 * the provider turn it into the Authorization value, and adds either Time or Date, plus Host.
 * Venus requests sign an expiry and the URL path, and all other types sign the method, MD5,
 * content type, date, URL and headers. signProvider must be set before the first call, and
 * intercept uses the requestType field, which starts as S3Plus.
 */
package com.meituan.android.mss.net.sign;

import android.net.Uri;

import com.meituan.android.mss.MssAuthorizationCallback;
import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.net.Header;
import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.RequestAdapter;
import com.meituan.android.mss.net.SignatureGenerator;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.ServiceUtils;
import com.meituan.android.mss.utils.SignUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.statictunnel.common.RequestMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sign设置签名
 */
public class SignAuthProvider implements AuthProvider {

    /**
     * Must be assigned before any signing; it receives the string to sign, and its result becomes
     * the Authorization header.
     */
    public SignUtils.Provider signProvider;

    public final MssAuthorizationCallback authCallback;
    public MssBaseRequest.RequestType requestType;

    /**
     * Sets the intercept path's default to S3Plus, which signs with the Date branch.
     */
    public SignAuthProvider(MssAuthorizationCallback authCallback) {
        this.authCallback = authCallback;
        this.requestType = MssBaseRequest.RequestType.S3Plus;
    }

    public final List<Header> buildAuthHeaders(RequestAdapter req, MssBaseRequest.RequestType requestType) {
        List<Header> headers = new ArrayList<>();

        String stringToSign;
        if (requestType == MssBaseRequest.RequestType.Venus) {
            String uri = Uri.parse(req.getUrl()).getEncodedPath();
            // Expiry in milliseconds is now plus authExpireTime seconds; with now at 5,000 ms and
            // authExpireTime 60, both the signed value and the sent Time value are 65000.
            long expires = DateUtils.getCurrentTimeMillis(MssCoreConfig.useSntpTime) + MssCoreConfig.authExpireTime * 1000;

            stringToSign = SignatureGenerator.buildPostStringToSign(String.valueOf(expires), uri);

            headers.add(new Header("Time", String.valueOf(expires)));

        } else {
            String date = DateUtils.formatGmtDate(MssCoreConfig.useSntpTime);
            // A missing MD5 is signed as an empty string, while the content type goes in exactly
            // as returned.
            String contentMd5 = req.getContentMd5() == null ? "" : req.getContentMd5();
            stringToSign = SignatureGenerator.buildStringToSign(req.getMethod(), contentMd5, req.getContentType(), date, req.getUrl(), req.getHeaders());

            headers.add(new Header("Date", date));
        }

        MssLog.log("SignAuthProvider", "stringToSign = " + stringToSign);
        String signature = signProvider.get(stringToSign);
        // Only whether a signature exists is logged, not its value.
        MssLog.log("SignAuthProvider", "authorization = " + (signature != null ? "<hidden>" : "null"));

        headers.add(new Header("Authorization", signature));
        // Host is added after Authorization in both branches.
        headers.add(new Header("Host", ServiceUtils.getHost2(req.getUrl())));

        return headers;
    }

    @Override
    public final void signRequest(RequestMessage request, MssBaseRequest.RequestType requestType) {
        RequestAdapter adapter = new RequestAdapter(request);
        // Uses the requestType passed to this method.
        for (com.meituan.android.mss.net.Header header : buildAuthHeaders(adapter, requestType))
            request.headers.put(header.name, header.value);
    }

    @Override
    public final RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        RequestAdapter adapter = new RequestAdapter(request);
        for (com.meituan.android.mss.net.Header header : buildAuthHeaders(adapter, this.requestType))
            builder.addHeader(header.name, header.value);

        // Only the rebuilt request carrying the added headers proceeds.
        return chain.proceed(builder.build());
    }
}
