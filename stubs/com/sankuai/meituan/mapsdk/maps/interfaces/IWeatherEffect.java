// Stand-in for the map SDK's weather effect contract: what WeatherEffectImpl answers.
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface IWeatherEffect {
    default void applyWeatherOrder() {
    }

    void disableWeather();

    void setLevel(int i);

    void setWeatherAutoUpdate(boolean z);

    void setWeatherIntensity(float f);

    void setWeatherType(int i);

    void setZIndex(float f);
}

