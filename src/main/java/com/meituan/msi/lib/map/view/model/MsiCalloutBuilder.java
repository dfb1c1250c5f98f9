/*
 * Builds the info-window View shown for a map marker from one of three sources. getInfoWindow
 * reads the JsonObject attached to the marker. If the context's UI args exist and the marker has
 * customCallout, it asks the page for a view keyed by viewId and marker id; if the marker instead
 * has callout, it builds a text bubble from that JSON; otherwise it returns null. getMrnInfoWindow
 * looks the marker up by id in a map of MsiMarker objects and returns its wrapped mrnCallout view.
 * getInfoWindow turns any exception into a null window.
 */
package com.meituan.msi.lib.map.view.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lib.map.api.MsiMapContext;
import com.meituan.msi.lib.map.utils.ColorUtil;
import com.meituan.msi.lib.map.utils.ViewUtil;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.IViewListener;
import com.meituan.msi.util.DisplayUtil;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import java.util.HashMap;

/**
 * Marker Callout 的填充
 * 可以根据旧版的 JsonObject 构造
 * 可以根据 mrn View 构造
 * 可以根据 mrn custom Callout 构造
 */
public class MsiCalloutBuilder {

    /**
     * 通过旧版JSONObject创造标记点气泡
     */
    private View createCommonCallOutWidow(JsonObject jsonObject, MsiMapContext msiContext) {
        //气泡最外层为线性布局，水平位置居中，垂直位置居中
        LinearLayout linearLayout = new LinearLayout(msiContext.getActivity());

        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //布局内部元素垂直排列
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        //布局内部元素居中排列
        linearLayout.setGravity(Gravity.CENTER);
        //气泡内部边距
        int widowPaddingDp = 3;
        // 3 dp of padding, converted to whole pixels and applied on all four sides of the bubble.
        int widowPaddingPx = DisplayUtil.dpToPxInt(widowPaddingDp);
        linearLayout.setPadding(widowPaddingPx,widowPaddingPx,widowPaddingPx,widowPaddingPx);
        //在线性布局内部添加文字控件（真正的文本在文字空间内部）
        TextView textView = new TextView(msiContext.getActivity());
        //文字颜色默认为黑色
        int calloutColor = Color.BLACK;
        // A missing or empty color keeps black. A non-string value makes getAsString throw, which
        // getInfoWindow catches, so no window is shown.
        if (jsonObject.has("color") && !TextUtils.isEmpty(jsonObject.get("color").getAsString())){
            calloutColor = ColorUtil.parseColor(jsonObject.get("color").getAsString());
        }
        textView.setTextColor(calloutColor);
        //设置文本控件的内边距
        if(jsonObject.has("padding")) {
            // Padding is given in dp and applied on every side, e.g. padding 4 becomes
            // dpToPxInt(4) pixels. The fontSize goes to the one-argument setTextSize, which takes
            // sp.
            int textPaddingDp = jsonObject.get("padding").getAsInt();
            int textPaddingPx = DisplayUtil.dpToPxInt(textPaddingDp);
            textView.setPadding(textPaddingPx, textPaddingPx, textPaddingPx, textPaddingPx);
        }
        // 设置文字大小 (单位：sp)
        if(jsonObject.has("fontSize")) {
            textView.setTextSize(jsonObject.get("fontSize").getAsFloat());
        }
        // 设置文本内容
        if(jsonObject.has("content")) {
            textView.setText(jsonObject.get("content").getAsString());
        }
        // 设置文本控件的布局
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //设置文本对齐方式
        if(jsonObject.has("textAlign")) {
            String textAlignGravity = jsonObject.get("textAlign").getAsString();
            // Any textAlign value other than left, right or center leaves the TextView's default
            // gravity.
            switch (textAlignGravity) {
                case "left":
                    textView.setGravity(Gravity.LEFT);
                    break;
                case "right":
                    textView.setGravity(Gravity.RIGHT);
                    break;
                case "center":
                    textView.setGravity(Gravity.CENTER);
                    break;
                default:
                    break;
            }
        }
        //将文本控件添加进线性布局（也就是整个气泡）
        linearLayout.addView(textView);
        // 设置气泡的的背景图片
        MsiCalloutImage calloutImage = new MsiCalloutImage();
        if (jsonObject.has("borderRadius")) {
            // borderRadius is converted from dp to pixels; MsiCalloutImage later caps it at half
            // the shorter side of its bounds.
            calloutImage.borderRadius = DisplayUtil.dpToPx(jsonObject.get("borderRadius").getAsFloat());
        }
        // 设置背景色
        if (jsonObject.has("bgColor") && !TextUtils.isEmpty(jsonObject.get("bgColor").getAsString())) {
            // The background paint uses bgColor when it is present and non-empty, otherwise white.
            calloutImage.myPaint.setColor(ColorUtil.parseColor(jsonObject.get("bgColor").getAsString()));
        } else {
            calloutImage.myPaint.setColor(Color.WHITE);
        }
        // 将背景图片添加进线性布局
        linearLayout.setBackground(calloutImage);
        return linearLayout;
    }

