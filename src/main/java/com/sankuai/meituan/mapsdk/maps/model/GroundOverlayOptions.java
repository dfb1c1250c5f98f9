/*
 * Holds the settings for a ground overlay as plain public fields that a caller fills in: the
 * image, its placement by a point with pixel size or by bounds, anchor, rotation, transparency,
 * draw order, visibility and extra data. Two chained setters return the same instance, one setting
 * position with size and one setting the z-index while recording that it was given.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.os.Bundle;

import androidx.annotation.NonNull;

public final class GroundOverlayOptions {

    /**
     * 所绑定的图片
     */
    public BitmapDescriptor image;

    /**
     * 所绑定的点
     */
    public LatLng latLng;

    /**
     * 对应的像素 x 宽度
     */
    public int width;

    /**
     * 对应的像素 y 高度
     */
    public int height = -1;

    /**
     * 图片x轴的锚点偏移
     */
    public float anchorX = 0.5f;

    /**
     * 图片y轴的锚点偏移
     */
    public float anchorY = 0.5f;

    /**
     * 可见矩形 LatLngBound
     */
    public LatLngBounds bounds;

    /**
     * 旋转角度
     */
    public float bearing;

    /**
     * 透明度
     */
    public float transparency = 0;

    /**
     * 绘制优先级
     */
    public float zIndex;

    /**
     * 绘制优先级的基准
     */
    public int zIndexBase = 1;

    /**
     * 是否可见，默认可见
     */
    public boolean visible = true;


    /**
     * 是否定义了zIndex，以使默认值不生效
     */
    public boolean zIndexDefined = false;
    /**
     * 附加信息
     */
    public Bundle extraInfo;

    @Deprecated
    public final GroundOverlayOptions setPositionAndSize(
            @NonNull LatLng latLng, int width, int height) {
        // Values are stored without any range check, so a height of -1 or a width of 0 passes
        // through unchanged.
        this.latLng = latLng;
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Because zIndexDefined is set too, an explicit setZIndex(0f) can be told apart from the
     * untouched default of 0; assigning the zIndex field directly does not set the flag.
     */
    public final GroundOverlayOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        zIndexDefined = true;
        return this;
    }

    @Override
    public final String toString() {
        return "GroundOverlayOptions{" +
                "image=" + image +
                ", latLng=" + latLng +
                ", width=" + width +
                ", height=" + height +
                ", anchorX=" + anchorX +
                ", anchorY=" + anchorY +
                ", bounds=" + bounds +
                ", transparency=" + transparency +
                ", zIndex=" + zIndex +
                ", visible=" + visible +
                ", extraInfo=" + extraInfo +
                ", bearing=" + bearing +
                ", zIndexDefined=" + zIndexDefined +
                '}';
    }
}
