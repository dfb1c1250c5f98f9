/*
 * Holds the settings of one arc overlay and turns them into a map arc. Setters only store values
 * in fields. addToMap builds an ArcOptions from those fields and keeps the returned Arc, and
 * removeFromMap removes that Arc. So changes made through setters take effect only at the next
 * addToMap call. The arc is defined by start, end and angle once an angle is set. While angle is
 * left at its Float.MAX_VALUE marker, it is defined by start, a pass-through point and end
 * instead.
 */
package com.meituan.msi.lib.map.view.model;

import android.graphics.Color;

import com.meituan.msi.util.DisplayUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Arc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class MsiArc implements IMsiMapElement{
    private LatLng startPoint = null;
    private LatLng endPoint = null;
    private LatLng passPoint = null;
    private float width =  DisplayUtil.dpToPx(5.0F);
    private int color = Color.BLACK;
    /**
     * Float.MAX_VALUE marks "no angle set", which makes addToMap use the three-point form with
     * passPoint.
     */
    private float angle = Float.MAX_VALUE;
    /**
     * Stays null until addToMap runs; removeFromMap checks for null so it can be called before the
     * arc exists.
     */
    private Arc arc = null;
    private final MTMap mtMap;
    private boolean visible = true;
    private float zIndex = 0;

    // 0: aboveroads, 1: abovebuildings, 2: 默认
    private int level = 2;

    public MsiArc(MTMap map) {
        mtMap = map;
    }

    @Override
    public void addToMap() {
        ArcOptions arcOptions;

        if (angle != Float.MAX_VALUE) {
            arcOptions = new ArcOptions(startPoint, endPoint, angle);
        } else {
            arcOptions = new ArcOptions(startPoint, passPoint, endPoint);
        }

        arcOptions.strokeWidth(width)
                .strokeColor(color)
                .visible(visible)
                .zIndex(zIndex)
                .level(level);

        // The returned Arc is kept so that removeFromMap and getArc can reach it later.
        this.arc = mtMap.addArcEnhance(arcOptions);
    }

    /**
     * Maps the level name to the stored code: "aboveroads" gives 0, "abovebuildings" gives 1, and
     * any other string gives 2. A null levelStr makes the string switch throw a
     * NullPointerException.
     */
    public void level(String levelStr) {
        switch (levelStr) {
            case "aboveroads":
                level = 0;
                break;
            case "abovebuildings":
                level = 1;
                break;
            default:
                level = 2;
                break;
        }
    }

    @Override
    public void removeFromMap() {
        if (arc != null) {
            arc.remove();
        }
    }

    /**
     * 设置圆弧的角度
     */
    public void angle(float angle) {
        this.angle = angle;
    }

    /**
     * 设置圆弧的颜色
     */
    public void color(int color) {
        this.color = color;
    }

    /**
     * 设置圆弧的终点
     */
    public void endPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public Arc getArc() {
        return arc;
    }

    /**
     * 设置圆弧的必经点
     */
    public void passPoint(LatLng passPoint) {
        this.passPoint = passPoint;
    }

    /**
     * 设置圆弧的起点
     */
    public void startPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    /**
     * 设置圆弧是否可见
     */
    public void visible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 设置圆弧的宽度
     */
    public void width(float width) {
        this.width = width;
    }

    /**
     * 设置圆弧的zIndex
     */
    public void zIndex(float zIndex) {
        this.zIndex = zIndex;
    }

}
