/*
 * Callback that receives an int change code and the camera position.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnMapChangedListener {


    void onMapChanged(@MapChange int mapChanged, CameraPosition cameraPosition);

    /**
     * Source-only annotation for the change codes; it defines no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MapChange {
    }
}
