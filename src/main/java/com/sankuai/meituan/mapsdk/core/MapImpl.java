/*
 * Holds one map's view, render engine, render thread, key and the listeners that engine events
 * reach. Events reach the listeners by two paths: MapStatusListener and CameraChangeDispatcher
 * (kept as innerCameraChangeListener) are called directly, while screenshots, clicks and
 * first-frame timing arrive as messages to MapEventHandler on the main looper. Either way, the
 * single listener field is served first and then each entry of the matching listener list. The
 * dispatcher reads shared gesture, camera and frame-rate state, and changes some of it when a
 * camera move ends. The constructor must create mainHandler before any engine notification is
 * posted, and destroy() does nothing but set the volatile flag.
 */
package com.sankuai.meituan.mapsdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.sankuai.meituan.mapsdk.core.annotations.AnnotationManager;
import com.sankuai.meituan.mapsdk.core.interfaces.InnerOnCameraChangeListener;
import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;
import com.sankuai.meituan.mapsdk.core.render.egl.FirstFrameTimeRecord;
import com.sankuai.meituan.mapsdk.core.render.egl.GLThread;
import com.sankuai.meituan.mapsdk.core.widgets.ScreenUIManager;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener3;
import com.sankuai.meituan.mapsdk.maps.Projection;
import com.sankuai.meituan.mapsdk.maps.business.OverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapAoi;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine-backed map: holds the view, render engine and render thread, the listeners the
 * engine events go to, and the managers of annotations, indoor buildings and screen overlays.
 */
public class MapImpl extends BaseMapImpl {
    public MapViewImpl mapView;
    /** The view that map-anchored windows are added to. */
    public ViewGroup mapContainer;
    public IRenderEngine renderEngine;
    public GLThread glThread;
    public String mapKey;
    public Object sourceHost;
    public boolean renderNotificationEnabled;
    public ProjectionImpl projection;
    public ScreenUIManager screenUIManager;
    public ZoomMode zoomMode = ZoomMode.MEITUAN;
    public OverlayKeeper overlayKeeper;
    public LayerManager layerManager;
    public final MapElementManager elementManager = new MapElementManager();
    public AnnotationManager annotationManager;
    public IndoorBuildingManager indoorBuildingManager;
    public Handler mainHandler;
    /**
     * Volatile so that a destroy() on one thread is seen by isDestroyed() on another without
     * locking.
     */
    public volatile boolean destroyed;

    public MTMap.OnMapScreenShotListener onMapScreenShotListener;
    /**
     * Decides the flag sent with a screenshot (1 when set, 0 when not) and whether the
     * one-argument screenshot callback also runs.
     */
    public boolean screenShotComplete;
    public MTMap.OnMapPoiClickListener onMapPoiClickListener;
    public MTMap.OnMapAoiClickListener onMapAoiClickListener;
    public MTMap.OnCameraChangeListener onCameraChangeListener;
    /**
     * Copy-on-write, so dispatch walks a snapshot: a listener may add or remove listeners during
     * its own callback without a ConcurrentModificationException, and the change takes effect from
     * the next event.
     */
    public final List<MTMap.OnCameraChangeListener> onCameraChangeListeners = new CopyOnWriteArrayList<>();
    public MTMap.OnMapLoadedListener onMapLoadedListener;
    public final List<MTMap.OnMapLoadedListener> onMapLoadedListeners = new CopyOnWriteArrayList<>();
    /**
     * The value 1 is read as "a gesture is in progress": it becomes the boolean passed to the
     * extended camera listeners, and it keeps cameraMapGestureType from being reset when a move
     * finishes.
     */
    public int gestureState;
    public int cameraChangeState;
    public CameraMapGestureType cameraMapGestureType = CameraMapGestureType.NONE;
    /**
     * Together with frameRate and frameRatePending, decides whether onCameraChangeFinish puts the
     * rate back to 60; a fixed rate is never restored there.
     */
    public boolean frameRateFixed;
    public int frameRate = 60;
    public boolean frameRatePending;
    /**
     * -1 means no earlier view has been recorded; otherwise a first frame on a view with a
     * different hash code is reported as a restore.
     */
    public int lastMapViewHashCode = -1;
    public String firstFrameReportTag;
    public Map<String, Object> firstFrameReportExtra = new HashMap<>();
    public String reportScene;
    public String reportBusiness;
    /**
     * The zoom range, 3 to 22 unless changed, is exposed only through getMinZoomLevel and
     * getMaxZoomLevel.
     */
    public float minZoomLevel = 3.0f;
    public float maxZoomLevel = 22.0f;
    /**
     * Bound to this instance when it is constructed; it is the path by which camera events reach
     * every camera listener and the indoor building manager.
     */
    public final InnerOnCameraChangeListener innerCameraChangeListener = new CameraChangeDispatcher(this);
    public final MapStatusListener mapStatusListener = new MapStatusListener();