    /**
     * Asks the page for the view registered under customId and returns null when the context or
     * the page is absent. The listener refreshes the marker's info window whenever the page
     * reports a change, so updates to the custom view reach the map.
     */
    private View getCustomCallOut(String customId, Marker marker, MsiMapContext mapContext, int containerKey) {
        IPage page = null;
        MsiContext msiContext = mapContext.getContext();
        if (msiContext != null) {
            page = msiContext.getPage(containerKey);
        }
        if (page != null) {
            View view = page.getAndCreateView(2, customId, new IViewListener() {
                @Override
                public void onViewChanged(View customCalloutView) {
                    marker.refreshInfoWindow();
                }
            });
            ViewUtil.prepareView(view);
            return view;
        }
        return null;
    }

    /**
     * 获得标记点气泡（MRN View 构建的气泡由 getMrnInfoWindow 获得）
     */
    public View getInfoWindow(MsiMapContext msiContext, Marker marker, int containerKey) {
        // Any exception from the cast or from reading the JSON ends in a null return, meaning no
        // info window.
        try{
            //获取当前点标记点的json对象
            JsonObject markerJsonObj = (JsonObject) marker.getObject();
            if (markerJsonObj == null){
                return null;
            }
            MsiContext context = msiContext.getContext();
            JsonObject uiArgs = null;
            if (context != null) {
                uiArgs = context.getUIArgs();
            }
            //如果有uiArgs , 有customCallout
            if (uiArgs != null && markerJsonObj.has("customCallout")){
                // customId joins viewId and the marker id with an underscore, e.g. viewId "map1"
                // and id 7 give "map1_7".
                String viewID = uiArgs.has("viewId") ? uiArgs.get("viewId").getAsString() : "";
                String markerId = markerJsonObj.has("id") ? markerJsonObj.get("id").getAsString() : "";
                String customId = viewID + "_" + markerId;
                return getCustomCallOut(customId, marker, msiContext, containerKey);
            }
            else if (markerJsonObj.has("callout")){
                //获取当前点标记点对应的气泡的json对象
                JsonObject calloutJsonObj = markerJsonObj.get("callout").getAsJsonObject();
                //根据气泡json对象构造气泡View
                return createCommonCallOutWidow(calloutJsonObj, msiContext);
            }else {
                //没有气泡配置，返回null
                return null;
            }

        }catch (Exception e){
            return null;
        }
    }

    /**
     * Returns null if there is no object, no id, a non-numeric id, no matching MsiMarker, or no
     * mrnCallout. Otherwise it returns the view produced by wrapCalloutView.
     */
    public View getMrnInfoWindow(MsiMapContext msiContext, Marker marker, HashMap<Long,MsiMarker> msiMarkerMap, int containerKey) {
        if (marker.getObject() == null) {
            return null;
        }
        if (((JsonObject) marker.getObject()).has("id")) {
            long id;
            try {
                id = ((JsonObject) marker.getObject()).get("id").getAsLong();
            } catch (RuntimeException e) {
                return null;
            }
            MsiMarker msiMarker = msiMarkerMap.get(id);
            if (msiMarker == null) {
                return null;
            }
            if (msiMarker.mrnCallout != null) {
                return msiMarker.wrapCalloutView();
            }
        }
        return null;
    }
}
