/*
 * Converts degrees to radians; for example, 180 degrees gives Math.PI.
 */
package com.sankuai.android.spawn.utils;

public class MapUtils {


    public static double toRadians(double latOrLng) {

        return latOrLng * Math.PI / 180;
    }


}
