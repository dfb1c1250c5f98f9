// Stands in for a bank offered for quick card binding (filled by gson; links to the bank's app or web page).
package com.meituan.android.pay.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class QuickBankDetail implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("icon")
    private String icon;
    @SerializedName("link_map")
    public Map<String, Object> linkMap;
    /** Whether the bank's app is installed on the device (set by the page). */
    public boolean appInstalled;

    public String getName() {
        return name;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIcon() {
        return icon;
    }

    public boolean hasH5Url(Map<String, Object> links) {
        return links != null && links.get("h5Url") != null && !TextUtils.isEmpty(String.valueOf(links.get("h5Url")));
    }
}
