/*
 * Keeps a reference to the WebView given at construction.
 */
package com.sankuai.eh.component.web.module;

import android.webkit.WebView;

public class EHCompatJSLoader {
    public WebView webView;

    public EHCompatJSLoader(WebView webView) {
        this.webView = webView;
    }

}
