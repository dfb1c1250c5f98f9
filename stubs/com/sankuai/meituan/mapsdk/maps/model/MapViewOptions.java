// Stand-in for the map SDK's map view settings: start camera, coordinate type, base map source and view reuse.
package com.sankuai.meituan.mapsdk.maps.model;

public class MapViewOptions {
    public CameraPosition cameraPosition;
    public CoordinateType coordinateType = CoordinateType.DEFAULT;
    public BasemapSourceType basemapSourceType = BasemapSourceType.MEITUAN;
    public ReuseOptions reuseOptions;
    public boolean logoHidden;
    public boolean mapAnimationEnabled = true;
    public EngineMode engineMode = EngineMode.DEFAULT;
    public com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode zoomMode = com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode.MEITUAN;
    public String mapStyle;
    public boolean useOverseasMap;
    public RestrictBoundsFitMode boundsForCameraTarget;

    public enum BasemapSourceType {
        MEITUAN(1), MAPBOX(2), HERE(3);

        public final int value;

        BasemapSourceType(int value) {
            this.value = value;
        }
    }

    /** Whether a map view is kept for reuse after its page leaves. */
    public static class ReuseOptions {
        public boolean enableReuse;
    }
}
