// Stand-in for a dish attribute (e.g. a spice level): parsed from the order JSON's attribute arrays.
package com.sankuai.waimai.platform.domain.core.goods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class GoodsAttr {
    public long id;
    public String name;
    public String value;
    public double price;
    public boolean premium;

    public String getValue() {
        return value;
    }

    public static GoodsAttr fromJson(JSONObject json) {
        GoodsAttr attr = new GoodsAttr();
        attr.id = json.optLong("id");
        attr.name = json.optString("name");
        attr.value = json.optString("value");
        attr.price = json.optDouble("price", 0);
        return attr;
    }

    public static ArrayList<GoodsAttr> fromJsonArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<GoodsAttr> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                list.add(fromJson(json));
            }
        }
        return list;
    }

    /** Attributes that add to the price; marked premium. */
    public static ArrayList<GoodsAttr> fromPremiumJsonArray(JSONArray array) {
        ArrayList<GoodsAttr> list = fromJsonArray(array);
        if (list != null) {
            for (GoodsAttr attr : list) {
                attr.premium = true;
            }
        }
        return list;
    }
}
