// Stand-in for the map engine's Marker contract (what MTMarker answers).
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.content.Context;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerCollisionType;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import java.util.List;

public interface IMTMarker extends com.sankuai.meituan.mapsdk.maps.interfaces.IMarker, IMTJNIObject {
    void setAllowOverlap(boolean allowOverlap);

    void setAlpha(float alpha);

    void setAnchor(float x, float y);

    void setClickable(boolean clickable);

    void setCollisionType(MarkerCollisionType collisionType);

    void setDraggable(boolean draggable);

    void setRotateAngle(float x);

    void setRotateIconInterceptor(IMarker.IRotateIconInterceptor interceptor);

    void removeRotateIconInterceptor();

    void setScale(float x);

    void setOffset(int x, int y);

    void setInfoWindowOffset(int x, int y);

    void setInfoWindowOffset(int x, int y, boolean isInvalidateNative);

    void setMarkerName(String name);

    void setNameAroundIcon(boolean nameAroundIcon);

    void setLevel(int level);

    void setSnippet(String snippet);

    void setSmallIcon(BitmapDescriptor descriptor);

    void setIcon(BitmapDescriptor icon);

    void setIconRichText(String iconRichText, List<BitmapDescriptor> iconDescriptor);

    void startAnimation(Animation animation);

    void setPositionByPixels(int x, int y);

    void setPosition(LatLng position);

    void setTitle(String title);

    void setInfoWindowEnable(boolean isInfoWindowEnable);

    void setInfoWindowAllowOverlap(boolean isInfoWindowAllowOverlap);

    void setInfoWindowIgnorePlacement(boolean isInfoWindowIgnorePlacement);

    void setZIndex(float zIndex);

    void setViewCalloutSize(int width, int height);

    void setInfoWindowImage(BitmapDescriptor bitmapDescriptor);

    void setInfoWindowZIndex(float infoWindowZIndex);

    void setSelect(boolean isSelect);

    void setVisible(boolean visible);

    void setMarkerNameColor(int color);

    void setMarkerNameSize(int nameSize);

    void setMarkerName(MarkerOptions.MarkerName nameMaker);

    void setIgnorePlacement(boolean ignorePlacement);

    void setToTop();

    void setOptions(MarkerOptions options);

    void remove();

    void destroy();

    Object getTag();

    void setTag(Object tag);

    String getId();

    float getAnchorU();

    float getAnchorV();

    Object getObject();

    void setObject(Object object);

    float getRotateAngle();

    int getOffsetX();

    int getOffsetY();

    float getScale();

    String getSnippet();

    String getTitle();

    BitmapDescriptor getIcon();

    boolean isDraggable();

    LatLng getPosition();

    float getZIndex();

    int getInfoWindowOffsetX();

    int getInfoWindowOffsetY();

    boolean isInfoWindowEnable();

    float getInfoWindowZIndex();

    int getInfoWindowLevel();

    boolean isInfoWindowAllowOverlap();

    boolean isInfoWindowIgnorePlacement();

    boolean isSelect();

    boolean isVisible();

    MarkerOptions.MarkerName getMarkerName();

    MarkerOptions getOptions(Context context);

    boolean isUnavailable();

    void refreshInfoWindow();

    Object getPlatformMarker();

    void addToMap();

    void showInfoWindow();

    void hideInfoWindow();

    boolean isInfoWindowShown();

    void initJNIInstance(long jniPointer);
}
