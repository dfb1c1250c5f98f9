// Stand-in for the map SDK's map view base: a plain frame (the native renderer is not rebuilt) that keeps its settings.
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.maps.interfaces.MapTouchListener;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

public abstract class AbstractMapView extends FrameLayout {
    public int mapId;
    public Platform platform;
    public String channel;
    public String platformVersion;
    public MapTouchListener mapTouchListener;

    public AbstractMapView(Context context) {
        super(context);
    }

    public AbstractMapView(Context context, int mapId, Platform platform, String channel, String platformVersion) {
        super(context);
        this.mapId = mapId;
        this.platform = platform;
        this.channel = channel;
        this.platformVersion = platformVersion;
    }

    /** Which renderer kind the view uses (surface or texture). */
    public abstract int getMapRenderType();

    public void setOnMapTouchListener(MapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    /** When the view was created (first entry), then later milestones. */
    private final long[] timestamps = {System.currentTimeMillis(), 0L};

    public long[] getTimestamps() {
        return timestamps;
    }
}
