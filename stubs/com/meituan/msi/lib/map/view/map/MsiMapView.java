// Stand-in for the MSI map library's map view (hosts one map and applies the page's map calls to it); no map engine
// draws here, so overlays built from the page's data get no map element and other operations answer plain success.
package com.meituan.msi.lib.map.view.map;

import android.content.Context;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lib.map.api.BaseMapApi;
import com.meituan.msi.lib.map.api.MsiMapContext;
import com.meituan.msi.lib.map.api.open.MapOpenApi;
import com.meituan.msi.lib.map.view.model.MsiArc;
import com.meituan.msi.lib.map.view.model.MsiCircle;
import com.meituan.msi.lib.map.view.model.MsiCircleConverter;
import com.meituan.msi.lib.map.view.model.MsiGroundOverlay;
import com.meituan.msi.lib.map.view.model.MsiHeatOverlay;
import com.meituan.msi.lib.map.view.model.MsiHeatOverlayConverter;
import com.meituan.msi.lib.map.view.model.MsiPolygon;
import com.meituan.msi.lib.map.view.model.MsiPolygonConverter;
import com.meituan.msi.lib.map.view.model.MsiPolyline;
import com.meituan.msi.lib.map.view.model.MsiRippleView;
import com.meituan.msi.lib.map.view.model.MsiRippleViewConverter;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.EngineMode;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

public class MsiMapView extends FrameLayout {
    /** Told when the map engine under the view is ready. */
    public interface NativeMapReadyListener {
        void onNativeMapReady();
    }

    private final MTMap mtMap = new MTMap();
    private final SparseArray<MsiArc> arcs = new SparseArray<>();
    private final SparseArray<MsiGroundOverlay> groundOverlays = new SparseArray<>();
    private final SparseArray<MsiPolyline> polyLines = new SparseArray<>();
    private final SparseArray<MsiCircle> circles = new SparseArray<>();
    private final SparseArray<MsiPolygon> polygons = new SparseArray<>();
    private final SparseArray<MsiHeatOverlay> heatOverlays = new SparseArray<>();
    private final SparseArray<MsiRippleView> ripples = new SparseArray<>();
    private final IPageLifecycleCallback pageLifecycleCallback = new IPageLifecycleCallback() {
    };
    private MsiMapContext msiMapContext;
    private BaseMapApi.MapEventListener listener;
    private MapOpenApi.IMapEventResult openEventListener;
    private NativeMapReadyListener nativeMapReadyListener;
    private JsonObject initialParams;
    private JsonObject postInitialParams;
    private EngineMode engineMode;
    private MapViewOptions.ReuseOptions reuseOptions;
    private CameraPosition position;
    private String mapType = "meituan";
    private String reuseEngineTag;
    private String token;
    private String zoomMode;
    private String mapKey;
    private String biz;
    private int coordinateType;
    private boolean oversea;
    private boolean tx;
    private boolean mscNative;
    private boolean destroyed;
    private final long[] raptorTimes = new long[8];

    public MsiMapView(Context context) {
        super(context);
    }

    public MsiMapView(MsiMapContext msiMapContext) {
        super(msiMapContext.getActivity());
        this.msiMapContext = msiMapContext;
    }

    public MsiMapContext getMsiMapContext() {
        return msiMapContext;
    }

    public void setMsiMapContext(MsiMapContext msiMapContext) {
        this.msiMapContext = msiMapContext;
    }

    public MTMap getMap() {
        return mtMap;
    }

    public SparseArray<MsiArc> getArcs() {
        return arcs;
    }

    public SparseArray<MsiGroundOverlay> getGroundOverlays() {
        return groundOverlays;
    }

    public SparseArray<MsiPolyline> getPolyLines() {
        return polyLines;
    }

    public IPageLifecycleCallback getPageLifecycleCallback() {
        return pageLifecycleCallback;
    }

    public void setEngineMode(EngineMode engineMode) {
        this.engineMode = engineMode;
    }

    public void setOversea(boolean oversea) {
        this.oversea = oversea;
    }

