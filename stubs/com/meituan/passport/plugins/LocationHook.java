// Stand-in for the passport SDK's location hook: the app hands in the located city id.
package com.meituan.passport.plugins;

public abstract class LocationHook {
    public int a() {
        return getLocateCityId();
    }

    public int getLocateCityId() {
        return -1;
    }
}