    public MapImpl(MapViewImpl mapView, IRenderEngine renderEngine, String mapKey) {
        this.mapView = mapView;
        // The map view itself is the container for map-anchored windows until the field is set to
        // another view.
        this.mapContainer = mapView;
        this.renderEngine = renderEngine;
        this.mapKey = mapKey;
        // Bound to the main looper, so work posted or sent from the render thread reaches the
        // listeners on the UI thread.
        this.mainHandler = new MapEventHandler(this, Looper.getMainLooper());
        this.projection = new ProjectionImpl(this);
        this.screenUIManager = new ScreenUIManager(this);
    }

    /** Engine notifications handed to the main thread. */
    public class MapStatusListener {
        /**
         * MapLoadedNotifier uses this field to get from the status listener back to the map and
         * its load listeners.
         */
        public final MapImpl this$0 = MapImpl.this;

        /**
         * Posting rather than calling means load listeners always run on the main thread, after
         * any main-thread work already queued, whatever thread the engine reports from.
         */
        public void onMapLoaded() {
            MapImpl.this.mainHandler.post(new MapLoadedNotifier(this));
        }

        public static class MapLoadedNotifier implements Runnable {
            public final MapImpl.MapStatusListener statusListener;

            public MapLoadedNotifier(MapImpl.MapStatusListener statusListener) {
                this.statusListener = statusListener;
            }

            @Override
            public final void run() {
                // The single listener runs before the list; null entries in either place are
                // skipped, and an empty list gives no extra calls.
                MTMap.OnMapLoadedListener mainListener = this.statusListener.this$0.onMapLoadedListener;
                if (mainListener != null) {
                    mainListener.onMapLoaded();
                }
                Iterator onMapLoadedListener$iterator = this.statusListener.this$0.onMapLoadedListeners.iterator();
                while (onMapLoadedListener$iterator.hasNext()) {
                    MTMap.OnMapLoadedListener onMapLoadedListener = (MTMap.OnMapLoadedListener) onMapLoadedListener$iterator.next();
                    if (onMapLoadedListener != null) {
                        onMapLoadedListener.onMapLoaded();
                    }
                }
            }
        }
    }

    /** Runs the callback held by the weak reference, when it is still there, with the event. */
    public static void notifyWeakCallback(MapImpl mapImpl, WeakReference reference, int what) {
        // Nothing runs if the reference is null, if its target has been collected, or if the
        // target is not a Runnable.
        Object callback = reference == null ? null : reference.get();
        if (callback instanceof Runnable) {
            ((Runnable) callback).run();
        }
    }

    @Override
    public boolean isDestroyed(String logTag) {
        // Reports only the flag that destroy() sets.
        return destroyed;
    }

    @Override
    public AnnotationManager getAnnotationManager() {
        return annotationManager;
    }

    public MapViewImpl getMapViewImpl() {
        return mapView;
    }

    public Projection getProjection() {
        // Each call wraps the same ProjectionImpl in a new Projection, so callers get distinct
        // wrapper objects over one shared state.
        return projection == null ? null : new Projection(projection);
    }

