/*
 * Gson model of an address lookup reply: the formatted address, a list of AdminInfo entries and a
 * status code.
 */
package com.sankuai.waimai.foundation.location.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegeoInfo {

    @SerializedName("formatted_address")
    public String address;

    @SerializedName("addr_info")
    public List<AdminInfo> addInfo;

    @SerializedName("statusCode")
    public int code;

}
