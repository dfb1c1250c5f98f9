/*
 * Hosts a native map component inside a FrameLayout: initView either takes a preloaded MsiMapView
 * out of MapPreloadManager or builds a new one from the init parameters, registers it with
 * MsiMapViewManager and adds it as a full-size child. Every incoming parameter object is first
 * copied and renamed through paramAliases. updateMap then applies overlay-style keys such as
 * markers, lines and circles by posted reflective calls, and hands the whole object to the map
 * view's update methods. Map API calls stored in MapApiStorage before the view existed are
 * replayed by flushPendingApis after initView posts or when the native map reports ready. Page
 * resume, pause and destroy events are forwarded to the map view, and mapView stays null until
 * initView succeeds, so earlier updates are refused.
 */
package com.meituan.msi.lib.map.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.lib.map.ApiPattern;
import com.meituan.msi.lib.map.MapParam;
import com.meituan.msi.lib.map.api.open.MsiMapViewManager;
import com.meituan.msi.lib.map.utils.HornUtil;
import com.meituan.msi.lib.map.utils.MapUtil;
import com.meituan.msi.lib.map.utils.ReportUtil;
import com.meituan.msi.lib.map.view.map.MsiMapView;
import com.meituan.msi.lifecycle.ILifecycle;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.view.IMsiViewLifecycle;
import com.sankuai.meituan.mapsdk.maps.model.EngineMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered as the native component "MSIMap" with JsonObject parameters, so initView and
 * updateComponentView cast their Object argument to JsonObject without a type check.
 */
@MsiComponent(name = "MSIMap", property = MapParam.class, invokeParamType = JsonObject.class, type = ComponentType.NATIVE)
public class MscNativeMapDelegate extends FrameLayout implements IMsiComponent, ILifecycle, IMsiViewLifecycle {

    static {
        // Runs once per class load, before the first delegate is built; the cached HornUtil config
        // is loaded first, then registration follows.
        HornUtil.loadCachedConfig();
        HornUtil.registerHorn();
    }

    /**
     * Null until initView finishes; updateMap, updateComponentView and the lifecycle forwarders do
     * nothing while it is null.
     */
    public MsiMapView mapView;
    public IPageLifecycleCallback pageLifecycleCallback;
    /**
     * Maps incoming parameter names to the names the map view reads; filled once in the
     * constructor and applied by normalizeParams.
     */
    public final HashMap<String, String> paramAliases = new HashMap<>();
    /**
     * Maps a parameter key to the MsiMapView method that applies it; updateMap calls each one
     * whose key is present in the parameters.
     */
    public final HashMap<String, Method> paramMethods = new HashMap<>();
    public MsiContext msiContext;
    public String viewId;
    /**
     * Created lazily on the main looper the first time updateMap posts a reflective call.
     */
    public Handler handler;

