/*
 * Converts cached location data between JSON text and model objects: an MtLocation with its extras
 * Bundle, and the Wi‑Fi and cell lists of a GearsInfo. Each toJson method writes the keys its
 * fromJson partner reads back, and for the location both sides use the same defaults, so a missing
 * value rereads as the same sentinel. gearsInfoFromJson joins the three parsers to rebuild one
 * GearsInfo from three separately stored strings. Two expiry checks compare a cache timestamp
 * against minute limits read from ReporterPrefs. Failures are logged and become null, empty or
 * partial results instead of being thrown.
 */
package com.meituan.android.common.locate.cache;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.repo.response.LocationResponseParser;
import com.meituan.android.common.locate.reporter.ReporterPrefs;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheJsonUtils {

    /**
     * Rebuilds an MtLocation from text written by locationToJson. provider, accuracy, latitude,
     * longitude, coordinateType and time are required: a missing or non-numeric one throws inside
     * the try, and the method returns null, as it does for malformed input. The extras come from
     * one of two layouts: an extraInfo string handed to LocationResponseParser, or an extra object
     * copied key by key into a Bundle.
     */
    public static MtLocation locationFromJson(String json) {
        MtLocation location;
        LogUtils.log("type_name::citycode" + ":locationJsonToObject " + json);
        location = null;
        try {
            JSONObject locationJson = new JSONObject(json);
            location = new MtLocation(locationJson.getString("provider"));
            location.setAccuracy((float) locationJson.getDouble("accuracy"));
            location.setLatitude(locationJson.getDouble("latitude"));
            location.setLongitude(locationJson.getDouble("longitude"));
            location.setCoordinateType(locationJson.getInt("coordinateType"));
            location.setTime(locationJson.getLong("time"));
            // A null fallback keeps an absent key as null; locationToJson leaves the key out when
            // the value was null, because JSONObject.put with a null value removes the mapping.
            location.setTraceId(locationJson.optString("traceId", null));
            location.setSource(locationJson.optString("source", null));
            // An empty Bundle is attached before either branch, so the location still has extras
            // when neither extraInfo nor extra is present.
            Bundle bundle = new Bundle();
            location.setExtras(bundle);

            double d = 0.0;
            // extraInfo is stored as a JSON string, not a nested object, so it is parsed a second
            // time here; gpslat and gpslng sit beside it at the top level because this layout has
            // no extra object.
            if (locationJson.has("extraInfo")) {
                String string = locationJson.getString("extraInfo");
                LocationResponseParser.parseExtraInfo(location, new JSONObject(string));
                // Extras are fetched again after parsing instead of reusing bundle, so the
                // coordinates go into whatever Bundle the location holds at this point; d stays
                // 0.0 when gpslng is absent.
                Bundle extras = location.getExtras();
                if (extras != null) {
                    extras.putDouble("gpslat", locationJson.has("gpslat") ? locationJson.getDouble("gpslat") : 0.0d);
                    if (locationJson.has("gpslng")) {
                        d = locationJson.getDouble("gpslng");
                    }
                    extras.putDouble("gpslng", d);
                }
            } else {
                // Without extraInfo the fields come from the extra object; if that is also absent,
                // the empty bundle stays attached.
                JSONObject optJSONObject = locationJson.optJSONObject("extra");
                if (optJSONObject != null) {
                    // Each missing key falls back to the same default locationToJson uses when
                    // reading the Bundle: empty string for text, -1 for the city ids, indoortype,
                    // loctype and distance, -1000 for floor and 0 for the rest, so writing and
                    // rereading reproduces the same values.
                    bundle.putString("locationType", optJSONObject.has("locationType") ? optJSONObject.getString("locationType") : "");
                    String tmpStr = optJSONObject.has("address") ? optJSONObject.getString("address") : "";
                    String country = optJSONObject.has("country") ? optJSONObject.getString("country") : "";
                    String province = optJSONObject.has("province") ? optJSONObject.getString("province") : "";
                    String district = optJSONObject.has("district") ? optJSONObject.getString("district") : "";
                    String city = optJSONObject.has("city") ? optJSONObject.getString("city") : "";
                    String detail = optJSONObject.has("detail") ? optJSONObject.getString("detail") : "";
                    String adCode = optJSONObject.has("adcode") ? optJSONObject.getString("adcode") : "";
                    String detailTypeName = optJSONObject.has("detail_type_name") ? optJSONObject.getString("detail_type_name") : "";
                    String cityCode = optJSONObject.has("citycode") ? optJSONObject.getString("citycode") : "";
                    String provinceCode = optJSONObject.has("provinceCode") ? optJSONObject.getString("provinceCode") : "";
                    bundle.putString("address", tmpStr);
                    bundle.putString("country", country);
                    bundle.putString("province", province);
                    bundle.putString("district", district);
                    bundle.putString("city", city);
                    bundle.putString("detail", detail);
                    bundle.putString("adcode", adCode);
                    bundle.putString("detail_type_name", detailTypeName);
                    bundle.putString("citycode", cityCode);
                    bundle.putString("provinceCode", provinceCode);
                    bundle.putString("indoors", optJSONObject.has("indoors") ? optJSONObject.getString("indoors") : "");
                    // towncode and township are read here as plain keys, while locationToJson
                    // writes them from the stored MTAddress; if no address was stored on write,
                    // both are absent and come back as empty strings.
                    String townCode = optJSONObject.has("towncode") ? optJSONObject.getString("towncode") : "";
                    bundle.putString("towncode", townCode);
                    String townShip = optJSONObject.has("township") ? optJSONObject.getString("township") : "";
                    bundle.putString("township", townShip);
                    bundle.putLong("cityid_dp", optJSONObject.has("cityid_dp") ? optJSONObject.getLong("cityid_dp") : -1L);
                    bundle.putLong("cityid_mt", optJSONObject.has("cityid_mt") ? optJSONObject.getLong("cityid_mt") : -1L);
                    bundle.putInt("indoortype", optJSONObject.has("indoortype") ? optJSONObject.getInt("indoortype") : -1);
                    bundle.putDouble("gpslat", optJSONObject.has("gpslat") ? optJSONObject.getDouble("gpslat") : 0.0d);
                    bundle.putDouble("gpslng", optJSONObject.has("gpslng") ? optJSONObject.getDouble("gpslng") : 0.0d);
                    bundle.putString("fromWhere", optJSONObject.has("fromWhere") ? optJSONObject.getString("fromWhere") : "");
                    bundle.putInt("loctype", optJSONObject.has("loctype") ? optJSONObject.getInt("loctype") : -1);
                    bundle.putInt("reqtype", optJSONObject.has("reqtype") ? optJSONObject.getInt("reqtype") : 0);
                    bundle.putInt("step", optJSONObject.has("step") ? optJSONObject.getInt("step") : 0);
                    bundle.putInt("type", optJSONObject.has("type") ? optJSONObject.getInt("type") : 0);
                    bundle.putString("from", optJSONObject.has("from") ? optJSONObject.getString("from") : "");
                    bundle.putString("id", optJSONObject.has("id") ? optJSONObject.getString("id") : "");
                    bundle.putString("idtype", optJSONObject.has("idtype") ? optJSONObject.getString("idtype") : "");
                    bundle.putString("name", optJSONObject.has("name") ? optJSONObject.getString("name") : "");
                    bundle.putDouble("weight", optJSONObject.has("weight") ? optJSONObject.getDouble("weight") : 0.0d);
                    bundle.putString("typeCode", optJSONObject.has("typeCode") ? optJSONObject.getString("typeCode") : "");
                    bundle.putInt("floor", optJSONObject.has("floor") ? optJSONObject.getInt("floor") : -1000);
                    bundle.putString("mainId", optJSONObject.has("mainId") ? optJSONObject.getString("mainId") : "");
                    bundle.putString("pId", optJSONObject.has("pId") ? optJSONObject.getString("pId") : "");
                    bundle.putString("location", optJSONObject.has("location") ? optJSONObject.getString("location") : "");
                    bundle.putDouble("distance", optJSONObject.has("distance") ? optJSONObject.getDouble("distance") : -1.0d);
                    bundle.putString("mtid", optJSONObject.has("mtid") ? optJSONObject.getString("mtid") : "");
                    bundle.putString("dpid", optJSONObject.has("dpid") ? optJSONObject.getString("dpid") : "");
                    bundle.putString("pName", optJSONObject.has("pName") ? optJSONObject.getString("pName") : "");
                    bundle.putString("pType", optJSONObject.has("pType") ? optJSONObject.getString("pType") : "");
                    bundle.putString("pMtId", optJSONObject.has("pMtId") ? optJSONObject.getString("pMtId") : "");
                    bundle.putString("buildingMtId", optJSONObject.has("buildingMtId") ? optJSONObject.getString("buildingMtId") : "");
                    bundle.putString("bid", optJSONObject.has("bid") ? optJSONObject.getString("bid") : "");
                    bundle.putString("mainName", optJSONObject.has("mainName") ? optJSONObject.getString("mainName") : "");
                    bundle.putString("mainKind", optJSONObject.has("mainKind") ? optJSONObject.getString("mainKind") : "");
                    bundle.putString("p_new_type_name", optJSONObject.has("p_new_type_name") ? optJSONObject.getString("p_new_type_name") : "");
                    bundle.putInt("poiSource", optJSONObject.has("poiSource") ? optJSONObject.getInt("poiSource") : 0);
                    bundle.putString("reqId", optJSONObject.has("reqId") ? optJSONObject.getString("reqId") : "");
                    MTAddress mTAddress;
                    // An MTAddress already on the location is preferred; otherwise one is built
                    // from the parsed fields, with provinceCode and cityCode set afterwards
                    // because the constructor does not take them.
                    if (location.getMtAddress() != null) {
                        bundle.putParcelable("mtaddress", location.getMtAddress());
                    } else {
                        mTAddress = new MTAddress(country, province, city, district, detail, adCode, townCode, townShip, detailTypeName);
                        mTAddress.provinceCode = provinceCode;
                        mTAddress.cityCode = cityCode;
                        bundle.putParcelable("mtaddress", mTAddress);
                    }
                    bundle.putString("dpName", optJSONObject.has("dpName") ? optJSONObject.getString("dpName") : "");
                    // The raw string is kept under openCityStr and also handed to
                    // LocationUtils.putOpenCityInfo together with this bundle.
                    String openCityStr = optJSONObject.optString("openCityStr", "");
                    bundle.putString("openCityStr", openCityStr);
                    LocationUtils.putOpenCityInfo(openCityStr, bundle);
                    // locationToJson does not write pois, so this only carries over a list the
                    // location already has.
                    if (location.getPoiList() != null) {
                        bundle.putParcelableArrayList("pois", location.getPoiList());
                    }
                }
                // Setting the filled bundle again makes the location's extras hold these values
                // whether or not setExtras kept the reference passed earlier.
                location.setExtras(bundle);
            }
        } catch (Throwable e) {
            LogUtils.log("locationJsonToObject exception :" + e.getMessage());
            location = null;
        }
        return location;
    }

    /**
     * Rebuilds one GearsInfo from three stored strings. The list parsers catch their own JSON
     * errors and return the items parsed so far, so a broken list gives a shorter or empty list
     * rather than a failure. A location that fails to parse is passed on as null. null is returned
     * only when the constructor throws; a later exception leaves a partly filled object.
     */
    public static GearsInfo gearsInfoFromJson(String wifiJson, String cellJson, String locationJson) {
        GearsInfo gears = null;
        try {
            gears = new GearsInfo(wifiListFromJson(wifiJson), cellListFromJson(cellJson), GearsInfo.GearsItem.class);
            MtLocation locationJsonToObject = locationFromJson(locationJson);
            gears.setLocation(locationJsonToObject);
            gears.locationInfo = LocationUtils.getLocationInfo(locationJsonToObject);
        } catch (Exception e) {
            LogUtils.log("gearInfoJsonToObject exception :" + e.getMessage());
        }
        return gears;
    }

    @TargetApi(12)
    public static String locationToJson(MtLocation location) {
        final JSONObject locationJson = new JSONObject();
        try {
            // A null provider removes the key, and locationFromJson then rejects the whole record
            // because it reads provider with getString.
            locationJson.put("provider", location.getProvider());
            locationJson.put("accuracy", location.getAccuracy());
            // JSONObject.put throws a JSONException for NaN, so NaN coordinates are written as 0
            // rather than cutting the object short.
            locationJson.put("latitude", Double.isNaN(location.getLatitude()) ? 0 : location.getLatitude());
            locationJson.put("longitude", Double.isNaN(location.getLongitude()) ? 0 : location.getLongitude());
            locationJson.put("coordinateType", location.getCoordinateType());
            locationJson.put("time", location.getTime());
            locationJson.put("traceId", location.getTraceId());
            locationJson.put("source", location.getSource());
            final Bundle extras = location.getExtras();
            // TextUtils.isEmpty treats null and the empty string alike, so both send the location
            // to the extra branch.
            if (!TextUtils.isEmpty(location.getExtraInfo())) {
                locationJson.put("extraInfo", location.getExtraInfo());
                // With null extras only extraInfo is written, and the coordinates reread as 0.0.
                if (extras != null) {
                    locationJson.put("gpslat", extras.getDouble("gpslat", 0.0d));
                    locationJson.put("gpslng", extras.getDouble("gpslng", 0.0d));
                }
            } else {
                final JSONObject extraJson = new JSONObject();
                // With null extras an empty extra object is still written, so the reader takes the
                // extra branch and fills every default.
                if (extras != null) {
                    extraJson.put("locationType", extras.getString("locationType", ""));
                    extraJson.put("address", extras.getString("address", ""));
                    extraJson.put("country", extras.getString("country", ""));
                    extraJson.put("province", extras.getString("province", ""));
                    extraJson.put("district", extras.getString("district", ""));
                    extraJson.put("city", extras.getString("city", ""));
                    extraJson.put("detail", extras.getString("detail", ""));
                    extraJson.put("adcode", extras.getString("adcode", ""));
                    extraJson.put("detail_type_name", extras.getString("detail_type_name", ""));
                    extraJson.put("citycode", extras.getString("citycode", ""));
                    extraJson.put("provinceCode", extras.getString("provinceCode", ""));
                    extraJson.put("indoors", extras.getString("indoors", ""));
                    extraJson.put("cityid_dp", extras.getLong("cityid_dp", -1L));
                    extraJson.put("cityid_mt", extras.getLong("cityid_mt", -1L));
                    extraJson.put("indoortype", extras.getInt("indoortype", -1));
                    extraJson.put("gpslat", extras.getDouble("gpslat", 0.0d));
                    extraJson.put("gpslng", extras.getDouble("gpslng", 0.0d));
                    extraJson.put("fromWhere", extras.getString("fromWhere", ""));
                    extraJson.put("loctype", extras.getInt("loctype", -1));
                    extraJson.put("reqtype", extras.getInt("reqtype", 0));
                    extraJson.put("step", extras.getInt("step", 0));
                    extraJson.put("type", extras.getInt("type", 0));
                    extraJson.put("from", extras.getString("from", ""));
                    extraJson.put("id", extras.getString("id", ""));
                    extraJson.put("idtype", extras.getString("idtype", ""));
                    extraJson.put("name", extras.getString("name", ""));
                    extraJson.put("weight", extras.getDouble("weight", 0.0d));
                    extraJson.put("typeCode", extras.getString("typeCode", ""));
                    extraJson.put("floor", extras.getInt("floor", -1000));
                    extraJson.put("mainId", extras.getString("mainId", ""));
                    extraJson.put("pId", extras.getString("pId", ""));
                    extraJson.put("location", extras.getString("location", ""));
                    extraJson.put("distance", extras.getDouble("distance", -1.0d));
                    extraJson.put("mtid", extras.getString("mtid", ""));
                    extraJson.put("dpid", extras.getString("dpid", ""));
                    extraJson.put("pName", extras.getString("pName", ""));
                    extraJson.put("pType", extras.getString("pType", ""));
                    extraJson.put("pMtId", extras.getString("pMtId", ""));
                    extraJson.put("buildingMtId", extras.getString("buildingMtId", ""));
                    extraJson.put("bid", extras.getString("bid", ""));
                    extraJson.put("mainName", extras.getString("mainName", ""));
                    extraJson.put("mainKind", extras.getString("mainKind", ""));
                    extraJson.put("p_new_type_name", extras.getString("p_new_type_name", ""));
                    extraJson.put("poiSource", extras.getInt("poiSource", 0));
                    // Town fields come from the MTAddress object, not from Bundle strings, and are
                    // left out when no address is stored; a value of another type under mtaddress
                    // makes the cast throw.
                    final MTAddress mtAddress = (MTAddress) extras.getParcelable("mtaddress");
                    if (mtAddress != null) {
                        extraJson.put("towncode", mtAddress.townCode);
                        extraJson.put("township", mtAddress.township);
                    }
                    extraJson.put("dpName", extras.getString("dpName", ""));
                    extraJson.put("openCityStr", extras.getString("openCityStr", ""));
                    extraJson.put("reqId", extras.getString("reqId", ""));
                }
                // extra is attached only after all its fields are in, so an exception midway drops
                // the whole object and the reader falls back to an empty bundle.
                locationJson.put("extra", extraJson);
            }
        } catch (Exception ex) {
        }
        return locationJson.toString();
    }

    /**
     * Writes each non-null Wi‑Fi item as an object with SSID, BSSID, frequency and level. A null
     * gearsInfo or list, or any other failure, is logged and the array built so far is returned,
     * [] when nothing was added.
     */
    public static String wifiListToJson(GearsInfo gearsInfo) {
        final JSONArray jsonArray = new JSONArray();
        try {
            for (final GearsInfo.GearsItem gearsItem : (ArrayList<GearsInfo.GearsItem>) gearsInfo.wifiList) {
                if (gearsItem == null) {
                    continue;
                }
                final JSONObject jSONObject = new JSONObject();
                jSONObject.put("SSID", gearsItem.ssid);
                jSONObject.put("BSSID", gearsItem.bssid);
                jSONObject.put("frequency", gearsItem.frequency);
                jSONObject.put("level", gearsItem.level);
                jsonArray.put(jSONObject);
            }
        } catch (Exception ex) {
            LogUtils.log("wifiObjectToJson exception: " + ex.getMessage());
        }
        return jsonArray.toString();
    }

    /**
     * Tells whether an entry written at cacheTime (epoch milliseconds) is older than the
     * cache_overdue_time limit in minutes. With the default 1440 the limit is 1440 × 60 × 1000 =
     * 86,400,000 ms, so an entry 25 hours old (90,000,000 ms) is overdue, while one exactly 24
     * hours old is not, since the test is strictly greater.
     */
    public static boolean isNormalCacheOverdue(long cacheTime) {
        boolean overdue = false;
        long overdueMillis = ReporterPrefs.getPreferences().getLong("cache_overdue_time", 1440L) * 60 * 1000;
        // A limit of zero turns expiry off, and every entry counts as fresh.
        if (overdueMillis == 0) {
            return false;
        }
        if (System.currentTimeMillis() - cacheTime > overdueMillis) {
            overdue = true;
        }
        LogUtils.log("normal isOverCache:" + (System.currentTimeMillis() - cacheTime) + "," + overdueMillis + ", time:" + cacheTime);
        return overdue;
    }

    /**
     * Writes each non-null MTCellInfo as an object with the 15 keys cellListFromJson reads; as in
     * wifiListToJson, a failure is logged and the array built so far is returned.
     */
    public static String cellListToJson(GearsInfo gearsInfo) {
        final JSONArray jsonArray = new JSONArray();
        try {
            for (final MTCellInfo mtCellInfo : gearsInfo.cellList) {
                if (mtCellInfo == null) {
                    continue;
                }
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("mnc", mtCellInfo.mnc);
                jsonObject.put("lac", mtCellInfo.lac);
                jsonObject.put("cid", mtCellInfo.cid);
                jsonObject.put("sid", mtCellInfo.sid);
                jsonObject.put("nid", mtCellInfo.nid);
                jsonObject.put("bid", mtCellInfo.bid);
                jsonObject.put("cdmalon", mtCellInfo.cdmalon);
                jsonObject.put("cdmalat", mtCellInfo.cdmalat);
                jsonObject.put("rss", mtCellInfo.rss);
                jsonObject.put("mcc", mtCellInfo.mcc);
                jsonObject.put("pci", mtCellInfo.pci);
                jsonObject.put("tac", mtCellInfo.tac);
                jsonObject.put("ci", mtCellInfo.ci);
                jsonObject.put("nci", mtCellInfo.nci);
                // A null radio_type removes the key, and cellListFromJson then stops at this entry
                // because it reads radio_type with getString.
                jsonObject.put("radio_type", mtCellInfo.radio_type);
                LogUtils.log("cell db info" + jsonObject.toString());
                jsonArray.put(jsonObject);
            }
        } catch (Exception ex) {
            LogUtils.log("cellObjectToJson exception: " + ex.getMessage());
        }
        return jsonArray.toString();
    }

    /**
     * Parses the array written by wifiListToJson; null or empty input gives an empty list. All
     * four keys are required: the first entry lacking one throws a JSONException that ends the
     * loop, keeping earlier items and dropping the rest, so with three entries and the second
     * missing level the result holds one item.
     */
    public static List<GearsInfo.GearsItem> wifiListFromJson(String jsonStr) {
        final List<GearsInfo.GearsItem> list = new ArrayList<GearsInfo.GearsItem>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                final JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final JSONObject jsonObjContent = jsonArray.getJSONObject(i);
                    // The constructor takes level before frequency; the keys, not the write order,
                    // link this to wifiListToJson.
                    list.add(new GearsInfo.GearsItem(jsonObjContent.getString("SSID"), jsonObjContent.getString("BSSID"), jsonObjContent.getInt("level"), jsonObjContent.getInt("frequency")));
                }
            } catch (JSONException ex) {
                LogUtils.log("wifiJsonToObject exception :" + ex.getMessage());
            }
        }
        return list;
    }

    /**
     * Same test as isNormalCacheOverdue with its own limit: the default 10080 minutes is 10080 ×
     * 60 × 1000 = 604,800,000 ms, seven days, and zero again disables expiry.
     */
    public static boolean isWhCacheExpired(long cacheTime) {
        boolean expired = false;
        long expiredMillis = ReporterPrefs.getPreferences().getLong("cache_wh_expired_time", 10080L) * 60 * 1000;
        if (expiredMillis == 0) {
            return false;
        }
        if (System.currentTimeMillis() - cacheTime > expiredMillis) {
            expired = true;
        }
        LogUtils.log("wh isOverCache:" + (System.currentTimeMillis() - cacheTime) + "," + expiredMillis + ", time:" + cacheTime);
        return expired;
    }

    /**
     * Parses the array written by cellListToJson; all 15 keys are required per entry, with the
     * same stop-at-first-bad-entry behavior as wifiListFromJson.
     */
    public static List<MTCellInfo> cellListFromJson(final String jsonStr) {
        final List<MTCellInfo> list = new ArrayList<MTCellInfo>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                final JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final JSONObject jSONObject = jsonArray.getJSONObject(i);
                    final MTCellInfo mtCellInfo = new MTCellInfo();
                    mtCellInfo.mnc = jSONObject.getInt("mnc");
                    mtCellInfo.lac = jSONObject.getLong("lac");
                    mtCellInfo.cid = jSONObject.getLong("cid");
                    mtCellInfo.sid = jSONObject.getLong("sid");
                    mtCellInfo.nid = jSONObject.getLong("nid");
                    mtCellInfo.bid = jSONObject.getLong("bid");
                    mtCellInfo.cdmalat = jSONObject.getLong("cdmalat");
                    mtCellInfo.cdmalon = jSONObject.getLong("cdmalon");
                    mtCellInfo.rss = jSONObject.getLong("rss");
                    mtCellInfo.mcc = jSONObject.getInt("mcc");
                    mtCellInfo.pci = jSONObject.getInt("pci");
                    mtCellInfo.tac = jSONObject.getInt("tac");
                    mtCellInfo.ci = jSONObject.getInt("ci");
                    mtCellInfo.nci = jSONObject.getLong("nci");
                    mtCellInfo.radio_type = jSONObject.getString("radio_type");
                    list.add(mtCellInfo);
                }
            } catch (JSONException ex) {
                LogUtils.log("cellJsonToObject exception :" + ex.getMessage());
            }
        }
        return list;
    }
}
