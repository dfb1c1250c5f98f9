// Stand-in for the KNB bridge's result models: public fields become the JSON the page receives.
package com.dianping.titansmodel;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class TTResult {
    public int errorCode;
    public String errorMsg;

    /** Writes the error fields into obj; subclasses add their own. */
    public void writeToJSON(JSONObject obj) {
        if (obj == null) {
            return;
        }
        try {
            obj.put("errorCode", errorCode);
            obj.put("errorMsg", errorMsg);
        } catch (Exception ignore) {
        }
    }

    /** Writes the public instance fields of result, plus the status, into a JSON object. */
    public static JSONObject toJson(Object result, String status) {
        JSONObject json = new JSONObject();
        try {
            if (result != null) {
                for (Field field : result.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && field.get(result) != null) {
                        json.put(field.getName(), JSONObject.wrap(field.get(result)));
                    }
                }
            }
            json.put("status", status);
        } catch (Exception ignore) {
        }
        return json;
    }
}
