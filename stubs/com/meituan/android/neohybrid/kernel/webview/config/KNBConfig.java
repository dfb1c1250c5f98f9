// Stands in for NeoHybrid's "knb" plugin config: urls whose page-finished events the container ignores.
package com.meituan.android.neohybrid.kernel.webview.config;

import android.os.Parcel;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.config.Bean;

import java.util.Set;

public class KNBConfig extends BasePluginConfig {
    @Bean("ignore_urls")
    private Set<String> ignoreUrls;

    public boolean isIgnoreUrls(String url) {
        if (ignoreUrls == null || url == null) {
            return false;
        }
        for (String u : ignoreUrls) {
            if (url.startsWith(u)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(ignoreUrls == null ? null : new java.util.ArrayList<>(ignoreUrls));
    }
}
