/*
 * Base for local bridge handlers. Subclasses implement handle() using args and context, then reply
 * through sendCallback, which runs a page-side callback script in the context's WebView.
 */
package com.sankuai.eh.component.web.bridge.local;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.sankuai.android.share.util.ShareActionRunnable;
import com.sankuai.eh.component.service.utils.JSON;
import com.sankuai.eh.component.service.utils.thread.EHWorker;
import com.sankuai.eh.component.web.module.EHCmpContext;

public abstract class EHLocalJsHandler {
    public JsonObject args;
    public EHCmpContext context;

    public abstract void handle();

    /**
     * The callbackId from args, or "" if absent, is quoted, and callbackStr is inserted raw, so it
     * must already be a JavaScript expression such as a JSON object string. Nothing is sent when
     * context or its webView is null.
     */
    public final void sendCallback(String callbackStr) {
        String callbackId = JSON.getString(JSON.getMember(args, "callbackId"), "");
        String callbackJs = String.format("javascript:" +
                "window.ehcNativeCallbackObj && window.ehcNativeCallbackObj.callback && " +
                "window.ehcNativeCallbackObj.callback('%s', %s)", callbackId, callbackStr);
        if (context != null && context.webView != null) {
            // evaluateJavascript runs directly only on the main looper's thread; otherwise the
            // script is posted to the EHWorker handler.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                context.webView.evaluateJavascript(callbackJs, null);
            } else {
                // 非主线程时切到worker线程执行
                EHWorker.getInstance().handler.post(new ShareActionRunnable(this, callbackJs, 1));
            }
        }
    }
}
