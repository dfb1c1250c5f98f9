// Stands in for the hybrid page info of a pay flow (page url and load timeout in seconds; filled by gson).
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HybridInfo implements Serializable {
    @SerializedName("hybrid_url")
    private String hybridUrl;
    @SerializedName("load_timeout")
    private int loadTimeout;

    public String getHybridUrl() {
        return hybridUrl;
    }

    public int getLoadTimeout() {
        return loadTimeout;
    }
}
