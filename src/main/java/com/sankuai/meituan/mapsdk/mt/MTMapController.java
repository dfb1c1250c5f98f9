/*
 * Drives one map instance on Android by forwarding camera, style, listener, indoor, location and
 * overlay calls to a native rendering engine, and by wiring that engine to a GL render thread. The
 * constructor builds the engine from the view options and MapConfig switches, wraps it in a proxy
 * from UIThreadInsurer, and attaches a NativeMapObserver whose callbacks wake the render thread.
 * It then either joins the process-wide GLThread held by SharedEnginePattern or starts a private
 * one. Surface lifecycle calls from the view pass surfaces to the GLThread under its shared lock,
 * and first-render messages return through a main-looper Handler that matches them to listeners by
 * surface identity. Overlays are wrapped in proxies and registered in the overlay keeper on add
 * and removed on remove, and markers and polylines are also cached by global id.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapfoundation.base.FoundationUtils;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.Utils;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.business.OverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapGestureListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.Arc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.Arrow;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.DynamicMap;
import com.sankuai.meituan.mapsdk.maps.model.EngineMode;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.Projection;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.maps.model.WeatherEffect;
import com.sankuai.meituan.mapsdk.maps.util.DeviceUtils;
import com.sankuai.meituan.mapsdk.mt.egl.GLThread;
import com.sankuai.meituan.mapsdk.mt.egl.MapRenderer;
import com.sankuai.meituan.mapsdk.mt.egl.SharedEnginePattern;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngineOptions;
import com.sankuai.meituan.mapsdk.mt.engine.NativeMapObserver;
import com.sankuai.meituan.mapsdk.mt.gesture.MTMapGestureManager;
import com.sankuai.meituan.mapsdk.mt.model.FirstFrameTimeRecord;
import com.sankuai.meituan.mapsdk.mt.overlay.GlobalOverlayKeeper;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTArc;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTArrow;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTCircle;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTHeatOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTIndoorOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTMarker;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTPolygon;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTPolyline;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTWeatherEffect;
import com.sankuai.meituan.mapsdk.mt.overlay.MTArc;
import com.sankuai.meituan.mapsdk.mt.overlay.MTArrow;
import com.sankuai.meituan.mapsdk.mt.overlay.MTCircle;
import com.sankuai.meituan.mapsdk.mt.overlay.MTDynamicMap;
import com.sankuai.meituan.mapsdk.mt.overlay.MTGroundOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTHeatOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTIndoorOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTMarker;
import com.sankuai.meituan.mapsdk.mt.overlay.MTOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTOverlayKeeper;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolygon;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolyline;
import com.sankuai.meituan.mapsdk.mt.overlay.MTWeatherEffect;
import com.sankuai.meituan.mapsdk.mt.util.NativeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地图控制类
 */
public class MTMapController extends BaseMTMapController {

    public static final HashMap cache = new HashMap<>();

    /**
     * The two message codes handled by messageHandler. FIRST_RENDER_FINISHED is queued, among
     * other places, by onSurfaceCreated in reuse mode and also reports first-frame timing;
     * REUSE_MAP_FIRST_RENDER_NOTIFICATION only dispatches to the listeners.
     */
    private static final int FIRST_RENDER_FINISHED = 1000;
    private static final int REUSE_MAP_FIRST_RENDER_NOTIFICATION = 1001;

    /**
     * Created lazily by getWeatherEffect and shared by every effect wrapper that method returns,
     * so all weather effect objects drive this one native instance.
     */
    public IMTWeatherEffect weatherEffect;

    /**
     * Renderer handed to the GLThread. In sharing mode it is used only when this controller is the
     * one that creates the shared thread; otherwise the existing thread keeps its own renderer.
     */
    public final MapRenderer mapRenderer;

    public MTMapGestureManager gestureManager;

    /**
     * Proxy over a NativeEngine built from the constructor options. Every per-map engine call in
     * this class goes through it, while the static cache helpers call NativeEngine's static
     * methods directly.
     */
    public final INativeEngine nativeEngine;

    /**
     * Either the shared thread from SharedEnginePattern, counted through mRefCount, or a thread
     * started by this controller. Its mThreadManager monitor guards all the thread state that
     * invalidate and the surface lifecycle methods below change.
     */
    public final GLThread glThread;

    /**
     * Read once from MapConfig for the app key; it chooses the GLThread branch in the constructor
     * and is also passed to the engine options.
     */
    public final boolean sharingEngine;

    public final MTUserLocation userLocation;

    /**
     * Created lazily by getIndoorOverlay and null until then, so code should reach it only through
     * that method.
     */
    public IMTIndoorOverlay indoorOverlay;

    public final MTUiSettings mtUiSettings;

    /**
     * Built once in the constructor over this controller; getProjection returns this same
     * instance.
     */
    public final Projection projection;

    public final UiSettings uiSettings;

    //是否设置多InfoWindow展示
    public boolean multiInfoWindowEnabled = false;

    //地图观察者
    public NativeMapObserver mapObserver;

    /**
     * Copied from the view options. REUSE mode makes engine rendering non-interruptible, delays
     * the first-render message in onSurfaceCreated, and enables the TextureView cleanup in
     * dispatchFirstRender.
     */
    public final EngineMode engineMode;

    /**
     * Starts at 1. isReusingEngine treats any larger value as reuse, and the value is sent with
     * the first-frame report.
     */
    public int reuseCount;

    // MTMapView 对象
    public MTMapView mapView;

    // Map 对象的 ViewHashCode，用来标记其所属的 usingMapView
    public final int viewHashCode;

    /**
     * Stored from the constructor argument, but getMapKey reads the key from the current mapView
     * instead and returns an empty string when there is no view.
     */
    public final String mapKey;

    /**
     * Read by isDestroyed, which the observer callbacks and some creation methods check before
     * they act; the other forwarding methods do not check it.
     */
    public boolean mapDestroyed = false;

    public MTMap.InfoWindowAdapter infoWindowAdapter;

    public MTMap.OnMapTouchListener mapTouchListener;

    /**
     * Holds only the listener given to the deprecated setMapGestureListener, so the next call to
     * that method can remove it from gestureManager.listeners.
     */
    public MapGestureListener mapGestureListener;

    /**
     * Read back from the engine after it is built rather than taken from the options, so it
     * reflects what the engine accepted. MapConfig.isFirstRenderBlockOptEnabled also tests it in
     * the constructor.
     */
    public final int renderFuncSwitch;

