/*
 * Appends shared query parameters from the app environment provider to each outgoing URL, filling
 * only keys that are absent or empty, then forwards a request rebuilt with the new URL. With no
 * provider installed, the URL is left as is.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.recce.RecceAppEnvProvider;
import com.meituan.android.recce.RecceConfig;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * 添加公用参数
 */
public class CommonQueryParamsInterceptor implements Interceptor {

    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request request;

        String url = originalRequest.url();
        RecceAppEnvProvider envProvider = RecceConfig.appEnvProvider;
        if (envProvider != null) {
            Uri originalUri = Uri.parse(url);
            Uri.Builder uriBuilder = originalUri.buildUpon();

            // getQueryParameter returns the first value, so a URL carrying an empty ci= gets a
            // second ci appended rather than replaced; the same holds for each key below.
            String uri_ci = originalUri.getQueryParameter("ci");
            if (TextUtils.isEmpty(uri_ci)) {
                long ci = 0;

                // A null or non-numeric city id throws NumberFormatException and leaves ci at 0.
                try {
                    ci = Long.parseLong(envProvider.getCityId());
                } catch (NumberFormatException e) {
                } // ignore exception

                // Non-positive ids become an empty value: "0" or "-5" yields ci=, while "12"
                // yields ci=12.
                if (ci <= 0) {
                    uri_ci = "";
                } else {
                    uri_ci = String.valueOf(ci);
                }

                uriBuilder.appendQueryParameter("ci", uri_ci);
            }

            String uri_uuid = originalUri.getQueryParameter("uuid");
            if (TextUtils.isEmpty(uri_uuid)) {
                uriBuilder.appendQueryParameter("uuid", envProvider.getUuid());
            }

            String uri_versionName = originalUri.getQueryParameter("version_name");
            if (TextUtils.isEmpty(uri_versionName)) {
                uriBuilder.appendQueryParameter("version_name", envProvider.getAppVersion());
            }

            String uri_utmTerm = originalUri.getQueryParameter("utm_term");
            if (TextUtils.isEmpty(uri_utmTerm)) {
                // utm_term repeats the app version used for version_name, and utm_content below
                // repeats the uuid.
                uriBuilder.appendQueryParameter("utm_term", envProvider.getAppVersion());
            }

            String uri_utmMedium = originalUri.getQueryParameter("utm_medium");
            if (TextUtils.isEmpty(uri_utmMedium)) {
                uriBuilder.appendQueryParameter("utm_medium", "android");
            }

            String uri_utmContent = originalUri.getQueryParameter("utm_content");
            if (TextUtils.isEmpty(uri_utmContent)) {
                uriBuilder.appendQueryParameter("utm_content", envProvider.getUuid());
            }

            String uri_utmSource = originalUri.getQueryParameter("utm_source");
            if (TextUtils.isEmpty(uri_utmSource)) {
                uriBuilder.appendQueryParameter("utm_source", envProvider.getAppChannel());
            }

            // Unlike the other keys, zone_user_id is skipped entirely when the provider has no
            // user id, so no empty value is sent.
            String zoneUserId = envProvider.getUserId();
            String uriZoneUserId = originalUri.getQueryParameter("zone_user_id");
            if (TextUtils.isEmpty(uriZoneUserId) && !TextUtils.isEmpty(zoneUserId)) {
                uriBuilder.appendQueryParameter("zone_user_id", zoneUserId);
            }

            url = uriBuilder.toString();
        }

        // The request is rebuilt on every call, even when the provider is missing and the URL is
        // unchanged.
        request = originalRequest.newBuilder().url(url).build();
        return chain.proceed(request);
    }
}
