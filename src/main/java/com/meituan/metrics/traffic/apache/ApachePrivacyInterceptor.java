/*
 * Checks each outgoing Apache HttpClient request against PrivacyUtil and either aborts it with
 * PrivacyForbiddenException or points it at a different URI, while leaving responses untouched.
 * onWrapper registers the same instance as both a request and a response interceptor on a
 * DefaultHttpClient. It then appends an ApacheCandyInterceptor after it, so in request processing
 * the privacy check runs before that interceptor.
 */
package com.meituan.metrics.traffic.apache;

import androidx.annotation.Keep;

import com.meituan.metrics.traffic.reflection.ReflectWrapper;
import com.meituan.privacy.PrivacyUtil;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

/**
 * 对Apache的网络请求进行隐私拦截
 */
@Keep
public class ApachePrivacyInterceptor implements HttpRequestInterceptor, HttpResponseInterceptor, ReflectWrapper {

    @Override
    public void onWrapper(Object object) {
        // Any object other than a DefaultHttpClient is ignored, so no interceptors are added for
        // it.
        if (object instanceof DefaultHttpClient) {
            DefaultHttpClient defaultHttpClient = (DefaultHttpClient) object;
            defaultHttpClient.addRequestInterceptor(this);
            defaultHttpClient.addResponseInterceptor(this);
            defaultHttpClient.addRequestInterceptor(new ApacheCandyInterceptor());
        }
    }

    /**
     * 对隐私请求进行检查：禁止时抛出异常，需要重定向时修改请求的URI
     *
     * @param request request
     * @param context context
     * @throws HttpException HttpException
     * @throws IOException   IOException
     */
    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        // 隐私检查不可用时不处理
        if (!PrivacyUtil.isAvailable()) {
            return;
        }
        if (request instanceof HttpUriRequest) {
            HttpUriRequest req = (HttpUriRequest) request;
            HttpUriRequest httpRequestBase = req;
            // When the client has wrapped the request, the wrapper's URI can differ from the one
            // the caller built, for example when it has been rewritten to relative form. The check
            // therefore reads the URI from the original request when that original is an
            // HttpRequestBase.
            if (req instanceof RequestWrapper) {
                RequestWrapper wrapped = (RequestWrapper) req;
                if (wrapped.getOriginal() instanceof HttpRequestBase) {
                    httpRequestBase = (HttpRequestBase) wrapped.getOriginal();
                }
            }
            URI uri = httpRequestBase.getURI();
            // A request with no URI skips the check and goes out as it is.
            if (uri == null) {
                return;
            }
            // 该地址是否需要隐私检查
            if (PrivacyUtil.shouldCheck(httpRequestBase.getURI())) {
                URI requestUri = httpRequestBase.getURI();
                PrivacyUtil.Result result = PrivacyUtil.check(3, requestUri == null ? null : requestUri.toString());
                // A result type of 2 aborts execution. A result type of 1 rewrites the URI only
                // when the request itself is a RequestWrapper; in any other case the request
                // continues unchanged.
                if (result.type == 2) {
                    // 拦截请求
                    throw new PrivacyForbiddenException();
                } else if (result.type == 1 && request instanceof RequestWrapper) {
                    // 重定向请求
                    RequestWrapper wrapper = (RequestWrapper) request;
                    // The new URI is set on the wrapper, not on the original request. URI.create
                    // throws IllegalArgumentException if result.url is not a valid URI.
                    wrapper.setURI(URI.create(result.url));
                }
            }
        }
    }

    /**
     * This method is registered in onWrapper but does nothing with the response.
     */
    @Override
    public void process(HttpResponse httpResponse, HttpContext httpContext) {
        // 不对返回做拦截和修改
    }

    /**
     * 隐私没有授权拒绝请求,会拦截,抛出PrivacyForbiddenException()
     */
    public static class PrivacyForbiddenException extends HttpException {

        /**
         * Because this extends HttpException, callers of DefaultHttpClient.execute receive it as
         * the cause of a ClientProtocolException.
         */
        public PrivacyForbiddenException() {
            super("CIPPrivacy forbid request");
        }
    }
}
