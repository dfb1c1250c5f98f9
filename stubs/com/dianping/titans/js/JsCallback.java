// Stand-in for the KNB bridge's callback that receives a bridge call's result.
package com.dianping.titans.js;

import org.json.JSONObject;

public interface JsCallback {
    void jsCallback(JSONObject result);
}
