// Stand-in for the map SDK's public map facade: here only the callback contracts its parts use.
package com.sankuai.meituan.mapsdk.maps;

import android.view.View;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class MTMap {
    /** The map implementation calls go to; null when no map engine backs this map. */
    public AbsMTMap mapImpl;

    public MTMap() {
    }

    public MTMap(AbsMTMap mapImpl) {
        this.mapImpl = mapImpl;
    }

    public com.sankuai.meituan.mapsdk.maps.model.Circle addCircle(com.sankuai.meituan.mapsdk.maps.model.CircleOptions options) {
        return mapImpl == null ? null : mapImpl.addCircle(options);
    }

    public com.sankuai.meituan.mapsdk.maps.model.Arc addArcEnhance(com.sankuai.meituan.mapsdk.maps.model.ArcOptions options) {
        return mapImpl == null ? null : mapImpl.addArcEnhance(options);
    }

    public com.sankuai.meituan.mapsdk.maps.model.Polygon addPolygon(com.sankuai.meituan.mapsdk.maps.model.PolygonOptions options) {
        return mapImpl == null ? null : mapImpl.addPolygon(options);
    }

    public com.sankuai.meituan.mapsdk.maps.model.Polyline addPolyline(com.sankuai.meituan.mapsdk.maps.model.PolylineOptions options) {
        return mapImpl == null ? null : mapImpl.addPolyline(options);
    }

    public com.sankuai.meituan.mapsdk.maps.model.GroundOverlay addGroundOverlay(com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions options) {
        return mapImpl == null ? null : mapImpl.addGroundOverlay(options);
    }

    public com.sankuai.meituan.mapsdk.maps.model.HeatOverlay addHeatOverlay(com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions options) {
        return mapImpl == null ? null : mapImpl.addHeatOverlay(options);
    }

    public Marker addMarker(com.sankuai.meituan.mapsdk.maps.model.MarkerOptions options) {
        return mapImpl == null ? null : mapImpl.addMarker(options);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerSelectChangeListener {
        void onSelected(Marker marker);

        void onDeselected(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        void onInfoWindowClickLocation(int width, int height, int x, int y);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(android.graphics.Bitmap bitmap);

        void onMapScreenShot(android.graphics.Bitmap bitmap, int status);
    }

    public interface OnMapPoiClickListener {
        void onMapPoiClick(com.sankuai.meituan.mapsdk.maps.model.MapPoi mapPoi);
    }

    public interface OnMapAoiClickListener {
        void onMapAoiClick(com.sankuai.meituan.mapsdk.maps.model.MapAoi mapAoi, com.sankuai.meituan.mapsdk.maps.model.LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(com.sankuai.meituan.mapsdk.maps.model.Polyline polyline, com.sankuai.meituan.mapsdk.maps.model.LatLng latLng);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(com.sankuai.meituan.mapsdk.maps.model.Polygon polygon);
    }

    public interface OnIndoorChangeListener {
        void onIndoorBuildingFocused(com.sankuai.meituan.mapsdk.maps.model.IndoorBuilding building);

        void onIndoorLevelActivated(com.sankuai.meituan.mapsdk.maps.model.IndoorBuilding building);

        void onIndoorBuildingDeactivated();
    }

    public interface OnInfoWindowClickedListener extends OnInfoWindowClickListener {
        boolean onInfoWindowClicked();

        boolean onInfoWindowClickedLocation();
    }

    public interface OnPOIsStableListener {
        void onPOIsStable(int poiNum, String reason, boolean isViewHand);
    }

    public interface OnMapClickListener {
        void onMapClick(com.sankuai.meituan.mapsdk.maps.model.LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(com.sankuai.meituan.mapsdk.maps.model.LatLng latLng);
    }

    public interface OnLocationIconClickListener {
        void onLocationIconClick();
    }

    public interface OnModalLayerClickListener {
        void onModalLayerClick();
    }

    public interface OnMapTouchListener {
        void onTouch(android.view.MotionEvent event);
    }

    public interface OnMapRenderCallback {
        void onMapFirstRenderFinish();

        void onReusedMapFirstRenderFinish();
    }
}
