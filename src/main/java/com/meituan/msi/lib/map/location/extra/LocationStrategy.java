/*
 * Distinguishes a single location request from continuous location updates.
 */
package com.meituan.msi.lib.map.location.extra;

public enum LocationStrategy{
    //单次定位
    SINGEL,
    //连续定位
    CONNTINUOOSE
}
