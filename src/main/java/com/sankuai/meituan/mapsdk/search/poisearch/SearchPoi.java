/*
 * Holds one POI search result, including optional sub-POIs and highlighted pieces of its name,
 * filled either from JSON through Gson field-name mappings or rebuilt from an Android Parcel. The
 * Parcel constructor and writeToParcel must read and write the same fields in the same order, and
 * the two nested types follow the same pairing. The location string is kept as received and turned
 * into a LatLngPoint only when getLocation is first called. That point is cached until setLocation
 * replaces the string. Getters hand out the stored lists and map themselves, so callers share them
 * with this object.
 */
package com.sankuai.meituan.mapsdk.search.poisearch;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.internal.LatLngUtils;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SearchPoi implements Parcelable {
    private String address;
    /**
     * Annotated fields take the quoted JSON key instead of the field name when Gson reads or
     * writes them; unannotated fields such as address and distance use their own names.
     */
    @SerializedName("business_areas")
    private List<String> areas;
    @SerializedName("mt_ids")
    private List<String> mtIds;
    @SerializedName("dp_ids")
    private List<String> dpIds;
    @SerializedName("tip_tags")
    private List<Integer> tipTags;
    @SerializedName("adcode")
    private String adminCode;
    @SerializedName("adname")
    private String adminName;
    /**
     * Starts as an empty ArrayMap from the initializer block below; the Parcel constructor fills
     * this same instance rather than assigning a new one.
     */
    private Map<String, String> attributes;
    @SerializedName("citycode")
    private String cityCode;
    @SerializedName("cityname")
    private String cityName;
    private String distance;
    private String id;
    private String name;
    private String type;
    /**
     * Raw location text as received; getLocation parses it on demand, and setLocation drops the
     * cached point so the next read parses the new text.
     */
    private String location;
    @SerializedName("pcode")
    private String provCode;
    @SerializedName("pname")
    private String provName;
    @SerializedName("typecode")
    private String typeCode;
    @SerializedName("tel")
    private String phone;
    private String icon;
    @SerializedName("towncode")
    private String townCode;
    @SerializedName("townname")
    private String townName;
    /**
     * Primitive int, so it can never be null; when nothing assigns it, it reads as 0, and it is
     * parceled with writeInt rather than as an object.
     */
    @SerializedName("is_heighten")
    private int heightenFlag;
    @SerializedName("multi_region_flag")
    private int multiRegionFlag;
    @SerializedName("poi_mode")
    private String poiMode;
    /**
     * Not created by the initializer block, unlike the other lists, so it stays null until
     * something assigns it; the Parcel constructor replaces it with the list createTypedArrayList
     * builds through SubPoi.CREATOR.
     */
    @SerializedName("childrens")
    private List<SubPoi> children;
    @SerializedName("highlight_name")
    private List<HighlightToken> highlightTokens;

    /**
     * Cache for the parsed location. It is never written to a Parcel, so an object rebuilt from a
     * Parcel starts with it null and parses again on the first getLocation call.
     */
    private LatLngPoint latLngPoint;

    /**
     * Android looks up this static field to rebuild SearchPoi instances from a Parcel; newArray
     * only allocates, leaving every slot null.
     */
    public final static Parcelable.Creator<SearchPoi> CREATOR = new Parcelable.Creator<SearchPoi>() {

        @Override
        public SearchPoi createFromParcel(Parcel source) {
            return new SearchPoi(source);
        }

        @Override
        public SearchPoi[] newArray(int size) {
            return new SearchPoi[size];
        }
    };

    {
        // The instance initializer runs before any constructor body, so these containers exist by
        // the time the Parcel constructor's readList and readMap calls add into them.
        areas = new ArrayList<>();
        mtIds = new ArrayList<>();
        dpIds = new ArrayList<>();
        tipTags = new ArrayList<>();
        attributes = new ArrayMap<>();
    }

    /**
     * Rebuilds the object in exactly the order writeToParcel wrote it: 18 strings, 2 ints, 4
     * lists, the attribute map, then the two typed lists. Parcel reads are positional, so adding,
     * removing or reordering a field on one side without the other shifts every later value into
     * the wrong field.
     */
    public SearchPoi(Parcel source) {
        super();
        this.id = source.readString();
        this.name = source.readString();
        this.type = source.readString();
        this.location = source.readString();
        this.address = source.readString();
        this.distance = source.readString();
        this.typeCode = source.readString();
        this.provCode = source.readString();
        this.provName = source.readString();
        this.cityCode = source.readString();
        this.cityName = source.readString();
        this.adminCode = source.readString();
        this.adminName = source.readString();
        this.townCode = source.readString();
        this.townName = source.readString();
        this.phone = source.readString();
        this.icon = source.readString();
        this.poiMode = source.readString();
        this.heightenFlag = source.readInt();
        this.multiRegionFlag = source.readInt();
        // readList adds elements into the existing list instead of returning a new one, which is
        // why the initializer has to create these lists first.
        source.readList(this.areas, String.class.getClassLoader());
        source.readList(this.mtIds, String.class.getClassLoader());
        source.readList(this.dpIds, String.class.getClassLoader());
        source.readList(this.tipTags, Integer.class.getClassLoader());
        // The entries go into the ArrayMap made by the initializer, so the map keeps that
        // implementation after unparceling.
        source.readMap(this.attributes, String.class.getClassLoader());
        // These two were written with writeTypedList, so they must be read back with the matching
        // CREATOR; element order within each list is kept.
        this.children = source.createTypedArrayList(SubPoi.CREATOR);
        this.highlightTokens = source.createTypedArrayList(HighlightToken.CREATOR);
    }

    /**
     * Parses the location string lazily and caches the result. Because the cache test is on null,
     * a parse that yields null is not remembered and runs again on every call. Nothing
     * synchronizes the cache, so concurrent first calls may each parse.
     */
    public LatLngPoint getLocation() {
        if (latLngPoint == null) {
            latLngPoint = LatLngUtils.parsePoint(location);
        }
        return latLngPoint;
    }

    @Override
    public String toString() {
        // Prints every field except the cached latLngPoint; children and highlight tokens appear
        // through their own toString methods.
        return new StringBuilder()
                .append("SearchPoi{")
                .append("id='")
                .append(id)
                .append('\'')
                .append(", name='")
                .append(name)
                .append('\'')
                .append(", type='")
                .append(type)
                .append('\'')
                .append(", location='")
                .append(location)
                .append('\'')
                .append(", address='")
                .append(address)
                .append('\'')
                .append(", distance='")
                .append(distance)
                .append('\'')
                .append(", typeCode='")
                .append(typeCode)
                .append('\'')
                .append(", provCode='")
                .append(provCode)
                .append('\'')
                .append(", provName='")
                .append(provName)
                .append('\'')
                .append(", cityCode='")
                .append(cityCode)
                .append('\'')
                .append(", cityName='")
                .append(cityName)
                .append('\'')
                .append(", adminCode='")
                .append(adminCode)
                .append('\'')
                .append(", adminName='")
                .append(adminName)
                .append('\'')
                .append(", townCode='")
                .append(townCode)
                .append('\'')
                .append(", townName='")
                .append(townName)
                .append('\'')
                .append(", telephone='")
                .append(phone)
                .append('\'')
                .append(", icon='")
                .append(icon)
                .append('\'')
                .append(", poiMode='")
                .append(poiMode)
                .append('\'')
                .append(", heightenFlag=")
                .append(heightenFlag)
                .append(", multiRegionFlag=")
                .append(multiRegionFlag)
                .append(", areas=")
                .append(areas)
                .append(", mtIds=")
                .append(mtIds)
                .append(", dpIds=")
                .append(dpIds)
                .append(", tipTags=")
                .append(tipTags)
                .append(", attributes=")
                .append(attributes)
                .append(", children=")
                .append(children)
                .append(", highlightTokens=")
                .append(highlightTokens)
                .append('}').toString();
    }

    /**
     * The write order here is the contract with the Parcel constructor and must change together
     * with it; flags is not used. The cached point is left out and rebuilt from location after
     * unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(location);
        dest.writeString(address);
        dest.writeString(distance);
        dest.writeString(typeCode);
        dest.writeString(provCode);
        dest.writeString(provName);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(adminCode);
        dest.writeString(adminName);
        dest.writeString(townCode);
        dest.writeString(townName);
        dest.writeString(phone);
        dest.writeString(icon);
        dest.writeString(poiMode);
        // Both flags go out as ints, after all strings and before any list, matching the two
        // readInt calls in the constructor.
        dest.writeInt(heightenFlag);
        dest.writeInt(multiRegionFlag);
        dest.writeList(areas);
        dest.writeList(mtIds);
        dest.writeList(dpIds);
        dest.writeList(tipTags);
        dest.writeMap(attributes);
        // writeTypedList has each SubPoi and HighlightToken write itself, so their own
        // writeToParcel and Parcel constructors must stay in step as well.
        dest.writeTypedList(children);
        dest.writeTypedList(highlightTokens);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getAdminCode() {
        return adminCode;
    }

    public String getAdminName() {
        return adminName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object and in what it later writes to a Parcel.
     */
    public List<String> getAreas() {
        return areas;
    }

    /**
     * Returns the live map, the initializer's ArrayMap unless setAttributes replaced it.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Can be null, unlike the four lists the initializer creates, so callers need to check before
     * iterating.
     */
    public List<SubPoi> getChildren() {
        return children;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistance() {
        return distance;
    }

    public List<String> getDpIds() {
        return dpIds;
    }

    public int getHeightenFlag() {
        return heightenFlag;
    }

    /**
     * Can be null for the same reason as getChildren.
     */
    public List<HighlightToken> getHighlightTokens() {
        return highlightTokens;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public List<String> getMtIds() {
        return mtIds;
    }

    public int getMultiRegionFlag() {
        return multiRegionFlag;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoiMode() {
        return poiMode;
    }

    public String getProvCode() {
        return provCode;
    }

    public String getProvName() {
        return provName;
    }

    public List<Integer> getTipTags() {
        return tipTags;
    }

    public String getTownCode() {
        return townCode;
    }

    public String getTownName() {
        return townName;
    }

    public String getType() {
        return type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    /**
     * Replaces the initializer's list with the caller's reference; no copy and no null check is
     * made, so later edits by the caller affect this object.
     */
    public void setAreas(List<String> areas) {
        this.areas = areas;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setChildren(List<SubPoi> children) {
        this.children = children;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDpIds(List<String> dpIds) {
        this.dpIds = dpIds;
    }

    public void setHeightenFlag(int heightenFlag) {
        this.heightenFlag = heightenFlag;
    }

    public void setHighlightTokens(List<HighlightToken> highlightTokens) {
        this.highlightTokens = highlightTokens;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Besides storing the new text, clears the cached point so getLocation parses the new string
     * on its next call instead of returning the old result.
     */
    public void setLocation(String location) {
        this.location = location;
        this.latLngPoint = null;
    }

    public void setMtIds(List<String> mtIds) {
        this.mtIds = mtIds;
    }

    public void setMultiRegionFlag(int multiRegionFlag) {
        this.multiRegionFlag = multiRegionFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoiMode(String poiMode) {
        this.poiMode = poiMode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public void setTipTags(List<Integer> tipTags) {
        this.tipTags = tipTags;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * A child POI with a smaller set of fields; it parcels its fields and caches its parsed
     * location the same way the outer class does.
     */
    public static class SubPoi implements Parcelable {
        private String address;
        private Map<String, String> attributes;
        private String id;
        private String name;
        @SerializedName("sname")
        private String shortName;
        private String type;
        private String location;

        /**
         * Lazy cache for getLocation, not written to the Parcel and reset by setLocation.
         */
        private LatLngPoint latLngPoint;

        public final static Parcelable.Creator<SubPoi> CREATOR = new Parcelable.Creator<SubPoi>() {

            @Override
            public SubPoi createFromParcel(Parcel source) {
                return new SubPoi(source);
            }

            @Override
            public SubPoi[] newArray(int size) {
                return new SubPoi[size];
            }
        };

        {
            // Created before the constructor body runs so readMap has a map to fill.
            attributes = new ArrayMap<>();
        }

        /**
         * Reads in the same order writeToParcel writes: six strings, then the attribute map.
         */
        public SubPoi(Parcel source) {
            super();
            this.id = source.readString();
            this.name = source.readString();
            this.shortName = source.readString();
            this.type = source.readString();
            this.location = source.readString();
            this.address = source.readString();
            source.readMap(this.attributes, String.class.getClassLoader());
        }

        /**
         * Same lazy parse and cache as SearchPoi.getLocation, including reparsing on each call
         * while the result is null.
         */
        public LatLngPoint getLocation() {
            if (latLngPoint == null) {
                latLngPoint = LatLngUtils.parsePoint(location);
            }
            return latLngPoint;
        }

        @Override
        public String toString() {
            return new StringBuilder()
                    .append("SubPoi{")
                    .append("id='")
                    .append(id)
                    .append('\'')
                    .append(", name='")
                    .append(name)
                    .append('\'')
                    .append(", shortName='")
                    .append(shortName)
                    .append('\'')
                    .append(", type='")
                    .append(type)
                    .append('\'')
                    .append(", location='")
                    .append(location)
                    .append('\'')
                    .append(", address='")
                    .append(address).append('\'')
                    .append(", attributes=")
                    .append(attributes)
                    .append('}')
                    .toString();
        }

        /**
         * Order must match the Parcel constructor exactly; the cached point is left out.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(shortName);
            dest.writeString(type);
            dest.writeString(location);
            dest.writeString(address);
            dest.writeMap(attributes);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAddress() {
            return address;
        }

        public Map<String, String> getAttributes() {
            return attributes;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getShortName() {
            return shortName;
        }

        public String getType() {
            return type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAttributes(Map<String, String> attributes) {
            this.attributes = attributes;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Clears the cache so the next getLocation call parses the new string.
         */
        public void setLocation(String location) {
            this.location = location;
            this.latLngPoint = null;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Holds one text fragment and a boolean flag; it parcels the string first, then the flag as a
     * single byte.
     */
    public static class HighlightToken implements Parcelable {
        @SerializedName("is_hit")
        private boolean isHit;
        @SerializedName("token_str")
        private String tokenStr;

        /**
         * Reads the string and then a byte, matching writeToParcel; any non-zero byte becomes
         * true.
         */
        public HighlightToken(Parcel source) {
            this.tokenStr = source.readString();
            this.isHit = source.readByte() != 0;
        }

        public boolean isHit() {
            return isHit;
        }

        public void setHit(boolean hit) {
            isHit = hit;
        }

        public String getTokenStr() {
            return tokenStr;
        }

        public void setTokenStr(String tokenStr) {
            this.tokenStr = tokenStr;
        }

        @Override
        public String toString() {
            return new StringBuilder()
                    .append("HighlightToken{")
                    .append("tokenStr='")
                    .append(tokenStr)
                    .append('\'')
                    .append(", isHit=")
                    .append(isHit)
                    .append('}')
                    .toString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tokenStr);
            // The flag is stored as one byte, 1 for true and 0 for false, which the constructor
            // decodes.
            dest.writeByte((byte) (isHit ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Declared after the methods but still static, so it is set up with the class and ready
         * when SearchPoi calls createTypedArrayList with it.
         */
        public final static Parcelable.Creator<HighlightToken> CREATOR = new Parcelable.Creator<HighlightToken>() {
            @Override
            public HighlightToken createFromParcel(Parcel source) {
                return new HighlightToken(source);
            }

            @Override
            public HighlightToken[] newArray(int size) {
                return new HighlightToken[size];
            }
        };
    }
}
