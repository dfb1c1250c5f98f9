/*
 * Holds fixed coordinates used as default map centers, plus the default coordinate type.
 * InnerUtils.withDefaultOptions picks BEIJING_CENTER or BEIJING_CENTER_ALT by coordinate type.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class MapConstant {

    /**
     * 北京市
     * <p>
     * latitude:39.909210
     * longitude:116.397486
     */
    public static final LatLng BEIJING_CENTER = new LatLng(39.90921, 116.397486);


    /**
     * 北京市
     * latitude: 39.907808736524586
     * longitude:116.39124480837441
     */
    public static final LatLng BEIJING_CENTER_ALT = new LatLng(39.907808736524586, 116.39124480837441);

    /**
     * Assigned in the static block, which runs once when the class is initialized.
     */
    public static final CoordinateType DEFAULT_COORDINATE_TYPE;

    static {
        // 香港 kowloon
        new LatLng(22.31934431972942, 114.16934734218363);
        // 香港 newtown
        new LatLng(22.316595208938224, 114.17431455419867);
        DEFAULT_COORDINATE_TYPE = CoordinateType.DEFAULT;
    }
}
