// Stands in for NeoHybrid's request interceptor contract: a response for a WebView request, or null to let it load.
package com.meituan.android.neohybrid.neo.offline;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface INeoInterceptRequest {
    NeoWebResourceResponse interceptRequest(WebView webView, WebResourceRequest request);
}
