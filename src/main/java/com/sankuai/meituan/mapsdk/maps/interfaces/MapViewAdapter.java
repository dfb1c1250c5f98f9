/*
 * Lets an implementation build the inner map view, either normal or texture-backed, returning the
 * Android View paired with its IMapView controller.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

public interface MapViewAdapter {
    Pair<? extends View, IMapView> createInnerMapView(Context context, @Nullable AttributeSet attributeSet, int i);

    Pair<? extends View, IMapView> createInnerTextureMapView(Context context, @Nullable AttributeSet attributeSet, int i);

}
