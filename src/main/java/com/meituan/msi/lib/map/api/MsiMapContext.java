/*
 * Carries the callback target for a map operation: either an MsiContext, or a map view plus an
 * IMapResult, set by its two constructors. getContext falls back to the map view's own
 * MsiMapContext when no context was given, and getActivity builds on it. reportError and
 * reportSuccess notify whichever sinks are set, errors always with code 1201.
 */
package com.meituan.msi.lib.map.api;

import android.app.Activity;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lib.map.api.open.MapOpenApi;
import com.meituan.msi.lib.map.view.map.MsiMapView;

public class MsiMapContext {
    public MsiContext context;
    public MapOpenApi.IMapResult mapResult;
    public MsiMapView mapView;

    public final MsiContext getContext() {
        if (context != null) {
            return context;
        }
        if (mapView != null) {
            MsiMapContext msiMapContext = mapView.getMsiMapContext();
            if (msiMapContext != null) {
                return msiMapContext.getContext();
            }
        }
        return null;
    }

    public final Activity getActivity() {
        MsiContext msiContext = getContext();
        if (msiContext != null) {
            return msiContext.getActivity();
        }
        return null;
    }

    public MsiMapContext(MsiContext context) {
        this.context = context;
    }

    public MsiMapContext(MsiMapView mapView, MapOpenApi.IMapResult result) {
        this.mapView = mapView;
        this.mapResult = result;
    }


    public final void reportError(String errorMsg){
        if (context != null) {
            context.onError(1201, errorMsg);
        }
        if (mapResult != null) {
            mapResult.onError(1201, errorMsg);
        }
    }

    /**
     * Unlike getContext, this uses only the context field, so an instance built from a map view
     * shows nothing.
     */
    public final void showMessage(String errorMsg){
        if (context != null) {
            context.showMessage(errorMsg);
        }
    }

    public final <T> void reportSuccess(T data){
        if (context != null) {
            context.onSuccess(data);
        }
        if (mapResult != null) {
            mapResult.onSuccess(data);
        }
    }
}
