package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.core.interfaces.InnerOnCameraChangeListener;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener3;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.util.Iterator;

/**
 * Sends engine camera events to the single listener first, then to each listener in the list, and
 * for change events finally to the indoor building manager.
 */
public class MapImpl$3 implements InnerOnCameraChangeListener {
    public final MapImpl mapImpl;

    public MapImpl$3(MapImpl mapImpl) {
        this.mapImpl = mapImpl;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        MapImpl mapImpl = this.mapImpl;
        if (mapImpl.onCameraChangeListener != null) {
            // The order of the checks matters. A listener that implements both extra interfaces
            // gets only the OnCameraChangeExtraListener call, and neither extra kind gets the
            // plain onCameraChange.
            if (mapImpl.onCameraChangeListener instanceof OnCameraChangeExtraListener) {
                ((OnCameraChangeExtraListener) mapImpl.onCameraChangeListener).onCameraMove();
            } else if (mapImpl.onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
                ((OnCameraChangeExtraListener2) mapImpl.onCameraChangeListener).onCameraChange(cameraPosition, mapImpl.gestureState == 1, mapImpl.cameraMapGestureType);
            } else {
                mapImpl.onCameraChangeListener.onCameraChange(cameraPosition);
            }
        }
        // Null entries in the list are skipped. The same dispatch rules apply as for the single
        // listener.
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
        if (mapImpl.indoorBuildingManager != null) {
            mapImpl.indoorBuildingManager.onCameraChange(cameraPosition);
        }
    }

    @Override
    public final void onCameraChangeBegin(CameraPosition cameraPosition) {
        MapImpl mapImpl = this.mapImpl;
        // Begin events reach only OnCameraChangeExtraListener3 implementers. instanceof is false
        // for null, so no separate null check is needed.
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
        // The frame rate is restored only when it is not fixed, is below 60, and a restore is
        // pending. The pending flag is cleared first so the restore runs once.
        if (!(mapImpl.frameRateFixed || mapImpl.frameRate >= 60 || !mapImpl.frameRatePending)) {
            mapImpl.frameRatePending = false;
            mapImpl.restoreFrameRate();
        }
        // The listeners above have already run when the state is reset to 0.
        mapImpl.setCameraChangeState(0);
        mapImpl = this.mapImpl;
        // While gestureState is 1 the gesture type is kept. Otherwise it resets to NONE.
        if (mapImpl.gestureState != 1) {
            mapImpl.cameraMapGestureType = CameraMapGestureType.NONE;
        }
    }
}
