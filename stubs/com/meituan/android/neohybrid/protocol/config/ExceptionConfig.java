// Stands in for NeoHybrid's "exception" plugin config (where to go when the page fails).
package com.meituan.android.neohybrid.protocol.config;

import android.os.Parcel;

public class ExceptionConfig extends BasePluginConfig {
    @Bean("downgrade_url")
    private String downgradeUrl;

    public String getDowngradeUrl() { return downgradeUrl; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downgradeUrl);
    }
}
