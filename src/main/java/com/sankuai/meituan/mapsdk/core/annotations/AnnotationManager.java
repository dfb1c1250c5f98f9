/*
 * Owns the annotations of one map. It builds the bitmap and info-window managers and the shared
 * AnnotationContext, and keeps the click and drag listeners, the selected marker and a global
 * keeper. clearAll removes every annotation layer map through the context, then deletes all
 * remaining layer-manager sources and layers except the location ones, then empties the keeper.
 * onMapChanged forwards each change to the context first. For change types 4, 5 and 6 it also
 * repositions the markers in markerMap, resets the arrow annotations and refreshes the view info
 * windows.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.PointF;

import com.sankuai.meituan.mapsdk.core.LayerManager;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener;
import com.sankuai.meituan.mapsdk.core.render.model.Layer;
import com.sankuai.meituan.mapsdk.core.render.model.Source;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MarkerSelectHelper;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnnotationManager extends BaseAnnotationManager implements OnMapChangedListener {

    public HashSet annotationSet = new HashSet<>();
    public final MapImpl map;
    public final AnnotationContext annotationContext;

    public MarkerSelectHelper markerSelectHelper;
    public MarkerAnnotation selectedMarker;

    public BitmapDescriptorManager bitmapDescriptorManager;
    public InfoWindowManager infoWindowManager;

    public MTMap.OnMarkerClickListener markerClickListener;
    public MTMap.OnPolygonClickListener polygonClickListener;
    public MTMap.OnPolylineClickListener polylineClickListener;
    public MTMap.OnMarkerDragListener markerDragListener;

    /**
     * Emptied by clearAll after the sources and layers are gone.
     */
    public GlobalAnnotationKeeper globalKeeper = new GlobalAnnotationKeeper();

    public AnnotationManager(LayerManager layerManager, MapImpl map) {
        this.map = map;
        this.markerSelectHelper = new MarkerSelectHelper();
        // The managers are created before the context because the context constructor takes them,
        // so this class and the context share the same instances.
        bitmapDescriptorManager = new BitmapDescriptorManager(map);
        infoWindowManager = new InfoWindowManager(map);
        this.annotationContext = new AnnotationContext(map, bitmapDescriptorManager, infoWindowManager, layerManager);
    }

    public final void updateInfoWindows() {
        InfoWindowManager infoWindowManager = this.infoWindowManager;
        // Only markers registered in viewInfoWindowMarkers are refreshed; an empty registry does
        // nothing.
        if (!infoWindowManager.viewInfoWindowMarkers.isEmpty()) {
            for (MarkerAnnotation annotation : (Set<MarkerAnnotation>) infoWindowManager.viewInfoWindowMarkers.keySet()) {
                annotation.refreshInfoWindow();
            }
        }
    }

    public final void clearAll() {
        // Runs in this order: annotation layer maps, then leftover sources, then leftover layers,
        // then the keeper.
        annotationContext.removeAnnotations(annotationContext.pointLayers);
        annotationContext.removeAnnotations(annotationContext.lineLayers);
        annotationContext.removeAnnotations(annotationContext.polygonLayers);
        annotationContext.removeAnnotations(annotationContext.rasterLayers);
        LayerManager layerManager = annotationContext.layerManager;
        Set keySet = layerManager.sources.keySet();
        List<String> sourceList = new ArrayList<>();
        sourceList.addAll(keySet);
        // Keys are copied so that entries can be removed from sources while looping. The source
        // with id mtmapsdk-location-source is kept.
        for (String sourceId : sourceList) {
            if (!"mtmapsdk-location-source".equals(sourceId)) {
                Source source = (Source) layerManager.sources.get(sourceId);
                if (source != null) {
                    layerManager.removeSource(source);
                }
                // The key is dropped even when its value was null, so no stale key remains.
                layerManager.sources.remove(sourceId);
            }
        }
        Set<String> key = layerManager.layers.keySet();
        List<String> layerList = new ArrayList<>();
        layerList.addAll(key);
        for (String layerId : layerList) {
            // The same pattern applies to layers: the layer with id mtmapsdk-location-layer is
            // kept, and the others are removed and their keys dropped.
            if (!"mtmapsdk-location-layer".equals(layerId)) {
                Layer model = (Layer) layerManager.layers.get(layerId);
                if (model != null) {
                    layerManager.removeLayer(model);
                }
                layerManager.layers.remove(layerId);
            }
        }
        globalKeeper.annotations.clear();
    }

    @Override
    public final void onMapChanged(int type, CameraPosition s) {
        // The context is notified for every change type, including those this switch ignores.
        annotationContext.onMapChanged(type, s);
        switch (type) {
            case 6:
            case 4:
            case 5:
                // re-project screen-anchored markers, then redraw arrows and info windows
                for (MarkerAnnotation markerAnnotation : (Collection<MarkerAnnotation>) annotationContext.markerMap.values()) {
                    PointF point = new PointF(markerAnnotation.x, markerAnnotation.y);
                    // Converts the marker's stored x and y screen position to a LatLng. A null
                    // result leaves that marker's position unchanged.
                    LatLng p = map.renderEngine.getLatLngByScreenCoordinate(point);
                    if (p != null) {
                        markerAnnotation.updatePosition(p);
                    }
                }
                AnnotationContext annotationContext = this.annotationContext;
                // Only ArrowAnnotation entries are taken from polygonLayers. They are collected
                // first and updated in a second loop, so setPoints never runs during iteration of
                // the key set.
                List<ArrowAnnotation> list = new ArrayList<>();
                for (String s1 : (Set<String>) annotationContext.polygonLayers.keySet()) {
                    Object obj = annotationContext.polygonLayers.get(s1);
                    if (obj instanceof ArrowAnnotation) {
                        list.add((ArrowAnnotation) obj);
                    }
                }
                for (ArrowAnnotation annotation : list) {
                    // setPoints receives the arrow's own current points and arrowParams, so its
                    // inputs are unchanged while the camera has moved.
                    annotation.setPoints(annotation.getPoints(), annotation.arrowParams);
                }
                updateInfoWindows();
                break;
            default:
                break;
        }
    }

    @Override
    public final AnnotationContext getAnnotationContext() {
        return annotationContext;
    }
}
