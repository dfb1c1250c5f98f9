/*
 * Bridges a JavaScript call into a map preload request. exec reads the optional "params" object
 * from the call's arguments, converts it to a Gson JsonObject and hands it with the host activity
 * to MapPreloadManager, logging any failure. The callback is then sent back to the caller in every
 * case.
 */
package com.meituan.msi.lib.map.api.knb;

import android.app.Activity;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.MapPreloadManager;
import com.meituan.msi.lib.map.utils.LogUtil;

import org.json.JSONObject;

public class MapPreloadJSHandler extends BaseJsHandler {

    @Override
    public final void exec() {
        final Activity activity = jsHost().getActivity();
        JsBean jsBean = jsBean();
        // A call without arguments or without "params" skips preloading but is still answered
        // below.
        if (jsBean.argsJson != null && jsBean.argsJson.has("params")) {
            JsonObject params;
            try {
                JSONObject jsonObject = jsBean.argsJson.getJSONObject("params");
                Gson gson = new Gson();
                // org.json and Gson types don't interconvert directly, so the object is serialised
                // to text and parsed again.
                params = gson.fromJson(jsonObject.toString(), JsonObject.class);
                MapPreloadManager.getInstance().preload(activity,params);

            } catch (Exception e) {
                // level 6: error
                LogUtil.log(6, "[Msi-Map] KNB Preload Error  info: [" + e.getMessage() + "]");
            }
        }
        // Reached after success, after a logged error and after a skipped preload, so the caller
        // never waits.
        jsCallback();
    }

    @Override
    public final String getSignature() {
        return "YuFoRuCj83nMsiYjRIeIObYXHwwOrJGAtZgicOI0SZafNNe1cSiT3qBhNFrmwynYGrufbn7XHhclE5haSwM0Bw==";
    }
}
