// Stands in for the waimai platform's goods attribute (one chosen attribute value of a dish), parsed from JSON.
package com.sankuai.waimai.platform.domain.core.goods;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsAttr implements Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;
    public boolean premium;

    public String getValue() {
        return value;
    }

    public static ArrayList<GoodsAttr> fromJsonArray(JSONArray array) {
        return parse(array, false);
    }

    public static ArrayList<GoodsAttr> fromPremiumJsonArray(JSONArray array) {
        return parse(array, true);
    }

    private static ArrayList<GoodsAttr> parse(JSONArray array, boolean premium) {
        if (array == null) {
            return null;
        }
        ArrayList<GoodsAttr> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            GoodsAttr attr = new GoodsAttr();
            attr.id = json.optLong("id");
            attr.name = json.optString("name");
            attr.value = json.optString("value");
            attr.premium = premium;
            list.add(attr);
        }
        return list;
    }
}
