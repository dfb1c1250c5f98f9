/*
 * Wraps another WebViewClient and forwards each overridden callback to it unchanged, except when
 * the render process dies: the prepare service first gets a chance to discard the crashed WebView
 * if it was an unneeded preloaded one, and only otherwise does the delegate decide. Callbacks not
 * overridden here, such as shouldInterceptRequest, keep WebViewClient's own behaviour and never
 * reach the delegate.
 */
package com.sankuai.eh.component.web.module;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.sankuai.eh.component.service.prepare.EHContainerPrepareManager;

/** description: WebViewClient 代理类。渲染进程崩溃时先清理无用的预加载 WebView */

public class EHWebViewClient extends WebViewClient {
    public WebViewClient delegate;

    /**
     * A null client is replaced with a plain WebViewClient, so delegate is non-null after
     * construction and every forward has a target.
     */
    public EHWebViewClient(WebViewClient client) {
        if (client != null) this.delegate = client;
        else this.delegate = new WebViewClient();
    }

    @Override
    @TargetApi(26)
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returning true tells WebView the app handled the crash, so the process is not killed;
        // this happens only when the prepare service removed the view. Otherwise the delegate's
        // answer is used, and a plain WebViewClient returns false.
        if (EHContainerPrepareManager.prepareService.deleteUnusefulPrepareWebView(view)) {
            return true;
        }
        return delegate.onRenderProcessGone(view, detail);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    @RequiresApi(24)
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        delegate.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        delegate.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    @TargetApi(23)
    public final void onReceivedHttpError(
            WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        delegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler goes to the delegate unchanged, so proceeding or cancelling on an SSL error
        // is entirely the delegate's choice.
        delegate.onReceivedSslError(view, handler, error);
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return delegate.shouldOverrideKeyEvent(view, event);
    }
}
