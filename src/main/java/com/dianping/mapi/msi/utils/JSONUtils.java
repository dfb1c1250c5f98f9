/*
 * Turns a value into a JSONObject: a Map is wrapped directly, and anything else is parsed from its
 * toString text, which throws JSONException if the text is not a JSON object.
 */
package com.dianping.mapi.msi.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    public static JSONObject toJsonObject(Object object) throws JSONException {
        if (object instanceof Map) {
            return new JSONObject((Map<String, Object>) object);
        } else {
            return new JSONObject(object.toString());
        }
    }
}
