// Stand-in for the map SDK's GeoJSON render source.
package com.sankuai.meituan.mapsdk.core.render.model;

import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;

public class GeoJsonSource extends Source {
    public final SourceThreadMode threadMode;

    public GeoJsonSource(IRenderEngine renderEngine, boolean cluster) {
        this(renderEngine, null, cluster, SourceThreadMode.RenderThread);
    }

    public GeoJsonSource(IRenderEngine renderEngine, String id, boolean cluster, SourceThreadMode threadMode) {
        super(renderEngine, id);
        this.threadMode = threadMode;
    }
}
