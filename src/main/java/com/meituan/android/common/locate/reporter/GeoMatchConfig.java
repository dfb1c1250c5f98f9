/*
 * Holds tuning values for geo matching and for limits on stored records, each starting from a
 * hard-coded default that a JSON config can override. One shared instance is built lazily by
 * getInstance. Its constructor reads the JSON last stored under "locate_geo_match" in the reporter
 * preferences and passes it to parseConfig. saveConfig applies a new JSON object through the same
 * parseConfig and queues its text on the caller's editor. Keys missing from a config leave current
 * values untouched, so configs layer over one another.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeoMatchConfig {

    // min geohash values
    public int firstGpsGeoHashMinValue = 8;
    public int gpsGeoHashMinValue = 6;
    public int nlpGeoHashMinValue = 6;
    public int otherGeoHashMinValue = 6;

    public long perceivedResultValidTime = 30;
    public double perceivedResultValidDistance = 50.0;

    // report geo match results
    public boolean enableGeoMatchResultReport = false;

    public int dbGearsRecordsLimit = 100;
    // shares the default limits instance until overridden by config
    public SparseIntArray dbGearsRecordsTagLimits = defaultTagLimits;
    public int dbGeoRecordsLimit = 30;

    public boolean enableUpdateDbBabelReport = false;

    public boolean enableDbFilterWifi = true;

    /**
     * Maps tags 0, 1 and 2 to limits 80, 10 and 10. The static block runs before any instance
     * field initializer reads it.
     */
    public static final SparseIntArray defaultTagLimits;

    static {
        defaultTagLimits = new SparseIntArray();
        defaultTagLimits.put(0, 80);
        defaultTagLimits.put(1, 10);
        defaultTagLimits.put(2, 10);
    }

    public static volatile GeoMatchConfig instance;
    /**
     * Double-checked locking. The volatile field and the second null check inside the lock keep
     * racing first callers from building two instances. Once an instance exists, the context
     * passed by later callers is ignored.
     */
    public static GeoMatchConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (GeoMatchConfig.class) {
                if (instance == null) {
                    instance = new GeoMatchConfig(context);
                }
            }
        }

        return instance;
    }

    /**
     * Null input writes nothing. The value is only put on the editor, and committing or applying
     * it is left to the editor's owner.
     */
    public final void saveConfig(final JSONObject jsonObject, final SharedPreferences.Editor editor) {
        if (jsonObject == null) {
            return;
        }

        String json = jsonObject.toString();

        parseConfig(jsonObject);

        editor.putString("locate_geo_match", json);
    }

    public GeoMatchConfig(Context context) {

        if (null == context || null == context.getApplicationContext()) {
            return;
        }

        SharedPreferences sharedPref = ReporterPrefs.getSharedPreferences(context.getApplicationContext());

        if (null == sharedPref) {
            return;
        }

        String configJson = sharedPref.getString("locate_geo_match", "");
        JSONObject jsonObject;

        // An empty stored value keeps every default. Malformed text is logged and returns before
        // parseConfig runs, so it also keeps every default.
        if (!"".equals(configJson)) {
            try {
                jsonObject = new JSONObject(configJson);
            } catch (JSONException e) {
                LocateLogger.log("initGeoMatchConfig new json exception", 3);
                return;
            }

            parseConfig(jsonObject);
        }
    }

    public final void parseConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Each key is read only when present. If a key is present but its value can't be
        // converted, optInt returns its fallback, which equals the field's initial default. For
        // example, "gps_geo_hash_min_value":"x" resets the field to 6 instead of keeping an
        // earlier configured value.
        if(jsonObject.has("first_gps_geo_hash_min_value")){
            firstGpsGeoHashMinValue = jsonObject.optInt("first_gps_geo_hash_min_value", 8);
        }

        if(jsonObject.has("gps_geo_hash_min_value")){
            gpsGeoHashMinValue = jsonObject.optInt("gps_geo_hash_min_value", 6);
        }

        if(jsonObject.has("nlp_geo_hash_min_value")){
            nlpGeoHashMinValue = jsonObject.optInt("nlp_geo_hash_min_value", 6);
        }

        if(jsonObject.has("other_geo_hash_min_value")){
            otherGeoHashMinValue = jsonObject.optInt("other_geo_hash_min_value", 6);
        }

        if(jsonObject.has("perceived_result_valid_time")){
            perceivedResultValidTime = jsonObject.optLong("perceived_result_valid_time", 30L);
        }

        if(jsonObject.has("perceived_result_valid_distance")){
            perceivedResultValidDistance = jsonObject.optDouble("perceived_result_valid_distance", 50.0);
        }

        if(jsonObject.has("enable_geo_match_result_report")){
            enableGeoMatchResultReport = jsonObject.optBoolean("enable_geo_match_result_report", false);
        }

        if(jsonObject.has("db_gears_records_limit")){
            dbGearsRecordsLimit = jsonObject.optInt("db_gears_records_limit", 100);
        }

        // An element is used only if it is an object holding both "tag" and "limit". A non-object
        // element or a non-numeric tag throws; the error is logged and only that element is
        // skipped. A non-numeric limit falls back to 10.
        JSONArray dbGearsRecordsTagLimitsJsonArray = jsonObject.optJSONArray("db_gears_records_tag_limits");

        if (dbGearsRecordsTagLimitsJsonArray != null) {
            int jsonArrayLength = dbGearsRecordsTagLimitsJsonArray.length();
            for (int i = 0; i < jsonArrayLength; i++) {

                try {
                    JSONObject dbGearsRecordsTagLimitJsonObject = dbGearsRecordsTagLimitsJsonArray.getJSONObject(i);

                    if (dbGearsRecordsTagLimitJsonObject.has("tag") && dbGearsRecordsTagLimitJsonObject.has("limit")) {
                        int tag = dbGearsRecordsTagLimitJsonObject.getInt("tag");
                        int limit = dbGearsRecordsTagLimitJsonObject.optInt("limit", 10);
                        // Entries merge into the array the field references. Tags not listed keep
                        // their limit, and a tag listed twice ends with the later limit:
                        // [{tag:1,limit:5},{tag:1,limit:7}] leaves tag 1 at 7.
                        dbGearsRecordsTagLimits.put(tag, limit);
                    }

                } catch (JSONException e) {
                    LocateLogger.log("initGeoMatchConfig parse db_gears_records_tag_limits exception " + e.getMessage(), 3);
                }
            }
        }

        if(jsonObject.has("db_geo_records_limit")){
            dbGeoRecordsLimit = jsonObject.optInt("db_geo_records_limit", 30);
        }

        if(jsonObject.has("enable_update_db_babel_report")){
            enableUpdateDbBabelReport = jsonObject.optBoolean("enable_update_db_babel_report", false);
        }

        if(jsonObject.has("enable_db_filter_wifi")){
            enableDbFilterWifi = jsonObject.optBoolean("enable_db_filter_wifi", true);
        }
    }
}
