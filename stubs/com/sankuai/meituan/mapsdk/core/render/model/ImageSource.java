// Stand-in for the map SDK's image render source.
package com.sankuai.meituan.mapsdk.core.render.model;

import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;

public class ImageSource extends Source {
    public ImageSource(IRenderEngine renderEngine) {
        super(renderEngine, null);
    }
}
