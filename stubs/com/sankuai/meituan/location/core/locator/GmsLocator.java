// Stands in for the location core's Google Play services locator (no Play services here: it never delivers a fix).
package com.sankuai.meituan.location.core.locator;

public class GmsLocator extends AbstractLocator {
    private static final GmsLocator INSTANCE = new GmsLocator();

    public static GmsLocator getInstance() {
        return INSTANCE;
    }

    @Override
    public int onStart() {
        return LocatorType.GMS.getType();
    }

    @Override
    public void onStop() {
        isRunning = false;
    }
}
