/*
 * Base for line annotations drawn with two layers: the inherited layer, kept disabled, whose
 * feature carries the id, and lineLayer with its own GeoJSON source, lineSource. initLayer creates
 * both. The overrides for removal, zoom range, visibility and z-index apply each change to
 * lineLayer as well as to the inherited layer, keeping the two in step.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.LayerManager;
import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;
import com.sankuai.meituan.mapsdk.core.render.model.GeoJsonSource;
import com.sankuai.meituan.mapsdk.core.render.model.Layer;
import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;

/**
 * Line Layer base
 */
public abstract class AbstractLineLayer extends Annotation {

    public GeoJsonSource lineSource;
    public Layer lineLayer;

    @Override
    public final void initLayer() {
        AnnotationContext payload = this.context;
        LayerManager layerManager = payload.layerManager;

        // A source already set when initLayer runs is reused; otherwise a new GeoJSON source is
        // made.
        if (this.source == null) {
            this.source = new GeoJsonSource(payload.renderEngine, true);
        }
        this.layer = layerManager.getOrCreateLayer(null, null, this.source);
        // The primary layer is disabled, but its feature still stores the layer id under the key
        // "id".
        this.layer.setEnabled(false);
        this.feature = this.source.getFeature();
        this.feature.setProperty("id", layer.id);
        // second layer with its own source, holding the line data
        this.lineLayer = layerManager.getOrCreateLayer(null, null,
                this.lineSource = new GeoJsonSource(this.context.renderEngine, true));
    }

    @Override
    public void remove() {
        if (this.removed) {
            return;
        }
        // lineLayer and lineSource are released before super.remove, which sets removed and frees
        // the primary layer and source.
        this.layerManager.removeLayer(this.lineLayer);
        this.context.removeLayers(this.lineLayer.id);
        this.lineLayer = null;
        this.layerManager.removeSource(this.lineSource);
        this.lineSource = null;
        super.remove();
    }

    @Override
    public final void setMaxZoomLevel(float maxZoomLevel) {
        super.setMaxZoomLevel(maxZoomLevel);
        Layer lineLayer = this.lineLayer;
        // lineLayer is null after remove, and then nothing more is done.
        if (lineLayer == null) {
            return;
        }
        // Reads the field that super stored rather than the argument, and converts it to the
        // render engine's zoom scale.
        float renderZoom = (float) this.context.renderEngine.toRenderZoom(this.maxZoomLevel);
        IRenderEngine renderEngine = lineLayer.renderEngine;
        if (renderEngine != null) {
            renderEngine.setLayerMaxZoom(lineLayer.layerId, renderZoom);
        }
    }

    @Override
    public final void setMinZoomLevel(float minZoomLevel) {
        super.setMinZoomLevel(minZoomLevel);
        Layer lineLayer = this.lineLayer;
        if (lineLayer == null) {
            return;
        }
        float renderZoom = (float) this.context.renderEngine.toRenderZoom(this.minZoomLevel);
        IRenderEngine renderEngine = lineLayer.renderEngine;
        if (renderEngine != null) {
            renderEngine.setLayerMinZoom(lineLayer.layerId, renderZoom);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Once removed, lineLayer is null, so the method returns before touching it.
        if (this.removed) {
            return;
        }
        this.lineLayer.setVisible(visible);
    }

    @Override
    public void setZIndex(float zIndex) {
        // The raw value is stored even when removed; both layers get the same scaled value with
        // the same order type.
        this.zIndex = zIndex;
        zIndex = CommonUtils.scale(zIndex);
        if (this.removed) {
            return;
        }
        this.layer.setZIndex(zIndex, this.layerOrderType);
        this.lineLayer.setZIndex(zIndex, this.layerOrderType);
    }

    /**
     * Null layer and source make the Annotation constructor call initLayer and register the layer
     * id in the context.
     */
    public AbstractLineLayer(AnnotationContext payload) {
        super(payload, null, null);
    }

}
