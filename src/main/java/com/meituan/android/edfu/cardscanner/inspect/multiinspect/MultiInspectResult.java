/*
 * Aggregate inspection outcome: an overall code and type, an optional cropped bitmap, and
 * per-algorithm PartInspectResult entries keyed by algorithm value. appendResult builds the map,
 * and getMsgForCvLog serializes it to JSON.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class MultiInspectResult {

    public Bitmap image;
    public int type;
    public int code;
    public String message;
    public Map<Integer, PartInspectResult> result;

    public void appendResult(int algType, int code, float score) {
        // The map is created lazily, so result stays null until the first append; appending the
        // same algType twice replaces the earlier entry.
        if (result == null) {
            result = new HashMap<>();
        }

        PartInspectResult partResult = new PartInspectResult();
        partResult.code = code;
        partResult.score = score;
        partResult.name = LocalAlgorithm.parse(algType).name();
        result.put(algType, partResult);
    }


    public String getMsgForCvLog() {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            // With no appended parts, the algorithms key is left out. Each part becomes a one-key
            // object keyed by its algorithm number as text, in HashMap order. On a JSON error the
            // error is printed and the partial object is returned.
            if (result != null) {
                JSONArray array = new JSONArray();
                for (Map.Entry<Integer, PartInspectResult> entry : result.entrySet()) {
                    JSONObject obj = new JSONObject();
                    obj.put(String.valueOf(entry.getKey()), entry.getValue().getJSONObject());
                    array.put(obj);
                }
                object.put("algorithms", array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String toString() {
        return "MultiInspectResult{" +
                "image=" + image +
                ", type=" + type +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
