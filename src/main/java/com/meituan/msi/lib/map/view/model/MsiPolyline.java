/*
 * Wraps one map SDK Polyline: the fields hold the wanted properties, addToMap builds
 * PolylineOptions from them and keeps the returned polyline, and each setter records its value
 * and, once the polyline exists, pushes it to the live object. Setters called before addToMap
 * therefore take effect through the options. lineCap and globalId are only stored and apply at the
 * next addToMap, and changing the pattern type can remove and re-add the whole line.
 */
package com.meituan.msi.lib.map.view.model;

import android.util.Log;

import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.utils.HornUtil;
import com.meituan.msi.util.DisplayUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 线polyline
 */
public class MsiPolyline implements IMsiMapElement {

    private Polyline polyline;

    private final MTMap map;

    private List<LatLng> pointsList = new ArrayList<>(); // 用来计算的point集合。

    private PolylineOptions.Text text; //构造polyline 和SDK的text对象

    /**
     * Default is 32 dp converted to pixels when the object is built; width(int) later takes a
     * pixel value as is.
     */
    private float width = DisplayUtil.dpToPx(32.0f);

    private int level = 2;

    private boolean visible = true;

    private float zIndex = 0; //层级的index，默认0

    private boolean isFlowLine;

    private PolylineOptions.PatternItem patternItem = null;

    private boolean lineCap;

    /**
     * Stays -1 until id() is called.
     */
    private int id = -1; //polyline的标示id

    private boolean avoidable = false;

    public MsiPolyline(MTMap map) {
        this.map = map;
    }

    private boolean clickable = false; //默认不可在地图上拾取

    private String globalId = null; //设置polyline数据的唯一id

    private JsonObject params; //解析的参数

    @Override
    public void addToMap() {
        PolylineOptions polylineOptions = new PolylineOptions();
        // Every field is read here, so values set before this call, including a null pattern or
        // text, become the initial options.
        polylineOptions.addAll(pointsList)
                .width(width)
                .pattern(patternItem)
                .level(level)
                .zIndex(zIndex)
                .text(text)
                .lineCap(lineCap)
                .clickable(clickable)
                .visible(visible)
                .avoidable(avoidable);
        // globalId is set on the options only when one was given.
        if (globalId != null) {
            polylineOptions.globalId(globalId);
        }
        // The previous polyline reference is replaced, so callers re-adding a line call
        // removeFromMap first, as patternItem does.
        polyline = map.addPolyline(polylineOptions);
    }


    public void avoidable(boolean avoidable) {
        this.avoidable = avoidable;
        if (polyline != null) {
            polyline.setAvoidable(avoidable);
        }
    }

    public void eraseTo(int index, LatLng latLng) {
        if (polyline != null) {
            polyline.eraseTo(index, latLng);
        }
    }

    public void level(int level) {
        this.level = level;
        if (polyline != null) {
            polyline.setLevel(level);
        }
    }

    public void patternItem(PolylineOptions.PatternItem patternItem) {
        // The old item is kept to compare pattern classes and to restore it when a change is
        // refused.
        PolylineOptions.PatternItem oldItem = this.patternItem;
        this.patternItem = patternItem; //这里需要set 否则无法获取最新的patternItem

        if (polyline != null) {
            // With this Horn switch on, any pattern change recreates the line from the fields,
            // even when globalId is set.
            if (HornUtil.removeBeforeAppendHornConfig) {
                Log.d("msimap", "removeBeforeAppendHornConfig 开关打开");
                System.out.println("msimap removeBeforeAppendHornConfig 开关打开");
                removeFromMap();
                addToMap();
                return;
            } else {
                Log.d("msimap", "removeBeforeAppendHornConfig 开关关闭");
                System.out.println("msimap removeBeforeAppendHornConfig 开关关闭");
            }

            //判断new pattern类型和old pattern类型是否相同，如果不相同，则remove掉，重新addToMap上去
            if (oldItem != null && patternItem != null
                    && oldItem.getClass() == patternItem.getClass()) {
                polyline.setPattern(patternItem);
            } else {
                if (globalId == null) {
                    removeFromMap();
                    addToMap();
                } else {
                    //globalId有值时，pattern不允许覆盖
                    this.patternItem = oldItem;
                }

            }
        }
    }

    public void pointsList(List<LatLng> pointsList) {
        this.pointsList = pointsList; //这里需要set上最新
        if (polyline != null) {
            polyline.setPoints(pointsList);
        }
    }

    @Override
    public void removeFromMap() {
        // The reference is not cleared, so getPolyline still returns the removed object until
        // addToMap replaces it.
        if (polyline != null) {
            polyline.remove();
        }
    }

    public void visible(boolean visible) {
        this.visible = visible;
        if (polyline != null) {
            polyline.setVisible(visible);
        }
    }

    public void width(int width) {
        this.width = width;
        if (polyline != null) {
            polyline.setWidth(width);
        }
    }

    public void zIndex(float zIndex) {
        this.zIndex = zIndex;
        if (polyline != null) {
            polyline.setZIndex(zIndex);
        }
    }

    /**
     * Only stored and returned; this class does not use the flag when drawing.
     */
    public boolean isFlowLine() {
        return isFlowLine;
    }

    public void flowLine(boolean flowLine) {
        isFlowLine = flowLine;
    }

    public void text(PolylineOptions.Text text) {
        this.text = text;
        if (polyline != null) {
            polyline.setText(text);
        }
    }

    public int getId() {
        return this.id;
    }

    public void id(int id) {
        this.id = id;
    }

    /**
     * Only stored; takes effect at the next addToMap.
     */
    public void lineCap(boolean lineCap) {
        this.lineCap = lineCap;
    }

    public JsonObject getParams() {
        return params;
    }

    public PolylineOptions.PatternItem getPatternItem() {
        return patternItem;
    }

    public List<LatLng> getPointsList() {
        return pointsList;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public void clickable(boolean clickable) {
        this.clickable = clickable;
        if (polyline != null) {
            polyline.setClickable(clickable);
        }
    }

    /**
     * Takes effect at the next addToMap and, while set, blocks pattern changes to a different
     * class.
     */
    public void globalId(String globalId) {
        this.globalId = globalId;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }


}
