/*
 * Holds the parameters of one driving route request as a mutable object whose fields, under their
 * Gson @SerializedName keys, make up the request. Setters that take enums store only each
 * constant's value: an int for CarType, and a string for IdSource and Strategy. Setters that take
 * points store strings built by LatLngUtils, so the getters return these encoded forms, not what
 * was passed in. Origin and Destination each wrap one endpoint, and TrackInfo is one entry of the
 * origin track list. Key, origin, destination, biz and search platform come in through the
 * constructors; every other field stays null until its setter runs.
 */
package com.sankuai.meituan.mapsdk.search.routeplan;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.internal.LatLngUtils;
import com.sankuai.meituan.mapsdk.internal.OptionFields;
import com.sankuai.meituan.mapsdk.search.core.BaseQuery;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;
import com.sankuai.meituan.mapsdk.search.core.SearchPlatform;

import java.util.List;

/**
 * Extends BaseQuery, whose biz and searchPlatform fields the constructors fill. Most setters
 * return this so calls can be chained.
 */
public final class DrivingRouteQuery extends BaseQuery {

    /**
     * One route endpoint. The point is turned into a string at construction, so later changes to
     * the LatLngPoint passed in are not seen here. The boxed fields stay null until set, which
     * keeps an unset option apart from false or zero.
     */
    public static class Destination {
        @SerializedName("can_be_highway")
        private Boolean canBeHighway;

        private String id;

        @SerializedName("id_source")
        private String idSource;

        @SerializedName("link_id")
        private Long linkId;

        private String location;

        public Destination(@NonNull LatLngPoint location) {
            this.location = LatLngUtils.toLngLatString(location);
        }

        public String getId() {
            return id;
        }

        public String getIdSource() {
            return idSource;
        }

        public Long getLinkId() {
            return linkId;
        }

        public String getLocation() {
            return location;
        }

        public Boolean isCanBeHighway() {
            return canBeHighway;
        }

        public Destination setCanBeHighway(Boolean canBeHighway) {
            this.canBeHighway = canBeHighway;
            return this;
        }

        public Destination setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Stores the constant's string value, not the enum, so getIdSource returns "mtid" after
         * setIdSource(IdSource.MTID). A null argument clears the field.
         */
        public Destination setIdSource(IdSource idSource) {
            this.idSource = idSource == null ? null : idSource.getValue();
            return this;
        }

        public Destination setLinkId(Long linkId) {
            this.linkId = linkId;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it ends a call chain. The point is re-encoded
         * with the same conversion the constructor uses.
         */
        public void setLocation(@NonNull LatLngPoint location) {
            this.location = LatLngUtils.toLngLatString(location);
        }
    }

    /**
     * Each constant carries the int code that setCarType stores in the cartype field.
     */
    public enum CarType {
        FUEL(0),
        ELECTRIC(1),
        MIXED(2);

        private final int value;

