/*
 * Builds a re-geocode match log entry and hands it to BabelReporter2. reportGeoMatch returns
 * without reporting when the context is null or when either DisplacementRecognitionConfig's
 * isOpenBabel or GeoMatchConfig's enableGeoMatchResultReport is off. The entry records the geocode
 * input, its source, the current time and the first-entry cache state. When a location is given,
 * it also holds a nested geoResult map whose address details come from the MTAddress or, without
 * one, from the location's extra info JSON.
 */
package com.meituan.android.common.locate.platform.logs;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.GearsCache;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.platform.babel.BabelReporter2;
import com.meituan.android.common.locate.reporter.DisplacementRecognitionConfig;
import com.meituan.android.common.locate.reporter.GeoMatchConfig;
import com.meituan.android.common.locate.util.JsonHelper2;
import com.meituan.android.common.locate.util.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeoMatchLogger {

    public static void reportGeoMatch(Context context, String geoFrom, String geoInputLatLng, GearsCache.CacheEntry firstEnterGeoCache, MtLocation location) {

        if (context == null) {
            return;
        }
        DisplacementRecognitionConfig config = DisplacementRecognitionConfig.getInstance(context);
        if (!config.isOpenBabel) {
            return;
        }

        if (!GeoMatchConfig.getInstance(context).enableGeoMatchResultReport) {
            return;
        }

        // ConcurrentHashMap rejects null values, so geoInputLatLng and geoFrom must be non-null or
        // put throws NullPointerException.
        Map<String, Object> geoMatchMap = new ConcurrentHashMap<>();

        geoMatchMap.put("logType", "reGeoMatch");
        geoMatchMap.put("geoInputLatLng", geoInputLatLng);
        geoMatchMap.put("addreporttime", Long.valueOf(System.currentTimeMillis()));
        geoMatchMap.put("geoFrom", geoFrom);
        // With no cache entry, isFirstGps is false and geoMinValue is -1; otherwise they carry the
        // entry's valid flag and level.
        geoMatchMap.put("isFirstGps", firstEnterGeoCache != null && firstEnterGeoCache.valid);
        geoMatchMap.put("geoMinValue", firstEnterGeoCache == null ? -1 : firstEnterGeoCache.level);
        if (location != null) {
            // A plain HashMap is used here because it accepts null values, so null getter results
            // and missing address fields are stored as null entries instead of throwing.
            Map<String, Object> geoResultLocationMap = new HashMap<>();
            geoResultLocationMap.put("from", location.getFrom());
            geoResultLocationMap.put("provider", location.getProvider());
            geoResultLocationMap.put("lat", location.getLatitude());
            geoResultLocationMap.put("lng", location.getLongitude());
            geoResultLocationMap.put("mTime", location.getTime());
            geoResultLocationMap.put("source", location.getSource());
            MTAddress mtAddress = location.getMtAddress();
            if(mtAddress!=null){
                geoResultLocationMap.put("formattedDetail",mtAddress.formattedDetail);
                geoResultLocationMap.put("formattedDetailId",mtAddress.formattedDetailId);
            }
            else{
                // Fall back to the address details carried in the extra info JSON
                String extraInfo = location.getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    try {
                        // The anonymous TypeToken subclass keeps the generic Map type at runtime,
                        // so Gson builds a map instead of failing on an erased type.
                        Type type = new TypeToken<Map<String, Object>>() {
                        }.getType();
                        Map<String, Object> map = JsonHelper2.getGson().fromJson(extraInfo, type);
                        if (map!=null) {
                            // Keys absent from the JSON are stored as null.
                            geoResultLocationMap.put("formattedDetail",map.get("formattedDetail"));
                            geoResultLocationMap.put("formattedDetailId",map.get("formattedDetailId"));
                        }
                    } catch (Exception e) {
                        // Malformed JSON only skips the address fields; the rest of the entry is
                        // still reported.
                        LogUtils.log("Failed to parse extraInfo JSON. Content: " + extraInfo + "; Error:" + e);
                    }
                }
            }
            geoMatchMap.put("geoResult", geoResultLocationMap);
        }
        BabelReporter2.report(geoMatchMap);
    }
}
