/*
 * Collects a polygon's geometry and style in fields, then addToMap builds one PolygonOptions from
 * them and keeps the Polygon that MTMap returns. Setters other than fillTexture only change the
 * stored fields, so they must run before addToMap to affect what is drawn. fillTexture also
 * updates an already-added polygon. removeFromMap removes the drawn shape but keeps the reference,
 * so getPolygon still returns it afterwards.
 */
package com.meituan.msi.lib.map.view.model;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.meituan.msi.util.DisplayUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.HoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;

public class MsiPolygon implements IMsiMapElement {
    private final MTMap mtMap;

    private JsonObject params;
    private int id;    // polygon id
    private ArrayList<LatLng> pointsList = null; // polygon 顶点
    private int fillColor = Color.GREEN; // polygon  的填充色
    private int strokeColor = Color.GREEN; // polygon 边框颜色
    private float strokeWidth = DisplayUtil.a(10.0F); //polygon边框宽度，默认 10
    private int level = 2;  //polygon的绘制层级
    private int zIndex = 0; // polygon 的 zIndex
    private Polygon polygon = null;// 添加到map的polygon
    private boolean clickable = false; // 是否接收点击事件
    private boolean visible = true;
    private BitmapDescriptor texture = null;
    private ArrayList<HoleOptions> holes = null;
    /**
     * Starts as {0, 0} and is always passed to the options; dashArray stores the caller's array
     * itself without copying it.
     */
    private int[] dashArray = new int[]{0, 0}; // 虚线类型

    public MsiPolygon(MTMap map) {
        this.mtMap = map;
    }

    @Override
    public void addToMap() {
        // pointsList is passed as stored, so the vertices must be set before this call.
        PolygonOptions polygonOptions = new PolygonOptions()
                .addAll(pointsList)
                .fillColor(fillColor)
                .strokeColor(strokeColor)
                .strokeWidth(strokeWidth)
                .level(level)
                .clickable(clickable)
                .zIndex(zIndex)
                .visible(visible)
                .dashArray(dashArray);
        // Texture and holes are optional: each is added only when it has been set, leaving the
        // map's own handling in place otherwise.
        if (texture != null) {
            polygonOptions.fillTexture(texture);
        }
        if (holes != null) {
            polygonOptions.addHoles(holes);
        }
        // Each call adds a new polygon and replaces this reference, so calling twice leaves the
        // first one on the map, out of reach of removeFromMap.
        polygon = mtMap.addPolygon(polygonOptions);
    }

    /**
     * Applies at once to a drawn polygon and is also saved, so a later addToMap uses it too.
     */
    public void fillTexture(BitmapDescriptor texture) {
        if (polygon != null) {
            polygon.setFillTexture(texture);
        }
        this.texture = texture;
    }

    @Override
    public void removeFromMap() {
        // Does nothing if addToMap never ran; the field is not cleared.
        if (polygon != null) {
            polygon.remove();
        }
    }

    public void clickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void dashArray(int[] types) {
        this.dashArray = types;
    }

    /**
     * Like the other plain setters, this changes nothing already on the map.
     */
    public void fillColor(int color) {
        this.fillColor = color;
    }

    public int getId() {
        return id;
    }

    public JsonObject getParams() {
        return params;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public void holes(ArrayList<HoleOptions> holes) {
        this.holes = holes;
    }

    public void id(int id) {
        this.id = id;
    }

    public void level(int level) {
        this.level = level;
    }

    public void pointsList(ArrayList<LatLng> pointsList) {
        this.pointsList = pointsList;
    }

    /**
     * Stores the caller's JsonObject as it is, and getParams returns that same object.
     */
    public void setParams(JsonObject params) {
        this.params = params;
    }

    public void strokeColor(int color) {
        this.strokeColor = color;
    }

    public void strokeWidth(float width) {
        this.strokeWidth = width;
    }

    public void visible(boolean visible) {
        this.visible = visible;
    }

    public void zIndex(int index) {
        this.zIndex = index;
    }

}
