/*
 * Holds map-wide constants such as the default camera center; it cannot be instantiated.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.Locale;

public final class InnerConstant {

    public static final LatLng        defaultCenter          = new LatLng(39.90921, 116.397486);

    static {
        new LatLng(22.31934431972942, 114.16934734218363);
        Locale locale = Locale.US;
    }

    /**
     * Any construction throws, so only the static members are used.
     */
    public InnerConstant() {
        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }
}
