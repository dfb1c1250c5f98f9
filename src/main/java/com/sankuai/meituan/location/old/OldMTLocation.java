/*
 * Adapts a location-SDK object to the IMTLocation interface. Most getters read one field from the
 * wrapped MtLocation and return a fixed default when it is null; a few turn raw integer codes into
 * MTLocation enums. getExtraInfo returns the SDK's own extra-info string, or builds a JSON string
 * with Gson from the address, AOI, POI, floor and open-city data. Either way it keeps the result
 * in a field so later calls reuse it. allowUpdateNewCache combines the status, the location type
 * and the origin string into one yes-or-no answer.
 */
package com.sankuai.meituan.location.old;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.MTFloorInfo;
import com.meituan.android.common.locate.model.OpenCity;
import com.meituan.android.common.locate.model.POI;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.core.interfaces.IMTLocation;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.List;

/**
 * Read-only view over one MtLocation. The only mutable state is the cached extra-info string,
 * which getExtraInfo fills on first successful use.
 */
public final class OldMTLocation implements IMTLocation {
    /**
     * Wrapped SDK location. The constructor does not check it for null, so the getters below test
     * it themselves and fall back to defaults.
     */
    private final MtLocation location;
    /**
     * Lazily filled cache for getExtraInfo. It stays null or empty until a call produces a value.
     */
    private String extraInfo;
    /**
     * When false, getExtraInfo returns an empty string at once and never touches the cache or the
     * wrapped location.
     */
    private boolean needExtraInfo;

    public OldMTLocation(MtLocation mtLocation, boolean needExtraInfo) {
        this.location = mtLocation;
        this.needExtraInfo = needExtraInfo;
    }

    /**
     * Returns true only when three checks all pass. The status must map to SUCCESS, and the
     * location type must be NORMAL, which means the SDK scene is not 1. The origin string must
     * also be one of the five listed values. For example, a successful fix with scene 1 maps to
     * FAST and yields false before the origin is read.
     */
    public boolean allowUpdateNewCache() {
        if (this.location == null || MTLocation.LocationStatus.SUCCESS != getStatusCode()) {
            return false;
        }
        if (MTLocation.LocationType.NORMAL != getLocationType()) {
            return false;
        }
        String from = this.location.getFrom();
        // Only these five origin strings qualify. Any other string, such as a cached or mocked
        // origin name, reaches default and returns false.
        switch (from) {
            case "gps":
            case "network":
            case "fused":
            case "post":
            case "db":
                return true;
            default:
                return false;
        }

    }

    @Override
    public float getBearing() {
        // Bearing falls back to 0 when there is no wrapped location.
        return this.location == null ? 0 : this.location.getBearing();
    }

    @Override
    public MTLocation.CoordinateType getCoordinateType() {
        // Only SDK coordinate code 0 maps to WGS84. Any other code, for example 1, and a null
        // location both report GCJ02.
        if (this.location != null && this.location.getCoordinateType() == 0) {
            return MTLocation.CoordinateType.WGS84;
        }
        return MTLocation.CoordinateType.GCJ02;
    }

