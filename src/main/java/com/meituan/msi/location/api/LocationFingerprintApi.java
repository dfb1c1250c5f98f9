/*
 * Serves location fingerprint calls through the framework's API annotations. Both plain
 * fingerprint calls run buildFingerprintResult. It fetches a JSON fingerprint string and keeps it
 * as raw data, then trims its beacon array to a caller-chosen count and picks out the first
 * connected Wi-Fi entry. The async form hands the result to the context, while the sync form
 * returns it. The encrypted calls do no parsing: they return either the cached fingerprint or the
 * getLocationFingerprintWithGzip value, chosen by isCache.
 */
package com.meituan.msi.location.api;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.veltefen.reader.o;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationFingerprintApi implements IMsiApi {

    /**
     * The data is parsed once per section, so a failure in the beacon part does not stop the Wi-Fi
     * part. Each failure is logged and leaves that section at its default.
     */
    public final LocationFingerprintResult buildFingerprintResult(LocationFingerprintParam param) {
        LocationFingerprintResult result = new LocationFingerprintResult();
        String data = LocationUtils.getLocationFingerprint(-1);
        result.data = data;
        // Empty or null data returns early, with beacons and wifiInfo left unset rather than "[]"
        // or an empty WifiInfo.
        if (TextUtils.isEmpty(data)) {
            return result;
        }
        int maxBeaconCount = param.maxBeaconCount;
        // Kept when the beacon array is missing or empty, or when copying it fails.
        String beacons = "[]";
        try {
            JSONObject dataJson = new JSONObject(data);
            JSONArray bleArray = dataJson.optJSONArray("beacons");
            if (bleArray != null) {
                // avoid over length
                int len = maxBeaconCount == -1 ? bleArray.length() : Math.min(maxBeaconCount, bleArray.length());
                if (len > 0) {
                    JSONArray bleArrayRes = new JSONArray();
                    for (int i = 0; i < len; i++) {
                        // getJSONObject throws for a non-object element. The catch then runs
                        // before beacons is reassigned, so "[]" stays.
                        JSONObject ble = bleArray.getJSONObject(i);
                        bleArrayRes.put(ble);
                    }
                    beacons = bleArrayRes.toString();
                }
            }
        } catch (Exception e) {
            o.B(e, new StringBuilder("mtGetLocationFingerprint filterBleRes exception: "));
        }
        result.beacons = beacons;
        // Holds the matched entry's values as strings until they are copied into WifiInfo.
        HashMap<String, String> wifi = new HashMap<>();
        try {
            JSONObject dataJson = new JSONObject(data);
            JSONArray wifiArray = dataJson.optJSONArray("wifi_towers");
            if (wifiArray != null) {
                for (int i = 0; i < wifiArray.length(); i++) {
                    JSONObject m = wifiArray.optJSONObject(i);
                    // Entries that are not objects, or whose connected flag is not true, are
                    // skipped. The break keeps only the first connected entry.
                    if (m != null && m.optBoolean("connected")) {

                        String wifiName = m.optString("ssid");
                        String wifiMac = m.optString("bssid");
                        String wifiStrength = m.optString("rssi");

                        // Records the array index of the match; for example, "2" when the third
                        // entry is the connected one.
                        wifi.put("wifi-cur", String.valueOf(i));
                        wifi.put("wifi-name", wifiName);
                        wifi.put("wifi-mac", wifiMac);
                        wifi.put("wifi-strength", wifiStrength);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            o.B(e, new StringBuilder("mtGetLocationFingerprint filterWifiParams exception: "));
        }
        LocationFingerprintResult.WifiInfo wifiinfo = new LocationFingerprintResult.WifiInfo();

        // parseInt runs outside both try blocks, so a non-integer rssi string throws
        // NumberFormatException out of this method.
        String wifiStrength = wifi.get("wifi-strength");
        if (!TextUtils.isEmpty(wifiStrength)) {
            wifiinfo.wifiStrength = Integer.parseInt(wifiStrength);
        }

        String wifiCur = wifi.get("wifi-cur");
        if (!TextUtils.isEmpty(wifiCur)) {
            wifiinfo.wifiCur = Integer.parseInt(wifiCur);
        }

        // With no connected entry these stay null, and the two int fields are never assigned.
        wifiinfo.wifiMac = wifi.get("wifi-mac");
        wifiinfo.wifiName = wifi.get("wifi-name");
        result.wifiInfo = wifiinfo;
        return result;
    }

    @MsiApiMethod(name = "mtGetLocationFingerprint", request = LocationFingerprintParam.class, response = LocationFingerprintResult.class)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void getLocationFingerprint(LocationFingerprintParam param, MsiContext context) {
        // The result reaches the caller only through the context callback.
        LocationFingerprintResult result = buildFingerprintResult(param);
        context.onSuccess(result);
    }

    @MsiApiMethod(name = "mtGetLocationFingerprintSync", request = LocationFingerprintParam.class, response = LocationFingerprintResult.class)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public LocationFingerprintResult getLocationFingerprintSync(LocationFingerprintParam param, MsiContext context) {
        // Builds the same result as getLocationFingerprint, returned directly instead of through
        // the context.
        LocationFingerprintResult result = buildFingerprintResult(param);
        return result;
    }

    @MsiApiMethod(name = "getLocationEncryptedFingerprint", request = LocationEncryptedFingerprintParam.class, response = LocationEncryptedFingerprintResponse.class)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void getLocationEncryptedFingerprint(LocationEncryptedFingerprintParam param, MsiContext context) {
        boolean isCache = param.isCache;
        LocationEncryptedFingerprintResponse response = new LocationEncryptedFingerprintResponse();
        // When isCache is true the cached fingerprint is read; otherwise the
        // getLocationFingerprintWithGzip value is used.
        response.data = isCache ? LocationUtils.getLocationFingerprintCache() : LocationUtils.getLocationFingerprintWithGzip();
        context.onSuccess(response);
    }

    @MsiApiMethod(name = "getLocationEncryptedFingerprintSync", request = LocationEncryptedFingerprintParam.class, response = LocationEncryptedFingerprintResponse.class)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public LocationEncryptedFingerprintResponse getLocationEncryptedFingerprintSync(LocationEncryptedFingerprintParam param, MsiContext context) {
        boolean isCache = param.isCache;
        LocationEncryptedFingerprintResponse response = new LocationEncryptedFingerprintResponse();
        // Same selection as the async variant, but returned to the caller.
        response.data = isCache ? LocationUtils.getLocationFingerprintCache() : LocationUtils.getLocationFingerprintWithGzip();
        return response;
    }
}
