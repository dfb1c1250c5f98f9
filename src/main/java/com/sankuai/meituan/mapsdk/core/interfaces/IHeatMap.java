/*
 * Combines a polygon layer with the public heat overlay interface. It adds heat-map settings: a
 * map type, a color table mapping float keys to int colors, a weight value, and the list of
 * weighted points.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.interfaces.IHeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import java.util.List;
import java.util.Map;

public interface IHeatMap extends IPolygonLayer, IHeatOverlay {

    void setHeatMapType(HeatOverlayOptions.HeatMapType heatMapType);

    HeatOverlayOptions.HeatMapType getHeatMapType();

    void setColor(Map<Float, Integer> color);

    Map<Float, Integer> getColor();

    void setWeight(float weight);

    float getWeight();

    void setWeightPoints(List<WeightedLatLng> weightPoints);

    List<WeightedLatLng> getWeightPoints();
}
