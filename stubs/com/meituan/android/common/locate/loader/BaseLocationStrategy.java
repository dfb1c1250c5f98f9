// Stands in for the legacy locate SDK's base load strategy: settings read from the loader's LoadConfig.
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LoadConfig;

public abstract class BaseLocationStrategy implements LocationStrategy {
    public LoadConfig loadConfig;
    public long cacheValidTime = 30000;
    public long markCacheValidTime = 30000;
    public long threshold = 2000;
    public long locationTimeout = 30000;

    private String value(String key) {
        return loadConfig == null ? null : loadConfig.get(key);
    }

    @Override
    public String getBusinessId() {
        String id = value("business_id");
        return id == null ? "" : id;
    }

    @Override
    public String getPrivacyToken() {
        String token = value("privacy_token");
        return token == null ? "" : token;
    }

    @Override
    public long getLocationTimeout() {
        return locationTimeout;
    }

    @Override
    public boolean isNeedAddress() {
        return "true".equalsIgnoreCase(value("need_address"));
    }

    @Override
    public boolean isOpenFastLocation() {
        return "true".equalsIgnoreCase(value("open_fast_location"));
    }

    @Override
    public String getLocationMode() {
        return value("location_mode");
    }
}
