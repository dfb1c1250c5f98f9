// Stand-in for the KNB bridge host: the page a JS call came from.
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public interface JsHost {
    Activity getActivity();

    Context getContext();

    WebView getWebView();

    String getUrl();

    /** Runs script in the page. */
    void loadJs(String js);
}
