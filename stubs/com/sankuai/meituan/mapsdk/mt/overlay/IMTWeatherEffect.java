// Stand-in for the map engine's WeatherEffect contract (what MTWeatherEffect answers).
package com.sankuai.meituan.mapsdk.mt.overlay;



public interface IMTWeatherEffect extends com.sankuai.meituan.mapsdk.maps.interfaces.IWeatherEffect, IMTJNIObject {
    void initJNIInstance(long window);

    void setWeatherAutoUpdate(boolean enable);

    void setWeatherIntensity(float percentage);

    void setWeatherType(int weatherType);

    void setLevel(int level);

    void disableWeather();

    void setZIndex(float z);
}
