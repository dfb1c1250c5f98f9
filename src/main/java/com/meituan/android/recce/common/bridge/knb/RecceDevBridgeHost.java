/*
 * Provides a bridge callback that, on success, reads the "scheme" field of a JSON result and
 * parses its query string without keeping it; a JSON error is only printed, and both failure
 * callbacks do nothing.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.net.Uri;

import com.meituan.android.recce.bridge.RecceInterfaceCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RecceDevBridgeHost {

    static class SchemeResultCallback implements RecceInterfaceCallback {
        @Override
        public void onSuccess(String result) {
            try {
                // 解析结果中 scheme 的查询串
                Uri.parse(new JSONObject(result).getString("scheme")).getQuery();
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            return;
        }

        @Override
        public void onFail(int code, String message, String data) {
        }

        @Override
        public void onFail(String message) {
        }
    }
}
