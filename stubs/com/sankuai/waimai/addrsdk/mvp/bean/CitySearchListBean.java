// Stand-in for the address SDK's city search answer.
package com.sankuai.waimai.addrsdk.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CitySearchListBean {
    @SerializedName("cities")
    public List<CityListBean.City> cities;
}
