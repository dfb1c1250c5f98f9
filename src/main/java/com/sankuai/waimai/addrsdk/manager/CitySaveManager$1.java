package com.sankuai.waimai.addrsdk.manager;

import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.addrsdk.mvp.bean.CityListBean;

import java.util.List;

/**
 * Subclassing TypeToken keeps the List<City> type for Gson, which erasure would otherwise lose.
 */
final class CitySaveManager$1 extends TypeToken<List<CityListBean.City>> {
   public CitySaveManager$1() {
   }
}
