// Stand-in for the map engine's Polyline contract (what MTPolyline answers).
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.content.Context;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.PatternItem;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions.Text;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import java.util.List;

public interface IMTPolyline extends com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline, IMTJNIObject {
    PatternItem getPattern();

    PolylineOptions getOptions(Context context);

    List<LatLng> getPoints();

    PolylineOptions getOptions();

    Object getTag();

    float getWidth();

    int getColor();

    boolean isClickable();

    boolean isAvoidable();

    float getAlpha();

    boolean isVisible();

    void initJNIInstance(long window);

    float getZIndex();

    Text getText();

    void setTag(Object object);

    void setPoints(List<LatLng> points);

    void setWidth(float width);

    void setColor(int color);

    void setColors(int[] colors, int[] loction);

    void setCustomTextureIndex(List<Integer> textureIndexList);

    void setCustomTextureList(List<BitmapDescriptor> customTextureList);

    void setColorTexture(String texture);

    void setClickable(boolean clickable);

    void setOptions(PolylineOptions options);

    void setPattern(PatternItem pattern);

    void setAvoidable(boolean avoidable);

    void setAlpha(float alpha);

    void setZIndex(float z);

    void setLevel(int level);

    void setVisible(boolean isVisible);

    void setDisplayPart(float displayPart, boolean showTail);

    void setDashPattern(int[] pattern);

    void setText(Text text);

    void setTextVisibility(boolean visibility);

    void remove();

    void startAnimation(Animation animation, LatLng position);

    void setMixable3D(boolean mixable);

    void insertPoint(int index, LatLng eraserPosition);

    void eraseTo(int index, LatLng eraserPosition);

    void eraseTo(int index, LatLng eraserPosition, boolean eraserShapeCircle);
}