        CarType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum IdSource {
        TENCENT("Tengxun"),
        MID("mid"),
        MTID("mtid"),
        DPID("dpid");

        private final String value;

        IdSource(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Adds a heading to an endpoint. Inherited setters return Destination, so in a chain call
     * setHeading first: new Origin(p).setHeading(90).setId(id) compiles, while new
     * Origin(p).setId(id).setHeading(90) does not.
     */
    public static class Origin extends Destination {
        private Integer heading;

        public Origin(@NonNull LatLngPoint location) {
            super(location);
        }

        public Integer getHeading() {
            return heading;
        }

        public Origin setHeading(Integer heading) {
            this.heading = heading;
            return this;
        }
    }

    /**
     * Implements OptionFields.Composable so that a set of constants can be handed to
     * OptionFields.join, which setShowFields uses to build the show_fields string.
     */
    public enum ShowField implements OptionFields.Composable {
        POLYLINE("polyline"),
        DURATION("duration"),
        STEP("step"),
        TMC("tmc"),
        ROUTE_FEATURE("route_feature"),
        REQUEST_URL("requestURL"),
        REQUEST_ID("requestId");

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
     * Each value equals its constant's name, and setStrategy stores that string rather than the
     * enum.
     */
    public enum Strategy {
        FASTEST("FASTEST"),
        SHORTEST("SHORTEST"),
        AVOID_CLOSED_ROAD("AVOID_CLOSED_ROAD"),
        RECOMMEND("RECOMMEND"),
        PREFER_HIGHWAY("PREFER_HIGHWAY"),
        AVOID_HIGHWAY("AVOID_HIGHWAY"),
        AVOID_CONGESTION("AVOID_CONGESTION"),
        PICKUP("PICKUP"),
        TRIP("TRIP");

        private final String value;

        Strategy(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One entry of the origin track list. Every field is a nullable Double sent under its own
     * name, apart from deviceAg, which maps to device_ag. All setters return this for chaining.
     */
    public static class TrackInfo {

        private Double acc;

        private Double ag;

        @SerializedName("device_ag")
        private Double deviceAg;

        private Double lat;

        private Double lng;

        private Double sp;

        private Double ts;

        public Double getAcc() {
            return acc;
        }

        public Double getAg() {
            return ag;
        }

        public Double getDeviceAg() {
            return deviceAg;
        }

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }

        public Double getSp() {
            return sp;
        }

        public Double getTs() {
            return ts;
        }

        public TrackInfo setAcc(Double acc) {
            this.acc = acc;
            return this;
        }

        public TrackInfo setAg(Double ag) {
            this.ag = ag;
            return this;
        }

        public TrackInfo setDeviceAg(Double deviceAg) {
            this.deviceAg = deviceAg;
            return this;
        }

        public TrackInfo setLat(Double lat) {
            this.lat = lat;
            return this;
        }

        public TrackInfo setLng(Double lng) {
            this.lng = lng;
            return this;
        }

        public TrackInfo setSp(Double sp) {
            this.sp = sp;
            return this;
        }

        public TrackInfo setTs(Double ts) {
            this.ts = ts;
            return this;
        }
    }

    private String callback;

    /**
     * Holds the CarType int code written by setCarType, not the enum itself.
     */
    @SerializedName("cartype")
    private Integer carType;

    private String date;

    private Destination destination;

    private String key;

    /**
     * Passed through exactly as given; nothing here checks its range.
     */
    @SerializedName("multipath")
    private Integer multiPath;

    private String number;

    private Origin origin;

    /**
     * Keeps the list reference given to setOriginTrack, so later changes to that list show up in
     * this query.
     */
    @SerializedName("origin_track")
    private List<TrackInfo> originTrack;

    private String province;

    /**
     * A single string built by setShowFields, not the enum constants themselves.
     */
    @SerializedName("show_fields")
    private String showFields;

    private String strategy;

    private String time;

    /**
     * Encoded string from LatLngUtils.joinPoints; the list passed in is not kept.
     */
    private String waypoints;

    /**
     * Stores the key and both endpoints as given, keeping the endpoints by reference, so changing
     * an Origin afterwards changes this query. biz and searchPlatform are BaseQuery fields.
     */
    public DrivingRouteQuery(@NonNull String key, @NonNull Origin origin, @NonNull Destination destination, String biz, SearchPlatform searchPlatform) {
        this.key = key;
        this.origin = origin;
        this.destination = destination;
        this.biz = biz;
        this.searchPlatform = searchPlatform;
    }

    /**
     * Short form that passes an empty biz and a null search platform.
     */
    public DrivingRouteQuery(@NonNull String key, @NonNull Origin origin, @NonNull Destination destination) {
        this(key, origin, destination, "", null);
    }

    public String getCallback() {
        return callback;
    }

    public Integer getCarType() {
        return carType;
    }

    public String getDate() {
        return date;
    }

    public Destination getDestination() {
        return destination;
    }

    public String getKey() {
        return key;
    }

    public Integer getMultiPath() {
        return multiPath;
    }

    public String getNumber() {
        return number;
    }

    public Origin getOrigin() {
        return origin;
    }

    public List<TrackInfo> getOriginTrack() {
        return originTrack;
    }

    public String getProvince() {
        return province;
    }

    public String getShowFields() {
        return showFields;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getTime() {
        return time;
    }

    public String getWaypoints() {
        return waypoints;
    }

    public DrivingRouteQuery setCallback(String callback) {
        this.callback = callback;
        return this;
    }

    public DrivingRouteQuery setCarType(CarType carType) {
        // A null argument clears the code. Otherwise the enum's int is boxed, so CarType.MIXED
        // stores 2 and getCarType returns 2.
        this.carType = carType == null ? null : Integer.valueOf(carType.getValue());
        return this;
    }

    public DrivingRouteQuery setDate(String date) {
        this.date = date;
        return this;
    }

    public DrivingRouteQuery setDestination(@NonNull Destination destination) {
        this.destination = destination;
        return this;
    }

    /**
     * Returns void, so it cannot sit inside a setter chain.
     */
    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public DrivingRouteQuery setMultiPath(Integer multiPath) {
        this.multiPath = multiPath;
        return this;
    }

    public DrivingRouteQuery setNumber(String number) {
        this.number = number;
        return this;
    }

    public DrivingRouteQuery setOrigin(@NonNull Origin origin) {
        this.origin = origin;
        return this;
    }

    public DrivingRouteQuery setOriginTrack(List<TrackInfo> originTrack) {
        this.originTrack = originTrack;
        return this;
    }

    public DrivingRouteQuery setProvince(String province) {
        this.province = province;
        return this;
    }

    /**
     * Replaces any earlier value instead of adding to it. The values are joined with the "|"
     * separator by OptionFields.join, and a call with no arguments passes an empty array.
     */
    public DrivingRouteQuery setShowFields(ShowField... showFields) {
        this.showFields = OptionFields.join("|", showFields);
        return this;
    }

    public DrivingRouteQuery setStrategy(Strategy strategy) {
        // Stores the string value, for example "AVOID_CONGESTION"; a null argument clears the
        // strategy.
        this.strategy = strategy == null ? null : strategy.getValue();
        return this;
    }

    public DrivingRouteQuery setTime(String time) {
        this.time = time;
        return this;
    }

    /**
     * The points are encoded once here, so getWaypoints returns that string and not the list.
     */
    public DrivingRouteQuery setWaypoints(List<LatLngPoint> waypoints) {
        this.waypoints = LatLngUtils.joinPoints(waypoints);
        return this;
    }
}
