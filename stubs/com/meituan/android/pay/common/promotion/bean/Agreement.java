// Stands in for an agreement shown with a pay page (name and page url, filled by gson).
package com.meituan.android.pay.common.promotion.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Agreement implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
