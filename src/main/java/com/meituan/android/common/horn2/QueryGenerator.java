/*
 * Builds the constant URL query sent with config requests and keeps it in cached, so later calls
 * reuse it. build blocks on InnerHorn.getConfiguration, gathers device, app, package, token, ABI
 * and UUID values, and keeps package name and token in HornUtils static fields. It then joins the
 * values into an encoded query and logs it. buildSourceQuery and buildSuffixedQuery append to that
 * same cached string.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.horn.HornConfiguration;
import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.extra.uuid.IUUIDListener;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.sankuai.common.utils.ProcessUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

class QueryGenerator {

    public String cached;

    public QueryGenerator() {
    }

    @NonNull
    public final String build() {
        if (cached != null) {
            return cached;
        }

        Map<String, Object> params = new HashMap<>();
        // Blocks until the configuration latch is released; requireNonNull throws if configuration
        // is still null then.
        HornConfiguration config = InnerHorn.getConfiguration();
        Objects.requireNonNull(config);

        params.put("sdkVersion", "0.4.0.38-mt");
        params.put("deviceType", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
        Context context = InnerHorn.appContext;
        params.put("appVersion", HornUtils.getAppVersion(context));
        // A failed lookup stores "", which keeps isEmpty true, so the next build tries again.
        if (TextUtils.isEmpty(HornUtils.cachedValue)) {
            String packageName;
            if (context != null) {
                try {
                    packageName = context.getPackageName();
                } catch (Throwable throwable) {
                    packageName = "";
                }
            } else {
                packageName = "";
            }
            HornUtils.cachedValue = packageName;
        }
        params.put("packageName", HornUtils.cachedValue);
        if (TextUtils.isEmpty(HornUtils.cachedExtraValue)) {
            String hornToken;
            if (context != null) {
                try {
                    // A missing metaData bundle throws inside the try and ends as a reported error
                    // with an empty token.
                    hornToken = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                            .getString("horn_token");
                } catch (Throwable throwable) {
                    HornUtils.reporter.reportError(throwable);
                    hornToken = "";
                }
            } else {
                hornToken = "";
            }
            HornUtils.cachedExtraValue = hornToken;
        }
        String token = HornUtils.cachedExtraValue;
        // A missing horn_token entry makes getString return null, and null is sent here as an
        // empty token.
        params.put("token", !TextUtils.isEmpty(token) ? token : "");
        params.put("is64", ProcessUtils.is64Bit());
        params.put("version", "v1");

        String id = null;
        HornConfiguration configuration = InnerHorn.getConfiguration();
        // If the UUID service has no cached id, fetching is only started; its listener ignores the
        // result, so this query and its cached copy carry no id.
        if (configuration.getUUIDService() != null) {
            id = configuration.getUUIDService().loadUUIDFromSelfCache(context);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        } else if (configuration.getUUIDService() != null) {
            configuration.getUUIDService().getUUID(context, new IUUIDListener() {
                @Override
                public void notify(Context context, String id) {
                    // 不刷配置
                }
            });
        }

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // HashMap order is unspecified, so parameter order in the query is not fixed. Both sides
        // are form-encoded, for example "Pixel 7" becomes "Pixel+7".
        for (String key : params.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            // String.valueOf turns the is64 Boolean into "true" or "false".
            sb.append(URLEncoder.encode(key)).append('=').append(URLEncoder.encode(String.valueOf(params.get(key))));
        }
        cached = sb.toString();

        TraceLog log = new TraceLog(TraceLogNode.CONST_QUERY);
        log.type = "inner_logic";
        log.addExtra("constQuery", cached);
        Inner.log(log.toString());

        return cached;
    }

    /**
     * Not cached, because process name and source are appended fresh on each call, for example
     * "...&source=register".
     */
    public final String buildSourceQuery(@NonNull String source) {
        return build() +
                "&processName=" +
                URLEncoder.encode(ProcessUtils.getCurrentProcessName()) +
                "&source=" +
                URLEncoder.encode(source);
    }

    /**
     * The suffix is appended raw and the flag as text: suffix "abc" with json true yields cached +
     * "abctrue", and a null suffix adds "null".
     */
    @NonNull
    public final String buildSuffixedQuery(@Nullable String suffix, boolean json) {
        return build() +
                suffix +
                json;
    }
}
