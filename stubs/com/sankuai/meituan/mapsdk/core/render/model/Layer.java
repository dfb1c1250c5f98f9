// Stand-in for the map SDK's render layer handle (the native engine is not rebuilt).
package com.sankuai.meituan.mapsdk.core.render.model;

import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;

public class Layer {
    public final IRenderEngine renderEngine;
    public final String layerId;
    public final String id;
    public final String sourceId;
    public long layerHandle;
    public boolean visible = true;
    public float zIndex;
    public LayerOrderType orderType;

    public Layer(IRenderEngine renderEngine, String layerId, String sourceId) {
        this.renderEngine = renderEngine;
        this.layerId = layerId;
        this.id = layerId;
        this.sourceId = sourceId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex, LayerOrderType orderType) {
        this.zIndex = zIndex;
        this.orderType = orderType;
    }

    public void setOrder(float zIndex, LayerOrderType orderType) {
        setZIndex(zIndex, orderType);
    }

    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLayerProperty(int property, boolean value) {
    }

    public void setProperty(String name, float value) {
    }
}
