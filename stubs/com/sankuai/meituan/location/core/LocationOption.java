// Stands in for the location core's request options (the native engine reads them through its pointer; that
// engine is not rebuilt, so the options are kept here and the pointer stays 0).
package com.sankuai.meituan.location.core;

public class LocationOption {
    public final String privacyToken;
    public long cacheValidTime;
    public boolean needReGeo;
    public long gpsFirstWaitTime;
    public long timeout;
    public int locationScene;

    public LocationOption(String privacyToken) {
        this.privacyToken = privacyToken;
    }

    public long getNativePtr() {
        return 0;
    }

    public void setCacheValidTime(long cacheValidTime) {
        this.cacheValidTime = cacheValidTime;
    }

    public void setNeedReGeo(boolean needReGeo) {
        this.needReGeo = needReGeo;
    }

    public void setGpsFirstWaitTime(long gpsFirstWaitTime) {
        this.gpsFirstWaitTime = gpsFirstWaitTime;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setLocationScene(int locationScene) {
        this.locationScene = locationScene;
    }
}
