// Stand-in for the KNB bridge's manager of one host's JS handlers (the web container is not rebuilt): it only ends.
package com.dianping.titans.js;

public class BridgeManager {
    public CommonJsHost jsHost;
    public JsCallback jsCallback;

    public BridgeManager() {
    }

    public BridgeManager(CommonJsHost jsHost, JsCallback jsCallback) {
        this.jsHost = jsHost;
        this.jsCallback = jsCallback;
    }

    public static com.dianping.titansadapter.AbstractJSBPerformer getJSBPerformer() {
        return com.sankuai.meituan.android.knb.KNBWebManager.getJSBPerformer();
    }

    /** No web container runs here: the call is answered that no bridge handles it. */
    public void invoke(String bridgeName, String methodName, String params,
                       com.dianping.titans.js.jshandler.JsHandler.Source source) {
        if (jsCallback == null) {
            return;
        }
        org.json.JSONObject result = new org.json.JSONObject();
        try {
            result.put("status", "fail");
            result.put("errorCode", "-1");
            result.put("errorMsg", "no bridge " + bridgeName + "." + methodName);
        } catch (org.json.JSONException ignore) {
        }
        jsCallback.jsCallback(result);
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    public boolean destroyed;

    public void destory() {
        destroyed = true;
    }
}
