package com.meituan.android.neohybrid.app.base.helper;

import android.webkit.WebSettings;

import com.meituan.android.neohybrid.protocol.container.ContainerKernel;
import com.meituan.android.neohybrid.protocol.helper.DocPrefetchHelper;

/**
 * Reports a "webview" kernel, and -1 for both measured sizes, because measure does nothing.
 */
class DocPrefetchHelperImpl$2 implements ContainerKernel {
    public final DocPrefetchHelper.Start session;

    public DocPrefetchHelperImpl$2(DocPrefetchHelper.Start start) {
        session = start;
    }

    @Override
    public final String getKernel() {
        return "webview";
    }

    @Override
    public final void measure(int width, int height) {
    }

    @Override
    public final int getMeasuredHeight() {
        return -1;
    }

    @Override
    public final int getMeasuredWidth() {
        return -1;
    }

    @Override
    public final String getUserAgent() {
        // Uses the platform's default WebView user agent for the session's context.
        return WebSettings.getDefaultUserAgent(session.context());
    }
}
