/*
 * Copies the log, level, time and category fields from one JSON record into a new object, renaming
 * time to timestamp. It then writes that object's text through Logan.w with type 3, and a null
 * record is ignored.
 */
package com.dianping.codelog.Utils;

import com.dianping.networklog.Logan;

import org.json.JSONObject;

public class LoganUtils {

    public static void writeToLogan(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject jsonWithTime = new JSONObject();
        // If any of the four keys is missing, the get calls throw before Logan.w runs. The
        // exception is caught and printed, so nothing is written for that record.
        try {
            jsonWithTime.put("log", jsonObject.get("log"));
            jsonWithTime.put("level", jsonObject.getString("level"));
            jsonWithTime.put("timestamp", jsonObject.getString("time"));
            jsonWithTime.put("category", jsonObject.getString("category"));
            Logan.w(jsonWithTime.toString(), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
