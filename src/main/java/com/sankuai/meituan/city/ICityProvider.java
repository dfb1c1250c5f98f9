/*
 * Supplies the list of City records to its callers.
 */
package com.sankuai.meituan.city;

import com.sankuai.meituan.model.dao.City;

import java.util.List;

public interface ICityProvider {
    List<City> getCityList();
}
