// Stand-in for the map SDK's ground overlay contract: what MTGroundOverlay answers.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.os.Bundle;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public interface IGroundOverlay extends IMapElement {
    float getAlpha();

    float getAnchorX();

    float getAnchorY();

    float getBearing();

    LatLngBounds getBounds();

    Bundle getExtraInfo();

    double getHeight();

    BitmapDescriptor getImage();

    String getId();

    LatLng getPosition();

    float getTransparency();

    float getZIndex();

    double getWidth();

    boolean isVisible();

    void remove();

    void setAlpha(float alpha);

    void setAnchor(float anchorX, float anchorY);

    void setBearing(float bearing);

    void setDimensions(float width);

    void setDimensions(float width, float height);

    void setExtraInfo(Bundle extraInfo);

    void setImage(BitmapDescriptor image);

    void setPosition(LatLng position);

    void setPositionFromBounds(LatLngBounds bounds);

    void setTransparency(float transparency);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);
}

