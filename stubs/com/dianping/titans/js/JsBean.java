// Stand-in for the KNB bridge's call record: one JS call (method, arguments, callback id).
package com.dianping.titans.js;

import org.json.JSONObject;

public class JsBean {
    public String method;
    public String args;
    public JSONObject argsJson;
    public String callbackId;
    public String url;

    /** Reads a bridge message {"method":..,"args":{..},"callbackId":..}. */
    public static JsBean parse(String message) {
        JsBean bean = new JsBean();
        try {
            JSONObject json = new JSONObject(message);
            bean.method = json.optString("method");
            JSONObject args = json.optJSONObject("args");
            bean.argsJson = args != null ? args : new JSONObject();
            bean.args = bean.argsJson.toString();
            bean.callbackId = json.optString("callbackId", null);
        } catch (Exception e) {
            bean.argsJson = new JSONObject();
        }
        return bean;
    }
}
