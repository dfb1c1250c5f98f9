/*
 * Builds the request parameters for a keyword POI search through a chain of setters that return
 * this. Enum options are turned into their wire values when set, a LatLngPoint location into text
 * through LatLngUtils, and show fields into one string joined with "|", so the stored fields
 * already hold sendable values. Each optional field is boxed or a String and starts null, so it
 * stays unset until a setter is called. The constructor supplies key and keywords and also fills
 * biz and searchPlatform, which are inherited from BaseQuery.
 */
package com.sankuai.meituan.mapsdk.search.poisearch;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.internal.LatLngUtils;
import com.sankuai.meituan.mapsdk.internal.OptionFields;
import com.sankuai.meituan.mapsdk.search.core.BaseQuery;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;
import com.sankuai.meituan.mapsdk.search.core.SearchPlatform;

public final class TextPoiQuery extends BaseQuery {
    /**
     * Annotated fields use the quoted JSON key under Gson, the unannotated ones below use their
     * field names. Boxed types let an option that was never set stay null rather than take a
     * default 0 or false.
     */
    @SerializedName("add_source")
    private Integer addSource;
    @SerializedName("advanced_filter")
    private String advancedFilter;
    @SerializedName("appid")
    private String appId;
    @SerializedName("citylimit")
    private Boolean cityLimit;
    @SerializedName("dache_scenario")
    private String dacheScenario;
    @SerializedName("pagesize")
    private Integer pageSize;
    @SerializedName("show_fields")
    private String showFields;
    @SerializedName("user_type")
    private Integer userType;

    private String callback;
    private Integer children;
    private String city;
    private String key;
    private String keywords;
    private String location;
    private Integer page;
    private Integer radius;
    private String scenario;
    private String uid;
    private String uuid;

    /**
     * Delegates with an empty biz and a null search platform.
     */
    public TextPoiQuery(@NonNull String key, @NonNull String keywords) {
        this(key, keywords, "", null);
    }

    /**
     * Stores key and keywords as given; the NonNull annotations are not checked at run time here.
     */
    public TextPoiQuery(@NonNull String key, @NonNull String keywords, String biz, SearchPlatform searchPlatform) {
        this.key = key;
        this.keywords = keywords;
        this.biz = biz;
        this.searchPlatform = searchPlatform;
    }

    public Integer getAddSource() {
        return addSource;
    }

    public String getAdvancedFilter() {
        return advancedFilter;
    }

    public String getAppId() {
        return appId;
    }

    public String getCallback() {
        return callback;
    }

    public Integer getChildren() {
        return children;
    }

    public String getCity() {
        return city;
    }

    public Boolean isCityLimit() {
        return cityLimit;
    }

    public String getDacheScenario() {
        return dacheScenario;
    }

    public String getKey() {
        return key;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLocation() {
        return location;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPageSize() {
        return pageSize;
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

    public String getUid() {
        return uid;
    }

    public Integer getUserType() {
        return userType;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Stores the enum's int code, so BUSINESS_SIDE is kept as 1 and NO_EXTRA as 0; passing null
     * clears the option.
     */
    public TextPoiQuery setAddSource(AddSource addSource) {
        this.addSource = addSource == null ? null : addSource.getValue();
        return this;
    }

    public TextPoiQuery setAdvancedFilter(String advancedFilter) {
        this.advancedFilter = advancedFilter;
        return this;
    }

    public TextPoiQuery setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TextPoiQuery setCallback(String callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Same pattern: SUB_LEVEL is stored as 1, SAME_LEVEL as 0, and null clears the option.
     */
    public TextPoiQuery setChildren(Children children) {
        this.children = children == null ? null : children.getValue();
        return this;
    }

    public TextPoiQuery setCity(String city) {
        this.city = city;
        return this;
    }

    public TextPoiQuery setCityLimit(Boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }

    /**
     * FROM is stored as "from" and TO as "to"; null clears.
     */
    public TextPoiQuery setDacheScenario(DacheScenario dacheScenario) {
        this.dacheScenario = dacheScenario == null ? null : dacheScenario.getValue();
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be used inside a setter chain.
     */
    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public TextPoiQuery setKeywords(@NonNull String keywords) {
        this.keywords = keywords;
        return this;
    }

    /**
     * Converts the point to text at once through LatLngUtils.toLngLatString; a null point is
     * passed to it unchecked.
     */
    public TextPoiQuery setLocation(LatLngPoint location) {
        this.location = LatLngUtils.toLngLatString(location);
        return this;
    }

    public TextPoiQuery setPage(Integer page) {
        this.page = page;
        return this;
    }

    public TextPoiQuery setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public TextPoiQuery setRadius(Integer radius) {
        this.radius = radius;
        return this;
    }

    public TextPoiQuery setScenario(Scenario scenario) {
        this.scenario = scenario == null ? null : scenario.getValue();
        return this;
    }

    /**
     * Varargs: OptionFields.join receives the given fields with "|" as the separator, and a call
     * with no arguments passes it an empty array.
     */
    public TextPoiQuery setShowFields(ShowField... showFields) {
        this.showFields = OptionFields.join("|", showFields);
        return this;
    }

    public TextPoiQuery setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * MEITUAN is stored as 0 and DIANPING as 1; null clears.
     */
    public TextPoiQuery setUserType(UserType userType) {
        this.userType = userType == null ? null : userType.getValue();
        return this;
    }

    public TextPoiQuery setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public enum AddSource {
        /**
         * 无附加信息
         */
        NO_EXTRA(0),

        /**
         * 商家
         */
        BUSINESS_SIDE(1),
        ;

        private final int value;

        AddSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Implements OptionFields.Composable so setShowFields can hand these constants straight to
     * OptionFields.join.
     */
    public enum ShowField implements OptionFields.Composable {
        /**
         * 基本信息
         */
        BASE("base"),

        /**
         * 乡镇
         */
        TOWNSHIP("township"),
        ;

        private final String value;

        ShowField(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }

    public enum UserType {
        MEITUAN(0),

        DIANPING(1),
        ;

        private final int value;

        UserType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each constant's value is its own name spelled the same way, so setScenario stores "WAIMAI"
     * for WAIMAI.
     */
    public enum Scenario {
        /**
         * 常规
         */
        GENERAL("GENERAL"),

        /**
         * 外卖
         */
        WAIMAI("WAIMAI"),

        /**
         * 打车
         */
        DACHE("DACHE"),

        XIAOXIANG("XIAOXIANG"),

        /**
         * 跑腿
         */
        PAOTUI("PAOTUI"),

        /**
         * 导航
         */
        NAVI("NAVI"),

        CHUXING("CHUXING"),

        /**
         * 买菜
         */
        MAICAI("MAICAI"),
        ;

        private final String value;

        Scenario(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum DacheScenario {
        /**
         * 起点
         */
        FROM("from"),

        /**
         * 终点
         */
        TO("to"),
        ;

        private final String value;

        DacheScenario(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Children {
        /**
         * 同级
         */
        SAME_LEVEL(0),

        /**
         * 下级
         */
        SUB_LEVEL(1),
        ;

        private final int value;

        Children(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
