/*
 * Holds one address-resolution result: names and codes from province down to house number, the
 * matched address, match level, confidence and comprehension scores, and the location as a raw
 * string. Gson SerializedName annotations map JSON keys such as formatted_address and adcode onto
 * the differently named fields. Parcelable support writes and reads every field except the cached
 * point, in one fixed sequence shared by writeToParcel and the Parcel constructor. The location
 * string is turned into a LatLngPoint only when first requested, and that point is cached until
 * setLocation replaces the string.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.internal.LatLngUtils;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

/**
 * 地址解析结果
 */
public final class Geocode implements Parcelable {
    /**
     * 省
     */
    private String province;
    /**
     * 省编码
     */
    @SerializedName(value = "pcode")
    private String provCode;
    /**
     * 市/县
     */
    private String city;
    /**
     * 市编码
     */
    @SerializedName(value = "citycode")
    private String cityCode;
    /**
     * 区编码
     */
    @SerializedName(value = "areacode")
    private String areaCode;
    /**
     * 区/县
     */
    private String district;
    /**
     * 区域编码
     */
    @SerializedName(value = "adcode")
    private String adminCode;
    /**
     * 乡镇
     */
    private String township;
    /**
     * 乡镇编码
     */
    @SerializedName(value = "towncode")
    private String townCode;
    /**
     * 街道
     */
    private String street;
    /**
     * 门牌号
     */
    private String number;
    /**
     * 匹配到的地址
     */
    @SerializedName(value = "formatted_address")
    private String address;
    /**
     * 匹配级别
     */
    private String level;
    /**
     * 经纬度信息
     */
    private String location;
    /**
     * 地址解析可信度
     */
    private int confidence;
    /**
     * 地址解析精准度
     */
    private int comprehension;

    /**
     * 经纬度对象缓存
     */
    private LatLngPoint latLngPoint;

    /**
     * Reads values in exactly the sequence writeToParcel writes them: address first, then province
     * through level, then the two ints. Reordering either side shifts every later field into the
     * wrong slot. latLngPoint is not read, so it starts null and is rebuilt from location on
     * demand.
     */
    public Geocode(Parcel in) {
        address = in.readString();
        province = in.readString();
        provCode = in.readString();
        city = in.readString();
        cityCode = in.readString();
        areaCode = in.readString();
        district = in.readString();
        adminCode = in.readString();
        township = in.readString();
        townCode = in.readString();
        street = in.readString();
        number = in.readString();
        location = in.readString();
        level = in.readString();
        confidence = in.readInt();
        comprehension = in.readInt();
    }

    /**
     * Parcelable requires this static field; the platform uses it to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<Geocode> CREATOR = new Creator<Geocode>() {
        @Override
        public Geocode createFromParcel(Parcel in) {
            return new Geocode(in);
        }

        @Override
        public Geocode[] newArray(int size) {
            return new Geocode[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdminCode() {
        return adminCode;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Parses the stored string once via LatLngUtils.parsePoint and reuses the cached point on
     * later calls. If parsing yields null, the null check passes again next time, so parsing is
     * retried on every call.
     */
    public LatLngPoint getLocation() {
        if (latLngPoint == null) {
            latLngPoint = LatLngUtils.parsePoint(location);
        }
        return latLngPoint;
    }

    /**
     * Resetting the cache is what lets getLocation pick up the new string; without it the point
     * parsed from the previous value would keep being returned.
     */
    public void setLocation(String location) {
        this.location = location;
        // 清除经纬度缓存
        this.latLngPoint = null;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public int getComprehension() {
        return comprehension;
    }

    public void setComprehension(int comprehension) {
        this.comprehension = comprehension;
    }

    @Override
    public String toString() {
        // Prints location as the raw string rather than through getLocation, so building this text
        // never triggers parsing.
        return "GeoCode{" +
                "address='" + address + '\'' +
                ", province='" + province + '\'' +
                ", provCode='" + provCode + '\'' +
                ", city='" + city + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", district='" + district + '\'' +
                ", adminCode='" + adminCode + '\'' +
                ", township='" + township + '\'' +
                ", townCode='" + townCode + '\'' +
                ", street='" + street + '\'' +
                ", number='" + number + '\'' +
                ", location='" + location + '\'' +
                ", level='" + level + '\'' +
                ", confidence=" + confidence +
                ", comprehension=" + comprehension +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor's read order. The cached latLngPoint is
        // left out because the receiver can rebuild it from location.
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(provCode);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(areaCode);
        dest.writeString(district);
        dest.writeString(adminCode);
        dest.writeString(township);
        dest.writeString(townCode);
        dest.writeString(street);
        dest.writeString(number);
        dest.writeString(location);
        dest.writeString(level);
        dest.writeInt(confidence);
        dest.writeInt(comprehension);
    }
}
