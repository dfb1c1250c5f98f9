/*
 * Receives a share request's result: JSON data, or an error code and message.
 */
package com.sankuai.android.share.request;

import org.json.JSONObject;

public interface IShareRequestCallback {
    void onSuccess(JSONObject data);

    void onFail(int code, String message);
}
