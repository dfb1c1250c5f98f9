// Stand-in for the assets of an irmo effect (the DSL's optional "assets" array, kept as JSON objects).
package com.sankuai.waimai.irmo.render.bean.assets;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class IrmoAssetGroup {
    public ArrayList<JSONObject> assets = new ArrayList<>();

    /** A missing array is allowed and leaves no assets. */
    public boolean parse(JSONArray array) {
        ArrayList<JSONObject> parsed = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                parsed.add(item);
            }
        }
        assets = parsed;
        return true;
    }
}
