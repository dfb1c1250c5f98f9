/*
 * Runs the request first, then copies each set-cookie response header into the WebView
 * CookieManager under the request URL. When a cookie names a matching domain, it is stored under
 * that domain too, and the store is flushed afterwards so the cookies persist.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.meituan.android.recce.common.bridge.request.exception.RequestException;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stores the cookies from "set-cookie" response headers in the CookieManager,
 * for the request url and for any domain given in the cookie.
 */
public class ReceivedCookiesInterceptor extends RecceBaseInterceptor {
  @Override
  public final RawResponse doIntercept(Chain chain) throws IOException, RequestException {
    RawResponse response = chain.proceed(chain.request());
    List<Header> headers = response.headers();
    CookieManager cookieManager = CookieManager.getInstance();
    if (headers != null && headers.size() > 0) {
      for (Header header : headers) {
        String name = header.a;
        if (!TextUtils.isEmpty(name)) {
          // Header names are compared case-insensitively, so Set-Cookie and SET-COOKIE both match.
          if (TextUtils.equals(name.toLowerCase(Locale.getDefault()), "set-cookie")) {
            String value = header.b;
            if (!TextUtils.isEmpty(value)) {
              // The split is on the two-character sequence semicolon-comma, so a header with no
              // such pair is stored as a single cookie string.
              String[] values = value.split(";,");
              if (values.length > 0) {
                cookieManager.removeExpiredCookie();
                String url = chain.request().url();
                for (String s : values) {
                  cookieManager.setCookie(url, s);
                  Log.d("ReceivedCookies", "set-cookie url: " + url);
                  String[] domainValues = s.split(";");
                  for (String domainValue : domainValues) {
                    // Each attribute is split on '=', so "Domain=.example.com" gives ["Domain",
                    // ".example.com"]; the untrimmed second part is used as the storage key.
                    String[] domainPair = domainValue.split("=");
                    if (domainPair.length > 1
                        && !TextUtils.isEmpty(domainPair[0])
                        && TextUtils.equals(
                            "domain", domainPair[0].trim().toLowerCase(Locale.getDefault()))
                        && !TextUtils.isEmpty(domainPair[1])
                        && domainMatches(url, domainPair[1])) {
                      cookieManager.setCookie(domainPair[1], s);
                      Log.d("ReceivedCookies", "set-cookie url: " + domainPair[1]);
                    }
                  }
                }
              }
            }
          }
        }
      }

      // Flush runs whenever there were any headers, even if none were set-cookie.
      cookieManager.flush();
    }
    return response;
  }

  /**
   * Matches when the domain, trimmed, lowercased and stripped of one leading dot, equals the URL
   * host or is a dot-separated suffix of it: host api.example.com matches .example.com, but
   * badexample.com does not.
   */
  private static boolean domainMatches(String url, String domain) {
    String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
    if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
      return false;
    }
    String d = domain.trim().toLowerCase(Locale.ROOT);
    if (d.startsWith(".")) {
      d = d.substring(1);
    }
    String h = host.toLowerCase(Locale.ROOT);
    return !d.isEmpty() && (h.equals(d) || h.endsWith("." + d));
  }
}
