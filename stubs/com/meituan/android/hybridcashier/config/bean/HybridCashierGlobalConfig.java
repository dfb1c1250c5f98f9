// Stands in for the hybrid cashier's global remote config: the NSF option pages are prefetched with.
package com.meituan.android.hybridcashier.config.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class HybridCashierGlobalConfig {
    @SerializedName("nsf_option")
    private Map<String, Object> nsfOption;

    public Map<String, Object> getNsfOption() {
        return nsfOption;
    }
}
