// Stand-in for the map SDK's polyline contract (called members only).
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * Declares polyline calls for points, width, pattern, text and erasing.
 */
public interface IPolyline extends IMapElement {
    List<LatLng> getPoints();

    void setPoints(List<LatLng> points);

    void setWidth(float width);

    void setClickable(boolean clickable);

    void setAvoidable(boolean avoidable);

    void setLevel(int level);

    void setPattern(com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.PatternItem pattern);

    void setText(com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.Text text);

    void eraseTo(int index, LatLng eraserPosition);
}
