// Stand-in for the location SDK's GNSS status listener switch (a device): remembers whether it is on.
package com.sankuai.meituan.location.core.algorithm.fusionlocation.controller;

public class GpsStateController {
    private static final GpsStateController INSTANCE = new GpsStateController();
    private volatile boolean running;

    public static GpsStateController getInstance() {
        return INSTANCE;
    }

    public boolean isGpsStateRunning() {
        return running;
    }

    public void setGpsListenerState(boolean open) {
        running = open;
    }
}
