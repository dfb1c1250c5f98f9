/*
 * Signs each outgoing request in the interceptor chain. It copies the request's method, URL,
 * selected headers and serialized body and passes them to the guard library's
 * requestSignatureForBabelV4. Every returned map entry is then added as a header on a rebuilt
 * request before the chain proceeds. When signing yields nothing, or the map lacks a non-empty
 * mtgsig entry, a failure is reported through RiskCommonReport, yet the request still proceeds.
 * Headers before and after signing are logged through LogTracker.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mtretrofit.monitor.log.LogTracker;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskCommonReport;
import com.meituan.android.risk.mtretrofit.utils.Consts;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

@Keep
public class RiskSigInterceptor implements Interceptor {
    private Context mContext;

    public RiskSigInterceptor(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (chain == null || chain.request() == null) {
            return null;
        }
        // The result is the original request when it cannot be rebuilt, and otherwise a copy
        // carrying the signature headers.
        Request riskRequest = makeRiskRequestSignature(chain);

        LogTracker.log("RiskSigInterceptor", "end, risk header = " + takeHeaderString(riskRequest));

        return chain.proceed(riskRequest);
    }

    private Request makeRiskRequestSignature(Chain chain) {
        if (chain == null || chain.request() == null) {
            return null;
        }
        Request request = chain.request();
        String method;
        String url;
        String userAgent = null;
        String contentEncoding = null;
        String contentType = null;
        byte[] postData = null;
        Request.Builder builder = null;

        LogTracker.log("RiskSigInterceptor", "start, url = " + request.url());
        LogTracker.log("RiskSigInterceptor", "origin header = " + takeHeaderString(request));

        // If no builder can be created, the original request goes on unsigned rather than failing
        // the call.
        try {
            builder = request.newBuilder();
        } catch (Exception e) {
            // ignore
        }

        if (builder == null) {
            return request;
        }

        method = request.method();
        url = request.url();
        if (request.headers() != null) {
            userAgent = request.header("User-Agent");
            contentEncoding = request.header("Content-Encoding");
            contentType = request.header("Content-Type");
        }
        // Missing headers are normalized before signing: an absent encoding becomes the empty
        // string and an absent content type becomes text/html, so the signer gets non-null values
        // for both.
        if (TextUtils.isEmpty(contentEncoding)) {
            contentEncoding = "";
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "text/html";
        }
        // The body is written fully into memory to get its bytes. If writing throws, the error is
        // logged and postData stays null, so the request is still signed without body bytes, just
        // like a request with no body.
        if (request.body() != null) {
            ByteArrayOutputStream writeStream = new ByteArrayOutputStream();
            try {
                RequestBody requestBody = request.body();
                requestBody.writeTo(writeStream);
                postData = writeStream.toByteArray();
            } catch (Exception e) {
                LogTracker.log("signature-retrofit2", "writeTo IOException:" + e.getMessage());
            } finally {
                try {
                    writeStream.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }

        Map<String, String> signatures = null;
        try {
            signatures = MTGuard.requestSignatureForBabelV4(method, url, userAgent, contentEncoding, contentType, postData);
        } catch (Exception e) {
            LogTracker.log("signature-retrofit2", "signature exception = " + e.getMessage());
        }
        // A null or empty map reports a failure and adds nothing. A non-empty map without a usable
        // mtgsig reports the same failure but still adds whatever headers it holds.
        if (signatures != null && signatures.size() > 0) {
            if (TextUtils.isEmpty(signatures.get("mtgsig"))) {
                RiskCommonReport.reportError(Consts.RISK_SIG_FAIL, Consts.ERROR_REQ_SIG, 0, 100);
            }
            for (Map.Entry<String, String> entry : signatures.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        } else {
            RiskCommonReport.reportError(Consts.RISK_SIG_FAIL, Consts.ERROR_REQ_SIG, 0, 100);
        }
        return builder.build();
    }

    /**
     * Builds log-only text of the headers; a null request, null list or empty list gives the empty
     * string. Null entries and those whose a is empty are skipped, and each kept one becomes a,
     * colon, b, comma and newline.
     */
    private String takeHeaderString(Request request) {
        if (request == null || request.headers() == null) {
            return "";
        }
        List<Header> headers = request.headers();
        if (headers.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Header header : headers) {
            if (header == null || TextUtils.isEmpty(header.a)) {
                continue;
            }
            // key : value
            sb.append(header.a);
            sb.append(":");
            sb.append(header.b);
            sb.append(",");
            sb.append("\n");
        }
        return sb.toString();
    }
}
