// Stand-in for the address SDK's saved-address list answer (kept as JSON).
package com.sankuai.waimai.addrsdk.mvp.bean;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class AddressListResponse {
    @SerializedName("addresses")
    public JsonArray addresses;
}
