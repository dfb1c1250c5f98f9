/*
 * Base for raster annotations backed by one image source; initLayer, which the Annotation
 * constructor calls because both arguments are null, creates the layer on that source and stores
 * the layer id in the feature's "id" property.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.interfaces.IRasterLayer;
import com.sankuai.meituan.mapsdk.core.render.model.ImageSource;

public abstract class AbstractRasterLayer extends Annotation implements IRasterLayer {

    @Override
    public final void initLayer() {
        AnnotationContext mapPayload = this.context;
        this.layer = mapPayload.layerManager.getOrCreateLayer(null, null,
                this.source = new ImageSource(mapPayload.renderEngine));
        this.feature = this.source.getFeature();
        this.feature.setProperty("id", layer.id);
    }

    public AbstractRasterLayer(AnnotationContext annotationContext) {
        super(annotationContext, null, null);
    }
}
