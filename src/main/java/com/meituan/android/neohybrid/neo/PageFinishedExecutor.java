/*
 * Wraps a page-finished event, the WebView and its URL, as a PluginExecutor that forwards both to
 * each plugin's onPageFinished; NeoPluginManager.onPageFinished iterates directly instead of using
 * it.
 */
package com.meituan.android.neohybrid.neo;

import android.webkit.WebView;

public final class PageFinishedExecutor implements NeoPluginManager.PluginExecutor {

    public final WebView webView;

    public final String url;

    public PageFinishedExecutor(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public final void execute(NeoPlugin plugin) {
        WebView webView = this.webView;
        String url = this.url;
        int defaultCode = NeoPluginManager.DEFAULT_CODE;
        plugin.onPageFinished(webView, url);
    }
}
