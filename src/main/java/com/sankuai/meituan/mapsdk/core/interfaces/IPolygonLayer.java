/*
 * Defines a polygon annotation. It has an outer ring of LatLng points, a list of hole rings, a
 * stroke width and color, a dotted flag or dash array, a fill color or fill texture, and a test
 * for whether a geographic point lies inside.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public interface IPolygonLayer extends IAnnotation {

    List<LatLng> getPoints();

    void setPoints(List<LatLng> points);

    void addHole(List<LatLng> hole);

    void addHoles(List<List<LatLng>> holes);

    void setHoles(List<List<LatLng>> holes);

    List<List<LatLng>> getHoles();

    void setStrokeWidth(float width);

    float getStrokeWidth();

    void setStrokeColor(int color);

    int getStrokeColor();

    void setDottedLine(boolean dottedLine);

    boolean isDottedLine();

    void setDashArray(int[] dashArray);

    void setFillColor(int color);

    int getFillColor();

    boolean contains(@NonNull LatLng latLng);

    void setFillTexture(BitmapDescriptor fillTexture);

    BitmapDescriptor getFillTexture();

}
