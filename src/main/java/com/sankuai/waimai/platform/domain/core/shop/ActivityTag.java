/*
 * Gson-mapped serializable record that pairs an activity tag string with its integer count.
 */
package com.sankuai.waimai.platform.domain.core.shop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityTag implements Serializable {
    @SerializedName("activity_tag")
    public String activityTag;

    @SerializedName("count")
    public int count;
}
