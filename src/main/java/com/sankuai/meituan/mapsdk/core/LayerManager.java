/*
 * Keeps a map's sources and layers in registries keyed by id, so that callers can reuse a layer by
 * id or create and attach a new one. getOrCreateLayer returns a registered layer when the id is
 * known. Otherwise it creates an engine layer bound to the source, from scratch or by copying a
 * template, attaches the source to the map's sourceHost, and registers both. Layers and sources
 * are removed and destroyed separately.
 */
package com.sankuai.meituan.mapsdk.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.core.render.model.Layer;
import com.sankuai.meituan.mapsdk.core.render.model.Source;

import java.util.HashMap;

public final class LayerManager {

    public final MapImpl      map;
    public final HashMap<String, Source> sources;
    public final HashMap<String, Layer>  layers;
    public        Layer        currentLayer;
    public        Source       currentSource;
    public        Layer        lastLayer;
    public        Source       lastSource;

    public LayerManager(@NonNull MapImpl map) {
        this.map = map;
        this.sources = new HashMap<>();
        this.layers = new HashMap<>();
    }

    /**
     * A known id returns the registered layer whatever source is passed. Without a match, a null
     * source gives null. A new source replaces any registered source with the same id.
     */
    public final Layer getOrCreateLayer(Layer template, @Nullable String layerId, @NonNull Source source) {
        Layer existing = null;
        if (!TextUtils.isEmpty(layerId)) {
            existing = this.layers.get(layerId);
        }

        if (existing != null) {
            if (!TextUtils.isEmpty(layerId)) {
                existing = this.layers.get(layerId);
            }

            return existing;
        } else if (source == null) {
            return null;
        } else {
            if (TextUtils.isEmpty(layerId)) {
                // Generated ids join the time and a suffix from 0 to 99 with no separator:
                // nanoTime 123456 and suffix 42 give "msa-layer-12345642".
                int suffix = (int)(Math.random() * 100.0D);
                layerId = "msa-layer-" + System.nanoTime() + suffix;
            }

            Layer layer = new Layer(this.map.renderEngine, layerId, source.getId());
            source.attach(this.map.sourceHost);
            if (template != null) {
                if (layer.renderEngine != null) {
                    // The template's engine layer is copied under the new layer and source ids,
                    // then added and bound like a new layer.
                    layer.layerHandle = layer.renderEngine.copyLayer(template.layerHandle, layer.layerId, layer.sourceId);
                    layer.renderEngine.addLayer(layer.layerHandle);
                    layer.renderEngine.setSourceLayer(layer.layerHandle, layer.sourceId);
                }
            } else if (layer.renderEngine != null) {
                layer.layerHandle = layer.renderEngine.createLayer(layer.layerId, layer.sourceId);
                layer.renderEngine.addLayer(layer.layerHandle);
                layer.renderEngine.setSourceLayer(layer.layerHandle, layer.sourceId);
            }

            this.sources.put(source.getId(), source);
            this.layers.put(layerId, layer);
            return layer;
        }
    }

    /**
     * Drops the layer from the registry and destroys its engine layer; its source stays registered
     * until removeSource is called.
     */
    public final void removeLayer(Layer layer) {
        if (layer != null) {
            this.layers.remove(layer.layerId);
            if (layer.renderEngine != null) {
                layer.renderEngine.removeAndDestroyLayer(layer.layerHandle);
            }

        }
    }

    /**
     * Unregisters the source by its id and destroys it.
     */
    public final void removeSource(Source source) {
        if (source != null) {
            this.sources.remove(source.getId());
            source.destroy();
        }
    }
}
