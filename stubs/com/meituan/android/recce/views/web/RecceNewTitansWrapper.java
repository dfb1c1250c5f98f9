// Stands in for Recce's web view on the new Titans container; that container is not part of this build, so an Android WebView shows the page.
package com.meituan.android.recce.views.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RecceNewTitansWrapper extends RecceWebViewImpl {
    public final WebView webView;

    public RecceNewTitansWrapper(Context context) {
        super(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (getOnLoadEndCallback() != null) {
                    getOnLoadEndCallback().onLoadEnd();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (getOnErrorCallback() != null) {
                    getOnErrorCallback().onError(description);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onAfterUpdateTransaction() {
        if (getHTML() != null) {
            webView.loadDataWithBaseURL(BLANK_URL, getHTML(), HTML_MIME_TYPE, HTML_ENCODING, null);
            setHTML(null);
        } else if (isPendingLoad() && getUrl() != null) {
            webView.loadUrl(getUrl());
            setPendingLoad(false);
        }
    }
}
