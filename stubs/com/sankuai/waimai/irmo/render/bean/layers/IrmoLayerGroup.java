// Stands in for the effects SDK's list of layers parsed from the effect description.
package com.sankuai.waimai.irmo.render.bean.layers;

import org.json.JSONArray;

import java.util.ArrayList;

public class IrmoLayerGroup {
    public ArrayList<IrmoLayerInfo> layers = new ArrayList<>();

    public boolean parse(JSONArray array) {
        if (array == null) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            IrmoLayerInfo info = IrmoLayerInfo.parse(array.optJSONObject(i));
            if (info != null) {
                layers.add(info);
            }
        }
        return !layers.isEmpty();
    }
}
