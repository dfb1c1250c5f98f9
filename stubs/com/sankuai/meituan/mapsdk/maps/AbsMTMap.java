// Stand-in for the map SDK's base of map implementations (engine-backed maps extend it).
package com.sankuai.meituan.mapsdk.maps;

public abstract class AbsMTMap {
    /** The map view driving this map, when one is given. */
    protected final Object mapView;

    protected AbsMTMap(Object mapView) {
        this.mapView = mapView;
    }

    // Map operations: no map engine here, so nothing is drawn and no element is returned.
    public com.sankuai.meituan.mapsdk.maps.model.Circle addCircle(com.sankuai.meituan.mapsdk.maps.model.CircleOptions options) {
        return null;
    }

    public com.sankuai.meituan.mapsdk.maps.model.Arc addArcEnhance(com.sankuai.meituan.mapsdk.maps.model.ArcOptions options) {
        return null;
    }

    public com.sankuai.meituan.mapsdk.maps.model.Polygon addPolygon(com.sankuai.meituan.mapsdk.maps.model.PolygonOptions options) {
        return null;
    }

    public com.sankuai.meituan.mapsdk.maps.model.Polyline addPolyline(com.sankuai.meituan.mapsdk.maps.model.PolylineOptions options) {
        return null;
    }

    public com.sankuai.meituan.mapsdk.maps.model.GroundOverlay addGroundOverlay(com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions options) {
        return null;
    }

    public com.sankuai.meituan.mapsdk.maps.model.HeatOverlay addHeatOverlay(com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions options) {
        return null;
    }

    public com.sankuai.meituan.mapsdk.maps.model.Marker addMarker(com.sankuai.meituan.mapsdk.maps.model.MarkerOptions options) {
        return null;
    }
}
