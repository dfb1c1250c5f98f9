// Stand-in for the map engine's Polygon contract (what MTPolygon answers).
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import java.util.List;

public interface IMTPolygon extends com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon, IMTJNIObject {
    int getFillColor();

    BitmapDescriptor getFillTexture();

    List<LatLng> getPoints();

    int getStrokeColor();

    float getStrokeWidth();

    Object getTag();

    float getZIndex();

    boolean isClickable();

    boolean isVisible();

    void setClickable(boolean isClickable);

    void setFillColor(int color);

    void setFillTexture(BitmapDescriptor texture);

    void setLevel(int level);

    void setPoints(List<LatLng> points);

    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    void setTag(Object tag);

    void setVisible(boolean isVisible);

    void setZIndex(float z);

    boolean contains(LatLng latLng);

    void initJNIInstance(long window);
}
