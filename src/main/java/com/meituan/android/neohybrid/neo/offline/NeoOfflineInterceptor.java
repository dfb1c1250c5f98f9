/*
 * Serves WebView resource requests from local storage. Each request URL is reduced to a key and
 * looked up in the Neo offline store. If that misses and the delegate's options enable presets,
 * the same key is looked up among the OfflineCenter preset resources. A found response is logged
 * and returned, and null means no local resource was found. Exceptions are reported and swallowed,
 * so interception never throws out to the WebView.
 */
package com.meituan.android.neohybrid.neo.offline;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dianping.titans.offline.OfflineCenter;
import com.dianping.titans.offline.entity.OfflineRuleItem;
import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.neo.report.NeoAnalyseUtils;
import com.meituan.android.neohybrid.neo.report.NeoLogger;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;

import java.io.InputStream;
import java.util.Map;

public final class NeoOfflineInterceptor implements INeoInterceptRequest {
    /**
     * Supplies the delegate options that hold the preset switch, and serves as the context passed
     * to every report.
     */
    public final NeoCompat neoCompat;

    public NeoOfflineInterceptor(NeoCompat neoCompat) {
        this.neoCompat = neoCompat;
    }

    @Override
    public final NeoWebResourceResponse interceptRequest(WebView webView, WebResourceRequest request) {
        NeoCompat compat = neoCompat;

        NeoWebResourceResponse result = null;
        try {
            String url = request.getUrl().toString();
            if (!TextUtils.isEmpty(url)) {
                // getPresetResponse derives its key with this same function, so both stores are
                // queried with an identical key.
                String key = NeoOfflineUtils.getUrlKey(Uri.parse(url));
                NeoWebResourceResponse offlineResponse = NeoOffline.getResource(key);
                if (offlineResponse == null) {
                    // Presets are tried only when the offline store has nothing, so an offline
                    // entry always takes precedence over a preset for the same key.
                    if (compat.delegate.options.presetEnabled) {
                        offlineResponse = getPresetResponse(url);
                        if (offlineResponse != null) {
                            // Reported with the key so that preset hits can be told apart from
                            // offline-store hits.
                            NeoReportUtils.reportMessage(compat, "neo_preset", key);
                        }
                    }
                }
                NeoLogger.log("interceptRequest, url: " + url + ", offline resource is exist: " + (offlineResponse != null), "NeoOffline");
                // 只有日志成功输出后才返回离线资源
                result = offlineResponse;
            }
        } catch (Exception e) {
           // Any exception, whether from URL parsing, lookup or logging, leaves result null, so no
           // partly built response is returned.
           NeoAnalyseUtils.reportException(e, "NeoOffline_shouldInterceptRequest", null);
        }

        return result;
    }

    /**
     * Returns null unless every step yields something: a non-empty URL, an OfflineCenter instance,
     * a non-empty key, a rule item, a stream, non-empty bytes and a non-empty header map. The mime
     * type is not checked and may be null.
     */
    private NeoWebResourceResponse getPresetResponse(String str) {
        NeoWebResourceResponse result = null;

        if (!TextUtils.isEmpty(str)) {
            OfflineCenter instance = OfflineCenter.getInstance();
            if (instance != null) {
                String key = NeoOfflineUtils.getUrlKey(Uri.parse(str));
                if (!TextUtils.isEmpty(key)) {
                    OfflineRuleItem intercept = instance.getPresetResource(key);
                    if (intercept != null) {
                        InputStream resourceStream = intercept.getResourceStream();
                        if (resourceStream != null) {
                            byte[] bytes = NeoOfflineUtils.readBytes(resourceStream);
                            Map<String, String> headers = intercept.getHeaders();
                            String mime = intercept.getMime();
                            // For example, a preset with content but an empty header map is
                            // rejected, and the method returns null.
                            if (bytes != null && bytes.length > 0 && headers != null && !headers.isEmpty()) {
                                result = new NeoWebResourceResponse(mime, headers, bytes);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
