/*
 * Gives empty defaults for every web page callback so a plugin overrides only what it needs. Only
 * onPageError, onPageFinished and onBundleLoadFinished can be overridden; the other four methods
 * are final.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import com.meituan.android.neohybrid.protocol.context.WebPageContext;

public class WebPageLifeCycleObserverAdapter implements WebPageLifeCycleObserver {
    @Override
    public final void onPageStarted(WebPageContext webPageContext) {
    }

    /**
     * Final and fixed to false, as is onInterceptRequest, so no adapter subclass can return true
     * from either method.
     */
    @Override
    public final boolean onPageLoad(WebPageContext webPageContext) {
        return false;
    }

    @Override
    public void onPageError(WebPageContext webPageContext, int oldErrCode, String description) {
    }

    @Override
    public void onPageFinished(WebPageContext webPageContext, int newState, String jsonMsg) {
    }

    @Override
    public void onBundleLoadFinished(WebPageContext webPageContext) {
    }

    @Override
    public final void onContentViewSizeChange(WebPageContext webPageContext, int right, int left) {
    }

    @Override
    public final boolean onInterceptRequest(WebPageContext webPageContext) {
        return false;
    }
}
