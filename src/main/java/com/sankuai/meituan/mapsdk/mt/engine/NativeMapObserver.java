/*
 * Holds every listener and callback that a map view exposes, and turns map events into calls on
 * those listeners, mostly by queuing each call through ThreadUtil.runOnMainThread. Setters and
 * add/remove methods only store references. The private emit methods read those references later
 * and skip work once isUnavailable reports that nativePtr is no longer valid. Load state is kept
 * in the volatile mapLoaded flag, so a load listener registered after loading is fired at once
 * instead of being missed. destroy() zeroes nativePtr first and then clears every stored listener,
 * which ends delivery for anything still queued.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener3;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapAoi;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.mt.UIThreadInsurer;
import com.sankuai.meituan.mapsdk.mt.model.MTIndoorBuilding;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTMarker;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTPolygon;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTPolyline;
import com.sankuai.meituan.mapsdk.mt.overlay.MTMarker;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolygon;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolyline;
import com.sankuai.meituan.mapsdk.mt.util.NativeUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A single instance is shared by callers that register listeners and by the emit methods that
 * deliver events. Fields are public and read across threads, so each emitting runnable reads the
 * field when it runs rather than when it is queued.
 */
public class NativeMapObserver {

    public MapEventListener mapEventListener;
    /**
     * Callback for the camera animation currently in flight. Only one is kept at a time: a newer
     * one, or a finished camera change, cancels it.
     */
    public MTMap.CancelableCallback cancelableCallback;
    public LocationSource locationSource;
    /**
     * Remembers the location source that was replaced by null, so that deactivateLocationSource
     * can still deactivate it after the current source is gone.
     */
    public LocationSource prevLocationSource;
    public LocationSource.OnUserLocationChangedListener onUserLocationChangedListener;

    /**
     * Volatile because emitMapLoaded may set it on one thread while the registration methods read
     * it on another. It is never set back to false here, including in destroy.
     */
    public volatile boolean mapLoaded = false;
    /**
     * Load listener that emitMapLoaded calls directly on its own thread, before the queued
     * listeners and without the isUnavailable check.
     */
    public MTMap.OnMapLoadedListener onMapLoadedListenerSync;

    /**
     * Copy-on-write lists allow emitMapLoaded and emitCameraChange to iterate while other threads
     * add or remove entries, without a ConcurrentModificationException.
     */
    public final List<MTMap.OnMapLoadedListener> onMapLoadedListeners = new CopyOnWriteArrayList<>();
    public final Set<MTMap.OnCameraChangeListener> onCameraChangeListeners = new CopyOnWriteArraySet<>();

    /**
     * Single camera listener, served before the members of onCameraChangeListeners. It is replaced
     * by the setter, whereas the set accumulates entries.
     */
    public MTMap.OnCameraChangeListener onCameraChangeListener;
    public MTMap.OnMapLoadedListener onMapLoadedListener;

    public MTMap.OnMapClickListener onMapClickListener;
    public MTMap.OnMapLongClickListener onMapLongClickListener;
    public MTMap.OnMapPoiClickListener onMapPoiClickListener;
    public MTMap.OnMapAoiClickListener onMapAoiClickListener;
    public MTMap.OnMarkerClickListener onMarkerClickListener;
    public MTMap.OnMarkerDragListener onMarkerDragListener;
    public MTMap.OnMarkerSelectChangeListener onMarkerSelectChangeListener;
    public MTMap.OnInfoWindowClickListener onInfoWindowClickListener;
    public MTMap.OnPolylineClickListener onPolylineClickListener;
    public MTMap.OnPolygonClickListener onPolygonClickListener;
    public MTMap.OnIndoorChangeListener onIndoorChangeListener;
    public MTMap.OnPOIsStableListener onPOIsStableListener;
    public OnPreloadListener onPreloadListener;

    public MTMap.OnLocationIconClickListener onLocationIconClickListener;

    public MTMap.OnModalLayerClickListener onModalLayerClickListener;

    /**
     * Pointer checked by isUnavailable before almost every delivery. destroy sets it to 0.
     */
    public long nativePtr;

    /**
     * When the pointer fails NativeUtils.isPointerValid, native initialization is skipped and the
     * object is left holding only Java-side state.
     */
    public NativeMapObserver(long nativePtr) {
        if (!NativeUtils.isPointerValid(nativePtr)) {
            return;
        }
        nativeInitialize(this, nativePtr);
    }

