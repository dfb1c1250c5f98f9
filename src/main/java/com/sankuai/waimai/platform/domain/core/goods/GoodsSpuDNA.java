/*
 * Holds one DNA tag of a goods SPU, filled either by Gson through the serialized names or by
 * fillFromJson from an org.json object.
 */
package com.sankuai.waimai.platform.domain.core.goods;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsSpuDNA implements Serializable {

    /**
     * dna的icons url
     */
    @Expose
    @SerializedName("icon_url")
    private String dnaIconUrl;

    /**
     * dna tag的实际字符串
     */
    @Expose
    @SerializedName("value_name")
    private String dnaValue;

    /**
     * dna的Id
     */
    @Expose
    @SerializedName("value_id")
    private int dnaValueID;


    public final void fillFromJson(JSONObject json) {
        // A null object leaves all fields unchanged.
        if (json == null) {
            return;
        }

        // Absent keys get optString's and optInt's defaults, so they overwrite any earlier values.
        dnaValue = json.optString("value_name");
        dnaIconUrl = json.optString("icon_url");
        dnaValueID = json.optInt("value_id");
    }
}
