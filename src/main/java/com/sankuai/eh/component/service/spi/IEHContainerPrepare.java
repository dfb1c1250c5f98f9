/*
 * Service contract for web container preloading: start a first or a delayed preload, check
 * readiness for and take a prepared instance by string, add a query to a URL, and delete a
 * WebView.
 */
package com.sankuai.eh.component.service.spi;

import android.webkit.WebView;

import com.sankuai.meituan.android.knb.KNBWebCompat;

public interface IEHContainerPrepare {

    void startFirstPrepare();

    void startDelayPrepare(long delay);

    boolean isPrepareReady(String str);

    KNBWebCompat obtainPreparedInstance(String str);

    String appendPreparedQuery(String originUrl);


    boolean deleteUnusefulPrepareWebView(WebView webView);
}
