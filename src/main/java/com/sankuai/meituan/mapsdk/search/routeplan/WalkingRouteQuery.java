/*
 * Collects the request parameters for a walking route plan: a developer key, origin and
 * destination, optional waypoints, a path count, avoid polygons, result fields and a jsonp
 * callback. Setters that take points or enums turn them into strings at once through LatLngUtils
 * or OptionFields. The query therefore stores only strings and one Integer, named for Gson by the
 * SerializedName keys. Origin and destination each carry a coordinate string plus an optional id
 * and id source. biz and searchPlatform are inherited from BaseQuery and set by the five-argument
 * constructor.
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
 *
 * 步行规划查询参数类
 *
 */
public final class WalkingRouteQuery extends BaseQuery {
    /**
     * 用户申请的开发者key
     */
    private String key;

    /**
     * 规划起点
     */
    private Origin origin;

    /**
     * 规划终点
     */
    private Destination destination;

    /**
     * 途经点
     * string
     */
    private String waypoints;

    /**
     * 多路径规划数量
     * integer
     */
    @SerializedName("multipath")
    private Integer multiPath;

    /**
     * 多边形数组。路径规划中需要避让的区域
     * string
     */
    @SerializedName("avoid_polygons")
    private String avoidPolygons;

    /**
     * 需要在返回结果中展示的字段名称
     * 可选："polyline"、"step"
     * string
     */
    @SerializedName("show_fields")
    private String showFields;

    /**
     * jsonp返回时需指定该字符串为callback值
     * string
     */
    private String callback;

    /**
     * 规划起(终)点，可传坐标、点id及其id_source
     */
    public static class Destination {
        /**
         * 点id
         */
        private String id;

        /**
         * 点id_source
         */
        @SerializedName("id_source")
        private String idSource;

        /**
         * 点坐标
         */
        private String location;

        /**
         * Stores the point only as the string from toLngLatString. id and idSource start as null.
         */
        public Destination(@NonNull LatLngPoint latLngPoint) {
            location = LatLngUtils.toLngLatString(latLngPoint);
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
         * 规划点ID类别。传入点ID的类别:
         *
         * <br>Tengxun:腾讯点；
         * <br>mid:搜索服务自有编码；
         * <br>mtid:商家中台id；
         * <br>dpid:字符串形式的id；
         * <br>传入null时清空该类别
         *
         * @param idSource
         *          {@link IdSource}
         * @return
         *          {@link Destination}
         */
        public Destination setIdSource(IdSource idSource) {
            // Stores the enum's wire value, so IdSource.TENCENT becomes "Tengxun". Passing null
            // clears it.
            this.idSource = idSource == null ? null : idSource.getValue();
            return this;
        }

        /**
         * Replaces only the coordinate string; id and idSource keep their values.
         */
        public void setLocation(@NonNull LatLngPoint latLngPoint) {
            location = LatLngUtils.toLngLatString(latLngPoint);
        }
    }

    /**
     * 规划起点
     */
    public static class Origin extends Destination {

        /**
         * Adds nothing to Destination. Because Origin is a subclass, an Origin can also be passed
         * wherever a Destination is accepted.
         */
        public Origin(@NonNull LatLngPoint latLngPoint) {
            super(latLngPoint);
        }
    }

    /**
     * 构造方法
     * @param key
     *          申请的key
     * @param origin
     *          规划起点
     * @param destination
     *          规划终点
     * @param biz
     *          业务类型
     * @param searchPlatform
     *          请求平台
     */
    public WalkingRouteQuery(@NonNull String key, @NonNull Origin origin, @NonNull Destination destination,
                             String biz, SearchPlatform searchPlatform) {
        this.key = key;
        this.origin = origin;
        this.destination = destination;
        // These two fields belong to BaseQuery, not to this class.
        this.biz = biz;
        this.searchPlatform = searchPlatform;
    }

    /**
     * 构造方法
     * @param key
     *          申请的key
     * @param origin
     *          规划起点
     * @param destination
     *          规划终点
     */
    public WalkingRouteQuery(@NonNull String key, @NonNull Origin origin, @NonNull Destination destination) {
        // Defaults biz to an empty string and searchPlatform to null.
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

    public String getWaypoints() {
        return waypoints;
    }

    /**
     * 规划避让的区域多边形
     * @param polygons
     *          多边形点的集合的集合
     */
    public WalkingRouteQuery setAvoidPolygons(List<List<LatLngPoint>> polygons) {
        // Flattens all polygons into one string at call time. Later edits to the passed lists do
        // not change the query.
        avoidPolygons = LatLngUtils.joinPointGroups(polygons);
        return this;
    }

    /**
     * jsonp返回时使用的用户自定义回调字符串
     * @param callback
     *          用户自定义字符串
     */
    public WalkingRouteQuery setCallback(String callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 规划终点
     * @param destination
     *          规划终点
     */
    public WalkingRouteQuery setDestination(@NonNull Destination destination) {
        this.destination = destination;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setKey(@NonNull String key) {
        this.key = key;
    }

    /**
     * 多路径规划数量
     * @param multi
     *          多路径规划数量
     */
    public WalkingRouteQuery setMultiPath(Integer multi) {
        // The type is Integer, not int, so null means "not set". By default Gson leaves null
        // fields out.
        multiPath = multi;
        return this;
    }

    /**
     * 规划出发点
     * @param origin
     *          规划起点
     */
    public WalkingRouteQuery setOrigin(@NonNull Origin origin) {
        this.origin = origin;
        return this;
    }

    /**
     * 设置需要在返回结果中展示的字段名称
     * @param
     * fields
     *          查询结果中展示的字段，多条用"|"拼接，例如setShowFields(ShowField.POLYLINE,ShowField.STEP)
     */
    public WalkingRouteQuery setShowFields(ShowField... fields) {
        // Each call replaces the earlier selection instead of adding to it.
        showFields = OptionFields.join("|", fields);
        return this;
    }

    /**
     * 规划途经点
     * @param pointList
     *          规划途经点
     */
    public WalkingRouteQuery setWaypoints(List<LatLngPoint> pointList) {
        // Converts the whole list to one string. Calling again replaces the earlier waypoints.
        waypoints = LatLngUtils.joinPoints(pointList);
        return this;
    }

    /** 规划点ID类别 */
    public enum IdSource {
        /** 腾讯 */
        TENCENT("Tengxun"),
        /** mid */
        MID("mid"),
        /** mtid */
        MTID("mtid"),
        /** dpid */
        DPID("dpid");

        private final String value;

        IdSource(String value) {
            this.value = value;
        }

        /**
         * This string is what Destination.setIdSource stores in the id_source field.
         */
        public String getValue() {
            return value;
        }
    }

    /** 返回结果中展示的字段 */
    public enum ShowField implements OptionFields.Composable {
        /** 返回路线折线点串 */
        POLYLINE("polyline"),
        /** 返回路导航片段 */
        STEP("step");

        private final String value;

        ShowField(String value) {
            this.value = value;
        }

        /**
         * Required by OptionFields.Composable, which lets setShowFields hand these values to
         * OptionFields.join.
         */
        @Override
        public String getValue() {
            return value;
        }
    }


}
