// Stands in for the city SDK's controller: the city the user chose, kept in preferences; -1 while
// none is chosen (the app offers no city choice).
package com.sankuai.meituan.city;

import android.content.Context;
import android.content.SharedPreferences;

public class CityController {
    private final SharedPreferences preferences;

    public CityController(Context context) {
        preferences = context.getSharedPreferences("city_controller", Context.MODE_PRIVATE);
    }

    public long getCityId() {
        return preferences.getLong("city_id", -1L);
    }
}
