package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;
import com.meituan.android.recce.context.RecceContext;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecceKNBBridgeHost{
    
    public CommonJsHost jsHost;
    public ConcurrentHashMap<String, BridgeManager> bridgeManagers = new ConcurrentHashMap<>();
    /**
     * Set by handleActivityResult and handed out once by getResult, which then returns null.
     */
    public JSONObject pendingResult;

    public RecceKNBBridgeHost(Activity activity) {
        jsHost = new CommonJsHost(activity) {
        
        @Override
        public JSONObject getResult() {
            // Clearing on read means each activity result reaches at most one reader.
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
                    // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 window needs about 8 MB.
                    // Running out of memory goes to onOOM instead of crashing.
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
        // params is also passed as the callback id that names action events.
        final BridgeManager bridgeManager = new BridgeManager(jsHost, new RecceKNBBridgeHost$2(isAction, params, context, callback));
        // Keyed by bridge name only, so a later call to the same bridge replaces the earlier
        // manager. The replaced manager then gets no activity results and is not destroyed.
        bridgeManagers.put(bridgeName, bridgeManager);
        
        bridgeManager.invoke(bridgeName, methodName, params, JsHandler.Source.MRN);
    }


    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Set before dispatch so a manager that calls getResult while handling the result finds
        // this response.
        pendingResult = new JSONObject();
        JSONObject resp = new JSONObject();
        try {
            resp.put("resultCode", resultCode);
            // A null intent gives an empty resultData rather than null.
            resp.put("resultData", intent != null ? intent.getStringExtra("resultData") : "");
            pendingResult.put("resp", resp);
          } catch (JSONException e) {
          }
        for (BridgeManager bm : this.bridgeManagers.values()) {
            bm.onActivityResult(requestCode, resultCode, intent);
        }
        
    }
    

}
