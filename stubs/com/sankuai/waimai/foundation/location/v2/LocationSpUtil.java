// Stands in for the waimai location SDK's city cache: cities are kept as JSON in the location preferences.
package com.sankuai.waimai.foundation.location.v2;

import com.sankuai.waimai.foundation.location.LocationSPKeys;
import com.sankuai.waimai.foundation.location.WMLocationCache;

public class LocationSpUtil {
    private static void save(LocationSPKeys key, City city) {
        if (city != null) {
            WMLocationCache.sharedPreferencesProvider.putString(key, city.toString());
        }
    }

    public static void saveCity(City city) {
        save(LocationSPKeys.CITY, city);
    }

    public static void saveMafCity(City city) {
        save(LocationSPKeys.MAF_CITY, city);
    }

    public static void saveMeitaunCity(City city) {
        save(LocationSPKeys.MEITUAN_CITY, city);
    }
}
