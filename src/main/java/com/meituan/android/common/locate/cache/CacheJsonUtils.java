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

    public static MtLocation locationFromJson(String json) {
        MtLocation location;
        LogUtils.log("type_name::citycode" + ":locationJsonToObject " + json);
        location = null;
        try {
            JSONObject jSONObject = new JSONObject(json);
            location = new MtLocation(jSONObject.getString("provider"));
            location.setAccuracy((float) jSONObject.getDouble("accuracy"));
            location.setLatitude(jSONObject.getDouble("latitude"));
            location.setLongitude(jSONObject.getDouble("longitude"));
            location.setCoordinateType(jSONObject.getInt("coordinateType"));
            location.setTime(jSONObject.getLong("time"));
            location.setTraceId(jSONObject.optString("traceId", null));
            location.setSource(jSONObject.optString("source", null));
            Bundle bundle = new Bundle();
            location.setExtras(bundle);

            double d = 0.0;
            if (jSONObject.has("extraInfo")) {
                String string = jSONObject.getString("extraInfo");
                LocationResponseParser.parseExtraInfo(location, new JSONObject(string));
                Bundle extras = location.getExtras();
                if (extras != null) {
                    extras.putDouble("gpslat", jSONObject.has("gpslat") ? jSONObject.getDouble("gpslat") : 0.0d);
                    if (jSONObject.has("gpslng")) {
                        d = jSONObject.getDouble("gpslng");
                    }
                    extras.putDouble("gpslng", d);
                }
            } else {
                JSONObject optJSONObject = jSONObject.optJSONObject("extra");
                if (optJSONObject != null) {
                    bundle.putString("locationType", optJSONObject.has("locationType") ? optJSONObject.getString("locationType") : "");
                    String tmpStr = optJSONObject.has("address") ? optJSONObject.getString("address") : "";
                    String tmpStr1 = optJSONObject.has("country") ? optJSONObject.getString("country") : "";
                    String tmpStr2 = optJSONObject.has("province") ? optJSONObject.getString("province") : "";
                    String tmpStr3 = optJSONObject.has("district") ? optJSONObject.getString("district") : "";
                    String city = optJSONObject.has("city") ? optJSONObject.getString("city") : "";
                    String detail = optJSONObject.has("detail") ? optJSONObject.getString("detail") : "";
                    String adCode = optJSONObject.has("adcode") ? optJSONObject.getString("adcode") : "";
                    String tmpStr9 = optJSONObject.has("detail_type_name") ? optJSONObject.getString("detail_type_name") : "";
                    String cityCode = optJSONObject.has("citycode") ? optJSONObject.getString("citycode") : "";
                    String provinceCode = optJSONObject.has("provinceCode") ? optJSONObject.getString("provinceCode") : "";
                    bundle.putString("address", tmpStr);
                    bundle.putString("country", tmpStr1);
                    bundle.putString("province", tmpStr2);
                    bundle.putString("district", tmpStr3);
                    bundle.putString("city", city);
                    bundle.putString("detail", detail);
                    bundle.putString("adcode", adCode);
                    bundle.putString("detail_type_name", tmpStr9);
                    bundle.putString("citycode", cityCode);
                    bundle.putString("provinceCode", provinceCode);
                    bundle.putString("indoors", optJSONObject.has("indoors") ? optJSONObject.getString("indoors") : "");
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
                    if (location.getMtAddress() != null) {
                        bundle.putParcelable("mtaddress", location.getMtAddress());
                    } else {
                        mTAddress = new MTAddress(tmpStr1, tmpStr2, city, tmpStr3, detail, adCode, townCode, townShip, tmpStr9);
                        mTAddress.provinceCode = provinceCode;
                        mTAddress.cityCode = cityCode;
                        bundle.putParcelable("mtaddress", mTAddress);
                    }
                    bundle.putString("dpName", optJSONObject.has("dpName") ? optJSONObject.getString("dpName") : "");
                    String openCityStr = optJSONObject.optString("openCityStr", "");
                    bundle.putString("openCityStr", openCityStr);
                    LocationUtils.putOpenCityInfo(openCityStr, bundle);
                    if (location.getPoiList() != null) {
                        bundle.putParcelableArrayList("pois", location.getPoiList());
                    }
                }
                location.setExtras(bundle);
            }
        } catch (Throwable th) {
            LogUtils.log("locationJsonToObject exception :" + th.getMessage());
            location = null;
        }
        return location;
    }

    public static GearsInfo gearsInfoFromJson(String str, String str2, String str3) {
        GearsInfo gears = null;
        try {
            gears = new GearsInfo(wifiListFromJson(str), cellListFromJson(str2), GearsInfo.GearsItem.class);
            MtLocation locationJsonToObject = locationFromJson(str3);
            gears.setLocation(locationJsonToObject);
            gears.locationInfo = LocationUtils.getLocationInfo(locationJsonToObject);
        } catch (Exception e) {
            LogUtils.log("gearInfoJsonToObject exception :" + e.getMessage());
        }
        return gears;
    }

    @TargetApi(12)
    public static String locationToJson(MtLocation location) {
        final JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("provider", location.getProvider());
            jSONObject.put("accuracy", location.getAccuracy());
            jSONObject.put("latitude", Double.isNaN(location.getLatitude()) ? 0 : location.getLatitude());
            jSONObject.put("longitude", Double.isNaN(location.getLongitude()) ? 0 : location.getLongitude());
            jSONObject.put("coordinateType", location.getCoordinateType());
            jSONObject.put("time", location.getTime());
            jSONObject.put("traceId", location.getTraceId());
            jSONObject.put("source", location.getSource());
            final Bundle extras = location.getExtras();
            if (!TextUtils.isEmpty(location.getExtraInfo())) {
                jSONObject.put("extraInfo", location.getExtraInfo());
                if (extras != null) {
                    jSONObject.put("gpslat", extras.getDouble("gpslat", 0.0d));
                    jSONObject.put("gpslng", extras.getDouble("gpslng", 0.0d));
                }
            } else {
                final JSONObject jSONObject2 = new JSONObject();
                if (extras != null) {
                    jSONObject2.put("locationType", extras.getString("locationType", ""));
                    jSONObject2.put("address", extras.getString("address", ""));
                    jSONObject2.put("country", extras.getString("country", ""));
                    jSONObject2.put("province", extras.getString("province", ""));
                    jSONObject2.put("district", extras.getString("district", ""));
                    jSONObject2.put("city", extras.getString("city", ""));
                    jSONObject2.put("detail", extras.getString("detail", ""));
                    jSONObject2.put("adcode", extras.getString("adcode", ""));
                    jSONObject2.put("detail_type_name", extras.getString("detail_type_name", ""));
                    jSONObject2.put("citycode", extras.getString("citycode", ""));
                    jSONObject2.put("provinceCode", extras.getString("provinceCode", ""));
                    jSONObject2.put("indoors", extras.getString("indoors", ""));
                    jSONObject2.put("cityid_dp", extras.getLong("cityid_dp", -1L));
                    jSONObject2.put("cityid_mt", extras.getLong("cityid_mt", -1L));
                    jSONObject2.put("indoortype", extras.getInt("indoortype", -1));
                    jSONObject2.put("gpslat", extras.getDouble("gpslat", 0.0d));
                    jSONObject2.put("gpslng", extras.getDouble("gpslng", 0.0d));
                    jSONObject2.put("fromWhere", extras.getString("fromWhere", ""));
                    jSONObject2.put("loctype", extras.getInt("loctype", -1));
                    jSONObject2.put("reqtype", extras.getInt("reqtype", 0));
                    jSONObject2.put("step", extras.getInt("step", 0));
                    jSONObject2.put("type", extras.getInt("type", 0));
                    jSONObject2.put("from", extras.getString("from", ""));
                    jSONObject2.put("id", extras.getString("id", ""));
                    jSONObject2.put("idtype", extras.getString("idtype", ""));
                    jSONObject2.put("name", extras.getString("name", ""));
                    jSONObject2.put("weight", extras.getDouble("weight", 0.0d));
                    jSONObject2.put("typeCode", extras.getString("typeCode", ""));
                    jSONObject2.put("floor", extras.getInt("floor", -1000));
                    jSONObject2.put("mainId", extras.getString("mainId", ""));
                    jSONObject2.put("pId", extras.getString("pId", ""));
                    jSONObject2.put("location", extras.getString("location", ""));
                    jSONObject2.put("distance", extras.getDouble("distance", -1.0d));
                    jSONObject2.put("mtid", extras.getString("mtid", ""));
                    jSONObject2.put("dpid", extras.getString("dpid", ""));
                    jSONObject2.put("pName", extras.getString("pName", ""));
                    jSONObject2.put("pType", extras.getString("pType", ""));
                    jSONObject2.put("pMtId", extras.getString("pMtId", ""));
                    jSONObject2.put("buildingMtId", extras.getString("buildingMtId", ""));
                    jSONObject2.put("bid", extras.getString("bid", ""));
                    jSONObject2.put("mainName", extras.getString("mainName", ""));
                    jSONObject2.put("mainKind", extras.getString("mainKind", ""));
                    jSONObject2.put("p_new_type_name", extras.getString("p_new_type_name", ""));
                    jSONObject2.put("poiSource", extras.getInt("poiSource", 0));
                    final MTAddress mtAddress = (MTAddress) extras.getParcelable("mtaddress");
                    if (mtAddress != null) {
                        jSONObject2.put("towncode", mtAddress.townCode);
                        jSONObject2.put("township", mtAddress.township);
                    }
                    jSONObject2.put("dpName", extras.getString("dpName", ""));
                    jSONObject2.put("openCityStr", extras.getString("openCityStr", ""));
                    jSONObject2.put("reqId", extras.getString("reqId", ""));
                }
                jSONObject.put("extra", jSONObject2);
            }
        } catch (Exception ex) {
        }
        return jSONObject.toString();
    }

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

    public static boolean isNormalCacheOverdue(long j) {
        boolean z = false;
        long j2 = ReporterPrefs.getPreferences().getLong("cache_overdue_time", 1440L) * 60 * 1000;
        if (j2 == 0) {
            return false;
        }
        if (System.currentTimeMillis() - j > j2) {
            z = true;
        }
        LogUtils.log("normal isOverCache:" + (System.currentTimeMillis() - j) + "," + j2 + ", time:" + j);
        return z;
    }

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
                jsonObject.put("radio_type", mtCellInfo.radio_type);
                LogUtils.log("cell db info" + jsonObject.toString());
                jsonArray.put(jsonObject);
            }
        } catch (Exception ex) {
            LogUtils.log("cellObjectToJson exception: " + ex.getMessage());
        }
        return jsonArray.toString();
    }

    public static List<GearsInfo.GearsItem> wifiListFromJson(String jsonStr) {
        final List<GearsInfo.GearsItem> list = new ArrayList<GearsInfo.GearsItem>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                final JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final JSONObject jsonObjContent = jsonArray.getJSONObject(i);
                    list.add(new GearsInfo.GearsItem(jsonObjContent.getString("SSID"), jsonObjContent.getString("BSSID"), jsonObjContent.getInt("level"), jsonObjContent.getInt("frequency")));
                }
            } catch (JSONException ex) {
                LogUtils.log("wifiJsonToObject exception :" + ex.getMessage());
            }
        }
        return list;
    }

    public static boolean isWhCacheExpired(long j) {
        boolean z = false;
        long j2 = ReporterPrefs.getPreferences().getLong("cache_wh_expired_time", 10080L) * 60 * 1000;
        if (j2 == 0) {
            return false;
        }
        if (System.currentTimeMillis() - j > j2) {
            z = true;
        }
        LogUtils.log("wh isOverCache:" + (System.currentTimeMillis() - j) + "," + j2 + ", time:" + j);
        return z;
    }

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
