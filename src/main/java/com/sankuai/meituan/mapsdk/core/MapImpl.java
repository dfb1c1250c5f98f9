package com.sankuai.meituan.mapsdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.sankuai.meituan.mapsdk.core.annotations.AnnotationManager;
import com.sankuai.meituan.mapsdk.core.interfaces.InnerOnCameraChangeListener;
import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;
import com.sankuai.meituan.mapsdk.core.render.egl.GLThread;
import com.sankuai.meituan.mapsdk.core.widgets.ScreenUIManager;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.Projection;
import com.sankuai.meituan.mapsdk.maps.business.OverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.lang.ref.WeakReference;
import java.util.HashMap;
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
    public volatile boolean destroyed;

    public MTMap.OnMapScreenShotListener onMapScreenShotListener;
    public boolean screenShotComplete;
    public MTMap.OnMapPoiClickListener onMapPoiClickListener;
    public MTMap.OnMapAoiClickListener onMapAoiClickListener;
    public MTMap.OnCameraChangeListener onCameraChangeListener;
    public final List<MTMap.OnCameraChangeListener> onCameraChangeListeners = new CopyOnWriteArrayList<>();
    public MTMap.OnMapLoadedListener onMapLoadedListener;
    public final List<MTMap.OnMapLoadedListener> onMapLoadedListeners = new CopyOnWriteArrayList<>();
    public int gestureState;
    public int cameraChangeState;
    public CameraMapGestureType cameraMapGestureType = CameraMapGestureType.NONE;
    public boolean frameRateFixed;
    public int frameRate = 60;
    public boolean frameRatePending;
    public int lastMapViewHashCode = -1;
    public String firstFrameReportTag;
    public Map<String, Object> firstFrameReportExtra = new HashMap<>();
    public String reportScene;
    public String reportBusiness;
    public float minZoomLevel = 3.0f;
    public float maxZoomLevel = 22.0f;
    public final InnerOnCameraChangeListener innerCameraChangeListener = new MapImpl$3(this);
    public final MapStatusListener mapStatusListener = new MapStatusListener();

    public MapImpl(MapViewImpl mapView, IRenderEngine renderEngine, String mapKey) {
        this.mapView = mapView;
        this.mapContainer = mapView;
        this.renderEngine = renderEngine;
        this.mapKey = mapKey;
        this.mainHandler = new MapImpl$2(this, Looper.getMainLooper());
        this.projection = new ProjectionImpl(this);
        this.screenUIManager = new ScreenUIManager(this);
    }

    /** Engine notifications handed to the main thread. */
    public class MapStatusListener {
        public final MapImpl this$0 = MapImpl.this;

        public void onMapLoaded() {
            MapImpl.this.mainHandler.post(new MapImpl$MapStatusListener$1(this));
        }
    }

    /** Runs the callback held by the weak reference, when it is still there, with the event. */
    public static void notifyWeakCallback(MapImpl mapImpl, WeakReference reference, int what) {
        Object callback = reference == null ? null : reference.get();
        if (callback instanceof Runnable) {
            ((Runnable) callback).run();
        }
    }

    @Override
    public boolean isDestroyed(String logTag) {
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
        return projection == null ? null : new Projection(projection);
    }

    public CameraPosition getCameraPosition() {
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
        return firstFrameReportExtra;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public boolean isWifi() {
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
        this.frameRate = 60;
    }

    public void onFrameSwapped() {
    }

    public void destroy() {
        destroyed = true;
    }
}
