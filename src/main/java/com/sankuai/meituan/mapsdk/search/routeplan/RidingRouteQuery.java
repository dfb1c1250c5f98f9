/*
 * Holds the parameters of one riding route request as a mutable object whose fields, under their
 * Gson keys, make up the request. Setters that take enums store each constant's string value.
 * Setters that take points or polygons store strings built by LatLngUtils, so the getters return
 * encoded forms. Key, origin, destination, biz and search platform come in through the
 * constructors; all other fields stay null until their setters run, and most setters return this
 * for chaining.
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

public final class RidingRouteQuery extends BaseQuery {

    /**
     * One endpoint, encoded with LatLngUtils.toLngLatString at construction and again in
     * setLocation. id and idSource stay null unless they are set.
     */
    public static class Destination {
        private String id;

        @SerializedName("id_source")
        private String idSource;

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

        public String getLocation() {
            return location;
        }

        public Destination setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * A null argument clears the field; otherwise the value is stored, so IdSource.DPID stores
         * "dpid".
         */
        public Destination setIdSource(IdSource idSource) {
            this.idSource = idSource == null ? null : idSource.getValue();
            return this;
        }

        /**
         * Returns void, so it ends a call chain.
         */
        public void setLocation(@NonNull LatLngPoint location) {
            this.location = LatLngUtils.toLngLatString(location);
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
     * Offers two options, whose values setShowFields joins into the single show_fields string.
     */
    public enum ShowField implements OptionFields.Composable {
        POLYLINE("polyline"),
        STEP("step");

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
     * Values equal the constant names, and setStrategy stores them as strings.
     */
    public enum Strategy {
        NORMAL("NORMAL"),
        COMPLIANT_LEVEL_2("COMPLIANT_LEVEL_2"),
        COMPLIANT_LEVEL_3("COMPLIANT_LEVEL_3");

        private final String value;

        Strategy(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Adds nothing but its type, which the constructors and setOrigin require for the start point.
     * Inherited setters return Destination, so a chain started on an Origin ends as a Destination.
     */
    public static class Origin extends Destination {

        public Origin(@NonNull LatLngPoint location) {
            super(location);
        }
    }

    /**
     * One string for all polygons, built by LatLngUtils.joinPointGroups; the nested lists are not
     * kept.
     */
    @SerializedName("avoid_polygons")
    private String avoidPolygons;

    private String callback;

    private Destination destination;

    private String key;

    @SerializedName("multipath")
    private Integer multiPath;

    private Origin origin;

    @SerializedName("show_fields")
    private String showFields;

    private String strategy;

    private String waypoints;

    /**
     * Keeps the origin and destination by reference, so later changes to them change this query.
     * biz and searchPlatform are BaseQuery fields.
     */
    public RidingRouteQuery(@NonNull String key, @NonNull Origin origin, @NonNull Destination destination, String biz, SearchPlatform searchPlatform) {
        this.key = key;
        this.origin = origin;
        this.destination = destination;
        this.biz = biz;
        this.searchPlatform = searchPlatform;
    }

    /**
     * Short form that passes an empty biz and a null search platform.
     */
    public RidingRouteQuery(@NonNull String key, @NonNull Origin origin, @NonNull Destination destination) {
        this(key, origin, destination, "", null);
    }

    public String getAvoidPolygons() {
        return avoidPolygons;
    }

    public String getCallback() {
        return callback;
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

    public Origin getOrigin() {
        return origin;
    }

    public String getShowFields() {
        return showFields;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getWaypoints() {
        return waypoints;
    }

    /**
     * Each inner list is one polygon. Every call replaces the whole set rather than adding to it.
     */
    public RidingRouteQuery setAvoidPolygons(List<List<LatLngPoint>> polygons) {
        this.avoidPolygons = LatLngUtils.joinPointGroups(polygons);
        return this;
    }

    public RidingRouteQuery setCallback(String callback) {
        this.callback = callback;
        return this;
    }

    public RidingRouteQuery setDestination(@NonNull Destination destination) {
        this.destination = destination;
        return this;
    }

    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public RidingRouteQuery setMultiPath(Integer multiPath) {
        this.multiPath = multiPath;
        return this;
    }

    public RidingRouteQuery setOrigin(@NonNull Origin origin) {
        this.origin = origin;
        return this;
    }

    /**
     * Replaces any earlier value; the constants are joined with "|" by OptionFields.join.
     */
    public RidingRouteQuery setShowFields(ShowField... showFields) {
        this.showFields = OptionFields.join("|", showFields);
        return this;
    }

    public RidingRouteQuery setStrategy(Strategy strategy) {
        this.strategy = strategy == null ? null : strategy.getValue();
        return this;
    }

    /**
     * Encodes the points once; getWaypoints returns the string, not the list.
     */
    public RidingRouteQuery setWaypoints(List<LatLngPoint> waypoints) {
        this.waypoints = LatLngUtils.joinPoints(waypoints);
        return this;
    }
}
