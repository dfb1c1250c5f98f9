/*
 * Turns an MtLocation into the values MsiLocation exposes: coordinates in a requested datum,
 * address codes, floor, location source, and AOI, POI, mall and city data. Most getters read from
 * one of two places, chosen by MsiHornConfig.config.isGetNewGeoLocation: typed accessors such as
 * getMtAddress, getPoiList and getOpenCity when it is true, or keyed entries in the extras Bundle
 * when it is false. getTimeGotLocation, getLocationSource, getMallInfo and convertCoordinate
 * ignore that flag. Coordinate conversion picks gpsToGCJ02 or toGPSPoint, both built on the
 * transformLatitude and transformLongitude series. All methods are static and share no state.
 */
package com.meituan.msi.location;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.OpenCity;
import com.meituan.android.common.locate.model.POI;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.MsiHornConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mtLocation的数据适配
 */
public class LocationDataProcessor {
    /**
     * Returns a two-element array ordered longitude first, then latitude, converting only when the
     * requested type differs from the location's own coordinate type; e.g. requesting "wgs84" for
     * a location whose type is already 0 returns the raw values.
     */
    public static double[] convertCoordinate(String coordinateType, MtLocation mtLocation) {
        // A location at exactly (0, 0) is treated as having no fix and yields {0.0, 0.0} without
        // any conversion.
        if (mtLocation.getLatitude() == 0 && mtLocation.getLongitude() == 0) {
            return new double[2];
        }
        // A null or empty type means no preference, so the raw values are passed through.
        if (TextUtils.isEmpty(coordinateType)) {
            return new double[]{mtLocation.getLongitude(), mtLocation.getLatitude()};
        }
        // coordinate type 1: location is in GCJ-02, convert back to WGS-84
        if (coordinateType.equals("wgs84") && mtLocation.getCoordinateType() == 1) {
            return toGPSPoint(mtLocation.getLongitude(), mtLocation.getLatitude());
        }

        // coordinate type 0: location is in WGS-84, convert to GCJ-02
        if (coordinateType.equals("gcj02") && mtLocation.getCoordinateType() == 0) {
            return gpsToGCJ02(mtLocation.getLongitude(), mtLocation.getLatitude());
        }
        // Reached for unrecognised type strings and for requests that already match the source
        // datum.
        return new double[]{mtLocation.getLongitude(), mtLocation.getLatitude()};
    }

