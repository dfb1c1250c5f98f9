// Stands in for the waimai location SDK's city answer model (SDK class not in the first commit).
package com.sankuai.waimai.foundation.location.model;

import com.google.gson.annotations.SerializedName;

public class CityResponse {
    @SerializedName("id")
    public long id;
    @SerializedName("city")
    public String city;
}
