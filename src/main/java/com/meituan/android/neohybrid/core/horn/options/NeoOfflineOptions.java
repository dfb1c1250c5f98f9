/*
 * Reads the offline scope set from JSON and substitutes a single default scope when the set is
 * missing or empty.
 */
package com.meituan.android.neohybrid.core.horn.options;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.util.HashSet;
import java.util.Set;

/**
 * Horn配置部分,离线部分
 */

@JsonBean
public class NeoOfflineOptions {
    @SerializedName("offline_scopes")
    private Set<String> offlineScopes;

    public final Set<String> getOfflineScopes() {
        if (offlineScopes == null || offlineScopes.isEmpty()) {
            // A fresh default set is built on each call, so a caller that modifies it changes
            // nothing stored.
            HashSet<String> defaultScopes = new HashSet<>();
            defaultScopes.add("global_offline_neo");
            return defaultScopes;
        }
        return offlineScopes;
    }
}