    /**
     * Adds a latitude-dependent offset to the WGS-84 input; the raw series values from
     * transformLatitude and transformLongitude are scaled into degrees using the sine and cosine
     * of the latitude.
     */
    private static double[] gpsToGCJ02(double wgLng, double wgLat) {
        double mgLat;
        double mgLng;
        // Both series take their input relative to the point (105, 35), so x and y are degree
        // offsets from it.
        double dLat = transformLatitude(wgLng - 105.0, wgLat - 35.0);
        double dLon = transformLongitude(wgLng - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - 0.00669342162296594323 * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Latitude and longitude offsets are scaled differently: the longitude scale also divides
        // by cos(radLat), so the same raw value gives a larger degree shift at higher latitudes.
        dLat = (dLat * 180.0) / ((6335552.717000426 / (magic * sqrtMagic)) * Math.PI);
        dLon = (dLon * 180.0) / ((6378245.0 / sqrtMagic) * Math.cos(radLat) * Math.PI);
        mgLat = wgLat + dLat;
        mgLng = wgLng + dLon;
        return new double[]{mgLng, mgLat};
    }

    /**
     * Runs the same forward offset as gpsToGCJ02, but evaluated at the GCJ-02 input itself, then
     * subtracts that offset instead of adding it.
     */
    private static double[] toGPSPoint(double longitude, double latitude) {
        double mgLat;
        double mgLng;

        double dLat = transformLatitude(longitude - 105.0, latitude - 35.0);
        double dLon = transformLongitude(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - 0.00669342162296594323 * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((6335552.717000426 / (magic * sqrtMagic)) * Math.PI);
        dLon = (dLon * 180.0) / ((6378245.0 / sqrtMagic) * Math.cos(radLat) * Math.PI);
        mgLat = latitude + dLat;
        mgLng = longitude + dLon;
        // longitude * 2 - mgLng equals longitude - dLon, so this is a single subtraction step with
        // no iteration; the offset is taken at the shifted point rather than the true origin
        // point.
        return new double[]{longitude * 2 - mgLng, latitude * 2 - mgLat};
    }

    /**
     * Raw longitude offset series in x and y, offsets from 105 and 35 degrees; at x = 0, y = 0
     * every sine term vanishes and the result is 300.0.
     */
    public static double transformLongitude(double x, double y) {
        double param = 0.1;
        // Math.abs keeps the square root defined for points west of 105 degrees, where x is
        // negative.
        double dLon = 300.0 + x + 2.0 * y + param * x * x + param * x * y + param * Math.sqrt(Math.abs(x));
        dLon += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        dLon += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        dLon += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return dLon;
    }

    /**
     * Raw latitude offset series with the same shape as transformLongitude but different
     * coefficients; at x = 0, y = 0 it returns -100.0.
     */
    public static double transformLatitude(double x, double y) {
        double dLat = -100.0 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        dLat += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        dLat += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        dLat += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return dLat;
    }

    /**
     * Returns an empty string when the MTAddress or extras Bundle is absent; in the Bundle path a
     * missing key also gives an empty string.
     */
    public static String getDetailTypeName(MtLocation mtLocation) {
        String detail_type_name = "";
        if (MsiHornConfig.config.isGetNewGeoLocation) {
            MTAddress mtAddress = mtLocation.getMtAddress();
            if (mtAddress != null) {
                detail_type_name = mtAddress.detailTypeName;
            }
        } else {
            Bundle bundle = mtLocation.getExtras();
            if (bundle != null) {
                detail_type_name = bundle.getString("detail_type_name", "");
            }
        }
        return detail_type_name;
    }

    /**
     * Returns null, not an empty list, when the source list is absent, so callers must check for
     * null; an empty source list yields an empty result.
     */
    public static List<MsiLocation.AoiInfo> getAoiInfoList(MtLocation mtLocation) {
        ArrayList<AOI> aoi_list = null;
        if (MsiHornConfig.config.isGetNewGeoLocation) {
            aoi_list = mtLocation.getAoiList();
        } else {
            Bundle bundle = mtLocation.getExtras();
            if (bundle != null) {
                aoi_list = bundle.getParcelableArrayList("aois");
            }
        }
        if (aoi_list == null) {
            ApiLog.e("aois info is null");
            return null;
        }
        ArrayList<MsiLocation.AoiInfo> result = new ArrayList<MsiLocation.AoiInfo>();

        // Each AOI maps one-to-one onto a new AoiInfo, keeping the source order and copying id,
        // distance, name, location and type.
        for (AOI aoi : aoi_list) {
            MsiLocation.AoiInfo aoiInfo = new MsiLocation.AoiInfo();
            aoiInfo.id = aoi.id;
            aoiInfo.distance = aoi.distance;
            aoiInfo.name = aoi.name;
            aoiInfo.location = aoi.location;
            aoiInfo.type = aoi.type;
            result.add(aoiInfo);
        }
        return result;
    }

    /**
     * Same two-source lookup as getDetailTypeName, yielding an empty string when the source object
     * is missing.
     */
    public static String getAdcode(MtLocation mtLocation) {
        String s = "";
        if (MsiHornConfig.config.isGetNewGeoLocation) {
            MTAddress mtAddress = mtLocation.getMtAddress();
            if (mtAddress != null) {
                s = mtAddress.adcode;
            }
        } else {
            Bundle bundle = mtLocation.getExtras();
            if (bundle != null) {
                s = bundle.getString("adcode", "");
            }
        }
        return s;
    }

    /**
     * Always reads from the extras Bundle; a missing Bundle gives 0, and because a primitive is
     * boxed the returned Long is never null.
     */
    public static Long getTimeGotLocation(MtLocation mtLocation) {
        long time_out_location = 0;
        Bundle bundle = mtLocation.getExtras();
        if (bundle != null) {
            time_out_location = bundle.getLong("time_got_location");
        }
        return time_out_location;
    }

    public static int getFloor(MtLocation mtLocation) {
        // -1000 is the sentinel for an unknown floor, used both when nothing is found and as the
        // Bundle default.
        int floor = -1000;
        if (MsiHornConfig.config.isGetNewGeoLocation) {
            ArrayList<POI> poiList = mtLocation.getPoiList();
            // Only the first POI's floor is used; an empty or null list keeps the sentinel.
            if (poiList != null && poiList.size() > 0) {
                POI poi = poiList.get(0);
                if (poi != null) {
                    floor = poi.floor;
                }
            }
        } else {
            Bundle bundle = mtLocation.getExtras();
            if (bundle != null) {
                floor = bundle.getInt("floor", -1000);
            }
        }
        return floor;
    }

    /**
     * Joins the ids in list order with commas and no trailing separator; ids 1, 2, 3 give "1,2,3",
     * and a null or empty list gives "".
     */
    public static String joinPoiIds(List<MsiLocation.PoiInfo> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < list.size(); j++) {
            sb.append(list.get(j).id);
            if (j != list.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Maps the provider or request type to "gps", "wifi", "network" or "unknown".
     */
    public static String getLocationSource(MtLocation mtLocation) {
        int mReqType = 0;
        // The provider check comes first, so a "mars" provider reports "gps" whatever reqtype
        // holds.
        if (TextUtils.equals(mtLocation.getProvider(), "mars")) {
            return "gps";
        }
        Bundle bundle = mtLocation.getExtras();
        if (bundle != null) {
            mReqType = bundle.getInt("reqtype");
        }
        // Bundle.getInt returns 0 for a missing key, so a missing key and a missing Bundle both
        // fall to "unknown"; reqtype 1 or 3 gives "wifi" and 2 gives "network".
        switch (mReqType) {
            case 1:
            case 3:
                return "wifi";
            case 2:
                return "network";
            default:
                return "unknown";
        }
    }

    /**
     * Always returns a Mall, never null; with no POI list, or an empty one, its fields are left
     * unset.
     */
    public static MsiLocation.Mall getMallInfo(MtLocation mtLocation) {
        MsiLocation.Mall mall = new MsiLocation.Mall();
        ArrayList<POI> poiList = mtLocation.getPoiList();
        if (poiList != null) {
            // The break after the first pass means only the first POI fills the Mall, with numeric
            // fields turned into strings via String.valueOf.
            for (POI poi : poiList) {
                mall.id = String.valueOf(poi.poiId);
                mall.idtype = poi.idtype;
                mall.name = poi.name;
                mall.weight = String.valueOf(poi.weight);
                mall.type = poi.typeCode;
                mall.floor = String.valueOf(poi.floor);
                break;
            }
        }
        return mall;
    }

    /**
     * Returns null when no city data is available or, in the Bundle path, when the stored JSON
     * cannot be read.
     */
    public static MsiLocation.OpenCity getOpenCityInfo(MtLocation mtLocation) {
        if (MsiHornConfig.config.isGetNewGeoLocation) {
            OpenCity openCity = mtLocation.getOpenCity();
            if (openCity == null) {
                return null;
            }
            MsiLocation.OpenCity city = new MsiLocation.OpenCity();
            city.districtId = openCity.districtId;
            city.mtId = openCity.mtId;
            city.dpDistrictId = String.valueOf(openCity.dpDistrictIdStr);
            city.originCityId = openCity.originCityId;
            city.name = openCity.name;
            city.dpName = openCity.dpName;
            city.dpPinyin = openCity.dpPinyin;
            city.frontAreaId = openCity.frontAreaId;
            city.pinyin = openCity.pinyin;
            city.dpId = openCity.dpId;
            city.frontAreaName = openCity.frontAreaName;
            city.mtLevel = openCity.mtLevel;
            return city;
        } else {
            Bundle bundle = mtLocation.getExtras();
            if (bundle == null) {
                return null;
            }
            // The Bundle path stores the city as a JSON string and parses it; mtLevel is not
            // filled here, unlike the typed path.
            if (bundle.containsKey("openCityStr")) {
                try {
                    JSONObject jsonObject = new JSONObject(bundle.getString("openCityStr"));
                    MsiLocation.OpenCity city = new MsiLocation.OpenCity();
                    // The opt* reads default to 0 or "" when a key is absent, while the get* reads
                    // below throw JSONException, so a missing name, pinyin or area field discards
                    // the whole city.
                    city.mtId = jsonObject.optLong("mtId");
                    city.districtId = jsonObject.optLong("districtId");
                    city.dpDistrictId = jsonObject.optString("dpDistrictId");
                    city.originCityId = jsonObject.optLong("originCityId");
                    city.name = jsonObject.getString("name");
                    city.dpName = jsonObject.getString("dpName");
                    city.dpPinyin = jsonObject.getString("dpPinyin");
                    city.frontAreaId = jsonObject.getLong("frontAreaId");
                    city.frontAreaName = jsonObject.getString("frontAreaName");
                    city.pinyin = jsonObject.getString("pinyin");
                    city.dpId = jsonObject.getLong("dpId");
                    return city;
                } catch (JSONException e) {
                    // A parse or missing-field error is logged and falls through to the null
                    // return.
                    ApiLog.e("openCity exception = " + e.getMessage());
                }
            }
            return null;
        }
    }

    /**
     * Returns null when no POI source exists; otherwise each POI yields one PoiInfo in list order.
     */
    public static List<MsiLocation.PoiInfo> getPoiInfoList(MtLocation mtLocation) {
        List<MsiLocation.PoiInfo> temp = null;
        if (MsiHornConfig.config.isGetNewGeoLocation) {
            ArrayList<POI> poiList = mtLocation.getPoiList();
            if (poiList != null) {
                temp = new ArrayList<MsiLocation.PoiInfo>();
                for (POI poi : poiList) {
                    MsiLocation.PoiInfo poiInfo = new MsiLocation.PoiInfo();
                    poiInfo.id = poi.poiId;
                    poiInfo.name = poi.name;
                    poiInfo.type = poi.pType;
                    poiInfo.location = poi.location;
                    poiInfo.pId = poi.pId;
                    poiInfo.pDpId = poi.dpId;
                    poiInfo.pName = poi.pName;
                    poiInfo.pMtId = poi.pMtId;
                    poiInfo.pNewTypeName = poi.pNewTypeName;
                    temp.add(poiInfo);
                }
            }
        } else {
            Bundle bundle = mtLocation.getExtras();
            // With no extras Bundle, or no "pois" key (temp stays null), the result is null rather
            // than an empty list.
            if (bundle == null) {
                return null;
            }
            if (bundle.containsKey("pois")) {
                ArrayList<POI> poiList = bundle.getParcelableArrayList("pois");
                if (poiList == null) {
                    return null;
                }
                temp = new ArrayList<MsiLocation.PoiInfo>();
                // The single "poi_aoi_info" Bundle holds one set of values, so every PoiInfo built
                // below gets the same type, location and parent fields.
                Bundle poiBundle = bundle.getBundle("poi_aoi_info");
                for (POI poi : poiList) {
                    MsiLocation.PoiInfo poiInfo = new MsiLocation.PoiInfo();
                    poiInfo.id = poi.poiId;
                    poiInfo.name = poi.name;
                    // Without that Bundle only id and name are filled, and the other fields keep
                    // their defaults.
                    if (poiBundle != null) {
                        poiInfo.type = poiBundle.getString("pType", "");
                        poiInfo.location = poiBundle.getString("location", "");
                        poiInfo.pId = poiBundle.getString("pId", "");
                        poiInfo.pDpId = poiBundle.getString("dpid", "");
                        poiInfo.pName = poiBundle.getString("pName", "");
                        poiInfo.pMtId = poiBundle.getString("mtid", "");
                        poiInfo.pNewTypeName = poiBundle.getString("p_new_type_name", "");
                    }
                    temp.add(poiInfo);
                }
            }
        }
        return temp;
    }
}
