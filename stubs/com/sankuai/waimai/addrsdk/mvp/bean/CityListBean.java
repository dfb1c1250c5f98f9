// Stands in for the address SDK's city list bean.
package com.sankuai.waimai.addrsdk.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CityListBean implements Serializable {
    @SerializedName("city_list")
    public List<City> cityList;

    public static class City implements Serializable {
        @SerializedName("city_id")
        public long cityId;
        @SerializedName("city_name")
        public String cityName;
    }
}
