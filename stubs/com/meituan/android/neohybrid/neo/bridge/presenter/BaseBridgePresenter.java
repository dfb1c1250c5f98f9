// Stands in for NeoHybrid's bridge call base: one page call (its JSON and callback id) run against the container, with its answer sent back to the page.
package com.meituan.android.neohybrid.neo.bridge.presenter;

import android.webkit.WebView;

import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.neo.bridge.bean.NeoBridgeBean;
import com.meituan.android.neohybrid.util.gson.GsonProvider;

import org.json.JSONObject;

public abstract class BaseBridgePresenter {
    public NeoCompat neoCompat;
    public String jsData;
    public String callbackId;
    /** The data part of the call: the parameters handed to its handler. */
    public String data;

    public abstract String exec() throws Exception;

    /** The answer of a call that its fast path could not give; none by default. */
    public String pendingResult() {
        return null;
    }

    public final String errorResult(String message) {
        try {
            return new JSONObject().put("status", "fail").put("errMsg", message).toString();
        } catch (Exception e) {
            return "{\"status\":\"fail\"}";
        }
    }

    /** Sends a bridge bean to the page callback of the given name. */
    public void dispatchBridge(String name, NeoBridgeBean bean) {
        callbackWithBean(name, bean);
    }

    public void callbackWithBean(String callbackId, NeoBridgeBean bean) {
        try {
            callbackWithJson(callbackId, new JSONObject(GsonProvider.getGson().toJson(bean)));
        } catch (Exception e) {
            callbackWithJson(callbackId, null);
        }
    }

    /** Calls the page's window.KNBCallback(callbackId, result), as the KNB bridge answers its calls. */
    public void callbackWithJson(final String callbackId, final JSONObject result) {
        final WebView webView = neoCompat == null ? null : neoCompat.getWebView();
        if (webView == null || callbackId == null) {
            return;
        }
        final String js = "window.KNBCallback && window.KNBCallback(" + JSONObject.quote(callbackId) + ","
                + (result == null ? "{}" : result.toString()) + ");";
        webView.post(() -> webView.evaluateJavascript(js, null));
    }
}
