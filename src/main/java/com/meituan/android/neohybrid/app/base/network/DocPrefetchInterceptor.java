/*
 * Interceptor for document prefetch requests, which are marked by a doc_prefetch=1 query
 * parameter; other requests pass through untouched. A marked request gets a user-agent header
 * built from the caller's neo_user_agent header, TitansWebManager.ua(), and the app name and
 * version. Every non-empty Set-Cookie header in its response is copied into the WebView
 * CookieManager under the request URL, so a WebView that later loads that page sees the same
 * cookies.
 */
package com.meituan.android.neohybrid.app.base.network;

import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import com.dianping.titansadapter.TitansWebManager;
import com.meituan.android.neohybrid.framework.Neo;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;

public class DocPrefetchInterceptor implements Interceptor {

    @NonNull
    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Uri uri = Uri.parse(request.url());
        // 预请求标记,doc_prefetch 为预请求
        String docPretch = uri.getQueryParameter("doc_prefetch");

        // Any other value, or a missing parameter, skips both the header and the cookie handling.
        if (!"1".equals(docPretch)) {
            return chain.proceed(builder.build());
        } else {
            // Parts are joined with spaces, e.g. "MyUA" with web UA "T" and app "app" version
            // "1.0" gives "MyUA T app/1.0".
            builder.addHeader("user-agent", request.header("neo_user_agent") + " " +
                    TitansWebManager.ua() + " " + Neo.appContext.appEnvProvider.getAppName() + "/" + Neo.appContext.appEnvProvider.getAppVersion());
        }
        RawResponse response = chain.proceed(builder.build());

        List<Header> headers = response.headers();
        // 添加cookie
        for (int i = 0; i < headers.size(); i++) {
            String headerKey = headers.get(i).a;
            // The header name is compared ignoring case, so "set-cookie" is matched too.
            if ("Set-Cookie".equalsIgnoreCase(headerKey)) {
                String cookie = headers.get(i).b;
                if (cookie != null && !cookie.isEmpty()) {

                    CookieManager cm = CookieManager.getInstance();
                    // Cookie acceptance is switched on for the app's WebViews before writing, and
                    // it stays on afterwards.
                    if (!cm.acceptCookie()) {
                        cm.setAcceptCookie(true);
                    }
                    String url = request.url().toString();

                    Log.d("DocPrefetchInterceptor", "Cookie拦截器开始拦截，url: " + url);

                    // The whole Set-Cookie value, attributes included, is written by one
                    // setCookie call for the request URL.
                    if (cookie.contains("; ")) {
                        cm.setCookie(url, cookie);
                        Log.d("DocPrefetchInterceptor", "成功拦截到Cookie，当前添加Cookie: " + cookie);
                    } else {
                        cm.setCookie(url, cookie);
                    }
                }
            }
        }

        return response;
    }
}