    /**
     * Zeroing nativePtr comes first so that runnables already queued see the zeroed pointer
     * through isUnavailable before they touch listeners that are being cleared. The pending
     * cancelableCallback is dropped without onCancel being called.
     */
    public void destroy() {
        nativePtr = 0;

        onMapLoadedListeners.clear();
        onCameraChangeListeners.clear();
        this.cancelableCallback = null;

        this.setOnCameraChangeListener(null);
        this.setMapEventListener(null);
        this.setOnMapLoadedListener(null);
        this.setOnMapLoadedListenerSync(null);

        this.setOnMapClickListener(null);
        this.setOnMapLongClickListener(null);
        this.setOnMapPoiClickListener(null);
        this.setOnMapAoiClickListener(null);

        this.setOnMarkerClickListener(null);
        this.setOnMarkerDragListener(null);
        this.setOnMarkerSelectChangeListener(null);
        this.setOnInfoWindowClickListener(null);

        this.setOnPolylineClickListener(null);
        this.setOnPolygonClickListener(null);

        this.setOnIndoorStateChangeListener(null);
        this.setOnPOIsStableListener(null);

        this.locationSource = null;
        this.prevLocationSource = null;
        this.setOnUserLocationChangedListener(null);
        this.setOnLocationIconClickListener(null);

        this.setOnModalLayerClickListener(null);
    }

    //can call this method whether mapLoaded loaded or not
    public void addOnCameraChangeListener(MTMap.OnCameraChangeListener onCameraChangeListener) {
        // Null and an already-registered listener are both ignored, so adding the same listener
        // twice still yields a single delivery per event.
        if (onCameraChangeListener == null) {
            return;
        }
        if (onCameraChangeListeners.contains(onCameraChangeListener)) {
            return;
        }
        onCameraChangeListeners.add(onCameraChangeListener);
    }

    //can call this method whether mapLoaded loaded or not
    public void addOnMapLoadedListener(MTMap.OnMapLoadedListener onMapLoadedListener) {
        // A null or duplicate listener is ignored. A duplicate is not fired again, even if the map
        // is already loaded.
        if (onMapLoadedListener == null) {
            return;
        }
        if (onMapLoadedListeners.contains(onMapLoadedListener)) {
            return;
        }

        onMapLoadedListeners.add(onMapLoadedListener);

        // If the map has already loaded, the new listener is fired through a queued runnable,
        // because emitMapLoaded has already iterated the list. The loaded state is checked when
        // the runnable runs, not when it is queued.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (NativeMapObserver.this.isMapLoaded() && onMapLoadedListener != null) {
                    onMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    //can call this method whether mapLoaded loaded or not
    public void removeOnCameraChangeListener(MTMap.OnCameraChangeListener onCameraChangeListener) {
        // Unknown or null listeners are ignored, so removing a listener twice is harmless.
        if (onCameraChangeListener == null) {
            return;
        }

        if (!onCameraChangeListeners.contains(onCameraChangeListener)) {
            return;
        }
        onCameraChangeListeners.remove(onCameraChangeListener);
    }

    public void setOnCameraChangeListener(MTMap.OnCameraChangeListener onCameraChangeListener) {
        this.onCameraChangeListener = onCameraChangeListener;
    }

    /**
     * A null argument leaves the current callback untouched rather than clearing it. Otherwise the
     * previous callback is told onCancel synchronously on the caller's thread before being
     * replaced. For example, setting A and then B gives A.onCancel and leaves B pending.
     */
    public void setCameraCancelCallback(MTMap.CancelableCallback cancelableCallback) {
        if (cancelableCallback == null) {
            return;
        }

        if (this.cancelableCallback != null) {
            this.cancelableCallback.onCancel();
        }

        this.cancelableCallback = cancelableCallback;
    }

    public void setMapEventListener(MapEventListener listener) {
        this.mapEventListener = listener;
    }

    /**
     * Setting null records the outgoing source in prevLocationSource, while setting a non-null
     * source forgets any remembered one. For example, set A, then null: locationSource is null and
     * prevLocationSource is A, so a later deactivateLocationSource still deactivates A. The
     * user-location listener is replaced in either case.
     */
    public void setLocationSource(
            LocationSource locationSource,
            LocationSource.OnUserLocationChangedListener onUserLocationChangedListener
    ) {
        if (locationSource == null) {
            prevLocationSource = this.locationSource;
        } else {
            prevLocationSource = null;
        }
        this.locationSource = locationSource;
        this.onUserLocationChangedListener = onUserLocationChangedListener;
        // Tells the map event listener whether the source was removed (true when null was passed).
        if (mapEventListener != null) {
            mapEventListener.onLocationSourceChange(locationSource == null);
        }
    }

    /**
     * Assignment happens inside the queued runnable, so the field changes only when the runnable
     * runs. A listener set after loading is invoked immediately in that same runnable. Passing
     * null clears the field.
     */
    public void setOnMapLoadedListener(final MTMap.OnMapLoadedListener listener) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    onMapLoadedListener = null;
                    return;
                }

