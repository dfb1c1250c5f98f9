// Stand-in for the map SDK's engine map view (a plain frame; nothing is drawn).
package com.sankuai.meituan.mapsdk.core;

import android.content.Context;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

public class MapViewImpl extends FrameLayout {
    public long onResumeStartTime = -1;
    public MapViewOptions mapViewOptions = new MapViewOptions();
    public Platform platform;
    public String mapKey;

    public MapViewImpl(Context context) {
        super(context);
    }

    /** 0 when the map draws into a surface view. */
    public int getRenderType() {
        return 0;
    }

    public long getOnResumeStartTime() {
        return onResumeStartTime;
    }

    public MapViewOptions getMapViewOptions() {
        return mapViewOptions;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getMapKey() {
        return mapKey;
    }
}
