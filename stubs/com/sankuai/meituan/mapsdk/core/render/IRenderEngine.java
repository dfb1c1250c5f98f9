// Stand-in for the map SDK's native render engine contract (the engine is not rebuilt: nothing is drawn; queries answer empty values).
package com.sankuai.meituan.mapsdk.core.render;

import android.graphics.Point;
import android.graphics.PointF;

import com.meituan.mtmap.rendersdk.IndoorBuildingsObserver;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;

public interface IRenderEngine {
    default long createLayer(String layerId, String sourceId) { return 0; }
    default long copyLayer(long templateHandle, String layerId, String sourceId) { return 0; }
    default void addLayer(long layerHandle) {}
    default void setSourceLayer(long layerHandle, String sourceId) {}
    default void removeAndDestroyLayer(long layerHandle) {}
    default void setLayerMaxZoom(String layerId, float zoom) {}
    default void setLayerMinZoom(String layerId, float zoom) {}
    default float toRenderZoom(float zoom) { return zoom; }
    default double getZoom() { return 0; }
    default CameraPosition getCameraPosition() { return null; }
    default void addImage(String imageId, android.graphics.Bitmap bitmap) {}
    default void removeImage(String imageId) {}
    default int getMapWidth() { return 0; }
    default int getMapHeight() { return 0; }
    default Point getScreenCoordinateByLatLng(LatLng latLng) { return null; }
    default PointD getScreenCoordinateDoubleByLatLng(LatLng latLng) { return null; }
    default LatLng getLatLngByScreenCoordinate(PointF point) { return null; }
    default PointD getProjectedMetersForLatLng(LatLng latLng) { return null; }
    default LatLng getLatLngForProjectedMeters(PointD pointD) { return null; }
    default CameraPosition cameraCenterZoomForLatLngBounds(float rotate, float skew, LatLngBounds bounds, int[] paddings, double maxZoom) { return null; }
    default Point[] toScreenLocations(LatLng[] latLngs, CameraPosition position, float[] sizes) { return null; }
    default LatLng[] fromScreenLocations(PointF[] points, CameraPosition position, float[] sizes) { return null; }
    default double getMetersPerPixelAtLatitude(LatLng latLng, double metersPerPixel) { return metersPerPixel; }
    default void setOnIndoorBuildingChangedListener(IndoorBuildingsObserver observer) {}
    default int getFeatureNum(long features) { return 0; }
    default String getFeatureStringProperty(long features, int index, String key) { return null; }
    default String getFeatureStringProperty2(long features, int index, String key) { return null; }
    default long getFeatureLongProperty(long features, int index, String key) { return 0; }
    default void destroyFeatures(long features) {}
    default void addHighlightBuilding(long buildingId) {}
    default void removeHighlightBuilding() {}
    default void showFallbackFloor(long buildingId) {}
    default void setIndoorFloor(long buildingId, String floorName, String floorId) {}
    default void disableWeather() {}
    default void setWeatherAutoUpdate(boolean autoUpdate) {}
    default void setWeatherIntensity(float intensity) {}
    default void setWeatherType(int type) {}
    default void setWeatherOrder(float zIndex, int orderType) {}
    default void addStyleUrl(String styleId, String url) {}
    default void applyMapStyle(String styleId, boolean keepOld) {}
    default void update() {}
    default void requireUpdate() {}
    default void render() {}
    default void enableEventListener() {}
    default void setMapSize(int width, int height) {}
    default void setCameraPosition(CameraPosition position, Object callback, int duration) {}
    default void setPause(boolean paused) {}
    default void destroy() {}
}
