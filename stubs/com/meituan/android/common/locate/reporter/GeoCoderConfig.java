// Stands in for the legacy locate SDK's system-geocoder settings (remote config of the maker): the defaults.
package com.meituan.android.common.locate.reporter;

import android.content.Context;

public final class GeoCoderConfig {
    private static final GeoCoderConfig INSTANCE = new GeoCoderConfig();
    public boolean useTimeout = true;
    /** Milliseconds. */
    public long timeout = 3000;

    public static GeoCoderConfig getInstance(Context context) {
        return INSTANCE;
    }
}