                onMapLoadedListener = listener;
                if (mapLoaded) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    /**
     * Synchronous counterpart of setOnMapLoadedListener: the field is assigned and, if the map is
     * already loaded, the listener is fired on the calling thread before returning.
     */
    public void setOnMapLoadedListenerSync(MTMap.OnMapLoadedListener listener) {
        if (listener == null) {
            onMapLoadedListenerSync = null;
            return;
        }

        onMapLoadedListenerSync = listener;
        if (mapLoaded) {
            listener.onMapLoaded();
        }
    }

    public void setOnMapClickListener(MTMap.OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(MTMap.OnMapLongClickListener listener) {
        this.onMapLongClickListener = listener;
    }

    public void setOnMapPoiClickListener(MTMap.OnMapPoiClickListener listener) {
        this.onMapPoiClickListener = listener;
    }

    public void setOnMapAoiClickListener(MTMap.OnMapAoiClickListener listener) {
        this.onMapAoiClickListener = listener;
    }

    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(MTMap.OnMarkerDragListener listener) {
        this.onMarkerDragListener = listener;
    }

    public void setOnMarkerSelectChangeListener(MTMap.OnMarkerSelectChangeListener listener) {
        this.onMarkerSelectChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(MTMap.OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public void setOnPolylineClickListener(MTMap.OnPolylineClickListener listener) {
        this.onPolylineClickListener = listener;
    }

    public void setOnPolygonClickListener(MTMap.OnPolygonClickListener listener) {
        this.onPolygonClickListener = listener;
    }

    public void setOnIndoorStateChangeListener(MTMap.OnIndoorChangeListener listener) {
        this.onIndoorChangeListener = listener;
    }

    public void setOnPOIsStableListener(MTMap.OnPOIsStableListener listener) {
        this.onPOIsStableListener = listener;
    }

    public void setOnUserLocationChangedListener(LocationSource.OnUserLocationChangedListener listener) {
        this.onUserLocationChangedListener = listener;
    }

    public void setOnLocationIconClickListener(MTMap.OnLocationIconClickListener listener) {
        this.onLocationIconClickListener = listener;
    }

    public void setOnPreloadListener(OnPreloadListener listener) {
        this.onPreloadListener = listener;
    }

    public void setOnModalLayerClickListener(MTMap.OnModalLayerClickListener listener) {
        this.onModalLayerClickListener = listener;
    }

    /**
     * Activation needs both a user-location listener and a current source. The source field is
     * copied to a local once, so the null check and the activate call see the same object.
     */
    public void activateLocationSource() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onUserLocationChangedListener == null || isUnavailable()) {
                    return;
                }

                LocationSource locationSource = NativeMapObserver.this.locationSource;
                if (locationSource == null) {
                    return;
                }

                locationSource.activate(onUserLocationChangedListener);
            }
        });
    }

    /**
     * Deactivates the current source if there is one. Otherwise it deactivates the source
     * remembered from a removal and forgets it, so that remembered source is deactivated at most
     * once.
     */
    public void deactivateLocationSource() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isUnavailable()) {
                    return;
                }

                // Both fields are snapshotted so the branch decision and the deactivate call use
                // consistent values, even if setLocationSource runs concurrently.
                LocationSource lastLocationSource = prevLocationSource;
                LocationSource curLocationSource = locationSource;
                if (curLocationSource != null) {
                    curLocationSource.deactivate();
                } else if (lastLocationSource != null) {
                    lastLocationSource.deactivate();
                    prevLocationSource = null;
                }
            }
        });
    }

    /**
     * Redraw requests go through the map event listener and are dropped when none is set or the
     * pointer is no longer valid.
     */
    public void emitInvalidate() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mapEventListener != null && !isUnavailable()) {
                    mapEventListener.invalidate();
                }
            }
        });
    }

    /**
     * Reads the volatile flag, so callers on any thread see the value once emitMapLoaded has set
     * it.
     */
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    /**
     * The field is read into a local and cleared before the post. The queued runnable therefore
     * notifies the callback that was pending at this moment, and a callback set afterwards is not
     * consumed by it. Nothing happens when no callback is pending.
     */
    private void emitCameraCallbackEnd(boolean isCancel) {
        if (cancelableCallback == null) {
            return;
        }

        final MTMap.CancelableCallback cancelableCallback = this.cancelableCallback;
        this.cancelableCallback = null;

        // The flag selects the terminal notification: true queues onCancel and false queues
        // onFinish. Exactly one of the two is sent per pending callback.
        if (isCancel) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    cancelableCallback.onCancel();
                }
            });
        } else {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    cancelableCallback.onFinish();
                }
            });
        }
    }

    public MTMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    /**
     * Click delivery is queued, and the listener field is read when the runnable runs, so the
     * listener current at that point receives the event.
     */
    private void emitMapClick(final LatLng latLng) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onMapClickListener == null || isUnavailable()) {
                    return;
                }
                onMapClickListener.onMapClick(latLng);
            }
        });
    }

    private void emitMapLongClick(final LatLng latLng) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onMapLongClickListener == null || isUnavailable()) {
                    return;
                }
                onMapLongClickListener.onMapLongClick(latLng);
            }
        });
    }

    private void emitMapPoiClick(final MapPoi poi) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onMapPoiClickListener == null || isUnavailable()) {
                    return;
                }
                onMapPoiClickListener.onMapPoiClick(poi);
            }
        });
    }

    private void emitMapAoiClick(final MapAoi mapAoi, final LatLng latLng) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onMapAoiClickListener == null || isUnavailable()) {
                    return;
                }
                onMapAoiClickListener.onMapAoiClick(mapAoi, latLng);
            }
        });
    }

    /**
     * Runs synchronously because the listener's boolean answer is returned to the caller. The
     * marker is wrapped in a UIThreadInsurer proxy of IMTMarker before being handed out in a
     * Marker. Without a listener, or once the pointer is invalid, the result is false.
     */
    private boolean emitMarkerClick(MTMarker marker) {
        if (onMarkerClickListener == null || isUnavailable()) {
            return false;
        }

        IMTMarker iMarker = (IMTMarker) UIThreadInsurer.createProxy(marker, IMTMarker.class);
        return onMarkerClickListener.onMarkerClick(new Marker(iMarker));
    }

    /**
     * Drag start, drag and drag end all share the same queued pattern: a missing listener or an
     * invalid pointer drops the event, and each event gets a fresh proxy-backed Marker.
     */
    private void emitMarkerDragStart(final MTMarker m) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onMarkerDragListener == null || isUnavailable()) {
                    return;
                }

                IMTMarker marker = (IMTMarker) UIThreadInsurer.createProxy(m, IMTMarker.class);
                onMarkerDragListener.onMarkerDragStart(new Marker(marker));
            }
        });
    }

    private void emitMarkerDrag(final MTMarker m) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onMarkerDragListener == null || isUnavailable()) {
                    return;
                }

                IMTMarker marker = (IMTMarker) UIThreadInsurer.createProxy(m, IMTMarker.class);
                onMarkerDragListener.onMarkerDrag(new Marker(marker));
            }
        });
    }

    private void emitMarkerDragEnd(final MTMarker m) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onMarkerDragListener == null || isUnavailable()) {
                    return;
                }

                IMTMarker marker = (IMTMarker) UIThreadInsurer.createProxy(m, IMTMarker.class);
                onMarkerDragListener.onMarkerDragEnd(new Marker(marker));
            }
        });
    }

    /**
     * The marker's own selection state is updated to true before any listener check. The update is
     * still made when no select-change listener is registered; only the pointer check can skip it.
     */
    private void emitMarkerSelected(final MTMarker markere) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isUnavailable()) {
                    return;
                }

                if (markere != null) {
                    MTMarker marker = markere;
                    // The second argument to setSelect is passed as false here, as in
                    // emitMarkerDeselected.
                    marker.setSelect(true, false);
                }

                if (onMarkerSelectChangeListener == null) {
                    return;
                }

                IMTMarker iMarker = (IMTMarker) UIThreadInsurer.createProxy(markere, IMTMarker.class);
                onMarkerSelectChangeListener.onSelected(new Marker(iMarker));
            }
        });
    }

    /**
     * Mirror of emitMarkerSelected: the marker is marked unselected first, then onDeselected is
     * called if a listener exists.
     */
    private void emitMarkerDeselected(final MTMarker markere) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isUnavailable()) {
                    return;
                }

                if (markere != null) {
                    MTMarker marker = markere;
                    marker.setSelect(false, false);
                }

                if (onMarkerSelectChangeListener == null) {
                    return;
                }

                IMTMarker iMarker = (IMTMarker) UIThreadInsurer.createProxy(markere, IMTMarker.class);
                onMarkerSelectChangeListener.onDeselected(new Marker(iMarker));
            }
        });
    }

    /**
     * Synchronous because the boolean is returned to the caller. Listeners implementing
     * OnInfoWindowClickedListener take the no-argument path and decide the result. Plain listeners
     * receive the Marker and the size and position arguments, and the result is then always true.
     */
    private boolean emitInfoWindowClick(final MTMarker marker, final int infoX, final int infoY) {
        if (onInfoWindowClickListener == null || isUnavailable()) {
            return false;
        }

        boolean extra = false;
        boolean has = true;

        IMTMarker iMarker = (IMTMarker) UIThreadInsurer.createProxy(marker, IMTMarker.class);
        // A true return from onInfoWindowClicked ends handling at once, and the location callback
        // is skipped. A plain listener never sets extra, so it always continues to the location
        // step.
        if (onInfoWindowClickListener instanceof MTMap.OnInfoWindowClickedListener) {
            extra = ((MTMap.OnInfoWindowClickedListener) onInfoWindowClickListener).onInfoWindowClicked();
        } else {
            onInfoWindowClickListener.onInfoWindowClick(new Marker(iMarker));
        }
        if (extra) {
            return extra;
        }

        // A missing info window size is treated as 0 by 0. For example, with infoX 12 and infoY
        // 30, a plain listener receives onInfoWindowClickLocation(0, 0, 12, 30), and the method
        // returns true.
        int[] size = marker.getInfoWindowSize();
        if (size == null) {
            size = new int[] {0, 0};
        }

        if (onInfoWindowClickListener instanceof MTMap.OnInfoWindowClickedListener) {
            has = ((MTMap.OnInfoWindowClickedListener) onInfoWindowClickListener)
                    .onInfoWindowClickedLocation();
        } else {
            onInfoWindowClickListener.onInfoWindowClickLocation(size[0], size[1], infoX, infoY);
        }

        return has;
    }

    /**
     * Reports the map as stable to the map event listener, subject to the same listener and
     * pointer checks as the other queued events.
     */
    private void emitMapGestureStable() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mapEventListener == null || isUnavailable()) {
                    return;
                }
                mapEventListener.onMapStable();
            }
        });
    }

    /**
     * mapLoaded is set before any listener runs, so registrations racing with this call see the
     * loaded state and fire their own listener. The sync listener is called on the current thread.
     * The single load listener and then every listed load listener are called in a queued runnable
     * that is skipped if the pointer has become invalid.
     */
    private void emitMapLoaded() {
        LogUtil.logInfo("[mapsdk_sjw]: (新自研) onMapLoaded**********************************************");
        mapLoaded = true;
        if (onMapLoadedListenerSync != null) {
            onMapLoadedListenerSync.onMapLoaded();
        }
        //post event onto main thread
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isUnavailable()) {
                    return;
                }
                if (onMapLoadedListener != null) {
                    onMapLoadedListener.onMapLoaded();
                }

                if (onMapLoadedListeners.isEmpty()) {
                    return;
                }

                for (MTMap.OnMapLoadedListener listener : onMapLoadedListeners) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    /**
     * Runs on the calling thread without queuing. Only listeners implementing
     * OnCameraChangeExtraListener3 receive begin events: the single listener first, then matching
     * members of the set. Other listener types get no begin notification.
     */
    private void emitCameraChangeBegin(
            final CameraPosition cameraPosition, final boolean gesture, final CameraMapGestureType type) {
        if (onCameraChangeListener instanceof OnCameraChangeExtraListener3) {
            ((OnCameraChangeExtraListener3) onCameraChangeListener)
                    .onCameraChangeBegin(cameraPosition, gesture, type);
        }

        if (onCameraChangeListeners.isEmpty()) {
            return;
        }
        for (MTMap.OnCameraChangeListener listener : onCameraChangeListeners) {
            if (!(listener instanceof OnCameraChangeExtraListener3)) {
                continue;
            }

            ((OnCameraChangeExtraListener3) listener)
                    .onCameraChangeBegin(cameraPosition, gesture, type);
        }
    }

    /**
     * The single listener is matched against the richest interface first (Extra3, then Extra2,
     * then Extra), and the first match decides which method it receives. Only plain listeners fall
     * back to onCameraChange(cameraPosition), which carries no gesture information.
     */
    private void emitCameraChange(
            final CameraPosition cameraPosition, final boolean gesture, final CameraMapGestureType type) {
        if (onCameraChangeListener instanceof OnCameraChangeExtraListener3) {
            ((OnCameraChangeExtraListener3) onCameraChangeListener)
                    .onCameraChange(cameraPosition, gesture, type);
        } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
            ((OnCameraChangeExtraListener2) onCameraChangeListener)
                    .onCameraChange(cameraPosition, gesture, type);
        } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener) {
            ((OnCameraChangeExtraListener) onCameraChangeListener).onCameraMove();
        } else if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }

        if (onCameraChangeListeners.isEmpty()) {
            return;
        }
        // In the set, the checks run Extra3, then Extra, then Extra2. A listener that implements
        // both Extra and Extra2 therefore receives onCameraMove here, while as the single listener
        // it would receive the Extra2 callback.
        for (MTMap.OnCameraChangeListener listener : onCameraChangeListeners) {
            if (listener instanceof OnCameraChangeExtraListener3) {
                ((OnCameraChangeExtraListener3) listener)
                        .onCameraChange(cameraPosition, gesture, type);
            } else if (listener instanceof OnCameraChangeExtraListener) {
                ((OnCameraChangeExtraListener) listener).onCameraMove();
            } else if (listener instanceof OnCameraChangeExtraListener2) {
                ((OnCameraChangeExtraListener2) listener)
                        .onCameraChange(cameraPosition, gesture, type);
            } else {
                listener.onCameraChange(cameraPosition);
            }
        }
    }

    /**
     * The whole finish sequence is posted. When it runs, a still-pending animation callback is
     * told onCancel, not onFinish, and cleared before any camera listener is notified. Dispatch
     * then follows the same interface order as emitCameraChange for the single listener and for
     * the set.
     */
    private void emitCameraChangeFinish(
            final CameraPosition cameraPosition, final boolean gesture, final CameraMapGestureType type) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                //cancel camera callback.
                if (cancelableCallback != null) {
                    cancelableCallback.onCancel();
                    cancelableCallback = null;
                }

                if (onCameraChangeListener instanceof OnCameraChangeExtraListener3) {
                    ((OnCameraChangeExtraListener3) onCameraChangeListener)
                            .onCameraChangeFinish(cameraPosition, gesture, type);
                } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
                    ((OnCameraChangeExtraListener2) onCameraChangeListener)
                            .onCameraChangeFinish(cameraPosition, gesture, type);
                } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener) {
                    ((OnCameraChangeExtraListener) onCameraChangeListener).onCameraMoveFinish();
                } else if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChangeFinish(cameraPosition);
                }

                if (onCameraChangeListeners.isEmpty()) {
                    return;
                }

                for (MTMap.OnCameraChangeListener listener : onCameraChangeListeners) {
                    if (listener instanceof OnCameraChangeExtraListener3) {
                        ((OnCameraChangeExtraListener3) listener)
                                .onCameraChangeFinish(cameraPosition, gesture, type);
                    } else if (listener instanceof OnCameraChangeExtraListener) {
                        ((OnCameraChangeExtraListener) listener).onCameraMoveFinish();
                    } else if (listener instanceof OnCameraChangeExtraListener2) {
                        ((OnCameraChangeExtraListener2) listener)
                                .onCameraChangeFinish(cameraPosition, gesture, type);
                    } else {
                        listener.onCameraChangeFinish(cameraPosition);
                    }
                }
            }
        });
    }

    /**
     * The clicked polyline is wrapped in a UIThreadInsurer proxy of IMTPolyline, and the click
     * position is passed along unchanged.
     */
    private void emitPolylineClick(final MTPolyline polyline, final LatLng latLng) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onPolylineClickListener == null || isUnavailable()) {
                    return;
                }

                IMTPolyline i = (IMTPolyline) UIThreadInsurer.createProxy(polyline, IMTPolyline.class);
                onPolylineClickListener.onPolylineClick(new Polyline(i), latLng);
            }
        });
    }

    /**
     * Same proxy wrapping as for polylines, but only the polygon is reported, with no click
     * position.
     */
    private void emitPolygonClick(final MTPolygon polygon) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onPolygonClickListener == null || isUnavailable()) {
                    return;
                }

                IMTPolygon i = (IMTPolygon) UIThreadInsurer.createProxy(polygon, IMTPolygon.class);
                onPolygonClickListener.onPolygonClick(new Polygon(i));
            }
        });
    }

    /**
     * Forwards the new info window position and refresh flag to the marker itself, not to a
     * listener. A null marker or an invalid pointer drops the update.
     */
    private void emitInfoWindowViewChange(final MTMarker marker, final float x, final float y, final boolean refresh) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (marker == null || isUnavailable()) {
                    return;
                }

                marker.infoWindowChange(x, y, refresh);
            }
        });
    }

    /**
     * Redisplays the marker's info window on the queued runnable, subject to the same null and
     * pointer checks as emitInfoWindowViewChange.
     */
    private void emitInfoWindowRefresh(final MTMarker marker) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (marker == null || isUnavailable()) {
                    return;
                }

                marker.showInfoWindow();

            }
        });
    }

    /**
     * Each indoor event wraps the raw building in a new IndoorBuilding before delivery. Focus and
     * level activation carry a building, while deactivation carries none.
     */
    private void emitIndoorStateFocused(final MTIndoorBuilding indoorBuilding) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onIndoorChangeListener == null || isUnavailable()) {
                    return;
                }

                onIndoorChangeListener.onIndoorBuildingFocused(new IndoorBuilding(indoorBuilding));
            }
        });
    }

    private void emitIndoorStateLevelActivated(final MTIndoorBuilding indoorBuilding) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onIndoorChangeListener == null || isUnavailable()) {
                    return;
                }

                onIndoorChangeListener.onIndoorLevelActivated(new IndoorBuilding(indoorBuilding));
            }
        });
    }

    private void emitIndoorStateDeactivated() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onIndoorChangeListener == null || isUnavailable()) {
                    return;
                }

                onIndoorChangeListener.onIndoorBuildingDeactivated();
            }
        });
    }

    /**
     * Values are captured as final and passed through unchanged, including a null reason.
     */
    private void emitPOIsStable(final int poiNum, final String reason, final boolean isViewHand) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onPOIsStableListener == null || isUnavailable()) {
                    return;
                }

                onPOIsStableListener.onPOIsStable(poiNum, reason, isViewHand);
            }
        });
    }

    /**
     * Public, unlike most emitters, but it follows the same queued pattern with listener and
     * pointer checks.
     */
    public void onLocationIconClick() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onLocationIconClickListener == null || isUnavailable()) {
                    return;
                }
                onLocationIconClickListener.onLocationIconClick();
            }
        });
    }

    /**
     * The preload outcome is forwarded as is. The event is dropped when no preload listener is set
     * or the pointer is invalid.
     */
    public void onPreloadEnd(final boolean success) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onPreloadListener == null || isUnavailable()) {
                    return;
                }
                onPreloadListener.preLoadEnd(success);
            }
        });
    }

    private void emitOnModalLayerClick() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onModalLayerClickListener == null || isUnavailable()) {
                    return;
                }
                onModalLayerClickListener.onModalLayerClick();
            }
        });
    }

    /**
     * True when nativePtr fails NativeUtils.isPointerValid. This is the gate most emitters use to
     * stop delivering events once destroy has zeroed the pointer.
     */
    private boolean isUnavailable() {
        return !NativeUtils.isPointerValid(nativePtr);
    }

    private native void nativeInitialize(NativeMapObserver holder, long nativeMapPtr);

    private native void nativeDestroy();

    /**
     * Internal channel for events that are not exposed as MTMap listeners: stability, redraw
     * requests and location source changes.
     */
    public interface MapEventListener {

        void onMapStable();

        void invalidate();

        /**
         * The argument is true when the source was replaced by null, matching the
         * prevLocationSource bookkeeping in setLocationSource.
         */
        void onLocationSourceChange(boolean removed);

    }

    /**
     * Receives the outcome of a preload, delivered through onPreloadEnd.
     */
    public interface OnPreloadListener {
        void preLoadEnd(boolean success);
    }

}
