/*
 * Rejects any parsed response whose status is not 200 by throwing ApiExceptionWithData carrying
 * the whole JSON. A missing or unreadable field becomes an ApiException with a fixed retry
 * message.
 */
package com.meituan.longcat.android.net.interceptor;

import com.meituan.longcat.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiExceptionInterceptor extends BaseResponseInterceptor {
    private static final String TAG = "ApiExceptionInterceptor";

    @Override
    public final void checkStatus(JSONObject jsonObject) {
        try {
            int i = jsonObject.getInt("status");
            // Read before the status test, so even a 200 response without msg fails as a parse
            // error.
            String string = jsonObject.getString("msg");
            if (i == 200) {
                return;
            }
            LogUtil.logError(TAG + " ,ApiException: status = " + i + ", " + string);
            throw new ApiExceptionWithData(string, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.logWithTag(TAG, "JSONException, jsonObject = " + jsonObject);
            throw new ApiException("解析异常，请稍后重试");
        }
    }
}