    public CameraPosition getCameraPosition() {
        // The position comes from the render engine; with no engine there is no position and null
        // is returned.
        return renderEngine != null ? renderEngine.getCameraPosition() : null;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public String getMapKey() {
        return mapKey;
    }

    public Platform getPlatform() {
        return mapView != null ? mapView.getPlatform() : null;
    }

    public String getReportScene() {
        return reportScene;
    }

    public String getReportBusiness() {
        return reportBusiness;
    }

    public Map<String, Object> getReportExtra() {
        // Hands out the live map rather than a copy, so entries a caller puts in appear in the
        // next first-frame report.
        return firstFrameReportExtra;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public boolean isWifi() {
        // Gives false at the first missing link: no view, no connectivity service, no active
        // network, a network that is not connected, or a type other than Wi-Fi.
        Context context = mapView != null ? mapView.getContext() : null;
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void setCameraChangeState(int state) {
        this.cameraChangeState = state;
    }

    /** Puts the render thread back to the default frame rate once the camera rests. */
    public void restoreFrameRate() {
        // Only resets the stored value to the default of 60.
        this.frameRate = 60;
    }

    public void onFrameSwapped() {
    }

    public void destroy() {
        // Marks the map as destroyed and nothing more; fields and listeners stay in place.
        destroyed = true;
    }

    public static class MapEventHandler extends Handler {
        public final MapImpl mapImpl;

        public MapEventHandler(MapImpl mapImpl, Looper mainLooper) {
            super(mainLooper);
            this.mapImpl = mapImpl;
        }

        @Override
        public final void handleMessage(Message msg) {
            // Message codes: 1 screenshot, 3 POI click, 4 AOI click, 10 first frame drawn, 11 weak
            // callback; any other code is ignored.
            switch (msg.what) {
                case 1:
                    Bitmap bitmap = (Bitmap) msg.getData().getParcelable("map_bitmap");
                    MTMap.OnMapScreenShotListener screenShotListener = this.mapImpl.onMapScreenShotListener;
                    if (screenShotListener != null) {
                        // The two-argument call carries 1 when screenShotComplete is set and 0
                        // otherwise. Only when it is set does the one-argument callback also run;
                        // the field is read again first, so a listener cleared by the first call
                        // is not called.
                        screenShotListener.onMapScreenShot(bitmap, this.mapImpl.screenShotComplete ? 1 : 0);
                        if (this.mapImpl.screenShotComplete) {
                            MTMap.OnMapScreenShotListener currentListener = this.mapImpl.onMapScreenShotListener;
                            if (currentListener != null) {
                                currentListener.onMapScreenShot(bitmap);
                            }
                        }
                    }
                    return;
                case 3:
                    if (this.mapImpl.onMapPoiClickListener != null) {
                        // The POI is read only when a listener is set; a message without a POI
                        // drops the click.
                        MapPoi mapPoi = (MapPoi)msg.getData().getParcelable("map_poi");
                        if (mapPoi != null) {
                            this.mapImpl.onMapPoiClickListener.onMapPoiClick(mapPoi);
                            return;
                        }
                    }
                    return;
                case 4:
                    if (this.mapImpl.onMapAoiClickListener != null) {
                        MapAoi mapAoi = (MapAoi)msg.getData().getParcelable("map_aoi");
                        // The click position may be missing and is passed on as null; only the AOI
                        // itself is required.
                        LatLng latLng = (LatLng)msg.getData().getParcelable("map_aoi_click_lat_lng");
                        if (mapAoi != null) {
                            this.mapImpl.onMapAoiClickListener.onMapAoiClick(mapAoi, latLng);
                            return;
                        }
                    }
                    return;
                case 10:
                    // Stamped before the callback runs, so the thread-switch cost counts only the
                    // time until the message arrived. For example, a start of 1000 and an end of
                    // 1035 give 35 ms.
                    long endTime = System.currentTimeMillis();
                    MapImpl.notifyWeakCallback(this.mapImpl, (WeakReference)msg.obj, 10);
                    MapImpl mapImpl = this.mapImpl;
                    if (msg.getData() != null && mapImpl.mapView != null) {
                        Bundle mapFirstFrameTimeRecordBundle = msg.getData();
                        Parcelable firstFrameRecord = mapFirstFrameTimeRecordBundle.getParcelable("record_first_frame_time_tag");
                        if (firstFrameRecord instanceof FirstFrameTimeRecord) {
                            FirstFrameTimeRecord record = (FirstFrameTimeRecord) firstFrameRecord;
                            long switchThreadsStartTime = mapFirstFrameTimeRecordBundle.getLong("switch_threads_start_time_tag", 0);
                            // A missing start key reads as 0, which leaves the record's
                            // thread-switch cost as it was.
                            if (switchThreadsStartTime > 0 && endTime > 0) {
                                record.switchThreadsCostTime = (int) (endTime - switchThreadsStartTime);
                            }
                            // A positive resume time from the view replaces the record's own. The
                            // resume cost then runs up to now: a resume at 5000 with the clock at
                            // 5400 gives 400 ms.
                            long startOnResumeTime = mapImpl.mapView.getOnResumeStartTime();
                            if (startOnResumeTime > 0) {
                                record.onResumeStartTime = startOnResumeTime;
                            }
                            if (record.onResumeStartTime > 0) {
                                record.onResumeCostTime = (int) (System.currentTimeMillis() - record.onResumeStartTime);
                            }
                            MapViewImpl mapViewImpl = mapImpl.mapView;
                            boolean isWifi = mapImpl.isWifi();
                            boolean isRestore = false;
                            // A restore is a first frame on a different view than the one last
                            // recorded; with no earlier view recorded (-1) it is never a restore.
                            if (mapImpl.mapView != null && mapImpl.lastMapViewHashCode != -1 && mapImpl.lastMapViewHashCode != mapImpl.mapView.hashCode()) {
                                isRestore = true;
                            }
                            record.report(mapViewImpl, isWifi, isRestore, mapImpl.getPlatform(), mapImpl.firstFrameReportTag, mapImpl.firstFrameReportExtra);
                        }
                    }
                    return;
                case 11:
                    // Code 11 only runs the weak-referenced callback and records no timing.
                    MapImpl.notifyWeakCallback(this.mapImpl, (WeakReference)msg.obj, 11);
                    return;
            }
        }
    }

    /**
     * Chooses each listener's callback by its type: OnCameraChangeExtraListener gets the
     * position-free move calls, OnCameraChangeExtraListener2 gets the position with the gesture
     * flag and gesture type, and any other listener gets the plain position callbacks.
     */
    public static class CameraChangeDispatcher implements InnerOnCameraChangeListener {
        public final MapImpl mapImpl;

        public CameraChangeDispatcher(MapImpl mapImpl) {
            this.mapImpl = mapImpl;
        }

        @Override
        public final void onCameraChange(CameraPosition cameraPosition) {
            MapImpl mapImpl = this.mapImpl;
            if (mapImpl.onCameraChangeListener != null) {
                // The order of the instanceof checks matters: a listener that implements both
                // extra interfaces gets only onCameraMove.
                if (mapImpl.onCameraChangeListener instanceof OnCameraChangeExtraListener) {
                    ((OnCameraChangeExtraListener) mapImpl.onCameraChangeListener).onCameraMove();
                } else if (mapImpl.onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
                    ((OnCameraChangeExtraListener2) mapImpl.onCameraChangeListener).onCameraChange(cameraPosition, mapImpl.gestureState == 1, mapImpl.cameraMapGestureType);
                } else {
                    mapImpl.onCameraChangeListener.onCameraChange(cameraPosition);
                }
            }
            if (mapImpl.onCameraChangeListeners != null && !mapImpl.onCameraChangeListeners.isEmpty()) {
                Iterator onCameraChangeListener$iterator = mapImpl.onCameraChangeListeners.iterator();
                while (onCameraChangeListener$iterator.hasNext()) {
                    MTMap.OnCameraChangeListener onCameraChangeListener = (MTMap.OnCameraChangeListener) onCameraChangeListener$iterator.next();
                    if (onCameraChangeListener != null) {
                        if (onCameraChangeListener instanceof OnCameraChangeExtraListener) {
                            ((OnCameraChangeExtraListener) onCameraChangeListener).onCameraMove();
                        } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
                            ((OnCameraChangeExtraListener2) onCameraChangeListener).onCameraChange(cameraPosition, mapImpl.gestureState == 1, mapImpl.cameraMapGestureType);
                        } else {
                            onCameraChangeListener.onCameraChange(cameraPosition);
                        }
                    }
                }
            }
            // The indoor building manager sees each change after every listener has.
            if (mapImpl.indoorBuildingManager != null) {
                mapImpl.indoorBuildingManager.onCameraChange(cameraPosition);
            }
        }

        @Override
        public final void onCameraChangeBegin(CameraPosition cameraPosition) {
            MapImpl mapImpl = this.mapImpl;
            // Only OnCameraChangeExtraListener3 listeners hear when a move begins; the others get
            // no begin event at all.
            if (mapImpl.onCameraChangeListener instanceof OnCameraChangeExtraListener3) {
                ((OnCameraChangeExtraListener3) mapImpl.onCameraChangeListener).onCameraChangeBegin(cameraPosition, mapImpl.gestureState == 1, mapImpl.cameraMapGestureType);
            }
            if (mapImpl.onCameraChangeListeners != null && !mapImpl.onCameraChangeListeners.isEmpty()) {
                Iterator onCameraChangeListener$iterator = mapImpl.onCameraChangeListeners.iterator();
                while (onCameraChangeListener$iterator.hasNext()) {
                    MTMap.OnCameraChangeListener onCameraChangeListener = (MTMap.OnCameraChangeListener) onCameraChangeListener$iterator.next();
                    if (onCameraChangeListener instanceof OnCameraChangeExtraListener3) {
                        ((OnCameraChangeExtraListener3) onCameraChangeListener).onCameraChangeBegin(cameraPosition, mapImpl.gestureState == 1, mapImpl.cameraMapGestureType);
                    }
                }
            }
        }

        @Override
        public final void onCameraChangeFinish(CameraPosition cameraPosition) {
            MapImpl mapImpl = this.mapImpl;
            if (mapImpl.onCameraChangeListener != null) {
                if (mapImpl.onCameraChangeListener instanceof OnCameraChangeExtraListener) {
                    ((OnCameraChangeExtraListener) mapImpl.onCameraChangeListener).onCameraMoveFinish();
                } else if (mapImpl.onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
                    ((OnCameraChangeExtraListener2) mapImpl.onCameraChangeListener).onCameraChangeFinish(cameraPosition, mapImpl.gestureState == 1, mapImpl.cameraMapGestureType);
                } else {
                    mapImpl.onCameraChangeListener.onCameraChangeFinish(cameraPosition);
                }
            }
            if (mapImpl.onCameraChangeListeners != null && !mapImpl.onCameraChangeListeners.isEmpty()) {
                Iterator onCameraChangeListener$iterator = mapImpl.onCameraChangeListeners.iterator();
                while (onCameraChangeListener$iterator.hasNext()) {
                    MTMap.OnCameraChangeListener onCameraChangeListener = (MTMap.OnCameraChangeListener) onCameraChangeListener$iterator.next();
                    if (onCameraChangeListener != null) {
                        if (onCameraChangeListener instanceof OnCameraChangeExtraListener) {
                            ((OnCameraChangeExtraListener) onCameraChangeListener).onCameraMoveFinish();
                        } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
                            ((OnCameraChangeExtraListener2) onCameraChangeListener).onCameraChangeFinish(cameraPosition, mapImpl.gestureState == 1, mapImpl.cameraMapGestureType);
                        } else {
                            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
                        }
                    }
                }
            }
            // Restores only when the rate is not fixed, is below 60 and a restore is pending. For
            // example, a rate of 30 with the pending flag set clears the flag and sets the rate to
            // 60, while a rate of 60 changes nothing.
            if (!(mapImpl.frameRateFixed || mapImpl.frameRate >= 60 || !mapImpl.frameRatePending)) {
                mapImpl.frameRatePending = false;
                mapImpl.restoreFrameRate();
            }
            // Each finished move resets the camera change state to 0, whatever the listeners did.
            mapImpl.setCameraChangeState(0);
            mapImpl = this.mapImpl;
            // While gestureState is still 1 the gesture type is kept for the next move; otherwise
            // it goes back to NONE.
            if (mapImpl.gestureState != 1) {
                mapImpl.cameraMapGestureType = CameraMapGestureType.NONE;
            }
        }
    }

    /**
     * Lookup tables from enum positions to small case numbers starting at 1; a slot left at 0
     * matches no case.
     */
    public static class EnumSwitchMaps {
        public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode = new int[ZoomMode.values().length];
        public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType;

        static {
            try {
                // TENCENT maps to 1, AMAP to 2 and MEITUAN to 3. A constant that is absent at run
                // time throws NoSuchFieldError, which is caught, so its slot stays 0.
                $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode[ZoomMode.TENCENT.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode[ZoomMode.AMAP.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode[ZoomMode.MEITUAN.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            // The move-cache table is filled by fixed index: positions 0 to 4 get 1 to 5.
            $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType = new int[TransformMoveCache.TransformMoveCacheType.values().length];
            try {
                $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[0] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[1] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[2] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[3] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[4] = 5;
            } catch (NoSuchFieldError e) {
            }
        }
    }
}
