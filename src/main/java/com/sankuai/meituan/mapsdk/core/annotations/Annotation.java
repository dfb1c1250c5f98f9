/*
 * Common state and behavior for map annotations, each tied to one render layer, that layer's
 * source and the source's feature. The constructor either builds these through the subclass's
 * initLayer and registers the layer id with the AnnotationContext, or adopts a layer and source it
 * is given. The setters push zoom range, visibility and z-index to the layer through the render
 * engine. remove tears everything down once, after which the removed flag turns the layer-facing
 * setters into no-ops. While an annotation is not removed, equals and hashCode are based on its
 * layer id and source id.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.core.LayerManager;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.ProjectionImpl;
import com.sankuai.meituan.mapsdk.core.interfaces.IAnnotation;
import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;
import com.sankuai.meituan.mapsdk.core.render.model.Feature;
import com.sankuai.meituan.mapsdk.core.render.model.Layer;
import com.sankuai.meituan.mapsdk.core.render.model.LayerOrderType;
import com.sankuai.meituan.mapsdk.core.render.model.Source;
import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.maps.business.OverlayKeeper;

public abstract class Annotation implements IAnnotation {
    public final AnnotationContext context;
    public Layer layer;
    public Source source;
    public Feature feature;
    public LayerManager layerManager;
    public Object object;
    /**
     * volatile, so a remove on one thread is seen by others; nothing in this class sets it back to
     * false.
     */
    public volatile boolean removed = false;
    public Object options;
    public float minZoomLevel;
    public float maxZoomLevel;
    public boolean visible = true;
    public boolean clickable = false;
    public float zIndex;
    public LayerOrderType layerOrderType = LayerOrderType.SymbolAbove;
    public float alpha = 1F;

    public Annotation(AnnotationContext context, Layer layer, Source source) {
        this.context = context;
        this.layerManager = context.layerManager;
        // With the config flag on, the range is fixed at 0 to 20; otherwise it copies the map's
        // current limits.
        if (MapConfig.isOverlayZoomRangeFix()) {
            this.maxZoomLevel = 20.0F;
            this.minZoomLevel = 0.0F;
        } else {
            this.maxZoomLevel = context.map.getMaxZoomLevel();
            this.minZoomLevel = context.map.getMinZoomLevel();
        }
        // If either argument is null, initLayer must set layer, because its id is registered right
        // after the call.
        if (layer == null || source == null) {
            initLayer();
            context.putLayer(this.layer.id, this);
        } else {
            this.layer = layer;
            this.source = source;
            this.feature = this.source.getFeature();
            this.feature.setProperty("id", this.layer.id);
        }
    }

    /**
     * 加入待处理集合
     */
    public final void addToCollection() {
        // A removed annotation is never queued.
        if (removed) {
            return;
        }
        this.context.pendingAnnotations.add(this);
    }

    /**
     * Runs inside this constructor, before the subclass's field initializers, so implementations
     * can rely only on state set by then.
     */
    public abstract void initLayer();

    public void onRemove() {
    }


    public final ProjectionImpl getProjection() {
        MapImpl map = this.context.map;
        if (null == map) {
            return null;
        }
        // Returns the map projection's delegate cast to ProjectionImpl, and null only when the
        // context has no map.
        return (ProjectionImpl) map.getProjection().delegate;
    }

    /**
     * For example, wrapInBraces("x") returns "{x}".
     */
    public final String wrapInBraces(String code) {
        return "{" + code + "}";
    }

    public abstract class AnnotationRunnable<T> implements Runnable {

    }

    @Override
    public final float getAlpha() {
        return alpha;
    }

    @Override
    public final LayerOrderType getLayerOrderType() {
        return layerOrderType;
    }

    @Override
    public final float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    @Override
    public final float getMinZoomLevel() {
        return minZoomLevel;
    }

    @Override
    public final Object getObject() {
        return object;
    }

    @Override
    public Object getOptions() {
        return options;
    }

    @Override
    public final float getZIndex() {
        return zIndex;
    }

    @Override
    public final boolean isClickable() {
        return clickable;
    }

    @Override
    public final boolean isRemoved() {
        return removed;
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Ids come from the layer, so the given id is ignored.
     */
    @Override
    public final void setId(String id) {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        // A removed annotation equals only itself; otherwise two instances of the same class are
        // equal when both their layer ids and source ids match, and unequal if either has a null
        // layer or source.
        if (removed) {
            return false;
        }
        Annotation annotation = (Annotation) obj;
        return this.layer == null || annotation.layer == null ||
                this.source == null || annotation.source == null ? false :
                TextUtils.equals(this.layer.id, annotation.layer.id) &&
                TextUtils.equals(this.source.getId(), annotation.source.getId());
    }

    @Override
    public String getId() {
        // Returns an empty string after remove, because layer is null then.
        return removed ? "" : layer.id;
    }

    @Override
    public int hashCode() {
        if (removed) {
            // After remove this falls back to the identity hash, matching equals, which is then
            // true only for the same object.
            return super.hashCode();
        }
        int hash = (this.layer.id.hashCode() * 31) + this.source.getId().hashCode();
        return hash;
    }

    @Override
    public void remove() {
        // Runs once: the element is dropped from the overlay keeper and, unless the map is
        // destroyed, from the element manager; then the layer and source are freed, the id is
        // unregistered and the fields are nulled.
        if (removed) {
            return;
        }
        OverlayKeeper overlayKeeper = this.context.map.overlayKeeper;
        if (overlayKeeper != null) {
            overlayKeeper.removeElement(this);
        }
        LayerManager manager = this.context.layerManager;
        if (!manager.map.isDestroyed("removeMapElement")) {
            manager.map.elementManager.removeMapElement(this);
        }
        removed = true;
        this.context.layerManager.removeLayer(this.layer);
        this.context.layerManager.removeSource(this.source);
        this.context.removeLayers(this.layer.id);
        this.layer = null;
        this.source = null;
    }

    @Override
    public void setAlpha(float alpha) {
        if (!removed) {
            // Ignored after remove; the value is passed through CommonUtils.clampToUnit.
            this.alpha = CommonUtils.clampToUnit(alpha);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public void setOptions(Object options) {
        this.options = options;
    }

    /**
     * Level处理，改变了层级
     *
     */
    public void setLevel(int level) {
        // After sanitizeBinary, a result of 1 selects SymbolUnder and any other result selects
        // SymbolAbove.
        level = CommonUtils.sanitizeBinary(level);
        this.layerOrderType = level == 1 ? LayerOrderType.SymbolUnder : LayerOrderType.SymbolAbove;
        //需要重置一次zIndex~
        this.setZIndex(this.zIndex);
    }

    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {
        if (removed) {
            return;
        }
        this.maxZoomLevel = maxZoomLevel;
        Layer layer = this.layer;
        // The level is stored in map units and converted by the render engine before it is
        // applied; nothing is sent when the layer has no render engine.
        float renderZoom = (float) this.context.renderEngine.toRenderZoom(maxZoomLevel);
        IRenderEngine renderEngine = layer.renderEngine;
        if (renderEngine != null) {
            renderEngine.setLayerMaxZoom(layer.layerId, renderZoom);
        }
    }

    @Override
    public void setMinZoomLevel(float minZoomLevel) {
        if (removed) {
            return;
        }
        this.minZoomLevel = minZoomLevel;
        Layer layer = this.layer;
        float renderZoom = (float) this.context.renderEngine.toRenderZoom(minZoomLevel);
        IRenderEngine renderEngine = layer.renderEngine;
        if (renderEngine != null) {
            renderEngine.setLayerMinZoom(layer.layerId, renderZoom);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (removed) {
            return;
        }
        this.layer.setVisible(visible);
        this.visible = visible;
    }

    @Override
    public void setZIndex(float zIndex) {
        // The raw value is kept even after remove, so getZIndex still reports it; the layer gets
        // the CommonUtils.scale result along with the current order type.
        this.zIndex = zIndex;
        zIndex = CommonUtils.scale(zIndex);
        if (removed) {
            return;
        }
        this.layer.setZIndex(zIndex, this.layerOrderType);
    }
}
