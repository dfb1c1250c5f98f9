/*
 * Rewrites and signs outgoing Apache HttpClient requests in place before they are sent. process
 * first rebuilds an absolute URL from the original request line, the target host in the
 * HttpContext and the query of the wrapper's current URI, then asks RiskCommonParamUtils whether
 * that URL needs a risk check. If it does and the URL lacks csecversion, it adds common-parameter
 * headers, gathers the method, URL, User-Agent, encoding, content type and body bytes, and adds
 * every header the signing call returns. Finally it writes the URL back onto the RequestWrapper,
 * turned back into a relative path when the wrapper's URI has no host.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.net.Uri;
import android.text.TextUtils;

import com.android.internal.http.multipart.MultipartEntity;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.IOUtils;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.risk.mtretrofit.bean.User;
import com.meituan.android.risk.mtretrofit.monitor.log.LogTracker;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskCommonReport;
import com.meituan.android.risk.mtretrofit.utils.PassportUtils;
import com.meituan.android.risk.mtretrofit.utils.RiskCommonParamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

/**
 * Holds no state, so one instance can serve any number of requests; all the work happens in
 * process.
 */
@Deprecated
public class CandyHttpRequestInterceptor implements HttpRequestInterceptor {

    /**
     * Only RequestWrapper instances are handled, because the URI is replaced through setURI and
     * the first request line is read through getOriginal; other request types pass through
     * unchanged. A failed signing step is reported and logged, and the request is still sent.
     */
    @Override
    public final void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {

        if (!(request instanceof RequestWrapper)) {
            return;
        }

        // Sampled report that the interceptor ran; shouldSample decides which calls are counted.
        // It fires even when the context is null and nothing else changes.
        if (RiskCommonReport.shouldSample()) {
            RiskCommonReport.reportError("risk_intercept", 902, 0, 1);
        }
        final RequestWrapper newRequest = (RequestWrapper) request;
        // Start of the time later reported as risk_sig_consume, so that figure includes URL
        // rebuilding and common-parameter work, not only signing.
        long startTime = System.currentTimeMillis();
        // retURI stays null when the context is null, which makes the method return without
        // touching the request's URI.
        URI retURI = null;
        String retUrl = null;
        //convert signature
        if (request != null && context != null) {
            RequestWrapper requestWrapper = (RequestWrapper) request;

            URI uri = null;
            // targetHolder comes from the request line as first built, which may be only a path
            // such as /api/x?a=1. original comes from the wrapper's current URI and supplies only
            // the query used below.
            Uri targetHolder = Uri.parse(requestWrapper.getOriginal().getRequestLine().getUri());
            Uri original = Uri.parse(URI.create(requestWrapper.getURI().toASCIIString()).toASCIIString());
            Uri.Builder builder = original.buildUpon();
            if (TextUtils.isEmpty(targetHolder.getHost()) && context.getAttribute("http.target_host") != null) {

                String hostStr = ((HttpHost) context.getAttribute("http.target_host")).toURI();

                String getStr = targetHolder.toString();
                StringBuilder sb = new StringBuilder(hostStr);

                sb.append(getStr);
                targetHolder = Uri.parse(sb.toString());
            }

            String urlAll;
            // urlAll keeps scheme, host and path and drops everything from the first '?', so the
            // query can come from the current URI instead.
            if(TextUtils.isEmpty(targetHolder.getEncodedQuery())){
                urlAll = targetHolder.toString();
            } else {
                urlAll = targetHolder.toString().split("\\?")[0];
            }

            StringBuilder sb = new StringBuilder(urlAll);
            if(builder.build().getEncodedQuery() != null){
                sb.append("?");
                sb.append(builder.build().getEncodedQuery());
            }

            // URI.create throws IllegalArgumentException for a string it cannot parse; nothing in
            // process catches it, so the exception leaves the interceptor.
            uri = URI.create(sb.toString());
            String host = "";
            if (uri != null) {

                // The MKOriginHost header value, when present, becomes the fallback origin host
                // for the risk check. Both stay empty when neither lookup finds the header.
                if (request.containsHeader("MKOriginHost")) {
                    host = request.getFirstHeader("MKOriginHost").getValue();
                }
                String originHost = "";
                if (request.containsHeader("mkoriginhost")) {
                    originHost = request.getFirstHeader("mkoriginhost").getValue();
                } else {
                    originHost = host;
                }
                // needRiskCheck decides from the full ASCII URL and the origin host whether the
                // request gets common parameters and a signature. When it returns false, only the
                // rebuilt URI is applied.
                boolean isRisk = RiskCommonParamUtils.needRiskCheck(null, uri.toASCIIString(), originHost);
                if (isRisk) {
                    // 已带csecversion参数的请求不再重复签名
                    Boolean needSign = true;
                    // When csecversion is present, the duplicate is reported and retUrl is still
                    // set, so the URI is rewritten below but no headers are added.
                    Uri uritmp = Uri.parse(uri.toASCIIString());
                    if (uritmp != null) {
                        Set<String> paramsKey = uritmp.getQueryParameterNames();
                        if (paramsKey != null) {
                            if (paramsKey.contains("csecversion")) {
                                needSign = false;
                                RiskCommonReport.reportError("risk_intercept_h5_dup", 902, 0, 100);
                                retUrl = uri.toASCIIString();
                            }
                        }
                    }
                    if (needSign) {

                        if (RiskCommonReport.shouldSample()) {
                            RiskCommonReport.reportError("risk_intercept_sig", 902, 0, 1);
                        }
                        retUrl = uri.toASCIIString();
                        // Both user lookups pass the code 902 used throughout this interceptor,
                        // and their results go only to getCommonParams.
                        User passportUser = PassportUtils.getPassportUser(null, 902);
                        User ePassportUser = PassportUtils.getEpassportUser(null, 902);
                        if (!TextUtils.isEmpty(retUrl)) {

                            // Headers are copied into a map keyed by name for getCommonParams, so
                            // when a name repeats only its last value is kept.
                            HashMap<String, String> retHeaderMap = new HashMap<>();
                            Header[] allheaders = request.getAllHeaders();
                            if (allheaders != null) {
                                for (Header header : allheaders) {
                                    retHeaderMap.put(header.getName(), header.getValue());
                                }
                            }
                            // Each returned parameter replaces every header of the same name, so
                            // the request ends up with exactly one header per parameter name.
                            HashMap<String, String> paramMap = (HashMap<String, String>) RiskCommonParamUtils.getCommonParams(null, retHeaderMap, passportUser, ePassportUser, 902);
                            if (paramMap.size() > 0) {
                                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                                    request.removeHeaders(entry.getKey());
                                    request.addHeader(entry.getKey(), entry.getValue());
                                }
                            }
                            //填充完common 参数
                            //sign 转换后的URL
                            uri = URI.create(retUrl);
                            if (uri != null) {
                                //sign 阶段各类参数声明
                                String METHOD = null;
                                // The method defaults to GET only when the request line is
                                // missing.
                                if (request.getRequestLine() != null) {
                                    METHOD = request.getRequestLine().getMethod();
                                } else {
                                    METHOD = "GET";
                                }
                                String URL = uri.toASCIIString();
                                HttpEntity httpEntity;
                                String Content_Type = null;
                                // The content type comes first from the body entity. The
                                // Content-Type header is used only when the entity gives none, and
                                // text/html when both are empty.
                                if ((request instanceof HttpEntityEnclosingRequest) && (httpEntity = ((HttpEntityEnclosingRequest) request).getEntity()) != null && httpEntity.getContentType() != null) {
                                    Content_Type = httpEntity.getContentType().getValue();
                                }
                                String User_Agent = null;
                                String Content_Encoding = null;


                                if (request.getAllHeaders() != null) {
                                    // getLastHeader returns the last of several same-named
                                    // headers, so that value is what gets signed.
                                    Header header = request.getLastHeader("User-Agent");
                                    if (header != null) {
                                        User_Agent = header.getValue();
                                    }

                                    header = request.getLastHeader("Content-Encoding");
                                    if (header != null) {
                                        Content_Encoding = header.getValue();
                                    }

                                    header = request.getLastHeader("Content-Type");
                                    if (TextUtils.isEmpty(Content_Type) && header != null) {
                                        Content_Type = header.getValue();
                                    }
                                }
                                // An empty or missing Content-Encoding is passed to the signer as
                                // an empty string rather than null.
                                if (TextUtils.isEmpty(Content_Encoding)) {
                                    Content_Encoding = "";
                                }
                                if (TextUtils.isEmpty(Content_Type)) {
                                    Content_Type = "text/html";
                                }
                                byte[] tmByte = null;
                                // Body bytes are read only for requests that can carry an entity
                                // and have one; otherwise tmByte stays null for the signer.
                                if ((request instanceof HttpEntityEnclosingRequest) && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
                                    HttpEntity tmpHttpEntity = ((HttpEntityEnclosingRequest) request).getEntity();
                                    try {
                                        // Reading a non-repeatable entity here would consume it.
                                        // It is therefore replaced on the request with a
                                        // BufferedHttpEntity, which holds the content in memory
                                        // and can be read again when the request is sent.
                                        if (!((HttpEntityEnclosingRequest) request).getEntity().isRepeatable()) {

                                            BufferedHttpEntity eh = new BufferedHttpEntity(((HttpEntityEnclosingRequest) request).getEntity());

                                            ((HttpEntityEnclosingRequest) request).setEntity(eh);
                                            tmpHttpEntity = eh;
                                        }
                                        InputStream tmpInputStream = null;
                                        try {
                                            tmpInputStream = tmpHttpEntity.getContent();
                                            // The whole body is copied into memory, so its size
                                            // sets the memory used per signed request.
                                            tmByte = IOUtils.toByteArray(tmpInputStream);

                                        } catch (Exception e) {
                                            MTGuardLog.setErrorLogan(e);
                                            MTGuardLog.setErrorLogan(e);
                                            try {
                                                // Fallback when reading the content stream fails: a
                                                // repeatable MultipartEntity is written through
                                                // writeTo into a buffer presized to its reported
                                                // content length.
                                                if ((tmpHttpEntity instanceof MultipartEntity) && tmpHttpEntity.isRepeatable()) {
                                                    long length = tmpHttpEntity.getContentLength();
                                                    ByteArrayOutputStream outputBody = new ByteArrayOutputStream((int) length);
                                                    ((MultipartEntity) tmpHttpEntity).writeTo(outputBody);
                                                    tmByte = outputBody.toByteArray();
                                                }
                                            } catch (IOException readError) {
                                                MTGuardLog.setErrorLogan(readError);
                                            }
                                        } finally {
                                            // The stream is closed whether or not reading
                                            // succeeded; a close failure is only logged.
                                            if (tmpInputStream != null) {
                                                try {
                                                    tmpInputStream.close();
                                                } catch (IOException closeError) {
                                                    MTGuardLog.setErrorLogan(closeError);
                                                }
                                            }
                                        }
                                    } catch (IOException e) {
                                        // An IOException from buffering the entity is logged, and
                                        // signing continues with tmByte still null.
                                        MTGuardLog.setErrorLogan(e);
                                    }
                                }


                                Map<String, String> tmpMap = null;
                                try {
                                    // The signer receives method, full URL, User-Agent (possibly
                                    // null), encoding, content type and body bytes, and returns
                                    // headers to add. An exception leaves tmpMap null.
                                    tmpMap = MTGuard.requestSignatureForBabelV4(METHOD, URL, User_Agent, Content_Encoding, Content_Type, tmByte);

                                } catch (Exception e) {
                                    LogTracker.log("signature-okhttp3", "signature exception = " + e.getMessage());
                                }
                                // A non-empty result is applied even if it lacks mtgsig; a missing
                                // or empty mtgsig only triggers a failure report. Each returned
                                // key replaces existing headers of that name.
                                if (tmpMap != null && tmpMap.size() > 0) {
                                    if (TextUtils.isEmpty(tmpMap.get("mtgsig"))) {
                                        RiskCommonReport.reportError("risk_sig_fail", 902, 0, 100);
                                    }
                                    for (Map.Entry<String, String> entry : tmpMap.entrySet()) {
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        request.removeHeaders(key);
                                        request.addHeader(key, value);
                                    }
                                } else {
                                    // A null or empty result is reported as a failure, and the
                                    // request goes out with the common-parameter headers only.
                                    RiskCommonReport.reportError("risk_sig_fail", 902, 0, 100);
                                }

                            }
                        }
                    }
                    // Elapsed time since startTime is reported for a sample of signed requests;
                    // duplicates that skipped signing are not timed.
                    if (needSign && RiskCommonReport.shouldSample()) {
                        RiskCommonReport.reportError("risk_sig_consume", 902, System.currentTimeMillis() - startTime, 1);
                    }
                    // In both branches retUrl was taken from uri, so the URL text itself is not
                    // changed by signing.
                    if (!TextUtils.isEmpty(retUrl)) {
                        uri = URI.create(retUrl);
                    }
                }
            }
            // For requests that need no risk check, retURI is still the rebuilt URL from above, so
            // the wrapper's URI is replaced anyway.
            retURI = uri;
        }

        // Reached with null only when the context is null.
        if (retURI == null) {
            return;
        }
        // A wrapper URI without a host means the request goes out with a relative URI, so the
        // rebuilt absolute URI is cut back to path and query.
        if (TextUtils.isEmpty(newRequest.getURI().getHost())) {
            String retStr = retURI.toASCIIString();
            if (TextUtils.isEmpty(retURI.getPath()))
                retStr = retURI.getRawQuery() == null ? "/" : "/?" + Uri.parse(retURI.toASCIIString()).getEncodedQuery();
            else
                retStr = "/" + retStr.split("//", 2)[1].split("/", 2)[1];
            retURI = URI.create(retStr);
        }
        // The header changes above act on the request directly, so only the URI needs setting
        // here.
        newRequest.setURI(retURI);
    }

}