    //需要渲染第一帧 主线程处理模块
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper. msg.obj is a WeakReference to the surface the render belongs
        // to, and dispatchFirstRender uses it to find the matching listener.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case FIRST_RENDER_FINISHED: {
                    // Listeners are notified before timing is computed, so the time spent in their
                    // callbacks counts toward toMainThread below.
                    dispatchFirstRender(MTMapController.this, (WeakReference<Object>) msg.obj, FIRST_RENDER_FINISHED);
                    MTMapController controller = MTMapController.this;
                    long currentTimeMillis = System.currentTimeMillis();
                    // 记录首帧耗时并上报
                    if (msg.getData() != null && controller.mapView != null) {
                        // Android's Message.getData creates an empty Bundle when none was set. A
                        // message without a record, such as the delayed one from onSurfaceCreated,
                        // therefore fails the instanceof check and reports nothing.
                        Bundle data = msg.getData();
                        Parcelable parcelable = data.getParcelable("first_frame_time_record");
                        if (parcelable instanceof FirstFrameTimeRecord) {
                            FirstFrameTimeRecord record = (FirstFrameTimeRecord) parcelable;
                            long switchThreadsStartTime = data.getLong("switch_threads_start_time", 0L);
                            // Measures the hop from the render thread to the main thread, for
                            // example a switch start of 1000 and a handling time of 1040 give
                            // toMainThread = 40. A missing key reads as 0 and skips the field.
                            if (switchThreadsStartTime > 0L && currentTimeMillis > 0L) {
                                record.toMainThread = (int) (currentTimeMillis - switchThreadsStartTime);
                            }
                            // A positive resume time from the view replaces whatever start time
                            // the record carried. Otherwise the record's own value, if any, is
                            // kept.
                            long onResumeTime = controller.mapView.getOnResumeTime();
                            if (onResumeTime > 0L) {
                                record.onResumeStartTime = onResumeTime;
                            }
                            if (record.onResumeStartTime > 0L) {
                                // Uses a fresh clock read, so a resume at 5000 and a report at
                                // 5600 give totalConsumeTime = 600. The value is left unset when
                                // no positive start time is known.
                                record.totalConsumeTime = (int) (System.currentTimeMillis() - record.onResumeStartTime);
                            }
                            // The fourth argument is true only in reuse mode when the current view
                            // is the one whose hash was captured at construction, which is the
                            // same test isCreatorMapView makes.
                            record.reportRecord(controller.getContext(), controller.mapView.getRenderType(),
                                    controller.isReuseEngineMode(),
                                    controller.isReuseEngineMode() && controller.viewHashCode == controller.mapView.hashCode(),
                                    controller.getPlatform(), controller.getMapKey(), controller.reuseCount);
                            // Cleared after a report so that a later first frame does not measure
                            // from this resume. A later report then uses a new resume time if the
                            // view records one.
                            controller.mapView.onResumeTime = 0L;
                        }
                    }
                    break;
                }
                case REUSE_MAP_FIRST_RENDER_NOTIFICATION:
                    dispatchFirstRender(MTMapController.this, (WeakReference<Object>) msg.obj, REUSE_MAP_FIRST_RENDER_NOTIFICATION);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps each first-render listener to a weak reference to the surface it waits for, so the
     * listeners do not keep surfaces alive. Being concurrent lets dispatchFirstRender iterate
     * while other threads register or remove listeners.
     */
    public final ConcurrentHashMap<MTMapView.OnMapFirstRenderFinishListener, WeakReference<Object>> firstRenderListeners = new ConcurrentHashMap<>();

    /**
     * Cache of dynamic maps keyed by layer id. createAndInitDynamicMap reads it, and
     * createDynamicMap always overwrites the entry for its layer.
     */
    public final HashMap<String, DynamicMap> dynamicMaps = new HashMap<>();

    //用于保存 globalId 对应的全局唯一 Overlay
    public GlobalOverlayKeeper globalOverlayKeeper = new GlobalOverlayKeeper();

    /**
     * Applied by createMTMarker to any MarkerOptions that has neither an icon nor rich-text icon
     * content.
     */
    public BitmapDescriptor defaultMarkerIcon = BitmapDescriptorFactory.defaultMarker();

    /**
     * Flags read once from MapConfig for the app key and logged at the end of the constructor.
     * reuseDestroyPreTextureViewFixOn gates the TextureView cleanup in dispatchFirstRender.
     */
    public final boolean blackScreenFixOn;
    public final boolean textureViewFlashFixOn;
    public final boolean reuseDestroyPreTextureViewFixOn;

    // 上传首屏指标
    public boolean mapReportSent = false;

    //用以缓存可重用的 MapView 集合
    public HashMap<String, MTMapView> reusableViews = new HashMap<>();

    /**
     * Created by setMapAnchor the first time an anchor outside the open range 0 to 1 is set. It
     * grows only while its length is at most 9800 characters.
     */
    public StringBuilder mapAnchorLog;

    /**
     * Construction order matters. The engine must exist before the renderer, observer and gesture
     * manager, which all take it or its native pointer, and the GLThread is attached last so that
     * the engine's event queue is set before rendering starts.
     */
    public MTMapController(
            @NonNull MTMapView mapView,
            @NonNull MapViewOptions options,
            String appKey,
            String mapKey,
            Platform platform,
            String userId,
            int tileColor,
            long logId) {
        this.mapView = mapView;
        // Identity hash of the view that created this controller. isCreatorMapView and the
        // first-frame report compare it with whatever mapView holds later, so a reused controller
        // can tell its creator view apart.
        viewHashCode = mapView.hashCode();
        overlayKeeper = new MTOverlayKeeper();
        reuseCount = 1;
        engineMode = options.engineMode;
        this.mapKey = mapKey;
        sharingEngine = MapConfig.isEnableSharedRenderMap(appKey);
        //初始化Native引擎
        NativeEngineOptions engineOptions = new NativeEngineOptions(this.mapView.getContext(), appKey, platform, userId)
                .initCamera(options.cameraPosition, 0, 0, 0, 0)
                .mapStyle(options.mapStyle)
                .mapStyleColor("")
                .localMapStyle(null)
                .useOverseasMap(options.useOverseasMap)
                .zoomMode(options.zoomMode)
                .tileBackgroundColor(tileColor)
                .basemapSourceType(options.basemapSourceType)
                .coordinateType(options.coordinateType)
                .boundsForCameraTarget(null, options.boundsForCameraTarget)
                //根据引擎是否为复用模式，来决定是否打断上一次地图渲染
                .renderInterruptable(options.engineMode != EngineMode.REUSE)
                //是否使用共享引擎模式
                .enableShareEnginePattern(sharingEngine)
                .enableMapAnimation(options.mapAnimationEnabled)
                .logInfo(logId, null);
        //渲染功能开关，清除 0x100 位
        engineOptions.renderFuncSwitch(MapConfig.getNewMapSymbolRender(appKey, MapConfig.RENDER_FUNC_DEFAULT) & ~0x100);

        // Device level is set outside the builder chain on the same options object, and it must be
        // set before the NativeEngine is constructed from those options.
        engineOptions.deviceLevel(DeviceUtils.getDeviceLevel(getContext()));

        // The engine is reached only through this proxy, built by UIThreadInsurer.createProxy over
        // the INativeEngine interface.
        nativeEngine = (INativeEngine) UIThreadInsurer.createProxy(new NativeEngine(engineOptions), INativeEngine.class);
        mapRenderer = new MapRenderer(MTMapController.this);

        // The stored switch is the engine's value after construction, not the MapConfig value with
        // bit 0x100 cleared, in case the two differ.
        renderFuncSwitch = nativeEngine.getRenderFuncSwitch();
        // The observer is bound to the engine's native pointer, so it must be created after the
        // engine and before any listener setters on this controller are used.
        mapObserver = new NativeMapObserver(nativeEngine.getNativePtr());
        // Each callback first checks isDestroyed, so events that arrive after destruction are only
        // logged and ignored.
        mapObserver.setMapEventListener(new NativeMapObserver.MapEventListener() {
            @Override
            public void onMapStable() {
                if (isDestroyed("mapStable")) {
                    return;
                }
                // Fans out to every listener registered through addMapGestureListener or
                // setMapGestureListener; the deprecated single listener is in the same list.
                for (MapGestureListener mapGestureListener : gestureManager.listeners) {
                    mapGestureListener.onMapStable();
                }
            }

            @Override
            public void invalidate() {
                if (isDestroyed("invalidate")) {
                    return;
                }
                GLThread thread = MTMapController.this.glThread;
                // The GLThread waits on mThreadManager, so setting mRequestRender and calling
                // notifyAll under that same monitor is what wakes it to draw a frame.
                synchronized (thread.mThreadManager) {
                    thread.mRequestRender = true;
                    thread.mThreadManager.notifyAll();
                }
            }

            @Override
            public void onLocationSourceChange(boolean isCustom) {
                if (isDestroyed("onLocationSourceChange")) {
                    return;
                }
                nativeEngine.locationSourceChange(isCustom);
            }
        });
        // Registered synchronously. The first load ends the continuous rendering that the
        // non-sharing branch may turn on, which returns the thread to render-when-dirty behaviour.
        mapObserver.setOnMapLoadedListenerSync(new MTMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (isDestroyed("onMapLoaded")) {
                    return;
                }
                GLThread thread = MTMapController.this.glThread;
                // Guarded because glThread may be null if the engine reports a load before the
                // constructor has assigned the thread.
                if (thread != null) {
                    thread.setInfinityRender(false);
                }
            }
        });
        gestureManager = new MTMapGestureManager(this.mapView.getContext(), nativeEngine);

        //若使用公共引擎，则公共逻辑处理
        if (sharingEngine) {
            // Process-wide holder of the shared GLThread and the list of controllers that use it.
            SharedEnginePattern manager = SharedEnginePattern.Holder.instance;
            LogUtil.logInfo("[SharedEngineManager] createGlThread: mapControllerHashCode=" + hashCode());
            GLThread thread = manager.getGLThread();
            // The first sharing controller creates the thread, makes it this engine's event queue,
            // selects render-when-dirty mode and starts it.
            if (thread == null) {
                LogUtil.logInfo("[SharedEngineManager] createGlThread: create new GLThread, mapControllerHashCode=" + hashCode());
                thread = new GLThread(this, mapRenderer);
                nativeEngine.setEventQueue(thread);
                thread.setRenderModeWhenDirty();
                thread.start();
            } else {
                LogUtil.logInfo("[SharedEngineManager] createGlThread: glThread.incRefCount, mapControllerHashCode=" + hashCode());
                // Later controllers only increment mRefCount on the existing thread; this path
                // does not call setEventQueue for the new engine.
                thread.mRefCount++;
            }
            // Held weakly, so registration does not keep a controller alive after its view is
            // gone.
            manager.controllerRefs.add(new WeakReference<>(this));
            glThread = thread;
        } else {
            //否则，继续原有逻辑
            glThread = new GLThread(this, mapRenderer);
            // Private-thread path: the same setup as the shared creator, but the thread belongs to
            // this controller alone.
            nativeEngine.setEventQueue(glThread);
            glThread.setRenderModeWhenDirty();
            glThread.start();
            // When the switch enables this option, the thread renders continuously until
            // onMapLoaded turns it off. Only the private-thread path does this.
            if (MapConfig.isFirstRenderBlockOptEnabled(renderFuncSwitch)) {
                glThread.setInfinityRender(true);
            }
        }

        this.projection = new Projection(new MTProjection(this));

        // MTUiSettings talks to the engine directly, and the public UiSettings only wraps it, so
        // both always reflect the same engine.
        mtUiSettings = new MTUiSettings(nativeEngine, getContext(), appKey);
        this.uiSettings = new UiSettings(mtUiSettings);

        userLocation = new MTUserLocation(this.mapView.getContext(), nativeEngine, appKey);

        // Config flags are read after the GLThread exists, so nothing done in the constructor
        // above depends on them.
        blackScreenFixOn = MapConfig.isBlackScreenFix(appKey);
        textureViewFlashFixOn = MapConfig.isTextureViewFlashFix(appKey);
        reuseDestroyPreTextureViewFixOn = MapConfig.isReuseDestroyPreTextureViewFix(appKey);
        LogUtil.logInfo("isBlackScreenFixOn=" + blackScreenFixOn + ", isTextureViewFlashFixOn=" + textureViewFlashFixOn);
    }

    /**
     * Resolves msg.obj to a surface and notifies the first listener whose registered surface is
     * that very object, compared by identity. Only one listener is called per message, and the
     * method returns after it.
     */
    public static void dispatchFirstRender(MTMapController mapController, WeakReference<Object> weakRef, int msgWhat) {
        Object surface = weakRef.get();
        // The surface may already be garbage collected; in that case no listener is called.
        if (surface == null) {
            return;
        }

        // Reads the weak reference twice, once for the null test and once to dereference it, so a
        // listener removed in between yields a null value and is skipped.
        for (MTMapView.OnMapFirstRenderFinishListener listener : mapController.firstRenderListeners.keySet()) {
            if (listener != null && mapController.firstRenderListeners.get(listener) != null) {
                Object refSurface = mapController.firstRenderListeners.get(listener).get();
                if (refSurface != null && surface == refSurface) {
                    // REUSE_MAP_FIRST_RENDER_NOTIFICATION maps to onMapFirstRenderFinish, while
                    // FIRST_RENDER_FINISHED below maps to onReusedMapFirstRenderFinish.
                    if (msgWhat == REUSE_MAP_FIRST_RENDER_NOTIFICATION) {
                        listener.onMapFirstRenderFinish();
                        return;
                    }

                    if (msgWhat == FIRST_RENDER_FINISHED) {
                        //防御性代码，清理之前的复用 TextureView
                        if (mapController.reuseDestroyPreTextureViewFixOn) {
                            // Before the reused-render callback, detaches the TextureView of every
                            // other cached, non-destroyed view whose controller is in reuse mode,
                            // leaving the current view untouched.
                            for (MTMapView mapView : mapController.reusableViews.values()) {
                                if (mapController.mapView != mapView &&//不能是当前MTMapView
                                        mapView.textureSurfaceView != null &&//复用MTMapView的mTextureSurfaceView不为空
                                        mapView.destroyed == false &&//还未处于 destroy 状态
                                        mapView.mapController != null &&
                                        mapView.mapController.isReuseEngineMode()) {//MTMapController是复用模式
                                    Object textureSurfaceView = mapView.textureSurfaceView;
                                    // Only TextureView surfaces are removed and cleared; a view
                                    // with another surface type keeps its surface.
                                    if (textureSurfaceView instanceof TextureView) {
                                        mapView.removeView((TextureView) textureSurfaceView);
                                        mapView.textureSurfaceView = null;
                                    }
                                }
                            }
                        }
                        listener.onReusedMapFirstRenderFinish();
                    }
                    // Also returns for other message codes once a surface matches, so later
                    // listeners never see the message.
                    return;
                }
            }
        }
    }

    /**
     * Puts the element into the MTOverlayKeeper's map under its id. A null id or element is
     * ignored, and a repeated id replaces the earlier element. The keeper is cast to
     * MTOverlayKeeper, which is the type the constructor assigns.
     */
    public static void addOverlayToKeeper(MTMapController mapController, String id, IMapElement element) {
        OverlayKeeper keeper = mapController.overlayKeeper;
        if (keeper != null) {
            MTOverlayKeeper mtOverlayKeeper = (MTOverlayKeeper) keeper;
            if (id != null && element != null) {
                mtOverlayKeeper.elementMap.put(id, element);
            }
        }
    }

    /**
     * Removal goes through the keeper's own removeElement, so it does not depend on knowing the
     * id.
     */
    public static void removeOverlayFromKeeper(MTMapController mapController, IMapElement element) {
        OverlayKeeper keeper = mapController.overlayKeeper;
        if (keeper != null) {
            keeper.removeElement(element);
        }
    }

    /**
     * Static helpers such as this one can run with no map created, so each first loads the SDK
     * with the placeholder key "no_key" if it is not loaded, then calls the static native method
     * and returns its result.
     */
    public static long clearOfflineCache(Context context) {
        if (!MTMapInitializer.isLoaded()) {
            MTMapInitializer.initMapSDK("no_key");
        }
        return NativeEngine.clearOfflineFile();
    }

    /**
     * Same SDK-loading step as clearOfflineCache, then toggles whether the native side applies a
     * maximum cache size.
     */
    public static void enableSetMaxCacheSize(boolean isEnable) {
        if (!MTMapInitializer.isLoaded()) {
            MTMapInitializer.initMapSDK("no_key");
        }
        NativeEngine.enableSetMaxCacheSize(isEnable);
    }

    /**
     * Returns the native result of applying maxSize. The context argument is not used by this
     * method.
     */
    public static boolean setOfflineMaxCacheSize(Context context, long maxSize) {
        if (!MTMapInitializer.isLoaded()) {
            MTMapInitializer.initMapSDK("no_key");
        }
        return NativeEngine.setOfflineMaxCacheSize(maxSize);
    }

    /**
     * Forwards both values unchanged, so the caller supplies the current time in seconds and the
     * day count.
     */
    public static boolean clearOfflineCacheDaysAgo(Context context, long currentTimeSeconds, long daysBeforeCurrent) {
        if (!MTMapInitializer.isLoaded()) {
            MTMapInitializer.initMapSDK("no_key");
        }

        return NativeEngine.clearOfflineDataDaysAgo(currentTimeSeconds, daysBeforeCurrent);
    }

    /**
     * Builds a query-string style summary of five fields joined by '&', in the form
     * app_ver=<name>&appid=<id>&mapsdk_ver=<fixed string>&render_ver=<native>&osVersion=Android
     * <release>.
     */
    public static String getMapInfo() {
        if (!MTMapInitializer.isLoaded()) {
            MTMapInitializer.initMapSDK("no_key");
        }

        StringBuilder sb = new StringBuilder();
        sb.append("app_ver")
                .append("=")
                .append(FoundationUtils.getVersionName())
                .append("&");
        sb.append("appid")
                .append("=")
                .append(MapsInitializer.appId)
                .append("&");
        sb.append("mapsdk_ver")
                .append("=")
                .append("5.1235.403")
                .append("&");
        sb.append("render_ver")
                .append("=")
                .append(NativeEngine.getRenderVersion())
                .append("&");
        sb.append("osVersion")
                .append("=")
                .append("Android")
                .append(" ")
                .append(Build.VERSION.RELEASE);

        return sb.toString();
    }

    /**
     * Core animation overload that the shorter overloads call with a 500 ms default. A null
     * update, null camera parameters or a null transition mode makes it do nothing, and the
     * callback is then never called.
     */
    @Override
    public void animateCamera(final CameraUpdate cameraUpdate, final long duration, final MTMap.CancelableCallback callback, final TransitionMode transitionMode) {
        if (cameraUpdate == null || cameraUpdate.cameraParams == null || transitionMode == null) {
            return;
        }
        // The callback is never passed to the engine. It is either completed at once below or
        // handed to the observer, which reports finish or cancel.
        nativeEngine.animateCamera(cameraUpdate, duration, null, transitionMode);
        // With zero duration, onFinish is posted through ThreadUtil.post instead of being called
        // inline, and the observer's cancel callback is left as it was.
        if (duration == 0 && callback != null) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
            return;
        }
        mapObserver.setCameraCancelCallback(callback);
    }

    @Override
    public void moveCamera(final CameraUpdate cameraUpdate) {
        // Moves the camera with no animation, with the same null guards as animateCamera but
        // without a callback.
        if (cameraUpdate == null || cameraUpdate.cameraParams == null) {
            return;
        }
        nativeEngine.moveCamera(cameraUpdate);
    }

    @Override
    public void setCustomMapStylePath(String stylePath) {
        setCustomMapStylePath(stylePath, false);
    }

    @Override
    public void setCustomMapStylePath(String stylePath, boolean immediately) {
        // An empty path is ignored, so a custom style cannot be cleared by passing "".
        if (TextUtils.isEmpty(stylePath)) {
            return;
        }
        nativeEngine.setMapStyle(stylePath, immediately);
    }

    @Override
    public String getCustomMapStylePath() {
        return nativeEngine.getMapStyle();
    }

    @Override
    public void setMapStyleColor(String colorString) {
        setMapStyleColor(colorString, false);
    }

    @Override
    public void setMapStyleColor(String colorString, boolean immediately) {
        if (TextUtils.isEmpty(colorString)) {
            return;
        }
        nativeEngine.setMapStyleColor(colorString, immediately);
    }

    /**
     * The engine fills the list passed to it, and the list is empty if the engine adds nothing.
     */
    @Override
    public ArrayList<String> getColorStyles() {
        ArrayList<String> list = new ArrayList<>();
        nativeEngine.getColorStyles(list);
        return list;
    }

    @Override
    public MapLocation getCurrentMapLocation() {
        return userLocation.mapLocation;
    }

    @Override
    @Deprecated
    public Location getCurrentLocation() {
        return userLocation.location;
    }

    @Override
    public MyLocationStyle getMyLocationStyle() {
        return userLocation.myLocationStyle;
    }

    @Override
    public void createRoadCrossing(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        nativeEngine.createRoadCrossing(id);
    }

    @Override
    public void destroyRoadCrossing() {
        nativeEngine.destroyRoadCrossing();
    }

    /**
     * Reports load time at most once per controller. It waits until the observer says the map is
     * loaded and until abstractMapView, inherited from the base class, is set, and it uses that
     * view's first timestamp as the creation time.
     */
    public void reportMapLoaded() {
        if (mapObserver.isMapLoaded() && !mapReportSent) {
            if (abstractMapView != null) {
                long createTimeMills = abstractMapView.getTimestamps()[0];
                long confirmTimeMills = System.currentTimeMillis();
                if (mapView != null) {
                    mapView.getMapViewOptions();
                }
                MapReport.reportMapLoadTime(getPlatform(), getMapKey(), createTimeMills, confirmTimeMills);
                // Set only after a report is sent, so calls made before loading or without a view
                // can try again later.
                mapReportSent = true;
            }
        }
    }

    @Override
    public void setOnLocationChangedListener(LocationSource.OnLocationChangedListener listener) {
        userLocation.onLocationChangedListener = listener;
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        MTUserLocation location = userLocation;
        location.myLocationEnabled = enable;
        location.nativeEngine.setLocationEnabled(enable);
        if (enable) {
            location.activate();
        } else {
            location.deactivate();
        }
    }

    @Override
    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        MTUserLocation location = userLocation;
        if (myLocationStyle != null) {
            location.myLocationStyle = myLocationStyle;
            location.locationType = myLocationStyle.myLocationType;
            location.nativeEngine.setLocationVisible(myLocationStyle.visible);
            location.nativeEngine.setLocationIcon(myLocationStyle.getLocationIcon());
            // The icon anchor is always its centre (0.5, 0.5); MyLocationStyle has no say in it
            // here.
            location.nativeEngine.setLocationIconAnchor(0.5F, 0.5F);
            location.nativeEngine.setLocationZIndex(myLocationStyle.zIndex);
            location.nativeEngine.setLocationType(myLocationStyle.myLocationType);
            location.nativeEngine.setLocationIconIgnorePlacement(myLocationStyle.iconIgnorePlacement);
            location.nativeEngine.setLocationAccuracyVisible(myLocationStyle.accuracyVisible);
            location.nativeEngine.setLocationAccuracyFillColor(myLocationStyle.accuracyFillColor);
            location.nativeEngine.setLocationAccuracyBorderColor(myLocationStyle.accuracyBorderColor);
            location.nativeEngine.setLocationAccuracyBorderWidth(myLocationStyle.accuracyBorderWidth);
            location.nativeEngine.setLocationAccuracyRadiusCeiling(myLocationStyle.accuracyRadiusCeiling);
            if (location.isLocationUpdateNeeded(location.locationType)) {
                location.activate();
            } else {
                location.deactivate();
            }
        }
    }

    @Override
    @Deprecated
    public void setCameraCenterProportion(float x, float y) {
        // The deprecated two-argument form always recalculates the anchor.
        nativeEngine.setCameraCenterProportion(x, y, true);
    }

    @Override
    @Deprecated
    public void setCameraCenterProportion(float x, float y, boolean anchorReCalculate) {
        nativeEngine.setCameraCenterProportion(x, y, anchorReCalculate);
    }

    @Override
    public void show3dBuilding(boolean enabled) {
        nativeEngine.show3dBuilding(enabled);
    }

    @Override
    public boolean is3dBuildingShowing() {
        return nativeEngine.is3dBuildingShowing();
    }

    @Override
    public void showBlockedRoad(boolean visible) {
        nativeEngine.showBlockedRoad(visible);
    }

    @Override
    public boolean isBlockedRoadShowing() {
        return nativeEngine.isBlockedRoadShowing();
    }

    @Override
    public <T extends WeatherEffect> T getWeatherEffect(Class<T> clazz) {
        if (weatherEffect == null) {
            weatherEffect = (IMTWeatherEffect) UIThreadInsurer.createProxy(new MTWeatherEffect(), IMTWeatherEffect.class);
            weatherEffect.initJNIInstance(nativeEngine.getNativePtr());
        }
        T weatherEffect = null;
        // The local variable shadows the field, so this.weatherEffect below refers to the shared
        // native proxy.
        if (clazz == WeatherEffect.HotEffect.class) {
            weatherEffect = (T) new WeatherEffect.HotEffect(this.weatherEffect);
        } else if (clazz == WeatherEffect.RainEffect.class) {
            weatherEffect = (T) new WeatherEffect.RainEffect(this.weatherEffect);
        } else if (clazz == WeatherEffect.SnowEffect.class) {
            weatherEffect = (T) new WeatherEffect.SnowEffect(this.weatherEffect);
        } else if (clazz == WeatherEffect.DustEffect.class) {
            weatherEffect = (T) new WeatherEffect.DustEffect(this.weatherEffect);
        } else if (clazz == WeatherEffect.SpringBloomEffect.class) {
            weatherEffect = (T) new WeatherEffect.SpringBloomEffect(this.weatherEffect);
        }
        return weatherEffect;
    }

    @Override
    public void showTrafficLight(boolean visible) {
        nativeEngine.showTrafficLight(visible);
    }

    @Override
    public void clearMapCache() {
        NativeEngine.clearOfflineFile();
    }

    @Override
    public void setGlobalRenderFps(int fps) {
        nativeEngine.setGlobalRenderFps(fps);
    }

    @Override
    public void resetRenderFps() {
        nativeEngine.resetRenderFps();
    }

    @Override
    public void setRoadCrossingID(String roadCrossingID) {
        if (TextUtils.isEmpty(roadCrossingID)) {
            return;
        }
        nativeEngine.setRoadCrossingID(roadCrossingID);
    }

    @Override
    public void refreshContinuously(boolean isShow) {
        nativeEngine.refreshContinuously(isShow);
    }

    @Override
    public void setOnInfoWindowClickListener(MTMap.OnInfoWindowClickListener listener) {
        mapObserver.setOnInfoWindowClickListener(listener);
        nativeEngine.setInfoWindowQueryEnabled(listener != null);
    }

    @Override
    public void setOnMapPoiClickListener(MTMap.OnMapPoiClickListener listener) {
        mapObserver.setOnMapPoiClickListener(listener);
        nativeEngine.setPOIQueryEnabled(listener != null);
    }

    @Override
    public void setOnMapAoiClickListener(MTMap.OnMapAoiClickListener listener) {
        mapObserver.setOnMapAoiClickListener(listener);
        nativeEngine.setAOIQueryEnabled(listener != null);
    }

    @Override
    public void setOnPOIsStableListener(MTMap.OnPOIsStableListener listener) {
        mapObserver.setOnPOIsStableListener(listener);
    }

    @Override
    public void setOnPolylineClickListener(MTMap.OnPolylineClickListener listener) {
        mapObserver.setOnPolylineClickListener(listener);
        nativeEngine.setPolylineQueryEnabled(listener != null);
    }

    @Override
    public void setOnPolygonClickListener(MTMap.OnPolygonClickListener listener) {
        mapObserver.setOnPolygonClickListener(listener);
        nativeEngine.setPolygonQueryEnabled(listener != null);
    }

    @Override
    public void setOnMarkerDragListener(MTMap.OnMarkerDragListener listener) {
        mapObserver.setOnMarkerDragListener(listener);
    }

    @Override
    public void setOnMapClickListener(MTMap.OnMapClickListener listener) {
        mapObserver.setOnMapClickListener(listener);
    }

    @Override
    public void setOnLocationIconClickListener(MTMap.OnLocationIconClickListener listener) {
        nativeEngine.setUserLocationIconQueryEnabled(listener != null);
        nativeEngine.setLocationIconClickable(listener != null);
        mapObserver.setOnLocationIconClickListener(listener);
    }

    @Override
    public void setOnMapLongClickListener(MTMap.OnMapLongClickListener listener) {
        mapObserver.setOnMapLongClickListener(listener);
    }

    @Override
    public void setOnCameraChangeListener(MTMap.OnCameraChangeListener listener) {
        mapObserver.setOnCameraChangeListener(listener);
    }

    @Override
    public void addOnCameraChangeListener(MTMap.OnCameraChangeListener listener) {
        mapObserver.addOnCameraChangeListener(listener);
    }

    @Override
    public void removeOnCameraChangeListener(MTMap.OnCameraChangeListener listener) {
        mapObserver.removeOnCameraChangeListener(listener);
    }

    @Override
    public void addOnMapLoadedListener(MTMap.OnMapLoadedListener listener) {
        mapObserver.addOnMapLoadedListener(listener);
    }

    @Override
    @Deprecated
    public void setOnMapLoadedListener(MTMap.OnMapLoadedListener listener) {
        mapObserver.setOnMapLoadedListener(listener);
    }

    @Override
    public void getMapScreenShot(MTMap.OnMapScreenShotListener listener) {
        nativeEngine.takeSnapshot(listener);
    }

    @Override
    public void getPartialScreenShot(MTMap.OnMapScreenShotListener listener, int x, int y, int width, int height) {
        nativeEngine.takeSnapshot(listener, x, y, width, height);
    }

    @Override
    @Deprecated
    public final void setOnMapRenderCallback(MTMap.OnMapRenderCallback onMapRenderCallback) {
    }

    @Override
    @Deprecated
    public void setPointToCenter(int x, int y) {
        int mapWidth = nativeEngine.getMapWidth();
        int mapHeight = nativeEngine.getMapHeight();
        if (mapWidth <= 0 || mapHeight <= 0) {
            return;
        }
        nativeEngine.setCameraCenterProportion((float) x / mapWidth, (float) y / mapHeight, true);
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        nativeEngine.setTrafficEnabled(enabled);
    }

    @Override
    public void setTrafficStyle(TrafficStyle trafficStyle) {
        if (trafficStyle == null) {
            return;
        }
        nativeEngine.setTrafficStyle(trafficStyle);
    }

    @Override
    public TrafficStyle getTrafficStyle() {
        return nativeEngine.getTrafficStyle();
    }

    @Override
    public boolean isTrafficEnabled() {
        return nativeEngine.isTrafficEnabled();
    }

    @Override
    public float getScalePerPixel() {
        return nativeEngine.getMetersPerPixel();
    }

    @Override
    public void setCameraEyeParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        nativeEngine.setCameraEyeParams(params);
    }

    public MTMapView getMapView() {
        return mapView;
    }

    public Context getContext() {
        // Null when no view is attached, which callers that need a Context must allow for.
        return mapView != null ? mapView.getContext() : null;
    }

    public Handler getMessageHandler() {
        return messageHandler;
    }

    public String getMapKey() {
        // Reads the key from the current view, so after a view swap it can differ from the mapKey
        // field set at construction.
        MTMapView view = this.mapView;
        return view != null ? view.getMapKey() : "";
    }

    public int getReuseCount() {
        return reuseCount;
    }

    /**
     * 是否为复用模式且当前 MapView 即创建引擎的 MapView
     */
    public boolean isCreatorMapView() {
        // Expects mapView to be non-null, and compares identity hashes, so a different view object
        // that happens to share the hash would also pass.
        return isReuseEngineMode() && viewHashCode == mapView.hashCode();
    }

    public boolean isReuseEngineMode() {
        return engineMode == EngineMode.REUSE;
    }

    @Override
    public boolean isReusingEngine() {
        return reuseCount > 1;
    }

    @Override
    public int getRenderFunSwitch() {
        return renderFuncSwitch;
    }

    @Override
    public int getMapType() {
        return nativeEngine.getMapType();
    }

    @Override
    @Deprecated
    public void resetDynamicMapFeatures(String dynamicLayerId) {
    }

    @Override
    @Deprecated
    public void resetDynamicMapFeature(String dynamicLayerId, String featureId) {
    }

    @Override
    public DynamicMap createAndInitDynamicMap(String dynamicLayer, String config) {
        if (isDestroyed("createAndInitDynamicMap")) {
            return null;
        }
        DynamicMap dynamicMap;
        if (this.dynamicMaps.containsKey(dynamicLayer)) {
            dynamicMap = this.dynamicMaps.get(dynamicLayer);
        } else {
            dynamicMap = createDynamicMap(dynamicLayer);
        }

        if (dynamicMap == null) {
            return null;
        }
        dynamicMap.initDynamicMap(config);
        return dynamicMap;
    }

    @Override
    public DynamicMap createDynamicMap(String dynamicLayer) {
        if (isDestroyed("createDynamicMap")) {
            return null;
        }

        IMTDynamicMap mtDynamicMap = (IMTDynamicMap) UIThreadInsurer.createProxy(new MTDynamicMap(dynamicLayer), IMTDynamicMap.class);
        mtDynamicMap.initJNIInstance(nativeEngine.getNativePtr());

        DynamicMap dynamicMap = new DynamicMap(mtDynamicMap);
        if (this.dynamicMaps != null) {
            this.dynamicMaps.put(dynamicLayer, dynamicMap);
        }
        return dynamicMap;
    }

    @Deprecated
    @Override
    public void removeDynamicMap(String dynamicLayerId) {
    }

    @Deprecated
    @Override
    public void setDynamicMapGeoJSON(String dynamicLayerId, String geoJSON) {
    }

    @Deprecated
    @Override
    public void removeDynamicMapGeoJSON(String dynamicLayerId) {
    }

    @Deprecated
    @Override
    public void setDynamicMapFeature(String dynamicLayerId, String geoJSONId, String featureId, String featureJSON) {
    }

    @Deprecated
    @Override
    public void removeDynamicMapGeoJSON(String dynamicLayerId, String geoJSONId) {
    }

    @Override
    public void setSymbolScene(String scene) {
        nativeEngine.setSymbolScene(scene);
    }

    @Override
    public void setHandDrawMapEnable(boolean enable) {
    }

    @Override
    @Deprecated
    public void addDynamicMap(String jsonString) {
    }

    @Override
    @Deprecated
    public void addDynamicMapGeoJSON(String dynamicLayerId, String geoJSONId, String geoJSON) {
    }

    @Override
    public void setCustomSatelliteUri(String customSatelliteUrl) {
        if (!TextUtils.isEmpty(customSatelliteUrl)) {
            nativeEngine.setCustomSatelliteUri(customSatelliteUrl);
        }
    }

    @Override
    public Arrow addArrow(ArrowOptions arrowOptions) {
        if (arrowOptions == null) return null;
        MTArrow mtOverlayArrow = new MTArrow(arrowOptions);
        IMTArrow arrow = (IMTArrow) UIThreadInsurer.createProxy(mtOverlayArrow, IMTArrow.class);
        // Setting the listener before initJNIInstance means it is already in place for anything
        // the native binding triggers.
        mtOverlayArrow.setListener(new MTOverlay.OnOverlayBehaviorListener() {
            @Override
            public void onAdd(String id) {
                addOverlayToKeeper(MTMapController.this, id, arrow);
            }

            @Override
            public void onRemove() {
                removeOverlayFromKeeper(MTMapController.this, arrow);
            }
        });
        arrow.initJNIInstance(nativeEngine.getNativePtr());
        return new Arrow(arrow);
    }

    @Override
    public List<Marker> getMapScreenMarkers() {
        ArrayList<Marker> markers = new ArrayList<Marker>();
        if (isDestroyed("getMapScreenMarkers")) {
            return markers;
        }
        List<MTMarker> mMarkers = nativeEngine.getMapScreenMarkers();
        if (mMarkers == null) {
            return markers;
        }
        for (MTMarker mtMarker : mMarkers) {
            IMTMarker marker = (IMTMarker) UIThreadInsurer.createProxy(mtMarker, IMTMarker.class);
            markers.add(new Marker(marker));
        }
        return markers;
    }

    @Override
    @Deprecated
    public void setRenderFps(int fps) {
        nativeEngine.setRenderFps(fps);
    }

    @Override
    @Deprecated
    public void setDrawPillarWith2DStyle(boolean enable) {
        show3dBuilding(enable);
    }

    @Override
    public void setZoomMode(ZoomMode zoomMode) {
        if (zoomMode == null) {
            return;
        }
        int modeInt = zoomMode.getValue();
        nativeEngine.setZoomMode(modeInt);
    }

    @Override
    public ZoomMode getZoomMode() {
        int modeInt = nativeEngine.getZoomMode();
        ZoomMode zoomMode = null;
        if (modeInt == ZoomMode.MEITUAN.getValue()) {
            zoomMode = ZoomMode.MEITUAN;
        } else if (modeInt == ZoomMode.TENCENT.getValue()) {
            zoomMode = ZoomMode.TENCENT;
        } else if (modeInt == ZoomMode.AMAP.getValue()) {
            zoomMode = ZoomMode.AMAP;
        }
        return zoomMode;
    }

    @Override
    public void setInfoWindowAdapter(MTMap.InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    @Override
    public MTMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    @Override
    @Deprecated
    public void setViewInfoWindowEnabled(boolean enabled) {
    }

    @Override
    public boolean isSharingEngine() {
        return sharingEngine;
    }

    @Override
    public void setLocationSource(LocationSource source) {
        mapObserver.setLocationSource(source, userLocation);
    }

    /**
     * Logs a message at level 5 that includes the calling method's name, but only when the map is
     * destroyed, and returns the flag either way.
     */
    public boolean isDestroyed(String method) {
        if (mapDestroyed) {
            LogUtil.printLog(5, "\u5730\u56fe\u5df2\u9500\u6bc1\uff01" + method + " \u8c03\u7528\u65e0\u6548\u3002");
        }
        return mapDestroyed;
    }

    /**
     * Creates the indoor proxy on first use and binds it to the engine pointer. Every indoor
     * method below goes through here, so none of them sees a null overlay.
     */
    public IMTIndoorOverlay getIndoorOverlay() {
        if (indoorOverlay == null) {
            indoorOverlay = (IMTIndoorOverlay) UIThreadInsurer.createProxy(new MTIndoorOverlay(), IMTIndoorOverlay.class);
            indoorOverlay.initJNIInstance(nativeEngine.getNativePtr());
        }
        return indoorOverlay;
    }

    @Override
    public void setIndoorEnabled(boolean enabled) {
        getIndoorOverlay().setIndoorEnabled(enabled);
    }

    @Override
    public void setIndoorEnabled(boolean enabled, boolean animated) {
        getIndoorOverlay().setIndoorEnabled(enabled, animated);
    }

    @Override
    public void setIndoorEntranceZoomLevel(double zoomLevel) {
        getIndoorOverlay().setIndoorEntranceZoomLevel(zoomLevel);
    }

    @Override
    public double getIndoorEntranceZoomLevel() {
        return getIndoorOverlay().getIndoorEntranceZoomLevel();
    }

    @Override
    public void setOnIndoorChangeListener(MTMap.OnIndoorChangeListener listener) {
        mapObserver.setOnIndoorStateChangeListener(listener);
    }

    @Override
    public void setIndoorFloor(int floorIndex) {
        getIndoorOverlay().setIndoorFloor(floorIndex);
    }

    @Override
    public void setIndoorFloor(String buildingId, String floorName, int floorIndex) {
        getIndoorOverlay().setIndoorFloor(buildingId, floorName, floorIndex);
    }

    @Override
    public void setIndoorFloorWithID(String buildingID, String floorID) {
        getIndoorOverlay().setIndoorFloorWithID(buildingID, floorID);
    }

    @Override
    public void setIndoorQueryBox(float left, float top, float right, float bottom) {
        getIndoorOverlay().setIndoorQueryBox(left, top, right, bottom);
    }

    @Override
    public boolean isIndoorEnabled() {
        return getIndoorOverlay().isIndoorEnabled();
    }

    @Override
    public void queryIndoorState() {
        getIndoorOverlay().queryIndoorState();
    }

    @Override
    @Deprecated
    public void setIndoorPosition(LatLng latLng, String buildingId, String floorId, int degree) {
        //弃用接口 应用端不需要关注
    }

    @Override
    public void setIndoorHighlightEnabled(boolean enable) {
        getIndoorOverlay().setIndoorHighlightEnabled(enable);
    }

    @Override
    public void setIndoorMaskColor(int color) {
        getIndoorOverlay().setIndoorMaskColor(color);
    }

    @Override
    public void showFallbackFloor(String buildingId) {
        getIndoorOverlay().showFallbackFloor(buildingId);
    }

    @Override
    public boolean showIndoorOverview(String buildingId) {
        return getIndoorOverlay().showIndoorOverview(buildingId);
    }

    @Override
    public void setVisibleIndoorPoiProperties(String indoorId, String poiId) {
        // The public name differs from the overlay method it forwards to, setVisibleIndoorPoiList.
        getIndoorOverlay().setVisibleIndoorPoiList(indoorId, poiId);
    }

    @Override
    public void setIndoorHighlightPreference(List<String> preferredTags) {
        getIndoorOverlay().setIndoorHighlightPreference(preferredTags);
    }

    @Override
    @Deprecated
    public void setIndoorLevelPickerEnabled(boolean enabled) {
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    @Override
    public boolean isMapDestroyed() {
        return mapDestroyed;
    }

    @Override
    public void setMultiInfoWindowEnabled(boolean enable) {
        multiInfoWindowEnabled = enable;
    }

    /**
     * 是否支持多窗体
     */
    @Override
    public boolean isMultiInfoWindowEnabled() {
        return multiInfoWindowEnabled;
    }

    /**
     * The anchor is always sent to the engine, even when it is outside range. Out-of-range values
     * are also recorded with the time and current map size, for example x = 0 or y = 1 both count
     * because the test excludes the ends of the range.
     */
    @Override
    public void setMapAnchor(float x, float y, boolean immediately) {
        nativeEngine.setMapAnchor(x, y, immediately);
        //监控锚点设置不合法的情况
        if ((!(0 < x && x < 1) || !(0 < y && y < 1))) {
            // Entries are appended only while the log is at most 9800 characters, so one last
            // entry can take it a little past that size.
            if (mapAnchorLog == null) {
                mapAnchorLog = new StringBuilder();
            }
            if (mapAnchorLog.length() <= 9800) {
                int mapWidth = nativeEngine.getMapWidth();
                int mapHeight = nativeEngine.getMapHeight();
                mapAnchorLog.append("{").append("time:").append(Utils.getCurrentTime()).append(", ");
                mapAnchorLog.append("ratioX:").append(x).append(", ");
                mapAnchorLog.append("ratioY:").append(y).append(", ");
                mapAnchorLog.append("mapW:").append(mapWidth).append(", ");
                mapAnchorLog.append("mapH:").append(mapHeight);
                mapAnchorLog.append("}");
            }
        }
    }

    @Override
    public String getMapContentApprovalNumber() {
        return NativeEngine.getMapApprovalNumber();
    }

    @Override
    public void clearTileMemoryCache() {
        nativeEngine.clearTileMemoryCache();
    }

    @Override
    public void setMapAnimationEnabled(boolean mapAnimationEnabled) {
        nativeEngine.setMapAnimationEnabled(mapAnimationEnabled);
    }

    @Override
    public void setMapWatermark(boolean visible, String authority) {
        nativeEngine.setMapWatermark(visible, authority);
    }

    @Override
    public void animateCamera(final CameraUpdate cameraUpdate) {
        animateCamera(cameraUpdate, 500, null, TransitionMode.DEFAULT);
    }

    @Override
    public void animateCamera(final CameraUpdate cameraUpdate, final MTMap.CancelableCallback callback) {
        animateCamera(cameraUpdate, 500, callback, TransitionMode.DEFAULT);
    }

    @Override
    public void animateCamera(final CameraUpdate cameraUpdate, long duration, final MTMap.CancelableCallback callback) {
        animateCamera(cameraUpdate, duration, callback, TransitionMode.DEFAULT);
    }

    @Override
    public void setOnModalLayerClickListener(MTMap.OnModalLayerClickListener listener) {
        mapObserver.setOnModalLayerClickListener(listener);
    }

    @Override
    public void setModalLayerEnabled(boolean enabled) {
        gestureManager.muted = enabled;
        nativeEngine.setModalLayerEnabled(enabled);
    }

    @Override
    public void setModalLayerColor(int color) {
        nativeEngine.setModalLayerColor(color);
    }

    @Override
    public boolean isModalLayerEnabled() {
        return nativeEngine.isModalLayerEnabled();
    }

    @Override
    public void setTileCacheRatio(String type, float ratio) {
        if (!TextUtils.isEmpty(type)) {
            nativeEngine.setTileCacheRatio(type, ratio);
        }
    }

    @Override
    public void setTileCacheType(String type, TileCacheType cacheType) {
        if (!TextUtils.isEmpty(type) && cacheType != null) {
            nativeEngine.setTileCacheType(type, cacheType);
        }
    }

    @Override
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    @Override
    public float getZoomLevel() {
        return nativeEngine.getZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return nativeEngine.getMinZoomLevel();
    }

    @Override
    public float getMaxZoomLevel() {
        return nativeEngine.getMaxZoomLevel();
    }

    @Override
    public void setMinZoomLevel(float minZoomLevel) {
        nativeEngine.setMinZoomLevel(minZoomLevel);
    }

    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {
        nativeEngine.setMaxZoomLevel(maxZoomLevel);
    }

    @Override
    public void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode fitMode) {
        setRestrictBounds(bounds, fitMode, true);
    }

    @Override
    public void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode fitMode, boolean immediate) {
        nativeEngine.setRestrictBounds(bounds, fitMode, immediate);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        nativeEngine.setPadding(left, top, right, bottom);
    }

    @Override
    public void setPreloadParentTileLevel(int level) {
        nativeEngine.setPreloadParentTileLevel(level);
    }

    @Override
    public void fitAllElement(boolean includeInfoWindow, boolean includeMyLocation, boolean animate, int padding) {
        fitAllElement(includeInfoWindow, includeMyLocation, animate, padding, padding, padding, padding);
    }

    @Override
    public void fitAllElement(boolean includeInfoWindow, boolean includeMyLocation, boolean animate,
            int left, int top, int right, int bottom) {
        // The engine call takes the include flags and the four paddings; animate is not among its
        // arguments.
        nativeEngine.fitAllElement(includeInfoWindow, includeMyLocation, left, top, right, bottom);
    }

    @Override
    public void fitElement(List<IMapElement> elements, boolean includeInfoWindow, boolean includeMyLocation,
            boolean animate, int padding) {
        fitElement(elements, includeInfoWindow, includeMyLocation, animate, padding, padding, padding, padding);
    }

    @Override
    public void fitElement(List<IMapElement> elements, boolean includeInfoWindow, boolean includeMyLocation,
            boolean animate, int left, int top, int right, int bottom) {
        // A null list is ignored. Null entries are skipped, elements that implement IMarker go
        // into the marker id list, and every other element goes into the overlay id list, so the
        // engine receives the two kinds apart.
        if (elements == null) {
            return;
        }
        //区分 Marker 与其他覆盖物的 id
        ArrayList<String> markerIds = new ArrayList<>();
        ArrayList<String> overlayIds = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            IMapElement element = elements.get(i);
            if (element != null) {
                if (element instanceof IMarker) {
                    markerIds.add(element.getId());
                } else {
                    overlayIds.add(element.getId());
                }
            }
        }
        nativeEngine.fitElement(markerIds, overlayIds, includeInfoWindow, includeMyLocation, animate, left, top, right, bottom);
    }

    @Override
    public void addMapGestureListener(MapGestureListener mapGestureListener) {
        if (mapGestureListener != null) {
            this.gestureManager.listeners.add(mapGestureListener);
        }
    }

    @Override
    public void removeMapGestureListener(MapGestureListener mapGestureListener) {
        if (mapGestureListener != null) {
            this.gestureManager.listeners.remove(mapGestureListener);
        }
    }

    @Override
    @Deprecated
    public void setMapGestureListener(MapGestureListener mapGestureListener) {
        removeMapGestureListener(this.mapGestureListener);
        addMapGestureListener(mapGestureListener);
        this.mapGestureListener = mapGestureListener;
    }

    @Override
    @Deprecated
    public void enableMultipleInfowindow(boolean enable) {
        setMultiInfoWindowEnabled(enable);
    }

    @Override
    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener listener) {
        mapObserver.setOnMarkerClickListener(listener);
    }

    @Override
    public void setOnMarkerSelectChangeListener(MTMap.OnMarkerSelectChangeListener listener) {
        mapObserver.setOnMarkerSelectChangeListener(listener);
    }

    @Override
    public void clickToDeselectMarker(boolean enabled) {
        nativeEngine.clickToDeselectMarker(enabled);
    }

    @Override
    public void setMapType(int type) {
        nativeEngine.setMapType(type);
    }

    @Override
    public CameraPosition getCameraPosition() {
        return nativeEngine.getCameraPosition();
    }

    @Override
    public LatLng getMapCenter() {
        return nativeEngine.getMapCenter();
    }

    @Override
    public List<Marker> addMarkerList(List<MarkerOptions> markerOptionList) {
        //返回marker列表
        if (markerOptionList == null) {
            return new ArrayList<>();
        }
        final int size = markerOptionList.size();
        final List<Marker> result = new ArrayList<>(size);
        final List<IMTMarker> markers = new ArrayList<>(size);
        List<Long> nativeIds = new ArrayList<>();
        //创建待添加列表，并进队列addToMap
        for (int i = 0; i < markerOptionList.size(); i++) {
            MarkerOptions options = markerOptionList.get(i);
            // add(i, …) appends, since the list always has exactly i elements at this point.
            if (options == null) {
                markers.add(i, null);
                continue;
            }
            IMTMarker mtOverlayMarker = null;
            String globalId = options.getGlobalId();
            if (!TextUtils.isEmpty(globalId)) {
                //如果有globalId，去poolKeeper拿
                IMapElement e = globalOverlayKeeper.getOverlay(globalId);
                // A cached marker is reused as is; its new options are not applied to it.
                if (e instanceof IMTMarker) {
                    mtOverlayMarker = (IMTMarker) e;
                } else if (e != null) {
                    //用globalId命中到了一个非IMTMarker，避免putOverlay时覆盖掉，globalId置空
                    globalId = null;
                }
            }
            // Only markers that are not reused are created, and only those contribute native
            // pointers to the batch.
            if (mtOverlayMarker == null) {
                MTMarker mtMarker = createMTMarker(options);
                mtOverlayMarker = wrapMarker(mtMarker);
                final long nativePtr = mtMarker.getNativePtr();
                // Pointers that NativeUtils rejects are left out of the batch, but the marker is
                // still returned and has addToMap called below.
                if (NativeUtils.isValidPtr(nativePtr)) {
                    nativeIds.add(nativePtr);
                }
                // globalId was cleared above if it matched a non-marker, so that entry is never
                // overwritten by a marker.
                if (!TextUtils.isEmpty(globalId)) {
                    globalOverlayKeeper.putOverlay(globalId, mtOverlayMarker);
                }
            }
            markers.add(i, mtOverlayMarker);
        }
        // The batch add runs before any addToMap call, so the engine has every new native marker
        // before the per-marker add.
        nativeEngine.addMarkerList(nativeIds);
        for (int i = 0; i < markers.size(); i++) {
            IMTMarker marker = markers.get(i);
            if (marker == null) {
                //添加到返回值List
                result.add(i, null);
            } else {
                marker.addToMap();
                //添加到返回值List
                result.add(i, new Marker(marker));
            }
        }
        return result;
    }

    @Override
    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        MTMarker mBaseMarker = null;
        IMTMarker mtOverlayMarker = null;

        String globalId = options.getGlobalId();
        if (!TextUtils.isEmpty(globalId)) {
            //如果有globalId，去poolKeeper拿
            IMapElement e = globalOverlayKeeper.getOverlay(globalId);
            if (e instanceof IMTMarker) {
                mtOverlayMarker = (IMTMarker) e;
                return new Marker(mtOverlayMarker);
            } else if (e != null) {
                //用globalId命中到了一个非IMTMarker，避免putOverlay时覆盖掉，globalId置空
                globalId = null;
            }
        }
        //globalId未命中，或未指定globalId时，创建一个新的代理
        mBaseMarker = createMTMarker(options);
        // createMTMarker returns null only for null options, which were already rejected above,
        // but the result is still checked.
        if (mBaseMarker == null) {
            return null;
        }
        mtOverlayMarker = wrapMarker(mBaseMarker);
        // Added before it is cached, so the cache only holds markers that went through addToMap.
        mtOverlayMarker.addToMap();
        //加进KeeperMap
        if (!TextUtils.isEmpty(globalId)) {
            globalOverlayKeeper.putOverlay(globalId, mtOverlayMarker);
        }
        return new Marker(mtOverlayMarker);
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        if (options == null) {
            return null;
        }
        String globalId = options.getGlobalId();
        if (!TextUtils.isEmpty(globalId)) {
            IMapElement overlay = globalOverlayKeeper.getOverlay(globalId);
            if (overlay instanceof IMTPolyline) {
                return new Polyline((IMTPolyline) overlay);
            } else if (overlay != null) {
                //用globalId命中到了一个非IMTPolyline，避免putOverlay时覆盖掉，globalId置空
                globalId = null;
            }
        }
        MTPolyline mtPolyline = new MTPolyline(options);
        final IMTPolyline mtOverlayPolyline = (IMTPolyline) UIThreadInsurer.createProxy(mtPolyline, IMTPolyline.class);
        // Listener wiring must come before initJNIInstance so that add and remove events from the
        // native binding update both keepers.
        mtPolyline.setListener(new MTOverlay.OnOverlayBehaviorListener() {
            @Override
            public void onAdd(String id) {
                addOverlayToKeeper(MTMapController.this, id, mtOverlayPolyline);
            }

            @Override
            public void onRemove() {
                removeOverlayFromKeeper(MTMapController.this, mtOverlayPolyline);
                //发生移除，从全局缓存中也移除
                GlobalOverlayKeeper keeper = MTMapController.this.globalOverlayKeeper;
                // Reads the global id back from the polyline's own options, so removal works no
                // matter how the polyline was looked up.
                String removedGlobalId = mtOverlayPolyline.getOptions(null).getGlobalId();
                if (!TextUtils.isEmpty(removedGlobalId)) {
                    keeper.overlays.remove(removedGlobalId);
                }
            }
        });
        mtOverlayPolyline.initJNIInstance(nativeEngine.getNativePtr());
        // Cached only after native binding succeeds, so a lookup never finds an unbound polyline.
        if (!TextUtils.isEmpty(globalId)) {
            globalOverlayKeeper.putOverlay(globalId, mtOverlayPolyline);
        }
        return new Polyline(mtOverlayPolyline);
    }

    @Override
    @Deprecated
    public void setOnMapTouchListener(MTMap.OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    @Override
    @Deprecated
    public void addArc(ArcOptions arc) {
        addArcEnhance(arc);
    }

    @Override
    public Arc addArcEnhance(ArcOptions arcOptions) {
        if (arcOptions == null) return null;
        MTArc mtOverlayArc = new MTArc(arcOptions);
        IMTArc arc = (IMTArc) UIThreadInsurer.createProxy(mtOverlayArc, IMTArc.class);
        mtOverlayArc.setListener(new MTOverlay.OnOverlayBehaviorListener() {
            @Override
            public void onAdd(String id) {
                addOverlayToKeeper(MTMapController.this, id, arc);
            }

            @Override
            public void onRemove() {
                removeOverlayFromKeeper(MTMapController.this, arc);
            }
        });
        arc.initJNIInstance(nativeEngine.getNativePtr());
        return new Arc(arc);
    }

    @Override
    public Polygon addPolygon(PolygonOptions polygonOptions) {
        if (polygonOptions == null) return null;
        MTPolygon mtOverlayPolygon = new MTPolygon(polygonOptions);
        IMTPolygon polygon = (IMTPolygon) UIThreadInsurer.createProxy(mtOverlayPolygon, IMTPolygon.class);
        mtOverlayPolygon.setListener(new MTOverlay.OnOverlayBehaviorListener() {
            @Override
            public void onAdd(String id) {
                addOverlayToKeeper(MTMapController.this, id, polygon);
            }

            @Override
            public void onRemove() {
                removeOverlayFromKeeper(MTMapController.this, polygon);
            }
        });
        polygon.initJNIInstance(nativeEngine.getNativePtr());
        return new Polygon(polygon);
    }

    @Override
    public Circle addCircle(CircleOptions circleOptions) {
        if (circleOptions == null) return null;
        MTCircle mtOverlayCircle = new MTCircle(circleOptions);
        IMTCircle circle = (IMTCircle) UIThreadInsurer.createProxy(mtOverlayCircle, IMTCircle.class);
        mtOverlayCircle.setListener(new MTOverlay.OnOverlayBehaviorListener() {
            @Override
            public void onAdd(String id) {
                addOverlayToKeeper(MTMapController.this, id, circle);
            }

            @Override
            public void onRemove() {
                removeOverlayFromKeeper(MTMapController.this, circle);
            }
        });
        circle.initJNIInstance(nativeEngine.getNativePtr());
        return new Circle(circle);
    }

    @Override
    public GroundOverlay addGroundOverlay(GroundOverlayOptions groundOverlayOptions) {
        if (groundOverlayOptions == null) return null;
        MTGroundOverlay mtOverlayGroundOverlay = nativeEngine.addGroundOverlay(groundOverlayOptions, overlayKeeper);
        if (mtOverlayGroundOverlay == null) {
            return null;
        }
        IGroundOverlay groundOverlay = (IGroundOverlay) UIThreadInsurer.createProxy(mtOverlayGroundOverlay, IGroundOverlay.class);
        return new GroundOverlay(groundOverlay);
    }

    @Override
    public HeatOverlay addHeatOverlay(HeatOverlayOptions heatOverlayOptions) {
        if (heatOverlayOptions == null) return null;
        MTOverlay mtOverlayHeatOverlay = new MTHeatOverlay(heatOverlayOptions);
        IMTHeatOverlay heatOverlay = (IMTHeatOverlay) UIThreadInsurer.createProxy(mtOverlayHeatOverlay, IMTHeatOverlay.class);
        mtOverlayHeatOverlay.setListener(new MTOverlay.OnOverlayBehaviorListener() {
            @Override
            public void onAdd(String id) {
                addOverlayToKeeper(MTMapController.this, id, heatOverlay);
            }

            @Override
            public void onRemove() {
                removeOverlayFromKeeper(MTMapController.this, heatOverlay);
            }
        });
        heatOverlay.initJNIInstance(nativeEngine.getNativePtr());
        return new HeatOverlay(heatOverlay);
    }

    /**
     * Hands the new surface to the GLThread. All changes happen inside the mThreadManager monitor,
     * and the final notifyAll wakes the render thread to create an EGL surface for it.
     */
    public void onSurfaceCreated(Object surface) {
        GLThread thread = this.glThread;
        boolean reuseEngineMode = isReuseEngineMode();
        synchronized (thread.mThreadManager) {
            thread.mHasSurface = true;
            // A set, so adding a surface that is already queued leaves one entry; the result is
            // only logged.
            boolean add = thread.mEglHelper.mNextSurfacesToCreate.add(surface);
            thread.logInfo("[lifecycle] surfaceCreated, mNextSurfacesToCreate="
                    + GLThread.formatObjectSet(thread.mEglHelper.mNextSurfacesToCreate) + ", isAdd=" + add);
            // In reuse mode the first-frame notice is a fixed 300 ms delayed message rather than a
            // signal from a rendered frame, and it carries the surface weakly so a surface
            // destroyed meanwhile just drops the notice.
            if (reuseEngineMode) {
                //复用模式下，延迟通知首帧渲染完成
                thread.mWaitReuseFirstFrame = true;
                Message message = Message.obtain();
                message.what = FIRST_RENDER_FINISHED;
                message.obj = new WeakReference<>(surface);
                // Sent through the controller the thread holds, which in sharing mode may not be
                // this controller.
                thread.mMapController.messageHandler.sendMessageDelayed(message, 300L);
            }
            thread.mThreadManager.notifyAll();
            thread.logInfo("[lifecycle] surfaceCreated and notifyAll, surface hashCode=" + GLThread.hashCodeHex(surface));
        }
    }

    public void onSurfaceDestroyed(Object surface) {
        GLThread thread = this.glThread;
        synchronized (thread.mThreadManager) {
            long currentTimeMillis = System.currentTimeMillis();
            // Under that thread flag, a surface still waiting to be created is first removed from
            // the create queue, so a create-then-destroy pair does not create it.
            if (thread.mSurfaceDestroyAnrFixOn) {
                boolean remove = thread.mEglHelper.mNextSurfacesToCreate.remove(surface);
                thread.logInfo("[lifecycle] surfaceDestroyed, mNextSurfacesToCreate="
                        + GLThread.formatObjectSet(thread.mEglHelper.mNextSurfacesToCreate) + ", isRemove=" + remove);
            }
            // Queues the surface for the render thread to destroy.
            boolean add = thread.mEglHelper.mSurfacesToDestroy.add(surface);
            thread.logInfo("[lifecycle] surfaceDestroyed, mSurfacesToDestroy="
                    + GLThread.formatObjectSet(thread.mEglHelper.mSurfacesToDestroy) + ", isAdd=" + add);
            // After waking the render thread, the caller blocks until the thread has removed the
            // surface from mSurfaceMap or has exited. wait() releases the monitor so the render
            // thread can do that.
            thread.mThreadManager.notifyAll();
            thread.logInfo("[lifecycle] surfaceDestroyed, and notifyAll, surface hashCode=" + GLThread.hashCodeHex(surface));
            //等待渲染线程释放该 surface
            while (thread.mEglHelper.mSurfaceMap.containsKey(surface) && !thread.mExited) {
                try {
                    thread.logInfo("[lifecycle] surfaceDestroyed, waiting, mSurfaceMap.keySet="
                            + GLThread.formatObjectSet(thread.mEglHelper.mSurfaceMap.keySet()));
                    thread.mThreadManager.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, logs it and goes back to the loop condition.
                    Thread.currentThread().interrupt();
                    thread.logInfo("[lifecycle] surfaceDestroyed, waiting exception=" + e.getMessage());
                }
            }
            // Logs the total time spent blocked, which is how long the caller's thread was held.
            thread.logInfo("[lifecycle] surfaceDestroyed finished, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
        }
    }

    /**
     * Updates the render size and requeues the surface so the render thread recreates it, then
     * syncs the engine's map size. Sizes that are zero or negative skip the thread update but
     * still reach updateMapSize.
     */
    public void onWindowResize(Object surface, int w, int h) {
        GLThread thread = this.glThread;
        thread.logInfo("[lifecycle] onWindowResize");
        synchronized (thread.mThreadManager) {
            if (w > 0 && h > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                thread.mWidth = w;
                thread.mHeight = h;
                boolean add = thread.mEglHelper.mNextSurfacesToCreate.add(surface);
                // These three flags tell the render thread that the size changed and that a frame
                // is owed. mRenderComplete is reset so the wait below has something to wait for.
                thread.mSizeChanged = true;
                thread.mRequestRender = true;
                thread.mRenderComplete = false;
                thread.logInfo("[lifecycle] onWindowResize, surface hashCode=" + GLThread.hashCodeHex(surface)
                        + ", width=" + w + ", height=" + h
                        + ", mNextSurfacesToCreate=" + GLThread.formatObjectSet(thread.mEglHelper.mNextSurfacesToCreate)
                        + ", isAdd=" + add);
                // The render thread must not wait for its own frame, so only other threads notify
                // and block here.
                if (Thread.currentThread() != thread) {
                    thread.mThreadManager.notifyAll();
                    thread.logInfo("[lifecycle] onWindowResize: notifyAll");
                    // Waits until a frame is finished, or stops waiting when the thread exits,
                    // pauses or cannot draw.
                    while (!thread.mExited && !thread.mPaused && !thread.mRenderComplete && thread.ableToDraw()) {
                        try {
                            thread.logInfo("[lifecycle] onWindowResize waiting");
                            thread.mThreadManager.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            thread.logInfo("[lifecycle] onWindowResize, waiting exception=" + e.getMessage());
                        }
                        thread.logInfo("[lifecycle] onWindowResize finished, timeCost="
                                + (System.currentTimeMillis() - currentTimeMillis));
                    }
                }
            }
        }

        // Runs after the lock is released, using the engine's size as it is at that moment.
        updateMapSize(w, h, nativeEngine.getMapWidth(), nativeEngine.getMapHeight());
    }

    /**
     * Resizes the engine only when a dimension changed. For example 1080×1920 against a 1080×1920
     * map does nothing, while 1080×1800 calls setMapSize.
     */
    public void updateMapSize(int w, int h, int mapWidth, int mapHeight) {
        if (w != mapWidth || h != mapHeight) {
            nativeEngine.setMapSize(w, h);
        }
    }

    @Override
    public void queryScreenPOIs(List<PointD> p) {
        if (p == null) {
            return;
        }
        nativeEngine.queryScreenPOIs(p);
    }

    @Override
    public void runOnDrawFrame() {

    }

    @Override
    public void stopAnimation() {
        nativeEngine.stopAnimation();
    }

    /**
     * Only Marker with a cached IMTMarker, or Polyline with a cached IMTPolyline, returns true.
     * Any other class, or a cached overlay of the other type, gives false.
     */
    @Override
    public boolean globalIdOverlayExisted(String globalId, Class<?> clazz) {
        IMapElement overlay = globalOverlayKeeper.getOverlay(globalId);
        if (clazz.equals(Marker.class) && overlay instanceof IMTMarker) {
            return true;
        }
        if (clazz.equals(Polyline.class) && overlay instanceof IMTPolyline) {
            return true;
        }

        return false;
    }

    @Override
    public void clear() {
        overlayKeeper.clearElements(true);

        globalOverlayKeeper.overlays.clear();

        nativeEngine.clearAllOverlay();
    }

    /**
     * Changes the given options in place before building the marker, so the caller's MarkerOptions
     * object is altered too.
     */
    public MTMarker createMTMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        // The default icon is used only when there is neither a bitmap icon nor rich-text content.
        if (options.getIcon() == null && TextUtils.isEmpty(options.getIconRichText())) {
            options.icon(defaultMarkerIcon);
        }
        // Can only turn the flag on: with multiple info windows enabled every new marker shows its
        // info window all the time, and an option that is already true stays true.
        if (multiInfoWindowEnabled || options.isInfoWindowAlwaysShow()) {
            //如果多InfoWindow开启，那么设置是否一直显示
            options.infoWindowAlwaysShow(true);
        }
        // A view info window is kept only when the view's render type is not 2; with type 2 it is
        // turned off whatever the options asked for.
        options.viewInfoWindow(mapView.getRenderType() != 2 && options.isViewInfoWindow());
        return new MTMarker(options);
    }

    /**
     * Wraps the marker in a proxy and gives the raw marker a listener that keeps the keepers in
     * sync and hands back the controller's adapter, click listener, view and proxy when asked. It
     * then binds the marker to the engine pointer. The proxy, not the raw marker, is what is
     * stored and returned everywhere.
     */
    public IMTMarker wrapMarker(@NonNull final MTMarker mBaseMarker) {
        final IMTMarker proxyMarker = (IMTMarker) UIThreadInsurer.createProxy(mBaseMarker, IMTMarker.class);
        mBaseMarker.setListener(new MTMarker.OnMarkerBehaviorListener() {
            @Override
            public void onAdd(String id) {
                addOverlayToKeeper(MTMapController.this, id, proxyMarker);
            }

            @Override
            public void onRemove() {
                // Besides leaving the overlay keeper, a removed marker also leaves the global-id
                // cache, so a later addMarker with the same global id builds a new marker.
                removeOverlayFromKeeper(MTMapController.this, proxyMarker);
                //发生移除，从全局缓存中也移除
                GlobalOverlayKeeper keeper = MTMapController.this.globalOverlayKeeper;
                String globalId = proxyMarker.getOptions(null).getGlobalId();
                if (!TextUtils.isEmpty(globalId)) {
                    keeper.overlays.remove(globalId);
                }
            }

            // Read at the moment it is asked for, so a later setInfoWindowAdapter call affects
            // markers that already exist.
            @Override
            public MTMap.InfoWindowAdapter onGetInfoWindowAdapter() {
                return MTMapController.this.getInfoWindowAdapter();
            }

            @Override
            public MTMap.OnInfoWindowClickListener onGetInfoWindowClickListener() {
                return mapObserver.getInfoWindowClickListener();
            }

            @Override
            public MTMapView onGetMapView() {
                return mapView;
            }

            @Override
            public IMTMarker onGetMarker() {
                return proxyMarker;
            }
        });
        // Bound last, after the listener is set, so keeper updates from the native side find the
        // listener in place.
        proxyMarker.initJNIInstance(nativeEngine.getNativePtr());
        return proxyMarker;
    }
}
