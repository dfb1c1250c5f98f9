/*
 * Holds a mutable static default for the map logo's drawable resource id.
 */
package com.sankuai.meituan.mapsdk.mt.common;

import com.sankuai.meituan.mapsdk.mtmapadapter.R;

public class DeviceFlavorConstants {

    /**
     * 默认logo iconResId
     */
    public static Integer logoResId = R.drawable.mtmapsdk_map_logo;
}
