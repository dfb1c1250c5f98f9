/*
 * Signs outgoing OkHttp requests and inspects their responses for risk-control results. For a
 * request that RiskCommonParamUtils.needRiskCheck accepts, intercept either keeps a URL that
 * already carries csecversion or appends anti-crawl query parameters, replaces common headers
 * built from the two passport users, and replaces the headers that
 * MTGuard.requestSignatureForBabelV4 returns for method, URL, user agent, content encoding, media
 * type and body. Yoda readiness headers are added when YodaConfirm is ready. On the response side
 * it reports selected status codes, and a 418 marked with sec-yoda-check true and a JSON content
 * type has its body read, parsed as MtsiInfo and passed to YodaConfirm.interceptConfirm. The same
 * bytes are then reattached through replaceBody.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.risk.mtretrofit.bean.MtsiInfo;
import com.meituan.android.risk.mtretrofit.bean.User;
import com.meituan.android.risk.mtretrofit.monitor.log.LogTracker;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskCommonReport;
import com.meituan.android.risk.mtretrofit.utils.PassportUtils;
import com.meituan.android.risk.mtretrofit.utils.RiskCommonParamUtils;
import com.meituan.android.yoda.YodaConfirm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class Ok3CandyInterceptor implements okhttp3.Interceptor {
    private final static String TAG = "Ok3CandyInterceptor";

    /**
     * Used for passport lookups, common-param building and the Yoda confirm; the confirm step is
     * skipped when this is null.
     */
    public Context context = null;

    public Ok3CandyInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public final Response intercept(@NonNull Chain chain) throws IOException {
        LogTracker.log(TAG, "start");
        if (RiskCommonReport.shouldSample()) {
            RiskCommonReport.reportError("risk_intercept", 902, 0, 1);
        }
        // Kept so that a null rebuilt request still lets the chain proceed with what it was given.
        Request originalRequest = chain.request();
        // Start time; it is turned into an elapsed duration only when isSigned is true.
        long time = System.currentTimeMillis();
        boolean isSigned = false;
        Request.Builder builder = null;
        Request request = null;
        Uri uri = null;
        Set<String> queryNames = null;
        if (chain.request() != null) {
            request = chain.request();
            LogTracker.log(TAG, "origin url = " + request.url());
            String originHost = request.header("MKOriginHost");
            // The lowercase header is tried only when the mixed-case one is missing or empty.
            if (TextUtils.isEmpty(originHost)) {
                originHost = request.header("mkoriginhost");
            }
            if (RiskCommonParamUtils.needRiskCheck(context, request.url().toString(), originHost)) {
                uri = Uri.parse(request.url().toString());
                if (uri != null) {
                    queryNames = uri.getQueryParameterNames();
                    // A csecversion query parameter marks an already signed URL: the builder
                    // copies the request unchanged, so only Yoda headers may be added and no cost
                    // is reported.
                    if (queryNames != null && queryNames.contains("csecversion")) {
                        //已进行H5签名
                        RiskCommonReport.reportError("risk_intercept_h5_dup", 902, 0, 100);
                        builder = request.newBuilder();
                    } else {
                        isSigned = true;
                        if (RiskCommonReport.shouldSample()) {
                            RiskCommonReport.reportError("risk_intercept_sig", 902, 0, 1);
                        }
                        User passportUser = PassportUtils.getPassportUser(context, 902);
                        User ePassportUser = PassportUtils.getEpassportUser(context, 902);
                        String url = RiskCommonParamUtils.appendAntiCrawlParams(context, request.url().toString());
                        try {
                            // If the new URL is rejected, builder stays null and the request goes
                            // out unchanged.
                            builder = request.newBuilder().url(url);
                        } catch (Exception e) {
                            builder = null;
                        }
                        if (builder != null) {
                            // Copies headers into a map for getCommonParams; a name sent more than
                            // once keeps only its last value.
                            HashMap<String, String> srcHeaders = new HashMap<>();
                            if (request.headers() != null) {
                                int size = request.headers().size();
                                for (int i = 0; i < size; i++) {
                                    srcHeaders.put(request.headers().name(i),
                                            request.headers().value(i));
                                }
                            }
                            Map<String, String> mergedHeaders = RiskCommonParamUtils.getCommonParams(context, srcHeaders, passportUser, ePassportUser,
                                    902);
                            //添加公参
                            if (mergedHeaders.size() > 0) {
                                for (Map.Entry<String, String> header : mergedHeaders.entrySet()) {
                                    // Remove then add, so each common parameter replaces any
                                    // existing header of that name instead of sitting beside it.
                                    builder.removeHeader(header.getKey());
                                    builder.addHeader(header.getKey(), header.getValue());
                                }
                            }
                            // Built so the signature covers the final URL and the common headers.
                            Request sigRequest = builder.build();
                            Map<String, String> sigHeaders = null;
                            if (sigRequest != null) {
                                String method = sigRequest.method();
                                String url2 = sigRequest.url().toString();
                                String ua = null;
                                byte[] bodyBytes = null;
                                String ce = null;
                                String ct = null;
                                String mediaType = null;
                                RequestBody body = sigRequest.body();
                                // The body's own media type wins over a Content-Type header; if
                                // both are empty, text/html is signed.
                                if (body != null && body.contentType() != null) {
                                    mediaType = body.contentType().toString();
                                }
                                if (sigRequest.headers() != null) {
                                    ua = sigRequest.header("User-Agent");
                                    ce = sigRequest.header("Content-Encoding");
                                    if (TextUtils.isEmpty(mediaType)) {
                                        mediaType = sigRequest.header("Content-Type");
                                    }
                                }
                                if (TextUtils.isEmpty(ce)) {
                                    ce = "";
                                }
                                if (TextUtils.isEmpty(mediaType)) {
                                    mediaType = "text/html";
                                }
                                // writeTo copies the body into a separate buffer and does not send
                                // it, so the request keeps its body for the real call. A failure
                                // leaves bodyBytes null, and signing then goes on without a body.
                                if (body != null) {
                                    Buffer buffer = new Buffer();
                                    try {
                                        body.writeTo(buffer);
                                        bodyBytes = buffer.readByteArray();
                                    } catch (Exception e) {
                                        LogTracker.log("signature-okhttp3", "writeTo IOException:" + e.getMessage());
                                    } finally {
                                        try {
                                            buffer.close();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                try {
                                    sigHeaders = MTGuard.requestSignatureForBabelV4(method, url2, ua, ce, mediaType, bodyBytes);
                                } catch (Exception e) {
                                    LogTracker.log("signature-okhttp3", "signature exception = " + e.getMessage());
                                }
                            }
                            // A non-empty map without mtgsig is still applied after being
                            // reported; each signature header replaces any existing one.
                            if (sigHeaders != null && sigHeaders.size() > 0) {
                                String mtgSig = sigHeaders.get("mtgsig");
                                if (TextUtils.isEmpty(mtgSig)) {
                                    RiskCommonReport.reportError("risk_sig_fail", 902, 0, 100);
                                }
                                for (Map.Entry<String, String> header : sigHeaders.entrySet()) {
                                    String key = header.getKey();
                                    String value = header.getValue();
                                    builder.removeHeader(key);
                                    builder.addHeader(key, value);
                                }
                            } else {
                                RiskCommonReport.reportError("risk_sig_fail", 902, 0, 100);
                            }
                            LogTracker.log("common param", "url = " + url);
                            LogTracker.log("common param", "header = " +
                                    RiskCommonParamUtils.mergeParamsToString(mergedHeaders, sigHeaders));
                        }
                    }
                }
            }
        }
        if (builder != null) {
            // Skipped when the URL already carries yodaReady, or when Yoda is not ready; both
            // headers are replaced, not duplicated.
            if (((queryNames == null || !queryNames.contains("yodaReady"))) &&
                    YodaConfirm.isInterceptReady()) {
                builder.removeHeader("yodaReady");
                builder.addHeader("yodaReady", "native");
                builder.removeHeader("yodaVersion");
                builder.addHeader("yodaVersion", YodaConfirm.getVersion());
            }
            if (isSigned && RiskCommonReport.shouldSample()) {
                // time becomes the elapsed milliseconds, e.g. a start of 1000 and a current time
                // of 1042 give 42.
                time = System.currentTimeMillis() - time;
                RiskCommonReport.reportError("risk_sig_consume", 902, time, 1);
            }
            request = builder.build();
        }
        LogTracker.log(TAG, "end");
        if (request == null) {
            return chain.proceed(originalRequest);
        }
        Response response = chain.proceed(request);

        String requestUrl = request.url() != null ? request.url().toString() : "";
        if (response != null) {
            // Each listed status is reported directly with its own code. A 403 gives 1403 when an
            // x-ufe-forbidden header exists, 14030 when x-forbid-reason exists, and 14031
            // otherwise; statuses not listed are not reported.
            switch (response.code()) {
                case 302: {
                    //  HttpURLConnection.HTTP_MOVED_TEMP 302
                    RiskCommonReport.reportErrorWithUrl("risk_http_error_code", 1302, requestUrl);
                    break;
                }
                case 403: {
                    if (response.headers() != null) {
                        if (response.headers().values("x-ufe-forbidden").size() > 0 ||
                                response.headers().values("X-UFE-Forbidden").size() > 0) {
                            RiskCommonReport.reportErrorWithUrl("risk_http_error_code", 1403, requestUrl);
                        } else if (response.headers().values("x-forbid-reason").size() > 0 ||
                                response.headers().values("X-Forbid-Reason").size() > 0) {
                            RiskCommonReport.reportErrorWithUrl("risk_http_error_code", 14030, requestUrl);
                        } else {
                            RiskCommonReport.reportErrorWithUrl("risk_http_error_code", 14031, requestUrl);
                        }
                    } else {
                        RiskCommonReport.reportErrorWithUrl("risk_http_error_code", 14031, requestUrl);
                    }
                    break;
                }
                case 414: {
                    RiskCommonReport.reportErrorWithUrl("risk_http_error_code", 1414, requestUrl);
                    break;
                }
                case 418: {
                    RiskCommonReport.reportErrorWithUrl("risk_http_error_code", 1418, requestUrl);
                    break;
                }
                case 431: {
                    RiskCommonReport.reportErrorWithUrl("risk_http_error_code", 1431, requestUrl);
                    break;
                }
            }
        }
        // A null response or one with no headers skips all of this and is reported as bad at the
        // end.
        if (response != null && response.headers() != null && response.headers().size() != 0) {
            boolean isFollowRedirects = true;
            // a yoda check is a 418 with "sec-yoda-check: true" and a JSON content type
            if (response.code() == 418) {
                // isCheck turns true only on a sec-yoda-check header, matched in any case, whose
                // value is true. Any other value for that header ends the scan as false. A header
                // named exactly Content-Type whose value lacks the JSON type string also ends it
                // as false, whether it comes before or after. With no Content-Type header at all,
                // the check can still pass.
                boolean isCheck = false;
                for (int i = 0; i < response.headers().size(); i++) {
                    if (TextUtils.isEmpty(response.headers().name(i))) {
                        continue;
                    }
                    if (response.headers().name(i).equalsIgnoreCase("sec-yoda-check")) {
                        if ("true".equalsIgnoreCase(response.headers().value(i))) {
                            isCheck = true;
                        } else {
                            isCheck = false;
                            break;
                        }
                    }
                    if (response.headers().value(i) != null) {
                        if ("Content-Type".equals(response.headers().name(i)) && !response.headers().value(i).contains(DFPConfigs.getContentType(ContentType.application_json))) {
                            isCheck = false;
                            break;
                        }
                    }
                }
                if (isCheck) {
                    isFollowRedirects = false;
                }
            }
            if (!isFollowRedirects) {
                ResponseBody body = response.body();
                if (body == null) {
                    RiskCommonReport.reportError("risk_parse_mtsi_fail", 902, 0, 100);
                    return response;
                }
                // An OkHttp body can be read only once. After it is drained here, the response has
                // to be rebuilt with the same bytes so that callers can still read it.
                InputStream is = body.byteStream();
                if (is == null) {
                    RiskCommonReport.reportError("risk_parse_mtsi_fail", 902, 0, 100);
                    return response;
                }
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    int len = -1;
                    byte[] buf = new byte[1024];
                    while ((len = is.read(buf)) > -1) {
                        baos.write(buf, 0, len);
                    }
                    baos.flush();
                } catch (Throwable t) {
                    MTGuardLog.setErrorLogan(t);
                    body.close();
                    throw new IOException(t);
                }
                // On a read failure the body is closed and an IOException is thrown, with no
                // parsing and no MTSI report.
                if (baos == null) {
                    return response;
                }
                String mtsiString = "";
                try {
                    // The body is decoded as UTF-8; if decoding fails, the empty string is parsed
                    // instead.
                    mtsiString = new String(baos.toByteArray(), Charset.forName("UTF-8"));
                } catch (Exception ee) {
                    LogTracker.log("MtRetrofitInterceptor", "intercept exception = " + ee.getMessage());
                }
                MtsiInfo mtsiInfo = MtsiInfo.parse(mtsiString);
                if (mtsiInfo != null) {
                    response.code();
                }
                if (mtsiInfo != null && mtsiInfo.isValid()) {
                    if (context != null) {
                        YodaConfirm.interceptConfirm(context, mtsiInfo.requestCode, null);
                    }
                    // Both branches return the same rebuilt response; they differ only in whether
                    // Yoda is invoked or a parse failure is reported.
                    return replaceBody(response, baos.toByteArray());
                } else {
                    RiskCommonReport.reportError("risk_parse_mtsi_fail", 902, 0, 100);
                    return replaceBody(response, baos.toByteArray());
                }
            } else {
                ResponseBody body = response.body();
                // Normal path: the response is returned untouched, and a status of 400 or above
                // with no readable body is reported as bad.
                if ((body == null || body.byteStream() == null) && response.code() >= 400) {
                    RiskCommonReport.reportErrorWithUrl("risk_response_bad", 902,
                            request.url() != null ? request.url().toString() : "");
                }
                return response;
            }
        }
        // Reached for a null response or one without headers; it is reported as bad and returned
        // as is, even when null.
        RiskCommonReport.reportErrorWithUrl("risk_response_bad", 902,
                request.url() != null ? request.url().toString() : "");
        return response;
    }

    /**
     * Rebuilds the response with the given bytes as its body, keeping the original body's content
     * type. The response passed in must have a non-null body, and null bytes become a one-byte
     * array of zero.
     */
    public final Response replaceBody(Response response, byte[] bytes) {
        if (bytes == null) {
            bytes = new byte[1];
        }
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), bytes)).build();
    }
}
