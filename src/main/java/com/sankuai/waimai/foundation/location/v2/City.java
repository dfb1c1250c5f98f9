/*
 * Holds a city code, name and creation time, converted to and from JSON with the shared Gson
 * instance. A city can be built from a CityResponse, which copies the numeric id as text along
 * with the city name. parse returns null instead of throwing when the JSON is malformed.
 */
package com.sankuai.waimai.foundation.location.v2;

import androidx.annotation.Keep;

import com.google.gson.JsonSyntaxException;
import com.sankuai.waimai.foundation.location.model.CityResponse;

@Keep
public class City {
    private String cityCode;
    private String cityName;
    private long createTime;

    public City() {
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCityName() {
        return this.cityName;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCityCode(String str) {
        this.cityCode = str;
    }

    public void setCityName(String str) {
        this.cityName = str;
    }

    public void setCreateTime(long j) {
        this.createTime = j;
    }

    @Override
    public String toString() {
        return GsonUtil.gson.toJson(this);
    }

    public City(CityResponse cityResponse) {
        // A null response leaves every field unset, and createTime stays 0.
        if (cityResponse != null) {
            this.cityCode = String.valueOf(cityResponse.id);
            this.cityName = cityResponse.city;
        }
    }

    public static City parse(String str) {
        try {
            return GsonUtil.gson.fromJson(str, City.class);
        } catch (JsonSyntaxException unused) {
            return null;
        }
    }
}
