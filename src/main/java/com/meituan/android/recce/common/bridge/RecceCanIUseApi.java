/*
 * Answers whether a dotted schema is supported and returns JSON {"result": bool} as bytes. The
 * schema can be "name", "name.object.key" or "name.return.key". The first segment picks the API
 * from the bridge manager. An "object" second segment checks the key against that API's params
 * list, and a "return" segment checks it against its result list; otherwise the API only has to
 * exist. A missing manager, bad JSON or a non-string schema gives false.
 */
package com.meituan.android.recce.common.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.recce.bridge.RecceBridgeManager;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class RecceCanIUseApi extends RecceCustomApi {
    @RecceInterface(paramsList = {"schema"}, resultList = {"result"})
    public byte[] canIUse(String schema) {
        boolean result = false;
        Log.d("Recce-Android", "canIUse");
        RecceBridgeManager bridgeManager = null;
        if (bridgeManagerRef != null && bridgeManagerRef.get() != null) {
            bridgeManager = bridgeManagerRef.get();
        }
        if (bridgeManager == null) {
            return buildResult(false).toString().getBytes();
        }
        try {
            JSONObject jsonObject = new JSONObject(schema);
            // The argument is a JSON envelope whose "schema" field holds the dotted string. A
            // non-string value throws ClassCastException, which the catch below turns into false.
            String value = (String) jsonObject.get("schema");
            Log.d("Recce-Android", "canIUse innerSchema = " + value);
            String name = "";
            if (!TextUtils.isEmpty(value)) {
                String[] strings = value.split("\\.");
                if (strings.length > 0) {
                    name = strings[0];
                }
            }
            if (TextUtils.isEmpty(name)) {
                return buildResult(false).toString().getBytes();
            }
            RecceCustomApi api = bridgeManager.getCustomApi(name);
            // For example, "KNB.object.url" checks "url" against the params list,
            // "KNB.return.data" checks "data" against the result list, and "KNB" or "KNB.foo" only
            // needs KNB to be registered.
            if (api == null || TextUtils.isEmpty(getObjectKey(value))) {
                if (api == null || TextUtils.isEmpty(getReturnKey(value))) {
                    if (api != null) {
                        result = true;
                    }
                } else {
                    result = containsSchema(api.getResultList(), getReturnKey(value));
                }
            } else {
                result = containsSchema(api.getParamsList(), getObjectKey(value));
            }
            return buildResult(result).toString().getBytes();
        } catch (Exception e) {

        }
        return buildResult(false).toString().getBytes();
    }

    public final JSONObject buildResult(boolean result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    public final boolean containsSchema(String[] array, String schema) {
        // An empty key means there is nothing to check, so it counts as supported.
        if (TextUtils.isEmpty(schema)) {
            return true;
        }
        if (array == null) {
            return false;
        }
        // The list is copied into a set only for the lookup; a duplicate entry in the list makes
        // no difference.
        HashSet<String> set = new HashSet<>(Arrays.asList(array));
        return set.contains(schema);
    }

    /**
     * Requires at least three segments with "object" as the second, and returns everything after
     * "object.". For example, "a.object.b.c" gives "b.c", and "a.object" gives "".
     */
    public final String getObjectKey(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String[] strings = value.split("\\.");
        if (strings.length > 2) {
            if (TextUtils.equals(strings[1], "object")) {
                return value.substring(value.indexOf("object") + "object".length() + ".".length());
            }
        }
        return "";
    }

    /**
     * Works the same way as getObjectKey but for a "return" second segment. For example,
     * "a.return.x" gives "x".
     */
    public final String getReturnKey(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String[] strings = value.split("\\.");
        if (strings.length > 2) {
            if (TextUtils.equals(strings[1], "return")) {
                return value.substring(value.indexOf("return") + "return".length() + ".".length());
            }
        }
        return "";
    }
}
