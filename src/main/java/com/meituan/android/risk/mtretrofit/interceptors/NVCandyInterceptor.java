/*
 * Signs outgoing requests on an RxInterceptor chain and watches their responses for risk-control
 * results. For a request that RiskCommonParamUtils.needRiskCheck accepts, intercept handles the
 * URL in one of two ways: it leaves a URL that already carries csecversion alone, or it appends
 * anti-crawl query parameters, adds common headers built from the two passport users, and adds the
 * headers that MTGuard.requestSignatureForBabelV4 computes over method, URL, user agent, content
 * encoding, content type and body. When YodaConfirm reports it is ready, yodaReady and yodaVersion
 * headers are also added. Responses pass through unchanged; the code only reports selected status
 * codes, and it hands a 418 carrying sec-yoda-check true and a JSON content type, parsed as
 * MtsiInfo, to YodaConfirm.interceptConfirm.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mtretrofit.bean.MtsiInfo;
import com.meituan.android.risk.mtretrofit.bean.User;
import com.meituan.android.risk.mtretrofit.monitor.log.LogTracker;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskCommonReport;
import com.meituan.android.risk.mtretrofit.utils.PassportUtils;
import com.meituan.android.risk.mtretrofit.utils.RiskCommonParamUtils;
import com.meituan.android.yoda.YodaConfirm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class NVCandyInterceptor implements RxInterceptor {

        private final static String TAG = "NVCandyInterceptor";

        /**
         * Used for passport lookups, common-param building and the Yoda confirm; the confirm step
         * is skipped when this is null.
         */
        public Context context;

        public NVCandyInterceptor(@NonNull Context context) {
            this.context = context;
        }

        @Override
        public final Observable<Response> intercept(RxChain chain) {
            LogTracker.log(TAG, "start");
            // Sampled count of intercept calls, taken before any check so unsigned requests are
            // counted too.
            if (RiskCommonReport.shouldSample()) {
                RiskCommonReport.reportError("risk_intercept", 901, 0, 1);
            }
            // request stays null only when there is no chain or request, and it then goes to
            // proceed as null.
            Request request = null;
            // Start time; it is turned into an elapsed duration only for requests that were
            // actually signed.
            long time = System.currentTimeMillis();
            Request originalRequest = null;
            if (chain != null && chain.request() != null) {
                Request originRequest = chain.request();
                originalRequest = originRequest;
                LogTracker.log(TAG, "origin url = " + originalRequest.url());
                String originHost = "";
                if (originalRequest.headers() != null
                        && originalRequest.headers().containsKey("MKOriginHost")) {
                    originHost = originalRequest.headers().get("MKOriginHost");
                }
                String mkOriginHost = originHost;
                // The lowercase header, when present, overrides the mixed-case one; with neither
                // present the host passed on is the empty string.
                if (originalRequest.headers() != null
                        && originalRequest.headers().containsKey("mkoriginhost")) {
                    mkOriginHost = originalRequest.headers().get("mkoriginhost");
                }
                // Defaults to the original request and is replaced only when a builder survives
                // the steps below.
                request = originalRequest;
                if (RiskCommonParamUtils.needRiskCheck(context, originalRequest.url(), mkOriginHost)) {
                    boolean isSigned = false;
                    Request.Builder builder = null;
                    Uri uri = Uri.parse(originalRequest.url());
                    Set<String> queryNames = null;
                    if (uri != null) {
                        queryNames = uri.getQueryParameterNames();
                        // A csecversion query parameter marks a URL that is already signed: the
                        // builder copies the original unchanged, only Yoda headers may be added,
                        // and isSigned stays false so no signing cost is reported.
                        if (queryNames != null && queryNames.contains("csecversion")) {
                            //已进行H5签名
                            RiskCommonReport.reportError("risk_intercept_h5_dup", 901, 0, 100);
                            builder = originalRequest.newBuilder();
                        } else {
                            isSigned = true;
                            if (RiskCommonReport.shouldSample()) {
                                RiskCommonReport.reportError("risk_intercept_sig", 901, 0, 1);
                            }
                            User passportUser = PassportUtils.getPassportUser(context, 901);
                            User ePassportUser = PassportUtils.getEpassportUser(context, 901);
                            // The passport users are fetched before the URL changes; both go into
                            // the common parameters together with the original headers.
                            String url = RiskCommonParamUtils.appendAntiCrawlParams(context, originalRequest.url());
                            try {
                                builder = originalRequest.newBuilder().url(url);
                            } catch (Exception e) {
                                builder = null;
                            }
                            if (builder != null) {
                                Map<String, String> mergedHeaders = RiskCommonParamUtils.getCommonParams(context, originalRequest.headers(),
                                        passportUser, ePassportUser, 901);
                                //添加公参
                                if (mergedHeaders.size() > 0) {
                                    for (Map.Entry<String, String> header : mergedHeaders.entrySet()) {
                                        builder.addHeaders(header.getKey(), header.getValue());
                                    }
                                }
                                // Built here so the signature covers the final URL and the headers
                                // that already include the common parameters.
                                Request sigRequest = builder.build();
                                Map<String, String> sigHeaders = null;
                                if (sigRequest != null) {
                                    String method = sigRequest.method();
                                    String url2 = sigRequest.url();
                                    String ua = null;
                                    byte[] bodyBytes = null;
                                    String ce = null;
                                    String ct = null;
                                    if (sigRequest.headers() != null) {
                                        ua = sigRequest.headers().get("User-Agent");
                                        ce = sigRequest.headers().get("Content-Encoding");
                                        ct = sigRequest.headers().get("Content-Type");
                                    }
                                    // Empty encoding is signed as the empty string, and a missing
                                    // content type as text/html.
                                    if (TextUtils.isEmpty(ce)) {
                                        ce = "";
                                    }
                                    if (TextUtils.isEmpty(ct)) {
                                        ct = "text/html";
                                    }
                                    // The body stream must be read for signing without consuming
                                    // it for the real send. A stream that supports mark is marked
                                    // with no limit and reset after the read. Otherwise the
                                    // drained bytes are copied onto the builder, so the request
                                    // built later still carries the body.
                                    InputStream is = sigRequest.input();
                                    if (is != null) {
                                        try {
                                            if (is.markSupported()) {
                                                is.mark(Integer.MAX_VALUE);
                                            }
                                            // available() only sizes the buffer: a stream
                                            // reporting 0, for example, starts with a 4096-byte
                                            // buffer and grows as needed.
                                            int cl = is.available();
                                            ByteArrayOutputStream baos =
                                                    new ByteArrayOutputStream(cl <= 0 ? 4096 : cl);
                                            byte[] buffer = new byte[4096];
                                            int size = 0;
                                            while ((size = is.read(buffer)) != -1) {
                                                baos.write(buffer, 0, size);
                                            }
                                            //还原流
                                            if (!is.markSupported()) {
                                                builder.input(new ByteArrayInputStream(baos.toByteArray()));
                                            } else {
                                                is.reset();
                                            }
                                            // Any read error leaves bodyBytes null, and signing
                                            // then runs without a body.
                                            bodyBytes = baos.toByteArray();
                                        } catch (Exception e) {
                                        }
                                    }
                                    try {
                                        sigHeaders = MTGuard.requestSignatureForBabelV4(method, url2, ua, ce, ct, bodyBytes);
                                    } catch (Exception e) {
                                        LogTracker.log("signature-nv", "exception = " + e.getMessage());
                                    }
                                }
                                // A non-empty map lacking mtgsig is reported but its headers are
                                // still added; an empty or null map adds nothing.
                                if (sigHeaders != null && sigHeaders.size() > 0) {
                                    String mtgSig = sigHeaders.get("mtgsig");
                                    if (TextUtils.isEmpty(mtgSig)) {
                                        RiskCommonReport.reportError("risk_sig_fail", 901, 0, 100);
                                    }
                                    for (Map.Entry<String, String> header : sigHeaders.entrySet()) {
                                        builder.addHeaders(header.getKey(), header.getValue());
                                    }
                                } else {
                                    RiskCommonReport.reportError("risk_sig_fail", 901, 0, 100);
                                }
                                LogTracker.log(TAG, "common param.url = " + url);
                                LogTracker.log(TAG, "common param.header = " +
                                        RiskCommonParamUtils.mergeParamsToString(mergedHeaders, sigHeaders));
                            }
                        }
                    }
                    if (builder != null) {
                        // Skipped when the URL already has a yodaReady query parameter, or when
                        // Yoda is not ready to intercept.
                        if (((queryNames == null || !queryNames.contains("yodaReady"))) &&
                                YodaConfirm.isInterceptReady()) {
                            builder.addHeaders("yodaReady", "native");
                            builder.addHeaders("yodaVersion", YodaConfirm.getVersion());
                        }
                        if (isSigned && RiskCommonReport.shouldSample()) {
                            // time becomes the elapsed milliseconds: a start of 1000 and a current
                            // time of 1035 give 35.
                            time = System.currentTimeMillis() - time;
                            RiskCommonReport.reportError("risk_sig_consume", 901, time, 1);
                        }
                        request = builder.build();
                    }
                }
            }
            LogTracker.log(TAG, "end");
            final Request finalRequest = request;
            // Runs once per response. The response is always returned as is; this step only
            // reports or triggers Yoda confirmation.
            return chain.proceed(request).map(new Func1<Response, Response>() {
                @Override
                public Response call(Response response) {
                    if (response == null) {
                        RiskCommonReport.reportErrorWithUrl("risk_response_bad", 901,
                                finalRequest != null ? finalRequest.url() : "");
                    } else {
                        String requestUrl = finalRequest != null ? finalRequest.url() : "";
                        // parse responseCode
                        int responseCode = 0;
                        // Maps selected statuses to report codes. For a 403, x-ufe-forbidden gives
                        // 1403, otherwise x-forbid-reason gives 14030, and with neither header, or
                        // no headers at all, the code is 14031. Any status not listed keeps 0 and
                        // is not reported.
                        switch (response.statusCode()) {
                            case 302: {
                                //  HttpURLConnection.HTTP_MOVED_TEMP 302
                                responseCode = 1302;
                                break;
                            }
                            case 403: {
                                responseCode = 14031;
                                if (response.headers() != null) {
                                    if (response.headers().containsKey("x-ufe-forbidden") ||
                                            response.headers().containsKey("X-UFE-Forbidden")) {
                                        responseCode = 1403;
                                    } else if (response.headers().containsKey("x-forbid-reason") ||
                                            response.headers().containsKey("X-Forbid-Reason")) {
                                        responseCode = 14030;
                                    }
                                }
                                break;
                            }
                            case 414: {
                                responseCode = 1414;
                                break;
                            }
                            case 418: {
                                responseCode = 1418;
                                break;
                            }
                            case 431: {
                                responseCode = 1431;
                                break;
                            }
                        }
                        if (responseCode != 0) {
                            RiskCommonReport.reportErrorWithUrl("risk_http_error_code",
                                    responseCode, requestUrl);
                        }
                        boolean isFollowRedirects = true;
                        // a yoda check is a 418 with "sec-yoda-check: true" and a JSON content type
                        if (response.statusCode() == 418) {
                            Map<String, String> responseHeaders = response.headers();
                            if (responseHeaders != null && responseHeaders.containsKey("sec-yoda-check")) {
                                String yodaCheck = responseHeaders.get("sec-yoda-check");
                                if (!TextUtils.isEmpty(yodaCheck) && yodaCheck.equals("true")
                                        && responseHeaders.containsKey("Content-Type")) {
                                    String contentType = responseHeaders.get("Content-Type");
                                    if (!TextUtils.isEmpty(contentType)
                                            && contentType.contains(DFPConfigs.getContentType(ContentType.application_json))) {
                                        isFollowRedirects = false;
                                    }
                                }
                            }
                        }

                        // Normal path: a response without headers is reported as bad, and so is a
                        // status of 400 or above with an empty body.
                        if (isFollowRedirects) {
                            if (response.headers() == null) {
                                RiskCommonReport.reportErrorWithUrl("risk_response_bad", 901,
                                        finalRequest != null ? finalRequest.url() : "");
                            } else {
                                byte[] result = response.result();
                                if ((result == null || result.length <= 0) && response.statusCode() >= 400) {
                                    RiskCommonReport.reportErrorWithUrl("risk_response_bad", 901,
                                            finalRequest != null ? finalRequest.url() : "");
                                }
                            }

                        } else {
                            // The body is decoded with the platform default charset; an empty
                            // body, or one that does not parse into a valid MtsiInfo, is reported
                            // as risk_parse_mtsi_fail.
                            byte[] result = response.result();
                            if (result != null && result.length > 0) {
                                MtsiInfo mtsiInfo = MtsiInfo.parse(new String(result));
                                if (mtsiInfo != null) {
                                    response.statusCode();
                                }
                                if (mtsiInfo != null && mtsiInfo.isValid()) {
                                    if (context != null) {
                                        // requestCode from the parsed body is handed to
                                        // YodaConfirm; the third argument is passed as null.
                                        YodaConfirm.interceptConfirm(context, mtsiInfo.requestCode, null);
                                    }
                                } else {
                                    RiskCommonReport.reportError("risk_parse_mtsi_fail", 901, 0, 100);
                                }
                            } else {
                                RiskCommonReport.reportError("risk_parse_mtsi_fail", 901, 0, 100);
                            }

                        }
                    }
                    return response;
                }
            });
        }
    }
