/*
 * Declares three city lookups: two city IDs as longs and a CityData by ID.
 */
package com.meituan.android.mrn.config.city;

public interface ICityControl
{
    long getLocationCityID();
    long getSelectedCityID();
    CityData getCity(long cityId);
}
