// Stand-in for the KNB bridge's base JS handler: holds the call and answers the page through its callback id.
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titansmodel.TTResult;

import org.json.JSONObject;

// Raw IJSHandlerDelegate: the performers' typed delegates (IJSHandlerDelegate<TTShare> ...) are cast to this class.
@SuppressWarnings("rawtypes")
public abstract class BaseJsHandler implements JsHandler, IJSHandlerDelegate {
    private JsHost jsHost;
    private JsBean jsBean;

    public abstract void exec();

    @Override
    public void setJsHost(JsHost host) {
        this.jsHost = host;
    }

    @Override
    public void setJsBean(JsBean bean) {
        this.jsBean = bean;
    }

    @Override
    public void doExec() {
        exec();
    }

    public JsHost jsHost() {
        return jsHost;
    }

    public JsBean jsBean() {
        return jsBean;
    }

    @Override
    public JsHost getJsHost() {
        return jsHost;
    }

    public String getSceneToken() {
        return jsBean == null || jsBean.argsJson == null ? "" : jsBean.argsJson.optString("sceneToken");
    }

    public String getSignature() {
        return null;
    }

    public void jsCallback() {
        jsCallback(new JSONObject());
    }

    public void jsCallback(JSONObject result) {
        try {
            if (!result.has("status")) {
                result.put("status", "success");
            }
        } catch (Exception ignore) {
        }
        sendToPage(result);
    }

    public void jsCallback(String result) {
        try {
            jsCallback(new JSONObject(result));
        } catch (Exception e) {
            jsCallbackError(-1, e.getMessage());
        }
    }

    public void jsCallbackError(int code, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", "fail");
            result.put("errorCode", code);
            result.put("errorMsg", message);
        } catch (Exception ignore) {
        }
        sendToPage(result);
    }

    public void jsCallbackErrorMsg(String message) {
        jsCallbackError(-1, message);
    }

    @Override
    public void successCallback(Object result) {
        jsCallback(TTResult.toJson(result, "success"));
    }

    @Override
    public void failCallback(Object result) {
        jsCallback(TTResult.toJson(result, "fail"));
    }

    @Override
    public void actionCallback(Object result) {
        jsCallback(TTResult.toJson(result, "action"));
    }

    /** The last answer this handler sent, as the page receives it. */
    public JSONObject lastResult;

    private void sendToPage(JSONObject result) {
        lastResult = result;
        if (jsHost == null || jsBean == null || TextUtils.isEmpty(jsBean.callbackId)) {
            return;
        }
        jsHost.loadJs("window.KNBCallback && window.KNBCallback(" + JSONObject.quote(jsBean.callbackId) + "," + result + ");");
    }

    public void jsCallbackError(com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo info) {
        jsCallbackError(info.code, info.message);
    }

    /** The page's activity got a result for a request this handler started. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    /** The page is going away. */
    public void onDestroy() {
    }
}
