/*
 * Base for point annotations with a single layer that draws from a GeoJSON source in render-thread
 * mode; initLayer builds the layer and source and tags the feature with the layer id.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.IPointLayer;
import com.sankuai.meituan.mapsdk.core.render.model.GeoJsonSource;
import com.sankuai.meituan.mapsdk.core.render.model.Layer;
import com.sankuai.meituan.mapsdk.core.render.model.Source;
import com.sankuai.meituan.mapsdk.core.render.model.SourceThreadMode;

public abstract class AbstractPointLayer extends Annotation implements IPointLayer {

    @Override
    public final void initLayer() {
        AnnotationContext mapPayload = this.context;
        this.layer = mapPayload.layerManager.getOrCreateLayer(null, null,
                this.source = new GeoJsonSource(mapPayload.renderEngine, null, false, SourceThreadMode.RenderThread));
        this.layer.setLayerProperty(4002, false);
        this.feature = this.source.getFeature();
        this.feature.setProperty("id", layer.id);
    }

    /**
     * If the layer or the source is null, the Annotation constructor calls initLayer; otherwise it
     * uses the given pair as it is.
     */
    public AbstractPointLayer(AnnotationContext annotationContext, Layer layer, Source source) {
        super(annotationContext, layer, source);
    }
}
