package com.sankuai.meituan.mapsdk.mt.overlay;

import android.view.View;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class AbsMTInfoWindow$1 implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        MTMap.OnInfoWindowClickListener listener = window.behaviorListener.onGetInfoWindowClickListener();
        if (null != listener && null != window.behaviorListener.onGetMarker()) {
            listener.onInfoWindowClick(new Marker(window.behaviorListener.onGetMarker()));
            // Passes the container size and the last touch-down point, then resets the point, so a
            // click with no recorded touch reports 0,0.
            listener.onInfoWindowClickLocation(v.getWidth(), v.getHeight(), window.clickX, window.clickY);
            window.clickX = window.clickY = 0;
        }
    }

    public final AbsMTInfoWindow window;

    public AbsMTInfoWindow$1(AbsMTInfoWindow window) {
        this.window = window;
    }
}
