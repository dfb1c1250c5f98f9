// Stand-in for the map SDK's native render engine (not rebuilt: nothing is drawn; it keeps the size, camera and pause state it is given).
package com.sankuai.meituan.mapsdk.core.render;

import android.content.Context;

import com.meituan.mtmap.rendersdk.MapObserver;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

public class RenderEngine implements IRenderEngine {
    public final Context context;
    public final MapObserver observer;
    public int width;
    public int height;
    public CameraPosition cameraPosition;
    public boolean paused;
    public boolean destroyed;

    public RenderEngine(Context context, String appName, Platform platform, String styleUrl, MapObserver observer,
                        Object zoomUtil, boolean textureView, Object option1, Object option2, String mapKey,
                        boolean offline, long nativeHandle, int poolSize, CoordinateType coordinateType, boolean preload) {
        this.context = context;
        this.observer = observer;
    }

    public void setMapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getMapWidth() {
        return width;
    }

    public int getMapHeight() {
        return height;
    }

    public void setCameraPosition(CameraPosition position, Object callback, int duration) {
        this.cameraPosition = position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setPause(boolean paused) {
        this.paused = paused;
    }

    public void destroy() {
        destroyed = true;
    }
}
