// Stand-in for the map render engine's screen overlay registry (the engine itself is not rebuilt): keeps the overlays added.
package com.sankuai.meituan.mapsdk.core.widgets;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.MapViewImpl;
import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;
import com.sankuai.meituan.mapsdk.maps.Projection;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScreenUIManager {
    public final List<ScreenUI> screenUIs = new CopyOnWriteArrayList<>();
    public final MapImpl map;
    public final IRenderEngine renderEngine;
    public final MapViewImpl mapView;
    public final String mapKey;

    public ScreenUIManager() {
        this(null);
    }

    /** The overlays of this map; they read its view, key, engine and camera through here. */
    public ScreenUIManager(MapImpl map) {
        this.map = map;
        this.renderEngine = map != null ? map.renderEngine : null;
        this.mapView = map != null ? map.mapView : null;
        this.mapKey = map != null ? map.mapKey : null;
    }

    public Projection getProjection() {
        return map != null ? map.getProjection() : null;
    }

    public CameraPosition getCameraPosition() {
        return map != null ? map.getCameraPosition() : null;
    }

    public ZoomMode getZoomMode() {
        return map != null ? map.zoomMode : ZoomMode.MEITUAN;
    }

    public void add(ScreenUI ui) {
        screenUIs.add(ui);
    }

    public void remove(ScreenUI ui) {
        screenUIs.remove(ui);
    }
}
