/*
 * Exposes the bridge manager to page JavaScript in a WebView. call returns a bridge's immediate
 * result as a string. callAsync also returns an immediate result, and later pushes the final
 * result back into the page by evaluating a neo_bridge.callAsync script.
 */
package com.meituan.android.neohybrid.kernel.webview;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.BridgeManager;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

@Keep
public class NeoBridgeWebViewJsHandler {
    private final BridgeManager mBridgeManager;

    private final ContainerContext mContainerContext;

    private final WebView mWebView;

    public NeoBridgeWebViewJsHandler(ContainerContext containerContext, WebView webView) {
        mContainerContext = containerContext;
        mBridgeManager = containerContext.getAppContext().getBridgeManager();
        mWebView = webView;
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    @Keep
    public String call(@NonNull String bridgeName, @NonNull String bizCode, @Nullable String params) {
        // Runs with no callback, so only the immediate result reaches the page.
        return mBridgeManager.createBridgeCommand(bridgeName).execute(mContainerContext, bizCode, params, null).toString();
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    @Keep
    public String callAsync(@NonNull String bridgeName, @Nullable String bridgeRequestCode, @Nullable String params) {
        return mBridgeManager.createBridgeCommand(bridgeName).execute(mContainerContext, bridgeRequestCode, params, returnValue -> evaluateCallResult(returnValue)).toString();
    }

    private static void onEvaluated(String value) {

    }

    public void evaluateCallResult(JsonObject returnValue) {
        // Each value is inserted as its JSON text, so strings arrive quoted and nested objects
        // stay literal. For example, code 0, message ok, options {} and data {"a":1} give
        // javascript:neo_bridge.callAsync(0,"ok",{},{"a":1}). All four keys must be present.
        String script = String.format("javascript:neo_bridge.callAsync(%d,%s,%s,%s)",
                returnValue.get("code").getAsInt(),
                returnValue.get("message").toString(),
                returnValue.get("options").toString(),
                returnValue.get("data").toString());
        // The script's return value is handed to onEvaluated, which discards it.
        mWebView.evaluateJavascript(script, value -> onEvaluated(value));
    }
}
