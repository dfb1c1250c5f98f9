/*
 * A map view that passes its construction arguments straight to AbstractMapView and reports render
 * type 1. It also keeps a deprecated touch-listener type and setter that forward to the base
 * class.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.interfaces.MapTouchListener;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

public class TextureMapView extends AbstractMapView {

    /**
     * Takes only a context; the other constructor also supplies a map id, platform, channel and
     * platform version.
     */
    @Deprecated
    public TextureMapView(@NonNull Context context) {
        super(context);
    }

    public TextureMapView(@NonNull Context context, int mapId, Platform platform, String channel, String platformVersion) {
        super(context, mapId, platform, channel, platformVersion);
    }

    @Override
    public int getMapRenderType() {
        return 1;
    }

    /**
     * 设置地图触摸事件监听
     *
     * @deprecated <a>请使用{@link TextureMapView#setOnMapTouchListener(MapTouchListener)}接口继续使用MapTouchListener/OnMapTouchListener监听地图触摸事件。</a>
     */
    @Deprecated
    public void setOnMapTouchListener(OnMapTouchListener listener) {
        // OnMapTouchListener extends MapTouchListener, so the object goes unchanged to the base
        // setter.
        super.setOnMapTouchListener(listener);
    }

    /**
     * @deprecated <a>请使用{@link MapTouchListener}接口继续使用MapTouchListener/OnMapTouchListener监听地图触摸事件。</a>
     */
    @Deprecated
    public interface OnMapTouchListener extends MapTouchListener {

    }
}