    @Override
    public String getExtraInfo() {
        try {
            if (!this.needExtraInfo) {
                return "";
            }
            // A non-empty cached value is reused without asking the SDK again. This check is what
            // makes the build below run at most once per instance after it succeeds.
            if (TextUtils.isEmpty(this.extraInfo)) {
                this.extraInfo = this.location.getExtraInfo();
            }

            // No extra info from the SDK: build it from the location's address, AOI, POI, floor and city data
            if (TextUtils.isEmpty(this.extraInfo)) {
                // Top-level keys appear only for the parts the SDK returns as non-null. A location
                // with none of them serializes to "{}". That string is non-empty, so later calls
                // still return it from the cache.
                JsonObject jsonObject = new JsonObject();
                if (this.location.getMtAddress() != null) {
                    MTAddress address = this.location.getMtAddress();
                    JsonObject addressJson = new JsonObject();
                    // Each address field is copied only when non-empty. Several JSON keys differ
                    // from the field names, such as "citycode", "towncode" and "detail_type_name".
                    // Readers of this string depend on these exact keys, so they must not be
                    // renamed.
                    if (!TextUtils.isEmpty(address.country)) {
                        addressJson.addProperty("country", address.country);
                    }
                    if (!TextUtils.isEmpty(address.formattedDetailId)) {
                        addressJson.addProperty("formattedDetailId", address.formattedDetailId);
                    }
                    if (!TextUtils.isEmpty(address.city)) {
                        addressJson.addProperty("city", address.city);
                    }
                    if (!TextUtils.isEmpty(address.adcode)) {
                        addressJson.addProperty("adcode", address.adcode);
                    }
                    if (!TextUtils.isEmpty(address.provinceCode)) {
                        addressJson.addProperty("provinceCode", address.provinceCode);
                    }
                    if (!TextUtils.isEmpty(address.province)) {
                        addressJson.addProperty("province", address.province);
                    }
                    if (!TextUtils.isEmpty(address.cityCode)) {
                        addressJson.addProperty("citycode", address.cityCode);
                    }
                    if (!TextUtils.isEmpty(address.formattedDetail)) {
                        addressJson.addProperty("formattedDetail", address.formattedDetail);
                    }
                    if (!TextUtils.isEmpty(address.townCode)) {
                        addressJson.addProperty("towncode", address.townCode);
                    }
                    if (!TextUtils.isEmpty(address.district)) {
                        addressJson.addProperty("district", address.district);
                    }
                    if (!TextUtils.isEmpty(address.formattedDetailType)) {
                        addressJson.addProperty("formattedDetailType", address.formattedDetailType);
                    }
                    if (!TextUtils.isEmpty(address.detailTypeName)) {
                        addressJson.addProperty("detail_type_name", address.detailTypeName);
                    }
                    if (!TextUtils.isEmpty(address.detail)) {
                        addressJson.addProperty("detail", address.detail);
                    }
                    if (!TextUtils.isEmpty(address.township)) {
                        addressJson.addProperty("township", address.township);
                    }
                    if (!TextUtils.isEmpty(address.simpleDistrict)) {
                        addressJson.addProperty("simpleDistrict", address.simpleDistrict);
                    }
                    jsonObject.add("address", addressJson);
                }
                if (this.location.getAoiList() != null) {
                    List<AOI> aoiList = this.location.getAoiList();
                    JsonArray aoiArray = new JsonArray();
                    // Every AOI adds one object to the array, even if all its fields are skipped.
                    // The array length therefore equals the list length, and empty entries appear
                    // as {}.
                    for (AOI aoi : aoiList) {
                        JsonObject aoiJson = new JsonObject();
                        long id = aoi.id;
                        // For AOIs, -1 marks a missing number, and the string "-1" or an empty
                        // string marks a missing text. Such values are left out rather than
                        // written.
                        if (id != -1) {
                            aoiJson.addProperty("id", Long.valueOf(id));
                        }
                        String name = aoi.name;
                        if (!TextUtils.isEmpty(name) && !TextUtils.equals("-1", name)) {
                            aoiJson.addProperty("name", name);
                        }
                        String aoiLocation = aoi.location;
                        if (!TextUtils.isEmpty(aoiLocation) && !TextUtils.equals("-1", aoiLocation)) {
                            aoiJson.addProperty("location", aoiLocation);
                        }
                        String type = aoi.type;
                        if (!TextUtils.isEmpty(type) && !TextUtils.equals("-1", type)) {
                            aoiJson.addProperty("type", type);
                        }
                        double distance = aoi.distance;
                        // Distance is left out only for exactly -1.0. Any other value, including
                        // 0.0, is written.
                        if (distance != -1.0d) {
                            aoiJson.addProperty("distance", Double.valueOf(distance));
                        }
                        aoiArray.add(aoiJson);
                    }
                    jsonObject.add("aois", aoiArray);
                }
                if (this.location.getPoiList() != null) {
                    List<POI> poiList = this.location.getPoiList();
                    JsonArray poiArray = new JsonArray();
                    // POI entries follow the same one-object-per-item rule as AOIs. Their strings
                    // are filtered only for emptiness, though, so a literal "-1" name would be
                    // written here.
                    for (POI poi : poiList) {
                        JsonObject poiJson = new JsonObject();
                        long id = poi.poiId;
                        if (id != -1) {
                            poiJson.addProperty("id", Long.valueOf(id));
                        }
                        String name = poi.name;
                        if (!TextUtils.isEmpty(name)) {
                            poiJson.addProperty("name", name);
                        }
                        double weight = poi.weight;
                        // A weight of 0 is treated as absent. For example, 0.0 is dropped while
                        // 0.3 becomes "weight": 0.3.
                        if (weight != 0) {
                            poiJson.addProperty("weight", Double.valueOf(weight));
                        }
                        String type = poi.typeCode;
                        if (!TextUtils.isEmpty(type)) {
                            poiJson.addProperty("type", type);
                        }
                        int floor = poi.floor;
                        // Floor uses -1000 as its absent marker, so ground floor 0 and basement
                        // floor -1 are still written. Only -1000 is omitted.
                        if (floor != -1000) {
                            poiJson.addProperty("floor", Integer.valueOf(floor));
                        }
                        String poiLocation = poi.location;
                        if (!TextUtils.isEmpty(poiLocation)) {
                            poiJson.addProperty("location", poiLocation);
                        }
                        double distance = poi.distance;
                        if (distance != -1.0d) {
                            poiJson.addProperty("distance", Double.valueOf(distance));
                        }
                        String mainId = poi.mainId;
                        if (!TextUtils.isEmpty(mainId)) {
                            poiJson.addProperty("mainId", mainId);
                        }
                        String mainName = poi.mainName;
                        if (!TextUtils.isEmpty(mainName)) {
                            poiJson.addProperty("mainName", mainName);
                        }
                        String mainKind = poi.mainKind;
                        if (!TextUtils.isEmpty(mainKind)) {
                            poiJson.addProperty("mainKind", mainKind);
                        }
                        String pNewTypeName = poi.pNewTypeName;
                        if (!TextUtils.isEmpty(pNewTypeName)) {
                            // These POI keys use the wire spelling expected by consumers, such as
                            // "p_new_type_name", "mtid" and "dpid". They are not the Java field
                            // names.
                            poiJson.addProperty("p_new_type_name", pNewTypeName);
                        }
                        String pId = poi.pId;
                        if (!TextUtils.isEmpty(pId)) {
                            poiJson.addProperty("pId", pId);
                        }
                        String mtId = poi.mtId;
                        if (!TextUtils.isEmpty(mtId)) {
                            poiJson.addProperty("mtid", mtId);
                        }
                        String dpId = poi.dpId;
                        if (!TextUtils.isEmpty(dpId)) {
                            poiJson.addProperty("dpid", dpId);
                        }
                        String pName = poi.pName;
                        if (!TextUtils.isEmpty(pName)) {
                            poiJson.addProperty("pName", pName);
                        }
                        String pType = poi.pType;
                        if (!TextUtils.isEmpty(pType)) {
                            poiJson.addProperty("pType", pType);
                        }
                        String pMtId = poi.pMtId;
                        if (!TextUtils.isEmpty(pMtId)) {
                            poiJson.addProperty("pMtId", pMtId);
                        }
                        String buildingMtId = poi.buildingMtId;
                        if (!TextUtils.isEmpty(buildingMtId)) {
                            poiJson.addProperty("buildingMtId", buildingMtId);
                        }
                        String bid = poi.bid;
                        if (!TextUtils.isEmpty(bid)) {
                            poiJson.addProperty("bid", bid);
                        }
                        String buildingId = poi.buildingId;
                        if (!TextUtils.isEmpty(buildingId)) {
                            poiJson.addProperty("buildingId", buildingId);
                        }
                        String mtIdEncrypt = poi.mtidEncrypt;
                        if (!TextUtils.isEmpty(mtIdEncrypt)) {
                            poiJson.addProperty("mtidEncrypt", mtIdEncrypt);
                        }
                        String dpIdEncrypt = poi.dpidEncrypt;
                        if (!TextUtils.isEmpty(dpIdEncrypt)) {
                            poiJson.addProperty("dpidEncrypt", dpIdEncrypt);
                        }
                        poiArray.add(poiJson);
                    }
                    jsonObject.add("pois", poiArray);
                }
                if (this.location.getMTFloorInfo() != null) {
                    MTFloorInfo floorInfo = this.location.getMTFloorInfo();
                    JsonObject floorJson = new JsonObject();
                    // Floor number and weight are written unconditionally once the floor object
                    // exists. No absent marker is checked for either.
                    floorJson.addProperty("num", Integer.valueOf(floorInfo.num));
                    floorJson.addProperty("weight", Double.valueOf(floorInfo.weight));
                    jsonObject.add("floor_info", floorJson);
                }
                if (this.location.getOpenCity() != null) {
                    OpenCity openCity = this.location.getOpenCity();
                    JsonObject openCityJson = new JsonObject();
                    long mtId = openCity.mtId;
                    // For open-city data, -1 marks a missing numeric id and an empty string marks
                    // a missing text. Only present values are written.
                    if (mtId != -1) {
                        openCityJson.addProperty("mtId", Long.valueOf(mtId));
                    }
                    long dpId = openCity.dpId;
                    if (dpId != -1) {
                        openCityJson.addProperty("dpId", Long.valueOf(dpId));
                    }
                    int originCityId = openCity.originCityId;
                    if (originCityId != -1) {
                        openCityJson.addProperty("originCityId", Integer.valueOf(originCityId));
                    }
                    String name = openCity.name;
                    if (!TextUtils.isEmpty(name)) {
                        openCityJson.addProperty("name", name);
                    }
                    int frontAreaId = openCity.frontAreaId;
                    if (frontAreaId != -1) {
                        openCityJson.addProperty("frontAreaId", Integer.valueOf(frontAreaId));
                    }
                    String frontAreaName = openCity.frontAreaName;
                    if (!TextUtils.isEmpty(frontAreaName)) {
                        openCityJson.addProperty("frontAreaName", frontAreaName);
                    }
                    String pinyin = openCity.pinyin;
                    if (!TextUtils.isEmpty(pinyin)) {
                        openCityJson.addProperty("pinyin", pinyin);
                    }
                    int districtId = openCity.districtId;
                    if (districtId != -1) {
                        openCityJson.addProperty("districtId", Integer.valueOf(districtId));
                    }
                    String dpName = openCity.dpName;
                    if (!TextUtils.isEmpty(dpName)) {
                        openCityJson.addProperty("dpName", dpName);
                    }
                    String dpPinyin = openCity.dpPinyin;
                    if (!TextUtils.isEmpty(dpPinyin)) {
                        openCityJson.addProperty("dpPinyin", dpPinyin);
                    }
                    int dpDistrictId = openCity.dpDistrictId;
                    if (dpDistrictId != -1) {
                        openCityJson.addProperty("dpDistrictId", Integer.valueOf(dpDistrictId));
                    }
                    String mtLevel = openCity.mtLevel;
                    if (!TextUtils.isEmpty(mtLevel)) {
                        openCityJson.addProperty("mtLevel", mtLevel);
                    }
                    jsonObject.add("openCity", openCityJson);
                }
                // Serialized once and stored, so the next call returns this string from the cache
                // check above without rebuilding.
                this.extraInfo = jsonObject.toString();
            }
            return this.extraInfo;
        } catch (Throwable throwable) {
            LocateLog.reportException(OldMTLocation.class.getName(), throwable);
            return "";
        }
    }

