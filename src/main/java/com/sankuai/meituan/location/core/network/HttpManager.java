/*
 * Adapts the default StarShip network client to a two-method string callback. get and post hand
 * the request straight to the client. On a response, the response headers and the body are merged
 * into one JSON object, serialized and passed through LocationUtils.getUTF8Str. On failure, only
 * the exception's localized message is passed on.
 */
package com.sankuai.meituan.location.core.network;

import android.util.Log;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.mapfoundation.starship.IRequest;
import com.sankuai.meituan.mapfoundation.starship.IStarShip;
import com.sankuai.meituan.mapfoundation.starship.StarShipCarrier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpManager {
    /**
     * Set once in the constructor from StarShipCarrier, and every request goes through it.
     */
    private IStarShip starShip;

    /**
     * With a null callback the request is still sent, but its outcome is discarded.
     */
    public void get(String url, Map<String, Object> headers, Map<String, Object> params, final Callback callback) {
        starShip.get(url, headers, params, new IStarShip.Response<String>() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onFailure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(int statusCode, Map<String, Object> headers, String result) {
                if (callback != null) {
                    // The body is put after the headers, so a header named response is replaced by
                    // the body. For headers {a=1} and body ok, the callback receives the string
                    // form of {"a":1,"response":"ok"}, and key order is not guaranteed.
                    Map<String, Object> tmp = new HashMap<>();
                    if (headers != null) {
                        tmp.putAll(headers);
                    }
                    tmp.put("response", result);
                    JSONObject jsonObject = new JSONObject(tmp);
                    callback.onSuccess(LocationUtils.getUTF8Str(jsonObject.toString()));
                }
            }
        });
    }

    public void post(String url, Map<String, Object> headers, Map<String, Object> params, byte[] body, final Callback callback) {
        // The body bytes are sent with content type application/plain, and the response is handled
        // exactly as in get.
        starShip.post(url, headers, params, IRequest.RequestBodyBuilder.create("application/plain", body), new IStarShip.Response<String>() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onFailure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(int statusCode, Map<String, Object> headers, String result) {
                if (callback != null) {
                    Map<String, Object> tmp = new HashMap<>();
                    if (headers != null) {
                        tmp.putAll(headers);
                    }
                    tmp.put("response", result);
                    JSONObject jsonObject = new JSONObject(tmp);
                    callback.onSuccess(LocationUtils.getUTF8Str(jsonObject.toString()));
                }
            }
        });
    }

    public HttpManager() {
        LocateLog.log(Log.INFO, "创建 Java HttpManager");
        starShip = StarShipCarrier.getDefaultShip();
    }

    /**
     * Receives either the merged JSON string or a failure message, which may be null when the
     * exception carries no message.
     */
    public interface Callback {
        void onSuccess(String result);

        void onFailure(String message);
    }

}