    public MscNativeMapDelegate(Context context) {
        super(context);
        paramAliases.put("_mtScaleOffsetX", "scaleOffsetX");
        paramAliases.put("_mtScaleOffsetY", "scaleOffsetY");
        paramAliases.put("_mtIndoorFloor", "indoorFloor");
        paramAliases.put("_mtMapKey", "mapKey");
        paramAliases.put("_mtBiz", "biz");
        paramAliases.put("_mtMapStyle", "mapStyle");
        paramAliases.put("_mtLogoPosition", "logoPosition");
        paramAliases.put("_mtZoomMode", "zoomMode");
        paramAliases.put("_mtEnableScaleByMapCenter", "enableScaleByMapCenter");
        paramAliases.put("_mtEnableIndoor", "enableIndoor");
        paramAliases.put("_mtEnableIndoorLevelPick", "enableIndoorLevelPick");
        paramAliases.put("_mtIndoorZoomLevel", "indoorZoomLevel");
        paramAliases.put("_mtShowAccuracy", "showAccuracy");
        paramAliases.put("_mtShowBlockedRoad", "showBlockedRoad");
        paramAliases.put("_mtTrafficStyle", "trafficStyle");
        paramAliases.put("_mtIndoorQueryBox", "indoorQueryBox");
        paramAliases.put("_mtEngineMode", "engineMode");
        paramAliases.put("longitude", "centerLongitude");
        paramAliases.put("latitude", "centerLatitude");
        paramAliases.put("polyline", "lines");
        paramAliases.put("_mtHeatOverlay", "heatOverlay");

        // getMethod resolves only public methods; if one lookup fails, the exception ends the
        // block and the keys after it stay unregistered, so updateMap silently skips them.
        try {
            paramMethods.put("markers", MsiMapView.class.getMethod("addMarkers", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            paramMethods.put("lines", MsiMapView.class.getMethod("addMapPolyline", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            paramMethods.put("circles", MsiMapView.class.getMethod("addMapCircles", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            // Heat overlays and includePoints are looked up with an MsiMapView first parameter
            // instead of FrameLayout; updateMap passes mapView there, which fits both signatures.
            paramMethods.put("heatOverlay", MsiMapView.class.getMethod("addMapHeatOverlays", MsiMapView.class, JsonObject.class, MsiMapContext.class));
            paramMethods.put("polygons", MsiMapView.class.getMethod("addMapPolygons", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            paramMethods.put("includePoints", MsiMapView.class.getMethod("includeMapPoints", MsiMapView.class, JsonObject.class, MsiMapContext.class));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates a fresh RealMapApi, stores it under the view's key in MapApiStorage, then runs every
     * stored ApiPattern whose context matches this view and page against it. Both ids are parsed
     * with Integer.valueOf, so a non-numeric id throws NumberFormatException once a non-null
     * pattern is checked. initView can trigger it both from a posted runnable and from the
     * native-ready listener; a later call replaces the stored RealMapApi but finds already-run
     * patterns nulled out.
     */
    public static void flushPendingApis(MscNativeMapDelegate thiz, String viewId, String pageId) {
        final RealMapApi realMapApi = new RealMapApi();
        // An empty or null viewId is keyed as -1, any other by its hashCode; for example "12" is
        // keyed as 49 * 31 + 50 = 1569.
        MapApiStorage.getInstance().apis.put(TextUtils.isEmpty(viewId) ? -1 : viewId.hashCode(), realMapApi);
        ArrayList<ApiPattern> apiPatterns = MapApiStorage.getInstance().patterns;
        for (int i = 0; i < apiPatterns.size(); i++) {
            ApiPattern apiPattern = apiPatterns.get(i);
            if (apiPattern != null && apiPattern.context.getViewId() == Integer.valueOf(viewId).intValue()
                    && apiPattern.context.getPageId() == Integer.valueOf(pageId).intValue()) {
                try {
                    // invoke真实的 map api
                    apiPattern.method.invoke(realMapApi, apiPattern.context);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                // The slot is nulled rather than removed so indices stay stable during the loop
                // and the pattern is not replayed by a later flush; the list itself never shrinks
                // here.
                apiPatterns.set(i, null);
            }
        }
    }

    /**
     * Applies a parameter object in two parts: keys found in paramMethods go through posted
     * reflective calls, and the whole object then goes to updateMapParams or
     * updateMapParamsInEngineReuse. The first two strings are parsed with Integer.valueOf and must
     * be numeric. params is changed in place and shared with the posted runnables.
     */
    public final void updateMap(String pageId, String compId, JsonObject params, boolean isCallViewUpdate) {
        if (this.mapView == null) {
            return;
        }
        // Records the parameters on the view before any overlay or update call below uses them.
        this.mapView.setPostInitialParams(params);

        // paramMethods is a HashMap, so the posted overlay calls have no fixed order among
        // themselves.
        for (Map.Entry<String, Method> methodEntry : paramMethods.entrySet()) {
            String paramName = methodEntry.getKey();
            if (params.has(paramName)) {
                // clear first
                if (paramName.equals("markers")) {
                    // clear=true is added to the whole params object, so every later consumer of
                    // it, each posted call and updateMapParams, sees the flag, not only
                    // addMarkers.
                    params.addProperty("clear", true);
                }
                final Method method = methodEntry.getValue();
                // includeMapPoints reads the list under points, so the key is moved before the
                // call; for example {"includePoints":[p1,p2]} becomes {"points":[p1,p2]}.
                if (paramName.equals("includePoints")) {
                    try {
                        params.add("points", params.get("includePoints"));
                        params.remove("includePoints");
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // The call is only queued on the main looper; when updateMap itself runs on the
                // main thread, it runs after the updateMapParams call below.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // mapView is read when the runnable runs, not when it was posted, and
                            // is passed both as the target and as the first argument.
                            method.invoke(mapView, mapView, params, mapView.getMsiMapContext());
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // isCallViewUpdate is false from initView and true from updateComponentView, and it is
        // passed straight through as the fifth argument of the update call.
        if (!isCallViewUpdate) {
            // Only a non-default engine mode on a reused engine takes the engine-reuse path; every
            // other case calls updateMapParams with the same arguments.
            if (MapUtil.parseEngineMode(params) == EngineMode.DEFAULT) {
                mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(pageId), false, Integer.valueOf(compId));
            } else if (mapView.isEngineReused()) {
                mapView.updateMapParamsInEngineReuse(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(pageId), false, Integer.valueOf(compId));
            } else {
                mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(pageId), false, Integer.valueOf(compId));
            }
        } else {
            mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(pageId), true, Integer.valueOf(compId));
        }
    }

    // Renames aliased parameter keys to the names the map view expects
    public final JsonObject normalizeParams(JsonObject param) {
        // Works on a deep copy so the caller's object keeps its original keys.
        JsonObject result = param.deepCopy();
        for (Map.Entry<String, String> entry : paramAliases.entrySet()) {
            String k0 = entry.getKey();
            // If both an alias and its target are present, add replaces the target with the alias
            // value. Example: {"longitude":116.4,"polyline":[...]} becomes
            // {"centerLongitude":116.4,"lines":[...]}. No target name is also an alias key, so the
            // HashMap order does not change the result.
            if (result.has(k0)) {
                JsonElement v = result.get(k0);
                result.remove(k0);
                String k1 = entry.getValue();
                result.add(k1, v);
            }
        }
        return result;
    }

    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        // Built once and cached; resume, pause and destroy are forwarded to the map view's own
        // callback, the other events only run the inherited behaviour, and mapView is read at
        // event time so events before initView are not forwarded.
        if (this.pageLifecycleCallback == null) {
            this.pageLifecycleCallback = new IPageLifecycleCallback() {

                @Override
                public void onPageStart(int i, LifecycleData lifecycleData) {
                    super.onPageStart(i, lifecycleData);
                }

                @Override
                public void onPageCreate(int i, LifecycleData lifecycleData) {
                    super.onPageCreate(i, lifecycleData);
                }

                @Override
                public void onPageResume(int i, LifecycleData lifecycleData) {
                    super.onPageResume(i, lifecycleData);
                    if (mapView != null) {
                        mapView.getPageLifecycleCallback().onPageResume(i, lifecycleData);
                    }
                }

                @Override
                public boolean onBackPressed(int i, LifecycleData lifecycleData) {
                    return super.onBackPressed(i, lifecycleData);
                }

                @Override
                public void onPagePaused(int i, LifecycleData lifecycleData) {
                    super.onPagePaused(i, lifecycleData);
                    if (mapView != null) {
                        mapView.getPageLifecycleCallback().onPagePaused(i, lifecycleData);
                    }
                }

                @Override
                public void onPageStop(int i, LifecycleData lifecycleData) {
                    super.onPageStop(i, lifecycleData);
                }

                @Override
                public void onPageDestroy(int i, LifecycleData lifecycleData) {
                    super.onPageDestroy(i, lifecycleData);
                    if (mapView != null) {
                        mapView.getPageLifecycleCallback().onPageDestroy(i, lifecycleData);
                    }
                }
            };
        }
        return this.pageLifecycleCallback;
    }

    /**
     * Returns this delegate as the component view, or null when there is no context or activity,
     * when center coordinates are invalid, or when no map view results. On success it calls
     * msiContext.onSuccess(null) after the initial updateMap and the addView.
     */
    @Override
    public final View initView(String viewId, String pageId, Object param, MsiContext msiContext) {
        JsonObject initArgs = (JsonObject) param;
        MsiMapView mapView = null;
        if (msiContext == null || msiContext.getActivity() == null) {
            return null;
        }
        // viewId must be a numeric string; it becomes this layout's Android view id.
        setId(Integer.valueOf(viewId));
        this.msiContext = msiContext;
        this.viewId = viewId;

        final long initTimeStamp = System.currentTimeMillis();
        final long uiTimeStamp = ReportUtil.getTimeStamp(msiContext.getUIArgs());
        // Aliases are resolved before mapKey, biz and the center coordinates are read, so values
        // sent as _mtMapKey, _mtBiz, latitude or longitude are found under their normalized names.
        initArgs = normalizeParams(initArgs);
        final String mapKey = MapUtil.getMapKey(initArgs);
        final String biz = MapUtil.getBiz(initArgs);
        if (mapKey != null && biz != null) {
            // take a preloaded view out of the cache, if there is one
            String preloadKey = MapPreloadManager.joinKey(mapKey, biz);
            // The lookup runs only when both mapKey and biz are present, and a cached view is
            // removed from MapPreloadManager so it is handed to at most one delegate.
            mapView = MapPreloadManager.getInstance().mapViews.get(preloadKey);
            if (mapView != null) {
                MapPreloadManager.getInstance().mapViews.remove(preloadKey);
            }
        }

        if (mapView != null) {
            // The preloaded view is given a new MsiMapContext wrapping this delegate's msiContext
            // before it is used.
            MsiMapContext msiMapContext = new MsiMapContext(this.msiContext);
            mapView.setMsiMapContext(msiMapContext);
        } else {
            // Missing or non-numeric values leave a coordinate at 0; parse failures are only
            // logged, and the pair is then checked by isValidLatLng.
            double centerLatitude = 0, centerLongitude = 0;
            try {
                if (initArgs.has("centerLatitude")) {
                    centerLatitude = initArgs.get("centerLatitude").getAsDouble();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            try {
                if (initArgs.has("centerLongitude")) {
                    centerLongitude = initArgs.get("centerLongitude").getAsDouble();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (!MapUtil.isValidLatLng(centerLatitude, centerLongitude)) {
                // Reports code 1201 and returns without creating a view, so mapView stays null and
                // later updates are refused.
                msiContext.onError(1201, "centerLatitude or centerLongitude value is error!");
                return null;
            }
            final MsiMapContext msiMapContext = new MsiMapContext(this.msiContext);
            int intViewId = Integer.valueOf(viewId);
            mapView = new MsiMapView(msiMapContext);
            mapView.setInitialRelatedParams(initArgs);
            mapView.onCreateView(false);
        }
        if (mapView == null) {
            return null;
        }
        long onCreateTimeStamp = System.currentTimeMillis();
        // Records the UI-side, init-start and post-creation timestamps on the view under separate
        // slot indices.
        mapView.setRaptorTime(uiTimeStamp, 0);
        mapView.setRaptorTime(initTimeStamp, 1);
        mapView.setRaptorTime(onCreateTimeStamp, 4);
        mapView.reportOcean(mapView.getMapType());
        // Only from here on do updateMap and the lifecycle forwarders act on this view.
        this.mapView = mapView;
        mapView.setIsMscNative(true);
        // Registers the view under a key built from pageId and viewId so it can be looked up
        // outside this delegate.
        MsiMapViewManager.setMapViews(MsiMapViewManager.generateKey(pageId, viewId), mapView);
        mapView.setListener(new BaseMapApi.MapEventListener(msiContext));

        final String finalViewId = viewId;
        final String finalPageId = pageId;
        // View.post defers these runnables until after initView has returned; the ready event
        // reads the field again when it runs.
        post(new Runnable() {
            @Override
            public void run() {
                if (MscNativeMapDelegate.this.mapView != null) {
                    MscNativeMapDelegate.this.mapView.sendMapuiinforeadyEvent(finalViewId);
                }
            }
        });
        // Non-Google maps flush queued APIs on the next post; every map also flushes when the
        // native map reports ready, so a non-Google map can flush twice.
        if (!mapView.isGoogleMap()) {
            post(new Runnable() {
                @Override
                public void run() {
                    MscNativeMapDelegate.flushPendingApis(MscNativeMapDelegate.this, finalViewId, finalPageId);
                }
            });
        }
        mapView.setNativeMapReadyListener(new MsiMapView.NativeMapReadyListener() {
            @Override
            public void onNativeMapReady() {
                MscNativeMapDelegate.flushPendingApis(MscNativeMapDelegate.this, finalViewId, finalPageId);
            }
        });
        // Applies the initial arguments with isCallViewUpdate false, which selects the engine-mode
        // branch in updateMap; the view is added to the layout only afterwards.
        updateMap(viewId, pageId, initArgs, false);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        msiContext.onSuccess(null);
        return this;
    }

    @Override
    public final void onAttached() {

    }

    @Override
    public final void onRelease() {

    }

    /**
     * Returns false without any callback when no map view exists; otherwise normalizes a copy,
     * applies it with isCallViewUpdate true and reports success with null data.
     */
    @Override
    public final boolean updateComponentView(String viewId, String pageId, Object param) {
        JsonObject updateArgs = (JsonObject) param;
        if (mapView == null) {
            return false;
        }
        updateArgs = normalizeParams(updateArgs);
        updateMap(viewId, pageId, updateArgs, true);
        msiContext.onSuccess(null);
        return true;
    }

    @Override
    public final void onDetached() {

    }

    public MsiMapView getMapView() {
        return mapView;
    }
}