    @Override
    public MTLocation.IndoorType getIndoorType() {
        if (this.location == null) {
            return MTLocation.IndoorType.UNKNOWN;
        }
        int indoorType = this.location.getIndoorType();
        if (indoorType == 0) {
            return MTLocation.IndoorType.OUTDOOR;
        }
        if (indoorType != 1) {
            return MTLocation.IndoorType.UNKNOWN;
        }
        return MTLocation.IndoorType.INDOOR;
    }

    @Override
    public MTLocation.LocationType getLocationType() {
        // Scene 1 means FAST. Every other scene, and a null location, means NORMAL.
        // allowUpdateNewCache relies on this to reject fast fixes.
        return this.location != null && this.location.getLocationScene() == 1 ? MTLocation.LocationType.FAST : MTLocation.LocationType.NORMAL;
    }

    @Override
    public String getProvider() {
        if (this.location == null) {
            return "";
        }
        if (TextUtils.equals("gears", this.location.getProvider())) {
            return "gears";
        }
        if (TextUtils.equals("mars", this.location.getProvider())) {
            return "mars";
        }
        if (TextUtils.equals("network", this.location.getProvider())) {
            return "network";
        }
        if (TextUtils.equals("fused", this.location.getProvider())) {
            return "fused";
        }
        return TextUtils.equals("usercancel", this.location.getProvider()) ? "usercancel" : this.location.getProvider();
    }

