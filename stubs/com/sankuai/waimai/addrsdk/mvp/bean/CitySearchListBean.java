// Stands in for the address SDK's city search result bean.
package com.sankuai.waimai.addrsdk.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class CitySearchListBean implements Serializable {
    public List<CityListBean.City> cityList;
}
