/*
 * Declares the full control surface of the native map engine on top of IPartialNativeEngine:
 * lifecycle, gesture input, camera and projection, overlays, location display, styling, traffic,
 * widgets and render control. Every method carries @RunInUIThread except onRenderThreadStart,
 * onRenderThreadStop, interruptableRender and setupRenderInvoker. Those four are the ones
 * MapRenderer calls from its GLThread.Renderer callbacks through MTMapController.nativeEngine.
 * BaseNativeEngine is an abstract implementer. setEventQueue hands the engine an IEventQueue,
 * which accepts Runnable tasks.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.annotation.RunInUIThread;
import com.sankuai.meituan.mapsdk.maps.business.OverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.mt.overlay.MTGroundOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTMarker;

import java.util.List;

public interface INativeEngine
        extends
        IPartialNativeEngine {

    /**
     * This is a UI-thread call, while render-thread teardown is separate: it happens in
     * onRenderThreadStop, which MapRenderer.destroy calls.
     */
    @RunInUIThread
    void destroy();

    /**
     * load and unload take no arguments and return nothing. MapRenderer gates rendering on
     * MTMapInitializer.isLoaded, not on anything exposed here.
     */
    @RunInUIThread
    void load();

    @RunInUIThread
    void unload();

    /**
     * This is one of the lifecycle forwards, together with onResume, onPause and onStop further
     * down, and none of them take arguments.
     */
    @RunInUIThread
    void onStart();

    /**
     * Gesture entry points start here. Every emit method except emitFingerCount ends with an int
     * phase, and positions arrive as double pairs or PointD values.
     */
    @RunInUIThread
    void emitLongPress(double x, double y, int phase);

    @RunInUIThread
    void emitSingleTap(double x, double y, int phase);

    /**
     * Takes the pointer count first, then an array of PointD locations.
     */
    @RunInUIThread
    void emitTwoFingerTap(int pointerCount, PointD[] location, int phase);

    @RunInUIThread
    void emitFingerCount(int count);

    @RunInUIThread
    void emitDrag(double x, double y, int phase);

    @RunInUIThread
    void emitDoubleTap(double x, double y, int phase);

    @RunInUIThread
    void emitPitch(double zoomRadio, double radianAngle, int phase);

    /**
     * Unlike emitRotate, the angle here is a float and comes first. Argument order differs across
     * these gesture methods, so callers must match each signature exactly.
     */
    @RunInUIThread
    void emitPinch(float radianAngle, double zoomRatio, PointD[] location, int phase);

    /**
     * Takes a displacement pair (dx, dy) and a velocity pair (vx, vy) in the same call.
     */
    @RunInUIThread
    void emitPan(double dx, double dy, double vx, double vy, int phase);

    @RunInUIThread
    void emitRotate(PointD[] location, double radianAngle, double rotationSpeed, int phase);

    /**
     * Both location and velocity are single PointD values, not arrays.
     */
    @RunInUIThread
    void emitSingleFingerZoom(PointD location, PointD velocity, int phase);

    @RunInUIThread
    float getMetersPerPixel();

    @RunInUIThread
    void clickToDeselectMarker(boolean clickToDeselectMarker);

    /**
     * Takes a list of PointD screen points and returns nothing, so results are not delivered
     * through this call.
     */
    @RunInUIThread
    void queryScreenPOIs(List<PointD> point);

    /**
     * Six boolean query switches start here and run through setPolygonQueryEnabled: user location
     * icon, POI, info window, AOI, polyline and polygon.
     */
    @RunInUIThread
    void setUserLocationIconQueryEnabled(boolean value);

    @RunInUIThread
    void setPOIQueryEnabled(boolean value);

    @RunInUIThread
    void setInfoWindowQueryEnabled(boolean value);

    @RunInUIThread
    void setAOIQueryEnabled(boolean value);

    @RunInUIThread
    void setPolylineQueryEnabled(boolean value);

    @RunInUIThread
    void setPolygonQueryEnabled(boolean value);

    /**
     * Getter paired with setInertiaScaleEnabled.
     */
    @RunInUIThread
    boolean isInertiaScaleEnabled();

    @RunInUIThread
    void setInertiaScaleEnabled(boolean needGestureInertia);

    @RunInUIThread
    void setUserHeading(float headingAngle);

    @RunInUIThread
    void refreshContinuously(boolean refresh);

    /**
     * Markers are passed as Long values here, whereas getMapScreenMarkers returns MTMarker
     * objects.
     */
    @RunInUIThread
    void addMarkerList(List<Long> markerList);

    @RunInUIThread
    void stopAnimation();

    @RunInUIThread
    void requireUpdate();

    @RunInUIThread
    void show3dBuilding(boolean show);

    /**
     * isTrafficEnabled and setTrafficEnabled, plus getTrafficStyle and setTrafficStyle, form two
     * getter–setter pairs.
     */
    @RunInUIThread
    boolean isTrafficEnabled();

    @RunInUIThread
    void setTrafficEnabled(boolean trafficEnable);

    @RunInUIThread
    TrafficStyle getTrafficStyle();

    @RunInUIThread
    void setTrafficStyle(TrafficStyle trafficStyle);

    /**
     * MapRenderer separately counts frames over windows of just over a second and reports them
     * through its FpsChangeCallback. That count is independent of this engine query and of the fps
     * setters below.
     */
    @RunInUIThread
    int getRealRenderFps();

    @RunInUIThread
    void setRenderFps(int fps);

    @RunInUIThread
    void setGlobalRenderFps(int fps);

    @RunInUIThread
    void resetRenderFps();

    @RunInUIThread
    void setWidgetStyleMode(int mode);

    @RunInUIThread
    void showTrafficLight(boolean show);

    @RunInUIThread
    void setCustomSatelliteUri(String path);

    /**
     * Visibility and image path are set together in one call.
     */
    @RunInUIThread
    void setMapWatermark(boolean show, String path);

    @RunInUIThread
    float getZoomLevel();

    @RunInUIThread
    int getMapType();

    @RunInUIThread
    void setMapAnimationEnabled(boolean mapAnimationEnabled);

    @RunInUIThread
    void setAllGesturesEnabled(boolean enabled);

    @RunInUIThread
    void setZoomGesturesEnabled(boolean enabled);

    @RunInUIThread
    void setScrollGesturesEnabled(boolean enabled);

    @RunInUIThread
    void setRotateGesturesEnabled(boolean enabled);

    @RunInUIThread
    void setTiltGesturesEnabled(boolean enabled);

    @RunInUIThread
    void setScaleEnabled(boolean scaleEnabled);

    @RunInUIThread
    void setCompassEnabled(boolean compassEnabled);

    /**
     * Takes offsets, a size and a trailing float, but no position code. setScalePosition and
     * setLogoPosition instead lead with an int Position.
     */
    @RunInUIThread
    void setCompassPosition(float dx, float dy, float width, float height, float radio);

    @RunInUIThread
    void setScalePosition(int Position, float dx, float dy, float width, float height);

    @RunInUIThread
    void setLogoPosition(int Position, float dx, float dy, float width, float height);

    @RunInUIThread
    void setScaleTextAlignment(int textAlignment);

    /**
     * Both style setters take an isStrictMode flag after the style id or the color JSON, and
     * getMapStyle returns the style as a String.
     */
    @RunInUIThread
    void setMapStyle(String styleId, boolean isStrictMode);

    @RunInUIThread
    String getMapStyle();

    @RunInUIThread
    void setSymbolScene(String scene);

    @RunInUIThread
    void setMapStyleColor(String colorJson, boolean isStrictMode);

    /**
     * There are two overloads: this one captures without a region, and the next adds x, y, width
     * and height. Both return nothing and report through MTMap.OnMapScreenShotListener.
     */
    @RunInUIThread
    void takeSnapshot(MTMap.OnMapScreenShotListener callback);

    @RunInUIThread
    void takeSnapshot(MTMap.OnMapScreenShotListener callback, int x, int y, int width, int height);

    @RunInUIThread
    void setLogoVisible(boolean logoVisible);

    @RunInUIThread
    void setMapType(int mapType);

    @RunInUIThread
    void setLocationEnabled(boolean enabled);

    @RunInUIThread
    void setMapAnchor(float screenX, float screenY, boolean snapshot);

    @RunInUIThread
    void setLocationLatLng(LatLng locLatLng);

    /**
     * The accuracy circle is configured piecewise: the radius here, then visibility, ceiling,
     * border width, border color and fill color in separate calls, with colors passed as ints.
     */
    @RunInUIThread
    void setLocationAccuracyRadius(float accuracyRadius);

    @RunInUIThread
    void setLocationIcon(BitmapDescriptor locationIcon);

    @RunInUIThread
    void setLocationAccuracyVisible(boolean accuracyVisible);

    @RunInUIThread
    void setLocationIconAnchor(float screenX, float screenY);

    @RunInUIThread
    void setLocationIconClickable(boolean iconClickable);

    /**
     * Paired with isScaleByMapCenter, which reads the same setting back.
     */
    @RunInUIThread
    void setGestureScaleByMapCenter(boolean isGestureScaleByMapCenter);

    @RunInUIThread
    boolean isScaleByMapCenter();

    @RunInUIThread
    void setLocationType(int locationType);

    @RunInUIThread
    void setLocationAccuracyRadiusCeiling(float accuracyCeiling);

    @RunInUIThread
    void setLocationAccuracyBorderWidth(float accuracyLineWidth);

    @RunInUIThread
    void setLocationAccuracyBorderColor(int accuracyLineColor);

    @RunInUIThread
    void setLocationAccuracyFillColor(int accuracyFillColor);

    @RunInUIThread
    void setLocationIconIgnorePlacement(boolean iconIgnorePlacement);

    @RunInUIThread
    void setLocationZIndex(float locationZIndex);

    /**
     * Paired with getMaxZoomLevel further down, while getMinZoomLevel and setMinZoomLevel sit next
     * to it.
     */
    @RunInUIThread
    void setMaxZoomLevel(float maxZoom);

    @RunInUIThread
    float getMinZoomLevel();

    @RunInUIThread
    void setMinZoomLevel(float minZoom);

    /**
     * Takes a long duration, a MTMap.CancelableCallback and a TransitionMode, whereas moveCamera
     * below takes only the CameraUpdate.
     */
    @RunInUIThread
    void animateCamera(CameraUpdate cameraUpdate, long duration, MTMap.CancelableCallback cameraCallback, TransitionMode transitionMode);

    @RunInUIThread
    void moveCamera(CameraUpdate cameraUpdate);

    @RunInUIThread
    CameraPosition getCameraPosition();

    @RunInUIThread
    LatLngBounds getVisibleRegion();

    @RunInUIThread
    LatLng getMapCenter();

    @RunInUIThread
    void locationSourceChange(boolean needSource);

    /**
     * Unlike addMarkerList, this returns a wrapper object, and it also receives an OverlayKeeper.
     */
    @RunInUIThread
    MTGroundOverlay addGroundOverlay(GroundOverlayOptions options, OverlayKeeper keeper);

    /**
     * fitElement below narrows the fit using String lists of ids and types, plus extra zoom flags.
     */
    @RunInUIThread
    void fitAllElement(boolean immediate, boolean isFullWidth, int fullWidth, int paddingTopBottom, int paddingLeftRight, int top);

    @RunInUIThread
    void fitElement(List<String> idList, List<String> typeList, boolean isFullZoom, boolean isFitSelf, boolean isZoomUnchangeable, int full, int paddingTopBottom, int paddingLeftRight, int top);

    @RunInUIThread
    List<MTMarker> getMapScreenMarkers();

    @RunInUIThread
    void setPreloadParentTileLevel(int level);

    @RunInUIThread
    void onResume();

    @RunInUIThread
    void onPause();

    @RunInUIThread
    void onStop();

    /**
     * getMapWidth and getMapHeight further down read the size back.
     */
    @RunInUIThread
    void setMapSize(int width, int height);

    @RunInUIThread
    void getColorStyles(List<String> styleList);

    /**
     * The queue passed here accepts Runnable tasks through IEventQueue.queueEvent.
     */
    @RunInUIThread
    void setEventQueue(IEventQueue eventQueue);

    @RunInUIThread
    void stopRender();

    @RunInUIThread
    void startRender();

    @RunInUIThread
    int getRenderFuncSwitch();

    @RunInUIThread
    void clearTileMemoryCache();

    /**
     * Takes the bounds, a RestrictBoundsFitMode and a boolean restrict flag together.
     */
    @RunInUIThread
    void setRestrictBounds(LatLngBounds latLngBounds, RestrictBoundsFitMode fitMode, boolean restrict);

    /**
     * The array forms take an explicit CameraPosition and a float array besides the points. The
     * single-point toScreenLocation and fromScreenLocation below take only the point.
     */
    @RunInUIThread
    LatLng[] fromScreenLocations(Point[] point, CameraPosition position, float[] array);

    @RunInUIThread
    Point[] toScreenLocations(LatLng[] point, CameraPosition position, float[] array);

    @RunInUIThread
    Point toScreenLocation(LatLng latLng);

    @RunInUIThread
    LatLng fromScreenLocation(Point point);

    /**
     * This is a separate switch from setLocationEnabled above.
     */
    @RunInUIThread
    void setLocationVisible(boolean show);

    @RunInUIThread
    float getMaxZoomLevel();

    @RunInUIThread
    int getMapHeight();

    @RunInUIThread
    int getMapWidth();

    @RunInUIThread
    boolean isScrollGesturesEnabled();

    /**
     * createRoadCrossing and setRoadCrossingID take a layer id, and destroyRoadCrossing takes
     * none.
     */
    @RunInUIThread
    void createRoadCrossing(String layerId);

    @RunInUIThread
    void setRoadCrossingID(String layerId);

    @RunInUIThread
    void destroyRoadCrossing();

    /**
     * Paired with isBlockedRoadShowing, just as show3dBuilding pairs with is3dBuildingShowing.
     */
    @RunInUIThread
    void showBlockedRoad(boolean show);

    @RunInUIThread
    boolean isBlockedRoadShowing();

    @RunInUIThread
    boolean is3dBuildingShowing();

    /**
     * Returns an int, matching the int Position passed to setLogoPosition.
     */
    @RunInUIThread
    int getLogoPosition();

    @RunInUIThread
    void clearAllOverlay();

    @RunInUIThread
    boolean isCompassEnabled();

    @RunInUIThread
    boolean isModalLayerEnabled();

    @RunInUIThread
    boolean isAllGesturesEnabled();

    @RunInUIThread
    boolean isTiltGesturesEnabled();

    @RunInUIThread
    boolean isZoomGesturesEnabled();

    @RunInUIThread
    boolean isRotateGesturesEnabled();

    @RunInUIThread
    boolean isScaleEnabled();

    @RunInUIThread
    long getNativePtr();

    void onRenderThreadStop();

    /**
     * Called from MapRenderer.onSurfaceCreated, and again from MapRenderer.setupRenderInvoker when
     * the first-render option is on. It may therefore be called twice for one MapRenderer.
     */
    void onRenderThreadStart();

    /**
     * The argument order is left, top, right, bottom.
     */
    @RunInUIThread
    void setPadding(int left, int top, int right, int bottom);

    /**
     * Paired with isModalLayerEnabled, and the color is passed as an int.
     */
    @RunInUIThread
    void setModalLayerEnabled(boolean modalLayerEnabled);

    @RunInUIThread
    void setModalLayerColor(int color);

    @RunInUIThread
    int getZoomMode();

    @RunInUIThread
    void setZoomMode(int mode);

    /**
     * Both tile cache setters are keyed by a tileType String, with setTileCacheRatio taking a
     * float ratio.
     */
    @RunInUIThread
    void setTileCacheType(String tileType, TileCacheType cacheType);

    @RunInUIThread
    void setTileCacheRatio(String tileType, float ratio);

    /**
     * Parameters arrive as a JSON string, as does the colorJson argument of setMapStyleColor.
     */
    @RunInUIThread
    void setCameraEyeParams(String json);

    /**
     * MapRenderer.onDrawFrame calls this once for each frame that passes its guards and returns
     * its result as its own, meaning whether another draw is needed. Its elapsed time in
     * milliseconds feeds the draw-cost listener and the first-frame record.
     */
    boolean interruptableRender();

    /**
     * MapRenderer calls this only right after onRenderThreadStart, and only when
     * MapConfig.isFirstRenderBlockOptEnabled holds for the controller's render switch.
     */
    void setupRenderInvoker();

    @RunInUIThread
    void update();

    /**
     * Takes latitude and longitude proportions as doubles plus a needFollow flag.
     */
    @RunInUIThread
    void setCameraCenterProportion(double latProportion, double lngProportion, boolean needFollow);
}
