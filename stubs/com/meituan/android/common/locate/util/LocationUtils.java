// Stands in for the legacy locate SDK's location helpers (SDK class not in the first commit): validity checks,
// distances, the WGS84-to-GCJ02 shift, request compression (the settings the SDK reported with are not kept).
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.android.common.locate.MtLocation;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class LocationUtils {
    public enum CHANNEL { MEITUAN, DIANPING }

    private static volatile String userid = "";

    private LocationUtils() {
    }

    public static void setChannel(CHANNEL value) {
    }


    public static void setUuid(String value) {
    }


    public static void setUserid(String value) {
        userid = value == null ? "" : value;
    }


    /** The last location the location core handed the legacy cache, or null. */
    private static volatile MtLocation cachedLocation;

    /** The location core's copy of a fix into the legacy cache (provider "from", then the fix's fields). */
    public static void updateLocationCache(String from, double latitude, double longitude, int statusCode,
            int coordinateType, double altitude, float bearing, float accuracy, float speed, long timestamp,
            int indoorType, double indoorScore, String provider, int gpsQuality, String source, String extra,
            String traceId) {
        MtLocation location = new MtLocation(provider == null ? from : provider, statusCode);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setBearing(bearing);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setTime(timestamp);
        location.setFrom(from);
        location.setCoordinateType(coordinateType);
        location.setSource(source);
        location.setExtraInfo(extra);
        location.setTraceId(traceId);
        cachedLocation = location;
    }

    public static MtLocation getCachedLocation() {
        return cachedLocation;
    }

    /**
     * The location fingerprint: the SDK's device scans (Wi-Fi, cells, beacons) are not rebuilt, so it holds the
     * cached fix (latitude, longitude, accuracy, provider, time), or is empty without one.
     */
    public static String getLocationFingerprintCache() {
        return fingerprint(null).toString();
    }

    public static String getLocationFingerprint(int type) {
        return fingerprint(null).toString();
    }

    /** The fingerprint with EXTRA's entries, gzipped and Base64-encoded. */
    public static String getLocationFingerprintWithGzip(Map<String, String> extra) {
        try {
            return android.util.Base64.encodeToString(compress(fingerprint(extra).toString()), android.util.Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    public static String getLocationFingerprintWithGzip() {
        return getLocationFingerprintWithGzip(null);
    }

    private static JSONObject fingerprint(Map<String, String> extra) {
        JSONObject json = new JSONObject();
        try {
            MtLocation location = com.meituan.android.privacy.locate.MtLocationCache.getInstance()
                    .getCachedLocation("location_fingerprint");
            if (location != null) {
                json.put("latitude", location.getLatitude());
                json.put("longitude", location.getLongitude());
                json.put("accuracy", location.getAccuracy());
                json.put("provider", location.getProvider());
                json.put("time", location.getTime());
            }
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // a key the JSON cannot hold is left out
        }
        return json;
    }

    /** The user id the host app last set, for callers that have none of their own. */
    public static String getFallbackUserId() {
        return userid;
    }

    public static void setLanguage(String value) {
    }


    public static void log(String msg) {
        LogUtils.log(msg);
    }

    public static void log(JSONObject json) {
        LogUtils.log(String.valueOf(json));
    }

    /** A fix with real coordinates: inside the lat/lon ranges and not the 0,0 placeholder. */
    public static boolean isValidLatLon(Location location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        return !Double.isNaN(lat) && !Double.isNaN(lon) && lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180
                && !(lat == 0 && lon == 0);
    }

    /** A valid fix that also carries a time. */
    public static boolean isLocationValid(Location location) {
        return isValidLatLon(location) && location.getTime() > 0;
    }

    public static boolean isMockLocation(Context context, Location location) {
        return location != null && location.isMock();
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Great-circle distance in meters. */
    public static double meterDistanceBetweenPoints(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    /** Key of a fix for caches: its coordinates rounded to about a meter. */
    public static String getLocationKey(Location location) {
        if (location == null) {
            return "";
        }
        return String.format(Locale.US, "%.5f,%.5f", location.getLatitude(), location.getLongitude());
    }

    /** Gzip of the request text. */
    public static byte[] compress(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** WGS84 to GCJ02 (the location core's transform); points outside China are returned unchanged. */
    public static double[] convertLatLng(double[] wgs) {
        double lat = wgs[0];
        double lng = wgs[1];
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        com.sankuai.meituan.location.api.Coordinate gcj = com.sankuai.meituan.location.core.utils.CoordinateUtils
                .coordinateConvert(lat, lng, com.sankuai.meituan.location.api.MTLocation.CoordinateType.GCJ02);
        return new double[]{gcj.getLatitude(), gcj.getLongitude()};
    }

    /** The native engine's fix post-processing is not rebuilt: the fix is cached as it came. */
    public static void processLocation(MtLocation location) {
    }

    /** The open city of a server answer ("openCityStr" JSON, keyed by OpenCity's fields) as the "openCity" extra. */
    public static void putOpenCityInfo(String openCityStr, android.os.Bundle bundle) {
        if (android.text.TextUtils.isEmpty(openCityStr) || bundle == null) {
            return;
        }
        try {
            JSONObject o = new JSONObject(openCityStr);
            bundle.putParcelable("openCity", new com.meituan.android.common.locate.model.OpenCity(o.optLong("mtId", -1),
                    o.optLong("dpId", -1), o.optInt("originCityId", -1), o.optString("name"), o.optInt("frontAreaId", -1),
                    o.optString("frontAreaName"), o.optString("pinyin"), o.optInt("districtId", -1), o.optString("dpName"),
                    o.optString("dpPinyin"), o.optInt("dpDistrictId", -1)));
        } catch (JSONException e) {
            LogUtils.log("openCityStr is not JSON: " + e.getMessage());
        }
    }

    /** The deprecated LocationInfo of a fix: one (memberless) record per fix, none without one. */
    public static com.meituan.android.common.locate.LocationInfo getLocationInfo(MtLocation location) {
        return location == null ? null : new com.meituan.android.common.locate.LocationInfo();
    }

    /** The native engine's encoding of the gzipped fingerprint is not rebuilt: the bytes go on as they are. */
    public static byte[] process(byte[] gzipped) {
        return gzipped;
    }

    /** True when the host's location service is off. */
    public static boolean checkLocationServiceStatus(Context context) {
        android.location.LocationManager lm = context == null ? null
                : (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm == null || !lm.isLocationEnabled();
    }

    /** 1 when the host can scan Wi-Fi (Wi-Fi on), else 0. */
    public static int getWifiScanState(Context context) {
        return WifiStateUtils.isWifiEnabled(context) ? 1 : 0;
    }

    /** 1 when the host's Bluetooth is on, else 0. */
    public static int getBleState(Context context) {
        android.bluetooth.BluetoothManager bm = context == null ? null
                : (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return bm != null && bm.getAdapter() != null && bm.getAdapter().isEnabled() ? 1 : 0;
    }
}
