// Stand-in for the map SDK's engine info-window annotation.
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.render.model.Layer;
import com.sankuai.meituan.mapsdk.core.render.model.Source;

public abstract class InfoWindowAnnotation extends AbstractPointLayer {
    public InfoWindowAnnotation(AnnotationContext context, Layer layer, Source source) {
        super(context, layer, source);
    }
}
