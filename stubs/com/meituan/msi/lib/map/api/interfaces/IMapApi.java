// Stands in for the MSI map library's map API contract: every map operation RealMapApi serves, each given the caller's MSI context.
package com.meituan.msi.lib.map.api.interfaces;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lib.map.MapParam;

public interface IMapApi {
    void addArc(MsiContext context);

    void addDynamicMapGeoJSON(MsiContext context);

    void addDynamicMapResources(MsiContext context);

    void addFlowLine(MsiContext context);

    void addGroundOverlay(MsiContext context);

    void addMapCircles(MsiContext context);

    void addMapHeatOverlays(MsiContext context);

    void addMapLines(MsiContext context);

    void addMapMarkers(MsiContext context);

    void addMapPolygons(MsiContext context);

    void addMarkers(MsiContext context);

    void addPolylines(MsiContext context);

    void addRipples(MsiContext context);

    void cancelCameraAnimation(MsiContext context);

    void clear(MsiContext context);

    void closeWeather(MsiContext context);

    void configWeather(MsiContext context);

    void createDynamicMap(MsiContext context);

    void eraseTo(MsiContext context);

    void executeDynamicMapScript(MsiContext context);

    void fitElement(MsiContext context);

    void fromScreenLocation(MsiContext context);

    void getAllOverlays(MsiContext context);

    void getDynamicMapFeaturesAsync(MsiContext context);

    void getMapCenterLocation(MsiContext context);

    void getMapOptions(MsiContext context);

    void getMapRegion(MsiContext context);

    void getMapRotate(MsiContext context);

    void getMapScale(MsiContext context);

    void getUserLocation(MsiContext context);

    void includeMapPoints(MsiContext context);

    void meterPerPixel(MsiContext context);

    void moveAlong(MsiContext context);

    void moveToMapLocation(MsiContext context);

    void mtCameraForBounds(MsiContext context);

    void mtSelectPoisOfIndoorId(MsiContext context);

    void pointsInRegion(MsiContext context);

    void queryStableScreenPOIs(MsiContext context);

    void refreshMarker(MsiContext context);

    void removeAllDynamicGeoJSON(MsiContext context);

    void removeArc(MsiContext context);

    void removeCircles(MsiContext context);

    void removeDynamicMap(MsiContext context);

    void removeDynamicMapFeatures(MsiContext context);

    void removeDynamicMapResources(MsiContext context);

    void removeGroundOverlay(MsiContext context);

    void removeHeatOverlays(MsiContext context);

    void removeLines(MsiContext context);

    void removeMapMarkers(MsiContext context);

    void removePolygons(MsiContext context);

    void removePolylines(MsiContext context);

    void removeRipples(MsiContext context);

    void resetMaxFps(MsiContext context);

    void resume(MsiContext context);

    void selectMarkers(MsiContext context);

    void setBoundary(MsiContext context);

    void setCamera(MsiContext context);

    void setIndoorFloor(MsiContext context);

    void setIndoorFloorNumberWithID(MsiContext context);

    void setIndoorHighlightEnabled(MsiContext context);

    void setIndoorHighlightPreference(MsiContext context);

    void setIndoorOverView(MsiContext context);

    void setMapCenterOffset(MsiContext context);

    void setMapLocMarkerIcon(MsiContext context);

    void setMapStyle(MsiContext context);

    void setMapStyleColor(MsiContext context);

    void setMaxFps(MsiContext context);

    void setRegion(MsiContext context);

    void setSymbolScene(MsiContext context);

    void setVisibleIndoorPoiProperties(MsiContext context);

    void showFallbackFloor(MsiContext context);

    void stopMoveAlong(MsiContext context);

    void takeSnapshot(MsiContext context);

    void toScreenLocation(MsiContext context);

    void translateMapMarker(MapParam beanParam, MsiContext context);

    void updateDynamicMapFeatures(MsiContext context);

    void updateGroundOverlay(MsiContext context);

    void updateLocation(MsiContext context);

    void updatePolylines(MsiContext context);
}
