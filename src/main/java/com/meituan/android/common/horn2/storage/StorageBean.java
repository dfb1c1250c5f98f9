/*
 * Holds one app key's SDK settings, filled from a string map. The map's "horn" entry is parsed as
 * JSON for the version, timing and flag fields, while customer, debug, query, oldDomain and etag
 * come straight from the map. cacheKey turns customer and etag into a short string key.
 */
package com.meituan.android.common.horn2.storage;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONObject;

public class StorageBean {
    // SDK配置
    public String debug;
    public boolean overTime;
    public long version;
    public long pollDuration;
    public String horn;
    public String customer;
    public String etag;
    public String query;
    public long cacheDuration;
    public boolean oldDomain = false;
    public boolean cleanCacheForUpgrade;

    @NonNull
    public final String appKey;

    public StorageBean(@NonNull String appKey) {
        this.appKey = appKey;
    }

    public final void loadFromMap(Map<String, String> data) {
        customer = data.get("customer");
        debug = data.get("debug");
        String horn = data.get("horn");
        query = data.get("query");

        // oldDomain becomes true only for the exact value "1"; a missing key or any other value
        // gives false.
        if (data.containsKey("oldDomain")) {
            String oldDomainValue = data.get("oldDomain");
            if ("1".equals(oldDomainValue)) {
                oldDomain = true;
            } else {
                oldDomain = false;
            }
        } else {
            oldDomain = false;
        }
        // A missing or malformed horn value fails here and is caught, so the fields below keep
        // their earlier values.
        try {
            JSONObject data1 = new JSONObject(horn);
            version = data1.optLong("version", 0);
            overTime = data1.optBoolean("overTime", false);
            // When the key is absent, cacheDuration falls back to 10.
            cacheDuration = data1.optLong("cacheDuration", 10);
            pollDuration = data1.optLong("pollDuration", 0);
            cleanCacheForUpgrade = data1.optBoolean("cleanCacheForUpgrade", false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // etag is only replaced when the key is present, so an earlier etag survives a map without
        // it, unlike customer, debug and query.
        if (data.containsKey("etag")) {
            etag = data.get("etag");
        }
    }

    /**
     * Cache key derived from customer and etag.
     *
     * @return Cache Key
     */
    public final String cacheKey() {
        // Null parts concatenate as "null", e.g. customer "a" and etag null give "anull"; the hash
        // is returned as a decimal string and may be negative.
        final String signature = customer + etag;
        return String.valueOf(new StringBuilder("").append(signature).toString().hashCode());
    }
}
