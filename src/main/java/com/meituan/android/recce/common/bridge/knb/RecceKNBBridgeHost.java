/*
 * Wraps a KNB CommonJsHost bound to one activity so native code can run JS bridge calls through
 * BridgeManager and route their results back. Each invokeJsBridge call builds a new BridgeManager,
 * whose results pass through KnbResultCallback to either a Recce event or the caller's callback.
 * handleActivityResult stores a one-shot pendingResult, which the host's getResult hands out once,
 * and then forwards the activity result to each stored manager. The host also answers
 * screen-capture requests by drawing the activity's decor view.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.AppRecceEvent;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecceKNBBridgeHost{
    
    public CommonJsHost jsHost;
    /**
     * Keyed by bridge name, so a second call with the same name replaces the earlier manager, and
     * only the latest one then receives activity results.
     */
    public ConcurrentHashMap<String, BridgeManager> bridgeManagers = new ConcurrentHashMap<>();
    /**
     * Set by handleActivityResult and cleared by the first getResult call, so each result is
     * handed out at most once.
     */
    public JSONObject pendingResult;

    public RecceKNBBridgeHost(Activity activity) {
        jsHost = new CommonJsHost(activity) {
        
        @Override
        public JSONObject getResult() {
            JSONObject result = pendingResult;
            pendingResult = null;
            return result;
        }

        @Override
        public void getCapture(String url, CaptureJsHandler.BitmapCallbackListener listener){
            try {
                Bitmap bitmap;

                // Without a window, or before the window has been laid out, a 1x1 ALPHA_8 bitmap
                // is sent, so the listener always gets a bitmap.
                if (activity != null && activity.getWindow() != null
                        && activity.getWindow().getDecorView().getWidth() > 0
                        && activity.getWindow().getDecorView().getHeight() > 0) {
                    View windowView = activity.getWindow().getDecorView();
                    // A full-window ARGB_8888 bitmap can be large; an OutOfMemoryError here is
                    // reported through onOOM instead of onGetBitmap.
                    bitmap = Bitmap.createBitmap(windowView.getWidth(), windowView.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    windowView.draw(new Canvas(bitmap));
                } else {
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
                }

                listener.onGetBitmap(bitmap, Bitmap.CompressFormat.JPEG);
            } catch (OutOfMemoryError e) {
                listener.onOOM();
            }
        }
        
        };

    }

    public void invokeJsBridge(RecceContext context, String bridgeName, String methodName, String params, RecceInterfaceCallback callback, boolean isAction) {
        // The raw params string is also passed as the callback id that KnbResultCallback uses to
        // name action events.
        final BridgeManager bridgeManager = new BridgeManager(jsHost, new KnbResultCallback(isAction, params, context, callback));
        bridgeManagers.put(bridgeName, bridgeManager);
        
        bridgeManager.invoke(bridgeName, methodName, params, JsHandler.Source.MRN);
    }


    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Built as {"resp": {"resultCode": ..., "resultData": ...}} before the managers are
        // notified, so it is already in place if they call getResult; with a null intent
        // resultData is an empty string.
        pendingResult = new JSONObject();
        JSONObject resp = new JSONObject();
        try {
            resp.put("resultCode", resultCode);
            resp.put("resultData", intent != null ? intent.getStringExtra("resultData") : "");
            pendingResult.put("resp", resp);
          } catch (JSONException e) {
          }
        for (BridgeManager bm : this.bridgeManagers.values()) {
            bm.onActivityResult(requestCode, resultCode, intent);
        }
        
    }
    

    /**
     * Normalizes each bridge result before routing it: errorCode defaults to "0", knbExtra to an
     * empty string, and TitansX is copied to titansx when only the capitalized key exists.
     */
    static class KnbResultCallback implements JsCallback {
        public final boolean isAction;
        public final String callbackId;
        public final RecceContext context;
        public final RecceInterfaceCallback callback;

        public KnbResultCallback(boolean isAction, String callbackId, RecceContext context, RecceInterfaceCallback callback) {
            this.isAction = isAction;
            this.callbackId = callbackId;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void jsCallback(JSONObject result) {
            // A null result is dropped, so neither an event nor the callback fires.
            if (result == null) {
                return;
            }
            try {
                if (!result.has("errorCode")) {
                    result.put("errorCode", "0");
                }
                if (!result.has("knbExtra")) {
                    result.put("knbExtra", "");
                }

                if (!result.has("titansx") && result.has("TitansX")) {
                    result.put("titansx", result.optString("TitansX"));
                }
            } catch (JSONException ignored) {
            }
            // For an action call with status "action", the result is wrapped as {"result": ...,
            // "callbackId": ...} and dispatched as an AppRecceEvent named by the callback id; with
            // any other status, for example "success", or for a non-action call, the normalized
            // JSON goes to onSuccess.
            if (isAction) {
                if (TextUtils.equals(result.optString("status", ""), "action")) {
                    // 根据 status == action 判断
                    JSONObject data = new JSONObject();
                    try {
                        data.put("result", result);
                        data.put("callbackId", callbackId);
                    } catch (JSONException ignored) {
                    }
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
}
