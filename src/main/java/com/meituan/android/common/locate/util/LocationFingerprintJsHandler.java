/*
 * Bridge handler that parses the location fingerprint string as JSON and passes the resulting
 * object to the JavaScript callback.
 */
package com.meituan.android.common.locate.util;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationFingerprintJsHandler extends BaseJsHandler {
    @Override
    public final void exec() {

        JSONObject jsonObject = new JSONObject();
        try {
            // If the string is not valid JSON, the empty object created above is sent instead.
            jsonObject = new JSONObject(LocationUtils.getLocationFingerprint(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback(jsonObject);
    }

    @Override
    public final String getSignature() {
        return "RsQaylZu4v4m1QExAiv91tA1Nrkc30f4K8PcsgxZmRqwYkobXAj685BuT9VNj2PFEDoO5jpu491pLCA4rqyM1A==";
    }
}
