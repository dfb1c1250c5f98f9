// Stand-in for the map SDK's base of map implementations (engine-backed maps extend it): every map operation is
// here as a no-op, so a map without an engine draws nothing, returns no element and answers defaults.
package com.sankuai.meituan.mapsdk.maps;

import android.location.Location;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapGestureListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.Arc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.Arrow;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.DynamicMap;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.maps.model.WeatherEffect;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsMTMap {
    /** The map view driving this map, when one is given. */
    protected final Object mapView;

    /** The public map view this map belongs to, when one is set. */
    public AbstractMapView abstractMapView;
    /** The elements (markers, lines ...) drawn on this map. */
    public com.sankuai.meituan.mapsdk.maps.business.OverlayKeeper overlayKeeper;

    protected AbsMTMap(Object mapView) {
        this.mapView = mapView;
    }

    /** Whether this map shares its engine with other views; no engine is shared here. */
    public boolean isReuseEngineMode() {
        return false;
    }

    public com.sankuai.meituan.mapsdk.maps.model.Platform getPlatform() {
        return abstractMapView != null ? abstractMapView.platform : null;
    }

    public void animateCamera(CameraUpdate cameraUpdate, long duration, MTMap.CancelableCallback callback, TransitionMode transitionMode) {
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
    }

    public void setCustomMapStylePath(String stylePath) {
    }

    public void setCustomMapStylePath(String stylePath, boolean immediately) {
    }

    public String getCustomMapStylePath() {
        return null;
    }

    public void setMapStyleColor(String colorString) {
    }

    public void setMapStyleColor(String colorString, boolean immediately) {
    }

    public ArrayList<String> getColorStyles() {
        return null;
    }

    public MapLocation getCurrentMapLocation() {
        return null;
    }

    public Location getCurrentLocation() {
        return null;
    }

    public MyLocationStyle getMyLocationStyle() {
        return null;
    }

    public void createRoadCrossing(String id) {
    }

    public void destroyRoadCrossing() {
    }

    public void setOnLocationChangedListener(LocationSource.OnLocationChangedListener listener) {
    }

    public void setMyLocationEnabled(boolean enable) {
    }

    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
    }

    public void setCameraCenterProportion(float x, float y) {
    }

    public void setCameraCenterProportion(float x, float y, boolean anchorReCalculate) {
    }

    public void show3dBuilding(boolean enabled) {
    }

    public boolean is3dBuildingShowing() {
        return false;
    }

    public void showBlockedRoad(boolean visible) {
    }

    public boolean isBlockedRoadShowing() {
        return false;
    }

    public <T extends WeatherEffect> T getWeatherEffect(Class<T> clazz) {
        return null;
    }

    public void showTrafficLight(boolean visible) {
    }

    public void clearMapCache() {
    }

    public void setGlobalRenderFps(int fps) {
    }

    public void resetRenderFps() {
    }

    public void setRoadCrossingID(String roadCrossingID) {
    }

    public void refreshContinuously(boolean isShow) {
    }

    public void setOnInfoWindowClickListener(MTMap.OnInfoWindowClickListener listener) {
    }

    public void setOnMapPoiClickListener(MTMap.OnMapPoiClickListener listener) {
    }

    public void setOnMapAoiClickListener(MTMap.OnMapAoiClickListener listener) {
    }

    public void setOnPOIsStableListener(MTMap.OnPOIsStableListener listener) {
    }

    public void setOnPolylineClickListener(MTMap.OnPolylineClickListener listener) {
    }

    public void setOnPolygonClickListener(MTMap.OnPolygonClickListener listener) {
    }

    public void setOnMarkerDragListener(MTMap.OnMarkerDragListener listener) {
    }

    public void setOnMapClickListener(MTMap.OnMapClickListener listener) {
    }

    public void setOnLocationIconClickListener(MTMap.OnLocationIconClickListener listener) {
    }

    public void setOnMapLongClickListener(MTMap.OnMapLongClickListener listener) {
    }

    public void setOnCameraChangeListener(MTMap.OnCameraChangeListener listener) {
    }

    public void addOnCameraChangeListener(MTMap.OnCameraChangeListener listener) {
    }

    public void removeOnCameraChangeListener(MTMap.OnCameraChangeListener listener) {
    }

    public void addOnMapLoadedListener(MTMap.OnMapLoadedListener listener) {
    }

    public void setOnMapLoadedListener(MTMap.OnMapLoadedListener listener) {
    }

    public void getMapScreenShot(MTMap.OnMapScreenShotListener listener) {
    }

    public void getPartialScreenShot(MTMap.OnMapScreenShotListener listener, int x, int y, int width, int height) {
    }

    public void setOnMapRenderCallback(MTMap.OnMapRenderCallback onMapRenderCallback) {
    }

    public void setPointToCenter(int x, int y) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setTrafficStyle(TrafficStyle trafficStyle) {
    }

    public TrafficStyle getTrafficStyle() {
        return null;
    }

    public boolean isTrafficEnabled() {
        return false;
    }

    public float getScalePerPixel() {
        return 0;
    }

    public void setCameraEyeParams(String params) {
    }

    public boolean isReusingEngine() {
        return false;
    }

    public int getRenderFunSwitch() {
        return 0;
    }

    public int getMapType() {
        return 0;
    }

    public void resetDynamicMapFeatures(String dynamicLayerId) {
    }

    public void resetDynamicMapFeature(String dynamicLayerId, String featureId) {
    }

    public DynamicMap createAndInitDynamicMap(String dynamicLayer, String config) {
        return null;
    }

    public DynamicMap createDynamicMap(String dynamicLayer) {
        return null;
    }

    public void removeDynamicMap(String dynamicLayerId) {
    }

    public void setDynamicMapGeoJSON(String dynamicLayerId, String geoJSON) {
    }

    public void removeDynamicMapGeoJSON(String dynamicLayerId) {
    }

    public void setDynamicMapFeature(String dynamicLayerId, String geoJSONId, String featureId, String featureJSON) {
    }

    public void removeDynamicMapGeoJSON(String dynamicLayerId, String geoJSONId) {
    }

    public void setSymbolScene(String scene) {
    }

    public void setHandDrawMapEnable(boolean enable) {
    }

    public void addDynamicMap(String jsonString) {
    }

    public void addDynamicMapGeoJSON(String dynamicLayerId, String geoJSONId, String geoJSON) {
    }

    public void setCustomSatelliteUri(String customSatelliteUrl) {
    }

    public Arrow addArrow(ArrowOptions arrowOptions) {
        return null;
    }

    public List<Marker> getMapScreenMarkers() {
        return null;
    }

    public void setRenderFps(int fps) {
    }

    public void setDrawPillarWith2DStyle(boolean enable) {
    }

    public void setZoomMode(ZoomMode zoomMode) {
    }

    public ZoomMode getZoomMode() {
        return null;
    }

    public void setInfoWindowAdapter(MTMap.InfoWindowAdapter adapter) {
    }

    public MTMap.InfoWindowAdapter getInfoWindowAdapter() {
        return null;
    }

    public void setViewInfoWindowEnabled(boolean enabled) {
    }

    public boolean isSharingEngine() {
        return false;
    }

    public void setLocationSource(LocationSource source) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled, boolean animated) {
    }

    public void setIndoorEntranceZoomLevel(double zoomLevel) {
    }

    public double getIndoorEntranceZoomLevel() {
        return 0;
    }

    public void setOnIndoorChangeListener(MTMap.OnIndoorChangeListener listener) {
    }

    public void setIndoorFloor(int floorIndex) {
    }

    public void setIndoorFloor(String buildingId, String floorName, int floorIndex) {
    }

    public void setIndoorFloorWithID(String buildingID, String floorID) {
    }

    public void setIndoorQueryBox(float left, float top, float right, float bottom) {
    }

    public boolean isIndoorEnabled() {
        return false;
    }

    public void queryIndoorState() {
    }

    public void setIndoorPosition(LatLng latLng, String buildingId, String floorId, int degree) {
    }

    public void setIndoorHighlightEnabled(boolean enable) {
    }

    public void setIndoorMaskColor(int color) {
    }

    public void showFallbackFloor(String buildingId) {
    }

    public boolean showIndoorOverview(String buildingId) {
        return false;
    }

    public void setVisibleIndoorPoiProperties(String indoorId, String poiId) {
    }

    public void setIndoorHighlightPreference(List<String> preferredTags) {
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
    }

    public Projection getProjection() {
        return null;
    }

    public boolean isMapDestroyed() {
        return false;
    }

    public void setMultiInfoWindowEnabled(boolean enable) {
    }

    public boolean isMultiInfoWindowEnabled() {
        return false;
    }

    public void setMapAnchor(float x, float y, boolean immediately) {
    }

    public String getMapContentApprovalNumber() {
        return null;
    }

    public void clearTileMemoryCache() {
    }

    public void setMapAnimationEnabled(boolean mapAnimationEnabled) {
    }

    public void setMapWatermark(boolean visible, String authority) {
    }

    public void animateCamera(CameraUpdate cameraUpdate) {
    }

    public void animateCamera(CameraUpdate cameraUpdate, MTMap.CancelableCallback callback) {
    }

    public void animateCamera(CameraUpdate cameraUpdate, long duration, MTMap.CancelableCallback callback) {
    }

    public void setOnModalLayerClickListener(MTMap.OnModalLayerClickListener listener) {
    }

    public void setModalLayerEnabled(boolean enabled) {
    }

    public void setModalLayerColor(int color) {
    }

    public boolean isModalLayerEnabled() {
        return false;
    }

    public void setTileCacheRatio(String type, float ratio) {
    }

    public void setTileCacheType(String type, TileCacheType cacheType) {
    }

    public UiSettings getUiSettings() {
        return null;
    }

    public float getZoomLevel() {
        return 0;
    }

    public float getMinZoomLevel() {
        return 0;
    }

    public float getMaxZoomLevel() {
        return 0;
    }

    public void setMinZoomLevel(float minZoomLevel) {
    }

    public void setMaxZoomLevel(float maxZoomLevel) {
    }

    public void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode fitMode) {
    }

    public void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode fitMode, boolean immediate) {
    }

    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void setPreloadParentTileLevel(int level) {
    }

    public void fitAllElement(boolean includeInfoWindow, boolean includeMyLocation, boolean animate, int padding) {
    }

    public void fitAllElement(boolean includeInfoWindow, boolean includeMyLocation, boolean animate, int left, int top, int right, int bottom) {
    }

    public void fitElement(List<IMapElement> elements, boolean includeInfoWindow, boolean includeMyLocation, boolean animate, int padding) {
    }

    public void fitElement(List<IMapElement> elements, boolean includeInfoWindow, boolean includeMyLocation, boolean animate, int left, int top, int right, int bottom) {
    }

    public void addMapGestureListener(MapGestureListener mapGestureListener) {
    }

    public void removeMapGestureListener(MapGestureListener mapGestureListener) {
    }

    public void setMapGestureListener(MapGestureListener mapGestureListener) {
    }

    public void enableMultipleInfowindow(boolean enable) {
    }

    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener listener) {
    }

    public void setOnMarkerSelectChangeListener(MTMap.OnMarkerSelectChangeListener listener) {
    }

    public void clickToDeselectMarker(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public CameraPosition getCameraPosition() {
        return null;
    }

    public LatLng getMapCenter() {
        return null;
    }

    public List<Marker> addMarkerList(List<MarkerOptions> markerOptionList) {
        return null;
    }

    public Marker addMarker(MarkerOptions options) {
        return null;
    }

    public Polyline addPolyline(PolylineOptions options) {
        return null;
    }

    public void setOnMapTouchListener(MTMap.OnMapTouchListener listener) {
    }

    public void addArc(ArcOptions arc) {
    }

    public Arc addArcEnhance(ArcOptions arcOptions) {
        return null;
    }

    public Polygon addPolygon(PolygonOptions polygonOptions) {
        return null;
    }

    public Circle addCircle(CircleOptions circleOptions) {
        return null;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions groundOverlayOptions) {
        return null;
    }

    public HeatOverlay addHeatOverlay(HeatOverlayOptions heatOverlayOptions) {
        return null;
    }

    public void queryScreenPOIs(List<PointD> p) {
    }

    public void runOnDrawFrame() {
    }

    public void stopAnimation() {
    }

    public boolean globalIdOverlayExisted(String globalId, Class<?> clazz) {
        return false;
    }

    public void clear() {
    }
}