    public void setReuseEngineTag(String reuseEngineTag) {
        this.reuseEngineTag = reuseEngineTag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void switchTx(boolean tx) {
        this.tx = tx;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public String getMapType() {
        return mapType;
    }

    public boolean isGoogleMap() {
        return "google".equals(mapType);
    }

    public void setZoomMode(String zoomMode) {
        this.zoomMode = zoomMode;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public void setMapkey(String mapKey) {
        this.mapKey = mapKey;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setPosition(CameraPosition position) {
        this.position = position;
    }

    public void setReuseOptions(MapViewOptions.ReuseOptions reuseOptions) {
        this.reuseOptions = reuseOptions;
    }

    /** No engine is shared between views here. */
    public boolean isEngineReused() {
        // Always false in this stub: the reuse options and engine tag set on the view are stored,
        // but nothing here reads them to share an engine.
        return false;
    }

    public void setInitialRelatedParams(JsonObject params) {
        this.initialParams = params;
    }

    public void setPostInitialParams(JsonObject params) {
        this.postInitialParams = params;
    }

    /**
     * Only clears the destroyed flag in this stub. The preload argument is ignored, and no map is
     * built, unlike the library's view, which sets up its map when the view is created.
     */
    public void onCreateView(boolean preload) {
        destroyed = false;
    }

    public void onDestroy() {
        // Only raises the flag that isDestroy reports. Nothing is released, so the overlay arrays
        // keep whatever the converters stored in them.
        destroyed = true;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void setRaptorTime(long time, int index) {
        if (index >= 0 && index < raptorTimes.length) {
            raptorTimes[index] = time;
        }
    }

    /** Reports the view's use to the maker's statistics: nothing is sent here. */
    public void reportOcean(String mapType) {
    }

    public void setIsMscNative(boolean mscNative) {
        this.mscNative = mscNative;
    }

    public void setListener(BaseMapApi.MapEventListener listener) {
        this.listener = listener;
    }

    public void setOpenEventListener(MapOpenApi.IMapEventResult openEventListener) {
        this.openEventListener = openEventListener;
    }

    public void setNativeMapReadyListener(NativeMapReadyListener nativeMapReadyListener) {
        this.nativeMapReadyListener = nativeMapReadyListener;
    }

    /** Tells the page the map's UI is ready. */
    public void sendMapuiinforeadyEvent(String viewId) {
        if (listener != null) {
            JsonObject data = new JsonObject();
            data.addProperty("viewId", viewId);
            listener.onEvent("mapuiinfoready", data);
        }
    }

    // Map operations the page calls; each answers through the context it is given.

    public void addFlowLine(MsiMapView view, MsiMapContext ctx, JsonObject params, int type) {
        // From here on, most operations ignore the view and parameters and answer success with a
        // null body at once. The library's view would act on its map and, for getters such as
        // getMapCenterLocation or getMapScale, answer with the map's values.
        ctx.reportSuccess(null);
    }

    public void addMapCircles(FrameLayout view, JsonObject params, MsiMapContext ctx) {
        new MsiCircleConverter(mtMap, ctx, params, circles).convertJsonToMap();
    }

    public void addMapHeatOverlays(MsiMapView view, JsonObject params, MsiMapContext ctx) {
        new MsiHeatOverlayConverter(mtMap, ctx, params, heatOverlays).convertJsonToMap();
    }

    public void addMapPolygons(FrameLayout view, JsonObject params, MsiMapContext ctx) {
        new MsiPolygonConverter(mtMap, ctx, params, polygons).convertJsonToMap();
    }

    public void addMapPolyline(FrameLayout view, JsonObject params, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void addMarkers(FrameLayout view, JsonObject params, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void addRipples(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        new MsiRippleViewConverter(mtMap, ctx, params, ripples).convertJsonToMap();
    }

    public void cancelCameraAnimation(MsiMapView view, JsonObject params, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void clear(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void closeWeather(MsiMapView view, MsiContext context) {
        context.onSuccess(null);
    }

    public void configScale(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void configWeather(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void eraseTo(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void fitElement(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void fromScreenLocation(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void getAllOverlay(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void getMapCenterLocation(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void getMapOptions(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void getMapRegion(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void getMapScale(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void getRotate(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void getUserLocation(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void includeMapPoints(MsiMapView view, JsonObject params, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void meterPerPixel(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void moveAlong(MsiMapView view, MsiMapContext ctx, JsonObject params, int type) {
        ctx.reportSuccess(null);
    }

    public void moveToMapLocation(MsiMapView view, JsonObject params, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void mtCameraForBounds(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void operateDynamicMap(String method, MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void queryIndoorState(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void queryStableScreenPOIs(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void refreshMarker(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void removeCircles(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        new MsiCircleConverter(mtMap, ctx, params, circles).removeCircles(params);
        ctx.reportSuccess(null);
    }

    public void removeHeatOverlays(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        new MsiHeatOverlayConverter(mtMap, ctx, params, heatOverlays).removeHeatOverlays(params);
        ctx.reportSuccess(null);
    }

    public void removeLines(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void removeMapMarkers(MsiMapView view, JsonObject params, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void removePolygons(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        new MsiPolygonConverter(mtMap, ctx, params, polygons).removePolygons(params);
        ctx.reportSuccess(null);
    }

    public void removeRipples(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        new MsiRippleViewConverter(mtMap, ctx, params, ripples).removeRippleViews(ctx);
    }

    public void resetMaxFps(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void resume(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void selectMarkers(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void selectPoisOfIndoorId(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void setBoundary(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void setCamera(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void setCenterOffset(MsiMapView view, JsonObject params, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void setIndoorFloor(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void setIndoorFloorNumberWithID(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void setIndoorHighlightEnabled(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void setIndoorHighlightPreference(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void setIndoorOverView(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void setLocMarkerIcon(MsiMapView view, JsonObject params, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void setMapOptions(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void setMapStyle(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void setMapStyleColor(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void setMaxFps(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void setRegion(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void setScaleEnabled(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void setScalePosition(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void setSymbolScene(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void setVisibleIndoorPoiProperties(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void showFallbackFloor(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void stopMoveAlong(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void takeSnapshot(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void toScreenLocation(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void toScreenLocations(MsiMapView view, MsiMapContext ctx, JsonObject params) {
        ctx.reportSuccess(null);
    }

    public void toScreenRegion(MsiMapView view, MsiContext context, JsonObject params) {
        context.onSuccess(null);
    }

    public void translateMapMarker(MsiMapView view, MsiMapContext ctx, JsonObject params, int type) {
        ctx.reportSuccess(null);
    }

    public void updateLocation(MsiMapView view, MsiMapContext ctx) {
        ctx.reportSuccess(null);
    }

    public void operateArc(MsiMapView view, MsiMapContext ctx, SparseArray<MsiArc> elements, JsonObject params, int type) {
        ctx.reportSuccess(null);
    }

    public void operateGroundOverlay(MsiMapView view, MsiMapContext ctx, SparseArray<MsiGroundOverlay> elements, JsonObject params, int type) {
        ctx.reportSuccess(null);
    }

    public void operatePolyline(MsiMapView view, JsonObject params, SparseArray<MsiPolyline> elements, MsiMapContext ctx, int type) {
        ctx.reportSuccess(null);
    }

    /** Applies the page's new map attributes; without an engine only the latest ones are kept. */
    public void updateMapParams(MsiMapView view, MsiMapContext ctx, JsonObject params, int pageId, boolean initial, int componentId) {
        // Only replaces the stored post-initial params in this stub. The view, context, page and
        // component ids and the initial flag are ignored, no attribute reaches a map, and nothing
        // answers the caller.
        this.postInitialParams = params;
    }

    public void updateMapParamsInEngineReuse(MsiMapView view, MsiMapContext ctx, JsonObject params, int pageId, boolean initial, int componentId) {
        updateMapParams(view, ctx, params, pageId, initial, componentId);
    }
}
