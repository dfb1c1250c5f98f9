// Stand-in for the map SDK's marker contract: what Marker and the engine markers answer.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.content.Context;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerCollisionType;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import java.util.List;

/**
 * Declares, with no bodies, the marker calls that a map marker answers: position, anchor and
 * offsets, icons and rotation, visibility and z-order, collision and placement, name text, info
 * window, selection, tag, and removal. Nothing here fixes how those calls behave.
 */
public interface IMarker extends IMapElement {
    /** Supplies the icon a marker shows at a rotation angle. */
    interface IRotateIconInterceptor {
        BitmapDescriptor getIconByRotateAngle(float rotateAngle);
    }

    void startAnimation(Animation animation);

    void remove();

    String getId();

    float getZIndex();

    void setZIndex(float zIndex);

    boolean isVisible();

    void setVisible(boolean visible);

    float getAnchorU();

    float getAnchorV();

    void setAlpha(float alpha);

    void setClickable(boolean clickable);

    Object getObject();

    void setObject(Object object);

    boolean isDraggable();

    void setDraggable(boolean draggable);

    BitmapDescriptor getIcon();

    Object getPlatformMarker();

    void setAllowOverlap(boolean collide);

    void setLevel(int level);

    void setOptions(MarkerOptions options);

    MarkerOptions getOptions(Context context);

    void setPosition(LatLng position);

    void setPositionByPixels(int x, int y);

    LatLng getPosition();

    void setNameAroundIcon(boolean enable);

    void setInfoWindowEnable(boolean enable);

    boolean isInfoWindowEnable();

    void setInfoWindowOffset(int x, int y);

    void setInfoWindowOffset(int x, int y, boolean scale);

    int getInfoWindowOffsetX();

    int getInfoWindowOffsetY();

    boolean isInfoWindowShown();

    void showInfoWindow();

    void hideInfoWindow();

    void setTitle(String title);

    String getTitle();

    void setSnippet(String snippet);

    String getSnippet();

    void setMarkerNameColor(int color);

    void setMarkerNameSize(int textSize);

    void setMarkerName(String name);

    void setMarkerName(MarkerOptions.MarkerName markerName);

    MarkerOptions.MarkerName getMarkerName();

    void destroy();

    Object getTag();

    void setTag(Object tag);

    void setIcon(BitmapDescriptor bitmapDescriptor);

    void setSmallIcon(BitmapDescriptor smallIcon);

    void setIconRichText(String name, List<BitmapDescriptor> iconList);

    boolean isSelect();

    void setSelect(boolean isSelect);

    void setRotateIconInterceptor(IRotateIconInterceptor interceptor);

    void removeRotateIconInterceptor();

    void setCollisionType(MarkerCollisionType type);

    void setAnchor(float anchorU, float anchorV);

    void refreshInfoWindow();

    void setRotateAngle(float rotate);

    float getRotateAngle();

    float getScale();

    void setScale(float scale);

    void setIgnorePlacement(boolean ignore);

    void setInfoWindowZIndex(float zIndex);

    float getInfoWindowZIndex();

    void setToTop();

    void setInfoWindowAllowOverlap(boolean collide);

    boolean isInfoWindowAllowOverlap();

    void setInfoWindowIgnorePlacement(boolean ignore);

    boolean isInfoWindowIgnorePlacement();

    int getInfoWindowLevel();

    int getOffsetX();

    int getOffsetY();

    void setOffset(int x, int y);
}

