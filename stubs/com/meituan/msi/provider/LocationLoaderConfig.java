// Stand-in for MSI's location request settings (the loader switches on the strategy's order).
package com.meituan.msi.provider;

public class LocationLoaderConfig {
    public enum LoadStrategy {
        normal, instant_forground, background, timer
    }

    public enum Source {
        location_api, map
    }

    public LoadStrategy loadStrategy = LoadStrategy.normal;
    public Source source = Source.location_api;
    public String token;
    public String businessId;
    public String bizId;
    public String bizCode;
    public String locationMode;
    public boolean needAddress;
    public boolean needPoiInfo;
    public boolean needGeoInfo;
    public boolean gpsMinDataTakeEffect;
    public int cacheValidTime;
    public int deliverInterval;
    public int gpsFixFirstWait;
    public int gpsMinDistance;
    public int gpsMinTime;
    public int locationTimeout;
}
