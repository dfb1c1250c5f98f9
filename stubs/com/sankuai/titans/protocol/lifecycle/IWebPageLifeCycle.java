// Stand-in for Titans' web page events a plugin hears (web container engine).
package com.sankuai.titans.protocol.lifecycle;

import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;


import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.utils.WebResourceError;

public interface IWebPageLifeCycle {
    boolean onConsoleMessage(ITitansWebPageContext context, ConsoleMessage consoleMessage);

    boolean onWebOverrideUrlLoading(ITitansWebPageContext context, WebOverrideUrlLoadingParam param);

    void onWebReceivedError(ITitansWebPageContext context, WebResourceRequest request, WebResourceError error);

    void onWebReceivedHttpError(ITitansWebPageContext context, WebResourceRequest request, WebResourceResponse errorResponse);

    boolean onWebUrlLoad(ITitansWebPageContext context, WebUrlLoadParam param);
}
