// Stands in for the card scanner SDK's request parameter helper: writes a rect as JSON.
package com.meituan.android.edfu.cardscanner.netservice;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParamUtils {
    private ParamUtils() {
    }

    public static JSONObject formatRect(Rect rect) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("left", rect.left);
        object.put("top", rect.top);
        object.put("right", rect.right);
        object.put("bottom", rect.bottom);
        return object;
    }
}
