// Stands in for the legacy locate SDK's locator base: start/stop bookkeeping and fixes handed to the registered listeners.
package com.meituan.android.common.locate.locator;

import com.meituan.android.common.locate.MtLocation;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractLocator {
    public interface LocatorListener {
        void onLocationChanged(MtLocation location);
    }

    public final CopyOnWriteArrayList<LocatorListener> listeners = new CopyOnWriteArrayList<>();
    public volatile boolean isRunning;

    public abstract int startLocate();

    public abstract void stopLocate();

    public abstract void forceRequest();

    public final int start() {
        isRunning = true;
        return startLocate();
    }

    public final void stop() {
        isRunning = false;
        stopLocate();
    }

    /** The POI name a fix carries in its extras ("poi"), or null. */
    public final String getPoi(android.os.Bundle extras) {
        return extras == null ? null : extras.getString("poi");
    }

    public final void notifyLocationChanged(MtLocation location) {
        for (LocatorListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }
}
