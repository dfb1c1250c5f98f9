// Stands in for the IM SDK's JSON response callback: rescode 0 (or no rescode) of a 2xx JSON body is success.
package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.network.Request;
import com.sankuai.xm.network.Response;

import org.json.JSONObject;

public abstract class HttpJsonCallback extends HttpCallback {
    public abstract void onSuccess(JSONObject result) throws Exception;

    public void onFailure(int code, String message) throws Exception {
        onError(code, message);
    }

    public void onError(int code, String message) throws Exception {
    }

    @Override
    public void onStart(Request request) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onResponse(Response response) {
        markEndTime();
        try {
            if (response.code < 200 || response.code >= 300) {
                onFailure(response.code, response.body);
                return;
            }
            JSONObject json = new JSONObject(response.body == null || response.body.isEmpty() ? "{}" : response.body);
            int rescode = json.optInt("rescode", 0);
            if (rescode == 0) {
                onSuccess(json);
            } else {
                onFailure(rescode, json.optString("message", ""));
            }
        } catch (Exception e) {
            try {
                onFailure(-1, String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
                // the callback failed too
            }
        }
    }
}
