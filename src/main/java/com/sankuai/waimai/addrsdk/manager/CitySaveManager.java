/*
 * Holds a Gson TypeToken subclass whose captured type, a List of CityListBean.City, lets Gson
 * deserialize a JSON array into city objects.
 */
package com.sankuai.waimai.addrsdk.manager;

import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.addrsdk.mvp.bean.CityListBean;

import java.util.List;

/**
 * Declares no members beside its nested class.
 */
public class CitySaveManager {

    static final class CityListTypeToken extends TypeToken<List<CityListBean.City>> {
       public CityListTypeToken() {
       }
    }
}
