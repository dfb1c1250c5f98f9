// Stand-in for the map SDK's settings store: a SharedPreferences file of the app.
package com.sankuai.meituan.mapsdk.mapcore.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.meituan.mapsdk.mapcore.MTMapServiceCenter;

public final class MapSDKSharedPreferences {
    private static volatile MapSDKSharedPreferences instance;
    public final SharedPreferences sharedPreferences;

    private MapSDKSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("mtmap_sdk_preferences", Context.MODE_PRIVATE);
    }

    public static MapSDKSharedPreferences getInstance() {
        if (instance == null) {
            synchronized (MapSDKSharedPreferences.class) {
                if (instance == null) {
                    Context context = MTMapServiceCenter.context;
                    if (context == null) {
                        context = android.app.AppGlobals.getInitialApplication();
                    }
                    instance = new MapSDKSharedPreferences(context);
                }
            }
        }
        return instance;
    }

    public String getLogoUrl(String key) {
        return sharedPreferences.getString("logo_url_" + key, null);
    }

    public void setLogoUrl(String key, String url) {
        sharedPreferences.edit().putString("logo_url_" + key, url).apply();
    }

    /** The stored value, or null when none was saved. */
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }
}
