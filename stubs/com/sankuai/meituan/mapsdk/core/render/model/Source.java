// Stand-in for the map SDK's render data source (the native engine is not rebuilt).
package com.sankuai.meituan.mapsdk.core.render.model;

import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;

import java.util.UUID;

public class Source {
    public final IRenderEngine renderEngine;
    public final String id;
    public Object host;
    public boolean enabled = true;
    public final Feature feature = new Feature();

    public Source(IRenderEngine renderEngine, String id) {
        this.renderEngine = renderEngine;
        this.id = id != null ? id : UUID.randomUUID().toString();
    }

    public String getId() {
        return id;
    }

    public Feature getFeature() {
        return feature;
    }

    public void attach(Object host) {
        this.host = host;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void destroy() {
        this.host = null;
    }
}
