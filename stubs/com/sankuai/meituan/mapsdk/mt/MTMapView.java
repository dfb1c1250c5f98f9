// Stand-in for the native map engine's map view: a plain container; no engine, surface or controller is created here.
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

public class MTMapView extends FrameLayout implements com.sankuai.meituan.mapsdk.maps.interfaces.IMapView {
    /** Told when the engine has drawn the first frame of a view. */
    public interface OnMapFirstRenderFinishListener {
        void onMapFirstRenderFinish();

        void onReusedMapFirstRenderFinish();
    }

    public final String mapKey;
    public final Platform platform;
    public final String biz;
    public final int renderType;
    public final MapViewOptions mapViewOptions;
    public final long createTimestamp;
    /** The drawing surface view, when the engine made one. */
    public Object textureSurfaceView;
    public com.sankuai.meituan.mapsdk.maps.AbsMTMap mapController;
    public boolean destroyed;
    public long onResumeTime;
    public boolean firstFrameRendered;

    public MTMapView(Context context, String mapKey, Platform platform, String biz, int renderType,
                     MapViewOptions mapViewOptions, int backgroundColor, long createTimestamp) {
        super(context);
        this.mapKey = mapKey;
        this.platform = platform;
        this.biz = biz;
        this.renderType = renderType;
        this.mapViewOptions = mapViewOptions;
        this.createTimestamp = createTimestamp;
        setBackgroundColor(backgroundColor);
    }

    /** The controller of the engine-backed map; null here, as no engine runs. */
    public com.sankuai.meituan.mapsdk.maps.AbsMTMap getMap() {
        return mapController;
    }

    public String getMapKey() {
        return mapKey;
    }

    public Platform getPlatform() {
        return platform;
    }

    public int getRenderType() {
        return renderType;
    }

    public MapViewOptions getMapViewOptions() {
        return mapViewOptions;
    }

    public long getOnResumeTime() {
        return onResumeTime;
    }

    public void onFirstFrameRendered() {
        firstFrameRendered = true;
    }
}
