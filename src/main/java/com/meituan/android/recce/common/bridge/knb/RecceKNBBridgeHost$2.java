package com.meituan.android.recce.common.bridge.knb;

import android.text.TextUtils;

import com.dianping.titans.js.JsCallback;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.AppRecceEvent;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a KNB JS result into a Recce result: fills default keys, then either dispatches an event
 * or calls the callback.
 */
class RecceKNBBridgeHost$2 implements JsCallback {
    public final boolean isAction;
    public final String callbackId;
    public final RecceContext context;
    public final RecceInterfaceCallback callback;

    public RecceKNBBridgeHost$2(boolean isAction, String callbackId, RecceContext context, RecceInterfaceCallback callback) {
        this.isAction = isAction;
        this.callbackId = callbackId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void jsCallback(JSONObject result) {
        // A null result is dropped, and the callback is not called.
        if (result == null) {
            return;
        }
        try {
            // Defaults are errorCode "0" and knbExtra "". Keys that already exist keep their
            // values.
            if (!result.has("errorCode")) {
                result.put("errorCode", "0");
            }
            if (!result.has("knbExtra")) {
                result.put("knbExtra", "");
            }
            
            // Copies "TitansX" to "titansx" only when the lowercase key is absent, so readers need
            // only the lowercase key.
            if (!result.has("titansx") && result.has("TitansX")) {
                result.put("titansx", result.optString("TitansX"));
            }
        } catch (JSONException ignored) {
        }
        // An action call whose status is "action" becomes an event carrying result and callbackId.
        // Any other status goes to the callback.
        if (isAction) {
            if (TextUtils.equals(result.optString("status", ""), "action")) {
                // 根据 status == action 判断
                JSONObject data = new JSONObject();
                try {
                    data.put("result", result);
                    data.put("callbackId", callbackId);
                } catch (JSONException ignored) {
                }
                // The event is named by callbackId, which is the params string of the call.
                AppRecceEvent event = AppRecceEvent.create(callbackId, data.toString());
                RecceUIManagerUtils.getRecceEventDispatcher(context).dispatchEvent(event);
            } else if (callback != null) {
                callback.onSuccess(result.toString());
            }
        } else if (callback != null) {
            callback.onSuccess(result.toString());
        }
    }
}
