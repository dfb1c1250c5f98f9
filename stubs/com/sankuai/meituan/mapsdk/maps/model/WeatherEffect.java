// Stand-in for the map SDK's weather effects drawn over a map: each kind forwards to the map's weather effect.
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IWeatherEffect;

public abstract class WeatherEffect {
    public final IWeatherEffect delegate;

    protected WeatherEffect(IWeatherEffect delegate) {
        this.delegate = delegate;
    }

    public static class HotEffect extends WeatherEffect {
        public HotEffect(IWeatherEffect delegate) {
            super(delegate);
        }
    }

    public static class RainEffect extends WeatherEffect {
        public RainEffect(IWeatherEffect delegate) {
            super(delegate);
        }
    }

    public static class SnowEffect extends WeatherEffect {
        public SnowEffect(IWeatherEffect delegate) {
            super(delegate);
        }
    }

    public static class DustEffect extends WeatherEffect {
        public DustEffect(IWeatherEffect delegate) {
            super(delegate);
        }
    }

    public static class SpringBloomEffect extends WeatherEffect {
        public SpringBloomEffect(IWeatherEffect delegate) {
            super(delegate);
        }
    }
}
