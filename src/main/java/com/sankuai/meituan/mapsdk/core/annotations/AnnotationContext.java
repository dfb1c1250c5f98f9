/*
 * Holds the state shared by the annotations of one map: the render engine, the layer manager, the
 * bitmap and info-window managers, layer maps keyed by layer id for each layer kind, the marker
 * lists, and annotations waiting to be removed. putLayer files each layer into the map that
 * matches its interface, and removeLayers drops an id from all four maps. removeAnnotations tears
 * down one layer map, with a full marker teardown for marker layers. As a map change listener, it
 * completes the removal of pending annotations when change type 11 arrives.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.sankuai.meituan.mapsdk.core.LayerManager;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.interfaces.IAnnotation;
import com.sankuai.meituan.mapsdk.core.interfaces.ILineLayer;
import com.sankuai.meituan.mapsdk.core.interfaces.IPointLayer;
import com.sankuai.meituan.mapsdk.core.interfaces.IPolygonLayer;
import com.sankuai.meituan.mapsdk.core.interfaces.IRasterLayer;
import com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener;
import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Annotation的一些上下文，便于组件内的不同Annotation进行操作（不同Annotation之间有交互）
 */
@UiThread
public final class AnnotationContext implements OnMapChangedListener {

    public final LayerManager layerManager;

    /**
     * Starts as BitmapDescriptorFactory.defaultMarker() and is not final, so callers may replace
     * it.
     */
    public BitmapDescriptor defaultIcon;
    public final BitmapDescriptorManager bitmapDescriptorManager;
    public final InfoWindowManager infoWindowManager;

    /**
     * The maps are declared raw, so readers cast the values themselves. ConcurrentHashMap rejects
     * null keys, so putLayer or removeLayers with a null id throws NullPointerException.
     */
    public final ConcurrentHashMap pointLayers = new ConcurrentHashMap<>();
    public final ConcurrentHashMap lineLayers = new ConcurrentHashMap<>();
    public final ConcurrentHashMap polygonLayers = new ConcurrentHashMap<>();
    public final ConcurrentHashMap rasterLayers = new ConcurrentHashMap<>();
    /**
     * Annotations whose onRemove is deferred until onMapChanged sees change type 11. Because this
     * is a set, adding the same annotation twice queues it once.
     */
    public final CopyOnWriteArraySet<Annotation> pendingAnnotations = new CopyOnWriteArraySet<>();

    public final MapImpl map;
    public final IRenderEngine renderEngine;

    /**
     * Copy-on-write, so findMarker and other loops walk a snapshot while markers are added or
     * removed.
     */
    public volatile List<MarkerAnnotation> markerAnnotations = new CopyOnWriteArrayList<>();
    public int limit = 1000;
    public volatile List<InfoWindowAnnotation> infoWindowAnnotations = new CopyOnWriteArrayList<>();
    public volatile ConcurrentHashMap markerMap = new ConcurrentHashMap<>();
    /**
     * Set to true by removeAnnotations when it clears a marker whose isRendered is false; this
     * class never sets it back to false.
     */
    public boolean markersPending = false;

    public AnnotationContext(MapImpl map, BitmapDescriptorManager bitmapDescriptorManager,
                             InfoWindowManager infoWindowManager, LayerManager layerManager) {
        this.map = map;
        // The render engine is read once here, so a later change to map.renderEngine is not seen
        // through this field.
        this.renderEngine = map.renderEngine;
        this.layerManager = layerManager;
        this.bitmapDescriptorManager = bitmapDescriptorManager;
        this.infoWindowManager = infoWindowManager;
        this.defaultIcon = BitmapDescriptorFactory.defaultMarker();
    }

    /**
     * Removing the id from all four maps means callers need not know the layer's kind.
     */
    public final void removeLayers(String layer) {
        pointLayers.remove(layer);
        lineLayers.remove(layer);
        polygonLayers.remove(layer);
        rasterLayers.remove(layer);
    }

    @UiThread
    public final void putLayer(String id, IAnnotation layer) {
        // Interfaces are tested in the order point, line, polygon, raster. A layer that implements
        // several goes only into the first matching map, and one that implements none is ignored.
        // Putting an existing id replaces the earlier layer.
        if (layer instanceof IPointLayer) {
            pointLayers.put(id, (IPointLayer) layer);
        } else if (layer instanceof ILineLayer) {
            lineLayers.put(id, (ILineLayer) layer);
        } else if (layer instanceof IPolygonLayer) {
            polygonLayers.put(id, (IPolygonLayer) layer);
        } else if (layer instanceof IRasterLayer) {
            rasterLayers.put(id, (IRasterLayer) layer);
        }
    }

    /**
     * Keys are copied to a list first, so the loop does not depend on the map staying unchanged
     * while layers are removed.
     */
    public final void removeAnnotations(Map<String, IAnnotation> layers) {
        if (!layers.isEmpty()) {
            Set<String> layersKey = layers.keySet();
            List<String> layerKeyList = new ArrayList<>();
            layerKeyList.addAll(layersKey);
            for (String key : layerKeyList) {
                IAnnotation layer = layers.get(key);
                // The null check covers keys dropped during an earlier pass. For example,
                // removeLayers below may remove a copied key from this same map, and get then
                // returns null.
                if (layer != null) {
                    if (layer instanceof IMarker) {
                        // Persistent markers are only detached, and all other markers are removed.
                        // The loop runs over a copy of markerAnnotations.
                        for (MarkerAnnotation annotation : new ArrayList<>(this.markerAnnotations)) {
                            if (!annotation.isRendered) {
                                markersPending = true;
                            }
                            if (annotation.persistent) {
                                annotation.detach();
                            } else {
                                annotation.remove();
                            }
                        }
                        // Each layer-manager field is nulled after it is removed. A later marker
                        // layer in this call, or a later call, therefore finds nothing left and
                        // skips these steps.
                        if (layerManager.lastSource != null) {
                            layerManager.removeSource(layerManager.lastSource);
                            layerManager.lastSource = null;
                        }
                        if (layerManager.lastLayer != null) {
                            removeLayers(layerManager.lastLayer.id);
                            layerManager.removeLayer(layerManager.lastLayer);
                            layerManager.lastLayer = null;
                        }
                        if (layerManager.currentSource != null) {
                            layerManager.removeSource(layerManager.currentSource);
                            layerManager.currentSource = null;
                        }
                        if (layerManager.currentLayer != null) {
                            removeLayers(layerManager.currentLayer.id);
                            layerManager.removeLayer(layerManager.currentLayer);
                            layerManager.currentLayer = null;
                        }
                    } else {
                        // Layers that are not markers clean up through their own remove().
                        layer.remove();
                    }
                }
            }
        }
    }

    public final MarkerAnnotation findMarker(String id) {
        for (MarkerAnnotation marker : markerAnnotations) {
            // Returns the first match in list order, or null if nothing matches. TextUtils.equals
            // treats two nulls as equal, so a null id matches a marker whose markerId is null.
            if (TextUtils.equals(marker.markerId, id)) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public final void onMapChanged(int changeType, CameraPosition cameraPosition) {
        // Iterating a CopyOnWriteArraySet walks a snapshot, so removing each entry inside the loop
        // is allowed and skips none. Any other change type leaves the set untouched.
        if (changeType == 11 && pendingAnnotations.size() > 0) {
            for (Annotation annotation : pendingAnnotations) {
                annotation.onRemove();
                pendingAnnotations.remove(annotation);
            }
        }
    }
}
