/*
 * Declares the shared contract for map annotations. It covers an id, an options object and an
 * attached object, alpha, a removed flag, a minimum and maximum zoom level, and a layer order, and
 * it inherits element and click behaviour from IMapElement and IClickable.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.core.render.model.LayerOrderType;
import com.sankuai.meituan.mapsdk.maps.interfaces.IClickable;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;

public interface IAnnotation extends IMapElement, IClickable {

    void setId(String id);

    /**
     * Options and the attached object are typed as Object, so callers must cast them back to
     * whatever type they stored.
     */
    void setOptions(Object options);

    Object getOptions();

    void setObject(Object object);

    Object getObject();

    /**
     * 设置 alpha
     *
     * @param alpha alpha
     */
    void setAlpha(float alpha);

    /**
     * 获取 alpha
     *
     * @return alpha
     */
    float getAlpha();

    boolean isRemoved();

    void setMinZoomLevel(float minZoomLevel);

    float getMinZoomLevel();

    void setMaxZoomLevel(float maxZoomLevel);

    float getMaxZoomLevel();

    // layer order of this annotation
    LayerOrderType getLayerOrderType();
}
