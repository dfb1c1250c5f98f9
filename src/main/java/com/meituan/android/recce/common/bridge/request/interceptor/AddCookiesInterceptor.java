/*
 * Copies the WebView CookieManager cookies for the request URL into a Cookie header, unless the
 * URL's path is on the app environment's no-cookie list, then forwards the rebuilt request.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.meituan.android.recce.RecceAppEnvProvider;
import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.common.bridge.request.exception.RequestException;
import com.meituan.android.recce.utils.AppUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;

/**
 * Add Cookie info to request header object.
 */
public class AddCookiesInterceptor extends RecceBaseInterceptor {
  @Override
  public final RawResponse doIntercept(Chain chain) throws IOException, RequestException {
    Request.Builder requestBuilder = chain.request().newBuilder();
    String url = chain.request().url();
    CookieManager cookieManager = CookieManager.getInstance();

    String cookie = cookieManager.getCookie(url);
    boolean skipCookie = false;

    // Stays null for an empty or non-hierarchical URL such as mailto:x, so such requests are
    // skipped only if the list itself contains null.
    String path = null;
    if (!TextUtils.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      if (uri.isHierarchical()) {
        path = uri.getPath();
      }
    }

    RecceAppEnvProvider appEnvProvider = RecceConfig.appEnvProvider;
    if (appEnvProvider != null) {
      List<String> noCookiePath = appEnvProvider.getNoCookiePath();
      if (noCookiePath != null) {
        // Matching is exact: with "/api/a" listed, "/api/a" is skipped but "/api/a/" still gets
        // cookies.
        skipCookie = noCookiePath.contains(path);
      }
    }

    if (!skipCookie) {
      if (!TextUtils.isEmpty(cookie)) {
        requestBuilder.addHeader("Cookie", cookie);
        if (AppUtils.isDebuggable(RecceConfig.getContext())) {
          Log.d("AddCookiesInterceptor", "Cookie: " + cookie);
        }
      }
    }
    // When no cookie is added, the request is still rebuilt from the builder with the original
    // URL.
    return chain.proceed(requestBuilder.build());
  }
}
