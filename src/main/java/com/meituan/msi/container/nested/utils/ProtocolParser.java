/*
 * Returns the inner data object of an "api" reply string; empty input or any other type yields
 * null.
 */
package com.meituan.msi.container.nested.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ProtocolParser {
    public static JsonObject parseApiData(String type, String data) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(type)) {
            return null;
        }
        if (TextUtils.equals("api", type)) {
            // For example, {"data":{"a":1}} gives {"a":1}.
            return new JsonParser().parse(data).getAsJsonObject().get("data").getAsJsonObject();
        }
        return null;
    }
}