    @Override
    public MTLocation.LocationStatus getStatusCode() {
        // A missing location is passed on as code -1, so the status mapping handles both cases in
        // one place.
        return LocationConstants.getLocationStatus(this.location != null ? this.location.getStatusCode() : -1);
    }

    @Override
    public float getAccuracy() {
        // Accuracy defaults to -1 when there is no location, so callers can tell it apart from a
        // real reading of 0.
        return this.location != null ? this.location.getAccuracy() : -1.0f;
    }

    @Override
    public double getAltitude() {
        // Altitude also defaults to -1 rather than 0 for a missing location.
        return this.location != null ? this.location.getAltitude() : -1.0d;
    }

    @Override
    public double getLatitude() {
        // Latitude and longitude both default to 0.0, which is also a valid coordinate. Callers
        // should check the status code rather than these values.
        return this.location != null ? this.location.getLatitude() : 0.0d;
    }

    @Override
    public double getLongitude() {
        return this.location != null ? this.location.getLongitude() : 0.0d;
    }

    @Override
    public long getTimestamp() {
        // Timestamp comes from the SDK's getTime and is 0 when there is no location.
        return this.location != null ? this.location.getTime() : 0L;
    }

    @Override
    public float getSpeed() {
        // Speed defaults to 0 for a missing location.
        return this.location != null ? this.location.getSpeed() : 0.0f;
    }

    @Override
    public String getTraceId() {
        // Trace id is an empty string when there is no location.
        return this.location != null ? this.location.getTraceId() : "";
    }

    /**
     * Not part of the interface. It defaults to "unknown" rather than an empty string when there
     * is no location.
     */
    public String getSource() {
        return this.location != null ? this.location.getSource() : "unknown";
    }

    @Override
    public int getGpsQuality() {
        // GPS quality defaults to 0 for a missing location.
        return this.location != null ? this.location.getGpsQuality() : 0;
    }

    /**
     * Not part of the interface. It exposes the same origin string that allowUpdateNewCache
     * checks, or an empty string when there is no location.
     */
    public String getFrom() {
        return this.location != null ? this.location.getFrom() : "";
    }

    @Override
    public float getIndoorScore() {
        // The SDK score is narrowed to float. Without a location the result is 0.5 rather than 0.
        return this.location != null ? (float) this.location.getIndoorScore() : 0.5f;
    }
}
