// Stand-in for the map SDK's adapter contract: one map provider's view and map.
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.content.Context;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.AbsMTMap;

public interface IMapAdapter {
    View getInnerMapView(Context context);

    int getMapType();

    IMapView getMapView();

    AbsMTMap getMap();

    int getCacheClearState(Context context);
}
