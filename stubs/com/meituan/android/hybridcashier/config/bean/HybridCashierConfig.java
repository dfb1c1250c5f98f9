// Stands in for the hybrid cashier's page config (from the preset asset or remote config): page url, NSR and preload switches.
package com.meituan.android.hybridcashier.config.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HybridCashierConfig implements Serializable {
    @SerializedName("cashier_url")
    private String url;
    @SerializedName("nsr_enabled")
    private boolean nsrEnabled;
    @SerializedName("nsr_preload_enabled")
    private boolean nsrPreloadEnabled;
    @SerializedName("nsr_preload_pages")
    private List<String> nsrPreloadPages;
    @SerializedName("preload_enabled")
    private boolean preloadEnabled;
    @SerializedName("preload_url")
    private String preloadUrl;
    @SerializedName("keep_alive_time")
    private long keepAliveTime;

    public String getUrl() {
        return url;
    }

    public boolean isNsrEnabled() {
        return nsrEnabled;
    }

    public boolean isNsrPreloadEnabled() {
        return nsrPreloadEnabled;
    }

    public boolean isNsrPreloadPage(String bizName) {
        return nsrPreloadPages != null && bizName != null && nsrPreloadPages.contains(bizName);
    }

    /** NSR can run: it is switched on and there is a page url (the flag asks for a downgrade check the stand-in does not make). */
    public boolean checkNsrAvailable(boolean checkDowngrade) {
        return nsrEnabled && !TextUtils.isEmpty(url);
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public String getPreloadUrl() {
        return preloadUrl;
    }

    public long getKeepAliveTime() {
        return keepAliveTime;
    }
}
