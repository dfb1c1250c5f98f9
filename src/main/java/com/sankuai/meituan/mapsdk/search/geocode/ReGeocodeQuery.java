/*
 * Collects the parameters of a reverse-geocoding request: a point stored as a string, optional
 * limit, radius, scenario, returned field set, place types and callback, plus the key and the biz
 * and search platform fields inherited from BaseQuery. Optional setters return this so calls can
 * be chained. Enum-typed options are converted to their string form at set time, so the fields
 * always hold plain strings ready for serialization, with showFields sent under the key
 * show_fields.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.internal.LatLngUtils;
import com.sankuai.meituan.mapsdk.internal.OptionFields;
import com.sankuai.meituan.mapsdk.search.core.BaseQuery;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;
import com.sankuai.meituan.mapsdk.search.core.SearchPlatform;

/**
 * 逆地理编码
 */
public final class ReGeocodeQuery extends BaseQuery {
    /**
     * 经纬度
     */
    private String location;
    /**
     * Boxed Integer so that an unset limit stays null, as does radius.
     */
    private Integer limit;
    /**
     * 查询半径
     */
    private Integer radius;
    /**
     * 返回的地址信息字段，以|分隔
     */
    @SerializedName("show_fields")
    private String showFields;
    /**
     * 地点类型，以,分隔
     */
    private String type;
    private String scenario;

    private String callback;

    private String key;

    /**
     * The point is converted to a string right away via LatLngUtils.toLngLatString, so later
     * changes to the LatLngPoint object do not alter this query.
     */
    public ReGeocodeQuery(@NonNull String key, @NonNull LatLngPoint point, String biz, SearchPlatform searchPlatform) {
        this.key = key;
        this.location = LatLngUtils.toLngLatString(point);
        this.biz = biz;
        this.searchPlatform = searchPlatform;
    }

    public ReGeocodeQuery(@NonNull String key, @NonNull LatLngPoint point) {
        // Defaults biz to an empty string and leaves the search platform null.
        this(key, point, "", null);
    }

    public String getCallback() {
        return callback;
    }

    public String getKey() {
        return key;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getLocation() {
        return location;
    }

    public Integer getRadius() {
        return radius;
    }

    public String getScenario() {
        return scenario;
    }

    public String getShowFields() {
        return showFields;
    }

    public String getType() {
        return type;
    }

    public ReGeocodeQuery setCallback(String callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained.
     */
    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public ReGeocodeQuery setLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    public ReGeocodeQuery setLocation(@NonNull LatLngPoint point) {
        this.location = LatLngUtils.toLngLatString(point);
        return this;
    }

    public ReGeocodeQuery setRadius(Integer radius) {
        this.radius = radius;
        return this;
    }

    public ReGeocodeQuery setScenario(Scenario scenario) {
        // Null clears the scenario; otherwise the enum's string value is stored.
        this.scenario = scenario == null ? null : scenario.getValue();
        return this;
    }

    public ReGeocodeQuery setShowFields(ShowField... showFields) {
        // Joins the chosen fields' values with "|", matching the field's documented format; for
        // example BASE and AOI give "base|aoi".
        this.showFields = OptionFields.join("|", showFields);
        return this;
    }

    public ReGeocodeQuery setType(Type... types) {
        // Types are joined with commas; for example HOTEL and AIRPORT give "1,3".
        this.type = OptionFields.join(",", types);
        return this;
    }

    /**
     * Each constant's value is identical to its name.
     */
    public enum Scenario {
        GENERAL("GENERAL"), WAIMAI("WAIMAI"), HOTEL("HOTEL"),
        RETAIL("RETAIL"), ACTIVITY("ACTIVITY"), DINING("DINING"),
        TAXI("TAXI"), PDC("PDC"), GUESS("GUESS");

        private final String value;

        Scenario(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Implementing OptionFields.Composable lets setShowFields hand these constants to
     * OptionFields.join, which reads them through getValue.
     */
    public enum ShowField implements OptionFields.Composable {
        BASE("base"), MT_FRONT_CITY("mt_front_city"), DP_CITY("dp_city"),
        OPEN_CITY("opencity"), AOI("aoi"), POI("poi"),
        ADMIN("admin"), LANDMARK("landmark"), BUSINESS_AREA("businessarea"),
        STREET_NUMBER("streetnumber"), CROSSROADS("crossroads");

        private final String value;

        ShowField(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    /**
     * Values are numeric codes held as strings and are passed through as text, never parsed as
     * numbers here.
     */
    public enum Type implements OptionFields.Composable {
        MALL("0"), HOTEL("1"), ATTRACTION("2"),
        AIRPORT("3"), COMMUNITY("4"), SCHOOL("5"),
        HOSPITAL("6"), RAILWAY_STATION("7"), BUS_STATION("8"),
        SUBWAY_STATION("9"), SUBWAY_ENTRANCE("10"), PARKING_LOT("11"),
        BUS_STOP("12"), BUS_ROUTE("13"), CINEMA("14"),
        COMMERCIAL_BUILDING("15"), OVERSEA_HOT_AREA("16"), OVERSEA_AIRPORT("17"),
        CROSSROAD("18");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
