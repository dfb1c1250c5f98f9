// Stands in for the effects SDK's list of assets named in the effect description (kept as JSON objects).
package com.sankuai.waimai.irmo.render.bean.assets;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class IrmoAssetGroup {
    public ArrayList<JSONObject> assets = new ArrayList<>();

    public boolean parse(JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                assets.add(item);
            }
        }
        return true;
    }
}
