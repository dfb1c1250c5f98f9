// Stands in for the legacy locate SDK's fusion settings: the SDK's defaults, overridden by the JSON the config
// preferences hold under "fusion_location_config" (keys are the field names).
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Builds one shared instance from the context given to the first getInstance call. Each field
 * keeps its default unless the stored JSON has a key of the same name. The JSON is read only once,
 * so later changes to the preferences are not seen.
 */
public final class FusionLocationConfig {
    private static volatile FusionLocationConfig instance;

    public long historyWindowMillis = 30000L;
    public long locatePointCacheTime = 10 * 60 * 1000L;
    public long pressureKeepTime = 60000L;
    public long maxDelayMillis = 3000L;
    public long maxConsecutiveBadMillis = 10000L;
    public int maxConsecutiveBadPoints = 3;
    public int marsAccThreshold = 50;
    public int networkAccuracyThreshold = 100;
    public int gearsIndoorAccThreshold = 80;
    public int gearsOutdoorAccThreshold = 150;
    public double outdoorGnssThreshold = 4.5;
    public double indoorGnssThreshold = 3.0;
    public double outdoorDistanceThreshold = 50.0;
    public double indoorDistanceThreshold = 30.0;
    public double indoorNetworkSpeedThreshold = 5.0;
    public double indoorGpsSpeedThreshold = 5.0;
    public double speedVarianceThreshold = 4.0;
    public double speedDiffThreshold = 10.0;
    public double accModifyMax = 100.0;
    public double accModifyFactor = 1.0;
    public boolean logLatLng;
    public boolean logEnabled;
    public boolean reportEnabled;
    public boolean useBestAccuracy;
    public boolean stabilityCheckEnabled;
    public boolean spaceSpeedEnabled;
    public boolean gnssSwitchEnabled;
    public boolean delayEnabled;

    private FusionLocationConfig(SharedPreferences sp) {
        JSONObject json = null;
        try {
            String text = sp == null ? null : sp.getString("fusion_location_config", null);
            json = text == null ? null : new JSONObject(text);
        } catch (Exception ignored) {
        }
        // A missing string or JSON that fails to parse keeps every default. For example, with no
        // stored config historyWindowMillis stays 30000 and maxConsecutiveBadPoints stays 3.
        if (json == null) {
            return;
        }
        historyWindowMillis = json.optLong("historyWindowMillis", historyWindowMillis);
        locatePointCacheTime = json.optLong("locatePointCacheTime", locatePointCacheTime);
        pressureKeepTime = json.optLong("pressureKeepTime", pressureKeepTime);
        maxDelayMillis = json.optLong("maxDelayMillis", maxDelayMillis);
        maxConsecutiveBadMillis = json.optLong("maxConsecutiveBadMillis", maxConsecutiveBadMillis);
        maxConsecutiveBadPoints = json.optInt("maxConsecutiveBadPoints", maxConsecutiveBadPoints);
        marsAccThreshold = json.optInt("marsAccThreshold", marsAccThreshold);
        networkAccuracyThreshold = json.optInt("networkAccuracyThreshold", networkAccuracyThreshold);
        gearsIndoorAccThreshold = json.optInt("gearsIndoorAccThreshold", gearsIndoorAccThreshold);
        gearsOutdoorAccThreshold = json.optInt("gearsOutdoorAccThreshold", gearsOutdoorAccThreshold);
        outdoorGnssThreshold = json.optDouble("outdoorGnssThreshold", outdoorGnssThreshold);
        indoorGnssThreshold = json.optDouble("indoorGnssThreshold", indoorGnssThreshold);
        outdoorDistanceThreshold = json.optDouble("outdoorDistanceThreshold", outdoorDistanceThreshold);
        indoorDistanceThreshold = json.optDouble("indoorDistanceThreshold", indoorDistanceThreshold);
        indoorNetworkSpeedThreshold = json.optDouble("indoorNetworkSpeedThreshold", indoorNetworkSpeedThreshold);
        indoorGpsSpeedThreshold = json.optDouble("indoorGpsSpeedThreshold", indoorGpsSpeedThreshold);
        speedVarianceThreshold = json.optDouble("speedVarianceThreshold", speedVarianceThreshold);
        speedDiffThreshold = json.optDouble("speedDiffThreshold", speedDiffThreshold);
        accModifyMax = json.optDouble("accModifyMax", accModifyMax);
        accModifyFactor = json.optDouble("accModifyFactor", accModifyFactor);
        logLatLng = json.optBoolean("logLatLng", logLatLng);
        logEnabled = json.optBoolean("logEnabled", logEnabled);
        reportEnabled = json.optBoolean("reportEnabled", reportEnabled);
        useBestAccuracy = json.optBoolean("useBestAccuracy", useBestAccuracy);
        stabilityCheckEnabled = json.optBoolean("stabilityCheckEnabled", stabilityCheckEnabled);
        spaceSpeedEnabled = json.optBoolean("spaceSpeedEnabled", spaceSpeedEnabled);
        gnssSwitchEnabled = json.optBoolean("gnssSwitchEnabled", gnssSwitchEnabled);
        delayEnabled = json.optBoolean("delayEnabled", delayEnabled);
    }

    public static FusionLocationConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (FusionLocationConfig.class) {
                if (instance == null) {
                    instance = new FusionLocationConfig(ReporterPrefs.getSharedPreferences(context));
                }
            }
        }
        return instance;
    }
}
