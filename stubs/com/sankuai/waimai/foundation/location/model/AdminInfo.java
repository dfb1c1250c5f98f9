// Stands in for the waimai location SDK's reverse-geocode admin area model (SDK class not in the first commit).
package com.sankuai.waimai.foundation.location.model;

import com.google.gson.annotations.SerializedName;

public class AdminInfo {
    @SerializedName("name")
    public String name;
    @SerializedName("level")
    public String level;
}
