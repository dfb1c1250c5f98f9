/*
 * Exposes a callback method to page JavaScript that dispatches a JSON message to the local handler
 * class registered under its "method" key. Each call creates a new handler instance, gives it the
 * parsed message as args and the bridge's cmpContext, then runs it; exceptions from handle are
 * logged, not thrown back to the page.
 */
package com.sankuai.eh.component.web.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.sankuai.eh.component.service.tools.EHTrace;
import com.sankuai.eh.component.service.utils.JSON;
import com.sankuai.eh.component.web.bridge.local.EHLocalJsHandler;
import com.sankuai.eh.component.web.bridge.local.NullLocalJsHandler;
import com.sankuai.eh.component.web.module.EHCmpContext;

import java.util.HashMap;

public class EHNativeBridge {

    /**
     * Registry from method name to handler class; callback builds each class through its public
     * no-argument constructor.
     */
    public static HashMap<String, Class<? extends EHLocalJsHandler>> handlers = new HashMap<>();

    public EHCmpContext cmpContext;

    public EHNativeBridge() {}

    public EHNativeBridge(Context context) {}

    @JavascriptInterface
    public void callback(String data) {
        EHTrace.log("EHNativeBridge", "callback: " + data);

        if (TextUtils.isEmpty(data)) {
            return;
        }

        String name = JSON.getStringByKey(JSON.parseJson(data), "method");
        if (TextUtils.isEmpty(name) && !handlers.containsKey(name)) {
            return;
        }

        Class<? extends EHLocalJsHandler> clazz = handlers.get(name);

        EHLocalJsHandler handler;
        try {
            // If no class is registered for the name, or construction fails, a NullLocalJsHandler
            // is used instead.
            handler = clazz.getConstructor().newInstance();
        } catch (Exception e) {
            handler = new NullLocalJsHandler();
        }

        handler.args = (JsonObject) JSON.parseJsonObject(data);
        handler.context = cmpContext;

        try {
            handler.handle();
        } catch (Exception e) {
            EHTrace.logThrowable(e);
        }
    }
}
