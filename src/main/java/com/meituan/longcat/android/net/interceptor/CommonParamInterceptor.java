/*
 * Rewrites each outgoing request with identity and auth headers before passing it down the chain.
 * It sends the stored token, the user id and device uuid, the device brand and model, fixed
 * language and region values, and the build channel property. Login data is read from LoginManager
 * on every request, so a change takes effect on the next call.
 */
package com.meituan.longcat.android.net.interceptor;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.mmpaas.MMPaaS;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.utils.CommonUtil;
import com.meituan.longcat.android.utils.EnvUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public class CommonParamInterceptor implements Interceptor {
    public final Context context;

    public CommonParamInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url();
        Request.Builder newBuilder = request.newBuilder();
        HashMap hashMap = new HashMap();
        String uuid = CommonUtil.getUuid(this.context);
        String userId = LoginManager.instance.getUserId();
        hashMap.put("platform", "android");
        hashMap.put("appVersion", "1.10.8");
        hashMap.put("version_name", "1.10.8");
        hashMap.put("uuid", uuid);
        boolean hasUserIdParam = false;
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty("userId")) {
                try {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        Set<String> queryParameterNames = uri.getQueryParameterNames();
                        if (queryParameterNames != null && queryParameterNames.contains("userId")) {
                            hasUserIdParam = true;
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
        if (!hasUserIdParam) {
            hashMap.put("userId", userId);
        }
        // Only this header depends on isLoggedIn and sends "" when logged out; access-token,
        // Authorization and the passport_token_key cookie below send the stored token whatever the
        // passport state.
        newBuilder.addHeader("token", LoginManager.instance.isLoggedIn() ? LoginManager.instance.getToken() : "");
        newBuilder.addHeader("userId", userId);
        newBuilder.addHeader("uuid", uuid);
        // Build.BRAND and Build.MODEL can be null, and each is sent as "" in that case so the
        // header still has a value.
        String brand = Build.BRAND;
        if (brand == null) {
            brand = "";
        }
        newBuilder.addHeader("deviceBrand", brand);
        String model = Build.MODEL;
        newBuilder.addHeader("deviceModel", model != null ? model : "");
        newBuilder.addHeader("access-token", LoginManager.instance.getToken());
        newBuilder.addHeader("Authorization", LoginManager.instance.getToken());
        newBuilder.addHeader("X-Client-Language", "zh");
        newBuilder.addHeader("Cookie", "passport_token_key=" + LoginManager.instance.getToken());
        newBuilder.addHeader("Long_Cat_Region_Key", "0");
        // Read from the build prop service on every request, with "official" as the default value.
        String channel = String.valueOf(MMPaaS.instance.getPropService("build").getProp("channel", "official"));
        newBuilder.addHeader("channel", channel);
        Objects.requireNonNull(EnvUtils.getInstance());
        // The URL is set back unchanged, so only the headers differ from the original request.
        newBuilder.url(url);
        return chain.proceed(newBuilder.build());
    }
}
