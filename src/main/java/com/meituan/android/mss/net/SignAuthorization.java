/*
 * Signs each outgoing request. It builds the string-to-sign from the request, has the configured
 * provider sign it, and adds Authorization, Date and Host headers before passing the request down
 * the chain.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.MssAuthorizationCallback;
import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.ServiceUtils;
import com.meituan.android.mss.utils.SignUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * 签名方式的拦截器
 */
public class SignAuthorization implements Interceptor {
    public final SignUtils.Provider signProvider;

    public SignAuthorization(MssAuthorizationCallback authorizationCallback) {
        // The provider wraps the caller's authorization callback and turns a string-to-sign into
        // the Authorization value.
        signProvider = SignUtils.createSignProvider(authorizationCallback, "default");
    }

    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();

        // The same date string is both signed and sent as the Date header, so the signed text and
        // the header always agree.
        String date = DateUtils.formatGmtDate(MssCoreConfig.useSntpTime);
        RequestAdapter requestAdapter = new RequestAdapter(requestBuilder.build());
        RequestBody body = originalRequest.body();
        // A missing Content-MD5 header or body content type is signed as an empty line, which
        // keeps the four fixed lines in place.
        String stringToSign = SignatureGenerator.buildStringToSign(originalRequest.method(),
                originalRequest.header("Content-MD5") == null ? "" : originalRequest.header("Content-MD5"),
                (body == null || body.contentType() == null) ? "" : body.contentType(),
                date,
                originalRequest.url(),
                requestAdapter.getHeaders());

        MssLog.log("SignAuthorization", "stringToSign = " + stringToSign);

        String authorization = signProvider.get(stringToSign);
        // 不在日志中输出签名凭证
        MssLog.log("SignAuthorization", "authorization = " + (authorization == null ? "null" : "***"));
        requestBuilder.addHeader("Authorization", authorization);
        requestBuilder.addHeader("Date", date);
        requestBuilder.addHeader("Host", ServiceUtils.getHost2(originalRequest.url()));
        return chain.proceed(requestBuilder.build());
    }
}
