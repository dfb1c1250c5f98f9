/*
 * Declares the page-level callbacks a plugin receives for a web page, each given its
 * WebPageContext: load start, load, error, finish, bundle load, content size change and request
 * interception. onPageLoad and onInterceptRequest return a boolean to their caller.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import com.meituan.android.neohybrid.protocol.context.WebPageContext;

public interface WebPageLifeCycleObserver {
    void onPageStarted(WebPageContext webPageContext);

    boolean onPageLoad(WebPageContext webPageContext);

    void onPageError(WebPageContext webPageContext, int oldErrCode, String oldDescription);

    void onPageFinished(WebPageContext webPageContext, int newState, String url);

    void onBundleLoadFinished(WebPageContext webPageContext);

    void onContentViewSizeChange(WebPageContext webPageContext, int width, int height);

    boolean onInterceptRequest(WebPageContext webPageContext);
}
