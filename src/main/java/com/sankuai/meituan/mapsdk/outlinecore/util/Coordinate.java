/*
 * Enumerates two coordinate type constants, GCJ02 and WGS84, carrying no data.
 */
package com.sankuai.meituan.mapsdk.outlinecore.util;

public enum Coordinate {
    COORDINATE_TYPE_GCJ02,
    COORDINATE_TYPE_WGS84
}
