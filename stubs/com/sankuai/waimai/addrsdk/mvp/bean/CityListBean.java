// Stand-in for the address SDK's city list answer.
package com.sankuai.waimai.addrsdk.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityListBean {
    @SerializedName("cities")
    public List<City> cities;

    public static class City {
        @SerializedName("id")
        public long id;

        @SerializedName("name")
        public String name;
    }
}
