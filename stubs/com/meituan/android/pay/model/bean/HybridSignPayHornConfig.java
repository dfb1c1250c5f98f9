// Stands in for the remote switches of the hybrid sign-pay page (read from the local horn config; both off by default).
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HybridSignPayHornConfig implements Serializable {
    @SerializedName("neo_enabled")
    private boolean neoEnabled;
    @SerializedName("neo_offline_mode")
    private boolean neoOfflineMode;

    public boolean isNeoEnabled() {
        return neoEnabled;
    }

    public boolean isNeoOfflineMode() {
        return neoOfflineMode;
    }
}
